package com.PelteRa.GpsCar.Model;

/**
 * 设备最新定位信息
 */
public class TrackingModel
{
	/** Position on the map */
	public String latitude;
	public String longitude;
	/** Position as the tracker sent it, for the address look-up */
	public String Olat;
	public String Olng;
	/**
	 * Icon code as IconModel.id; 0 when the result lacks it.
	 */
	public int icon;
	/** 1 GPS, otherwise LBS */
	public int dataType;
	/** Status codes as DeviceListModel.status */
	public int status;
	/**
	 * Battery and speed are kept as the text the service sends, empty when missing.
	 */
	public String battery;
	public String speed;
	/** Time of the fix, in the phone's time zone */
	public String deviceUtcDate;
	/** Time the tracker last talked to the platform, in the phone's time zone */
	public String lastCommunication;

	public String getSpeed()
	{
		return speed;
	}

	public String getDeviceUtcDate()
	{
		return deviceUtcDate;
	}
}
