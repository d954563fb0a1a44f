/*
 * Fetches a device's track between StartTime and EndTime through the GetDevicesHistory web service
 * and keeps the reply. returnstate and returnDeviceHistoryList then parse that reply with
 * ResolveData, so they depend on a prior fetch.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 获取历史轨迹
 */
public class GetDevicesHistoryDAL
{
	private String resultString = null;

	public String returnGetDevicesHistory(String TimeZone,Integer DeviceID,String StartTime,String EndTime,int ShowLBS)
	{
		String Str = "NetworkError";
		// TimeZone and ShowLBS are sent but not written to the log.
		Log.i("WebServiceObject", "GetDevicesHistory\ufffd\ufffd\ufffd\ufffdID="+DeviceID+",StartTime="+StartTime+",EndTime="+EndTime);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetDevicesHistory");
		try
		{
			// SelectCount is fixed at 200 and MapType at Baidu for every request.
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("StartTime", StartTime)
					.setStr("EndTime", EndTime)
					.setStr("TimeZone", TimeZone)
					.setInt("ShowLBS", ShowLBS)
					.setStr("MapType", "Baidu")
					.setInt("SelectCount", 200)
					.get().call("GetDevicesHistoryResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// NetworkError when the request throws; resultString then keeps its earlier value.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}

	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList()
	{
		ResolveData result = new ResolveData();
		return result.returnDeviceHistoryList(resultString);
	}
}
