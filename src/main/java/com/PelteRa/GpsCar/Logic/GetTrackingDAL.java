/*
 * Fetches a device's current tracking data through the GetTracking web service, taking the time
 * zone as a Double. The reply is kept for returnstate and returnTrackingModel, which parse it
 * through ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 根据设备id获取设备当前状态等信息
 */
public class GetTrackingDAL
{
	private String resultString = null;

	public String returnGetTracking(Integer DeviceID,Double TimeZone)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetTracking\ufffd\ufffd\ufffd\ufffdDeviceID="+DeviceID+",TimeZone="+TimeZone);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetTracking");
		try
		{
			// String.valueOf turns the Double into text, so 8 is sent as 8.0; a null TimeZone
			// would be sent as the string null.
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("TimeZone", String.valueOf(TimeZone))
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
	 * Parses the same reply as returnstate.
	 */
	public TrackingModel returnTrackingModel()
	{
		ResolveData result = new ResolveData();
		return result.returnTracking(resultString);
	}
}
