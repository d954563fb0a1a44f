package com.PelteRa.GpsCar.Model;

/**
 * 报警信息
 */
public class WarmListModel
{
	/** Alarm type */
	public String notificationname;
	/**
	 * Text as sent: a date, a space, then a time.
	 */
	public String createDate;
	/** Device name */
	public String name;
	/** Geofence name, empty when the alarm is about no geofence */
	public String geoName;
}
