/*
 * Fetches a device's latest tracking data through the GetTracking web service, taking the time
 * zone as a ready-made string. The reply is kept, and returnstate and returnTrackingModel parse it
 * with ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 根据设备ID获取最新定位信息
 */
public class GetLKLocationDAL
{
	private String resultString = null;

	public String returnGetLKLocation(Integer DeviceID,String TimeZone)
	{
		String Str = "NetworkError";
		// Logs at verbose level, unlike the info level the other requests use.
		Log.v("WebServiceObject", "GetTracking\ufffd\ufffd\ufffd\ufffdDeviceID="+DeviceID+",TimeZone="+TimeZone);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetTracking");
		try
		{
			// TimeZone is passed through as given; MapType is fixed to Baidu.
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("TimeZone", TimeZone)
					.setStr("MapType", "Baidu")
					.get().call("GetTrackingResult");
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
	 * Builds a TrackingModel from the last reply.
	 */
	public TrackingModel returnTrackingModel()
	{
		ResolveData result = new ResolveData();
		return result.returnTracking(resultString);
	}
}
