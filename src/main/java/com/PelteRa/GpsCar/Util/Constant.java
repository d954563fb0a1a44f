package com.PelteRa.GpsCar.Util;

/**
 * 常量：登录类型、返回状态、请求码
 */
public class Constant
{
	/** Login types, as LoginTabhostActivity hands them to its two tabs. */
	public static final Integer LoginType_User = 0;
	/**
	 * State_2001 lies outside the Integer cache, so compare these boxed constants with equals, not
	 * ==.
	 */
	public static final Integer LoginType_Device = 1;

	/** Result states: 0 is success, 2001 a wrong account or password. */
	public static final Integer State_0 = 0;
	public static final Integer State_2001 = 2001;

	/** Request codes of startActivityForResult: code scanner, icon picker, group picker. */
	public static final int SCANNING_REQUEST_CODE = 1;
	public static final int ICON_REQUEST_CODE = 2;
	public static final int GROUP_REQUEST_CODE = 3;
}
