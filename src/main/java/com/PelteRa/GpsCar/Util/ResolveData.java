/*
 * Turns the web service's JSON answers into model objects. returnstate reads the status code. The
 * single-object methods fill one model and swallow parse errors, returning whatever fields were
 * set before the failure. The list methods walk the "arr" array that returnArr supplies, which is
 * empty when the text or its "arr" is absent.
 */
package com.PelteRa.GpsCar.Util;

import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Model.IconModel;
import com.PelteRa.GpsCar.Model.OrderSetModel;
import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Model.WarmListModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析WebService返回的JSON
 * A result is {"state":"0", ...}: an object's fields beside "state", a list in "arr"; the keys are
 * the models' field names.
 */
public class ResolveData
{
	/** The result's state: 0 success; -1 when the text is no result at all. */
	public int returnstate(String resultString)
	{
		try
		{
			// getInt also accepts a numeric string, so "state":"0" gives 0.
			return new JSONObject(resultString).getInt("state");
		}
		catch (Exception e)
		{
			// Covers text that is not JSON, such as "NetworkError", and a missing or non-numeric
			// state; -1 is not a success code.
			return -1;
		}
	}

	public UserInfoModel returnUserModel(String resultString)
	{
		UserInfoModel model = new UserInfoModel();
		try
		{
			JSONObject o = new JSONObject(resultString);
			// userID is read first and is the one required field: without it the catch returns a
			// model with userID 0 and both names still null.
			model.userID = o.getInt("userID");
			model.userName = o.optString("userName");
			model.loginName = o.optString("loginName");
		}
		catch (Exception e)
		{
		}
		return model;
	}

	/** The device of a device login */
	public DeviceInfoModel returnDeviceModel(String resultString)
	{
		// Parsed exactly as a device detail answer.
		return returnDeviceInfoModel(resultString);
	}

	public DeviceInfoModel returnDeviceInfoModel(String resultString)
	{
		DeviceInfoModel model = new DeviceInfoModel();
		try
		{
			JSONObject o = new JSONObject(resultString);
			// deviceID is required and read first; if it is missing or not a number, every other
			// field keeps its default.
			model.deviceID = o.getInt("deviceID");
			model.deviceName = o.optString("deviceName");
			model.sn = o.optString("sn");
			model.phone = o.optString("phone");
			model.model = o.optString("model");
			model.type = o.optString("type");
			model.groupName = o.optString("groupName");
			model.icon = o.optInt("icon");
			model.status = o.optInt("status");
			model.expireDate = o.optString("expireDate");
		}
		catch (Exception e)
		{
		}
		return model;
	}

	public TrackingModel returnTracking(String resultString)
	{
		TrackingModel model = new TrackingModel();
		try
		{
			JSONObject o = new JSONObject(resultString);
			// Both map coordinates are required; a missing latitude or longitude stops parsing
			// here and leaves the later fields unset.
			model.latitude = o.getString("latitude");
			model.longitude = o.getString("longitude");
			// When the raw position is absent, the map position is used, so Olat and Olng equal
			// latitude and longitude unless they are sent separately.
			model.Olat = o.optString("Olat", model.latitude);
			model.Olng = o.optString("Olng", model.longitude);
			model.icon = o.optInt("icon");
			model.dataType = o.optInt("dataType");
			model.status = o.optInt("status");
			model.battery = o.optString("battery");
			model.speed = o.optString("speed");
			model.deviceUtcDate = o.optString("deviceUtcDate");
			model.lastCommunication = o.optString("lastCommunication");
		}
		catch (Exception e)
		{
		}
		return model;
	}

	public ArrayList<DeviceListModel> returnDeviceList(String resultString)
	{
		ArrayList<DeviceListModel> list = new ArrayList<DeviceListModel>();
		// returnArr gives an empty array for bad input, so the loop then runs zero times and an
		// empty list is returned.
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			DeviceListModel model = new DeviceListModel();
			// The opt readers give 0 or "" for a missing key, so a sparse entry still becomes a
			// model.
			model.id = o.optInt("id");
			model.name = o.optString("name");
			model.sn = o.optString("sn");
			model.type = o.optString("type");
			model.model = o.optString("model");
			model.status = o.optInt("status");
			// A device without a groupID gets -1 rather than the usual default of 0.
			model.groupID = o.optInt("groupID", -1);
			model.icon = o.optInt("icon");
			model.latitude = o.optString("latitude");
			model.longitude = o.optString("longitude");
			model.speed = o.optString("speed");
			model.deviceUtcDate = o.optString("deviceUtcDate");
			list.add(model);
		}
		return list;
	}

	public ArrayList<GroupModel> returnGroupList(String resultString)
	{
		ArrayList<GroupModel> list = new ArrayList<GroupModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			GroupModel model = new GroupModel();
			model.id = o.optInt("id");
			model.name = o.optString("name");
			model.description = o.optString("description");
			list.add(model);
		}
		return list;
	}

	public ArrayList<IconModel> returnIconList(String resultString)
	{
		ArrayList<IconModel> list = new ArrayList<IconModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			IconModel model = new IconModel();
			model.id = o.optInt("id");
			model.name = o.optString("name");
			model.url = o.optString("url");
			list.add(model);
		}
		return list;
	}

	public ArrayList<WarmListModel> returnWarmList(String resultString)
	{
		ArrayList<WarmListModel> list = new ArrayList<WarmListModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			WarmListModel model = new WarmListModel();
			model.notificationname = o.optString("notificationname");
			model.createDate = o.optString("createDate");
			model.name = o.optString("name");
			model.geoName = o.optString("geoName");
			list.add(model);
		}
		return list;
	}

	public ArrayList<GeoFenceModel> returnGeoFenceList(String resultString)
	{
		ArrayList<GeoFenceModel> list = new ArrayList<GeoFenceModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			GeoFenceModel model = new GeoFenceModel();
			// optInt gives 0 when the key is absent, which GeoFenceModel treats as a fence not yet
			// saved.
			model.geofenceID = o.optInt("geofenceID");
			model.fenceName = o.optString("fenceName");
			model.remark = o.optString("remark");
			model.latitude = o.optString("latitude");
			model.longitude = o.optString("longitude");
			// optDouble gives NaN, not 0, when radius is missing.
			model.radius = o.optDouble("radius");
			model.fenceType = o.optInt("fenceType");
			list.add(model);
		}
		return list;
	}

	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList(String resultString)
	{
		ArrayList<DeviceHistoryModel> list = new ArrayList<DeviceHistoryModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			DeviceHistoryModel model = new DeviceHistoryModel();
			model.latitude = o.optString("latitude");
			model.longitude = o.optString("longitude");
			model.speed = o.optString("speed");
			model.deviceUtcDate = o.optString("deviceUtcDate");
			list.add(model);
		}
		return list;
	}

	public ArrayList<OrderSetModel> returnCommandSetList(String resultString)
	{
		ArrayList<OrderSetModel> list = new ArrayList<OrderSetModel>();
		JSONArray arr = returnArr(resultString);
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.optJSONObject(i);
			OrderSetModel model = new OrderSetModel();
			model.commandType = o.optString("commandType");
			model.name = o.optString("name");
			list.add(model);
		}
		return list;
	}

	/** The result's list; empty when there is none */
	private JSONArray returnArr(String resultString)
	{
		try
		{
			JSONArray arr = new JSONObject(resultString).optJSONArray("arr");
			// A result without "arr", or with something other than an array there, gives a fresh
			// empty array instead of null.
			return arr == null ? new JSONArray() : arr;
		}
		catch (Exception e)
		{
			// Text that is not a JSON object also gives an empty list.
			return new JSONArray();
		}
	}
}
