package com.PelteRa.GpsCar.Model;

import java.util.ArrayList;

/**
 * 分组
 */
public class GroupModel
{
	/**
	 * The group's ID; returnGroupList reads 0 when the key is missing.
	 */
	public int id;
	public String name;
	public String description;
	/** The group's devices, filled by the device list */
	public ArrayList<DeviceListModel> deviceListModelList = new ArrayList<DeviceListModel>();
}
