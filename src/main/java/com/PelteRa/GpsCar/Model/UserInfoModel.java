/*
 * Holds the user a login answer returns, filled by ResolveData.returnUserModel and read through
 * its getters.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 用户信息（用户登录返回）
 */
public class UserInfoModel
{
	public int userID;
	public String userName;
	public String loginName;

	public int getUserID()
	{
		return userID;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getLoginName()
	{
		return loginName;
	}
}
