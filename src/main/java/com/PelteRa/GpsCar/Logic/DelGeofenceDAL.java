/*
 * Sends a DelGeofence web-service request and keeps the reply for returnstate to parse through
 * ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 根据电子围栏ID删除电子围栏
 */
public class DelGeofenceDAL
{
	private String resultString = null;

	/**
	 * Deletes a geofence by sending its GeofenceID together with the DeviceID, and returns the raw
	 * reply, or NetworkError if the call throws.
	 */
	public String returnDelGeofence(Integer GeofenceID,Integer DeviceID)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "DelGeofence\ufffd\ufffd\ufffd\ufffdGeofenceID="+GeofenceID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("DelGeofence");
		try
		{
			resultString = Request.setInt("GeofenceID", GeofenceID)
					.setInt("DeviceID", DeviceID)
					.get().call("DelGeofenceResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		return Str;
	}

	/**
	 * Parses the reply kept by returnDelGeofence, so it must be called after it.
	 */
	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}
}
