package com.PelteRa.GpsCar.Model;

/**
 * 电子围栏
 */
public class GeoFenceModel
{
	/** 0 or null saves a new geofence */
	public Integer geofenceID;
	public String fenceName;
	public String remark;
	public String latitude;
	public String longitude;
	/** metres */
	public double radius;
	/** 1 alarm on entering, 2 on leaving, 3 both */
	public int fenceType;
}
