/*
 * Plain data holder filled field by field; only deviceID and deviceName have getters, each
 * returning its field unchanged.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 设备信息（设备登录与设备详细信息返回）
 */
public class DeviceInfoModel
{
	public int deviceID;
	public String deviceName;
	/** SN, the tracker's IMEI */
	public String sn;
	public String phone;
	public String model;
	public String type;
	public String groupName;
	public int icon;
	/** Status codes as DeviceListModel.status */
	public int status;
	public String expireDate;

	public int getDeviceID()
	{
		return deviceID;
	}

	public String getDeviceName()
	{
		return deviceName;
	}
}
