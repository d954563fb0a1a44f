/*
 * Fetches one device's details by DeviceID through the GetDeviceDetail web service and keeps the
 * reply. returnstate and returnDeviceInfoModel both parse that kept string with ResolveData, so
 * they must follow returnGetDeviceDetail.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 获取设备详细信息
 */
public class GetDeviceDetailDAL
{
	private String resultString = null;

	public String returnGetDeviceDetail(Integer DeviceID)
	{
		// Returned if the request throws; the exception is dropped without logging.
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetDeviceDetail\ufffd\ufffd\ufffd\ufffdDeviceID="+DeviceID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetDeviceDetail");
		try
		{
			resultString = Request.setInt("DeviceID", DeviceID)
					.get().call("GetDeviceDetailResult");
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
	 * Builds a DeviceInfoModel from the last reply; before any successful call that reply is null.
	 */
	public DeviceInfoModel returnDeviceInfoModel()
	{
		ResolveData result = new ResolveData();
		return result.returnDeviceInfoModel(resultString);
	}
}
