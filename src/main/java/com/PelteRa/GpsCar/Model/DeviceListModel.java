package com.PelteRa.GpsCar.Model;

/**
 * 设备列表项
 */
public class DeviceListModel
{
	public int id;
	public String name;
	/** SN, the tracker's IMEI */
	public String sn;
	public String type;
	public String model;
	/**
	 * 0 offline, 1 moving, 2 moving above the speed limit, 3 stopped, 4 not activated or expired.
	 * Devices in 0 and 4 cannot be tracked.
	 */
	public int status;
	/** -1 when the device is in no group */
	public int groupID;
	public int icon;
	/**
	 * Decimal degrees as text. MulticarmonitorActivity parses them and multiplies by 1e6.
	 */
	public String latitude;
	public String longitude;
	/** km/h */
	public String speed;
	public String deviceUtcDate;
}
