package com.PelteRa.GpsCar.Model;

/**
 * 历史轨迹点
 */
public class DeviceHistoryModel
{
	/**
	 * The values are kept as the text of the answer; parse them before use.
	 */
	public String latitude;
	public String longitude;
	public String speed;
	/** In the time zone of the request */
	public String deviceUtcDate;
}
