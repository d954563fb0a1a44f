/*
 * Fetches the geofences of one device through the GetGeofence web service and keeps the reply.
 * returnstate and returnGeoFenceList parse that kept reply with ResolveData after
 * returnGetGeofence has run.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 根据设备ID获取电子围栏列表
 */
public class GetGeofenceListDAL
{
	private String resultString = null;

	public String returnGetGeofence(Integer DeviceID,String MapType)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetGeofenceList\ufffd\ufffd\ufffd\ufffdDeviceID="+DeviceID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetGeofence");
		try
		{
			// MapType is always sent as the fixed string Baidu.
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("MapType", "Baidu")
					.get().call("GetGeofenceResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}

	/**
	 * Builds GeoFenceModel entries from the last reply.
	 */
	public ArrayList<GeoFenceModel> returnGeoFenceList()
	{
		ResolveData result = new ResolveData();
		return result.returnGeoFenceList(resultString);
	}
}
