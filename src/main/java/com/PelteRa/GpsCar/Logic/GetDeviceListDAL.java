/*
 * Fetches a device list by ID and TypeID through the GetDeviceList web service and keeps the
 * reply. returnstate and returnDeviceList parse it afterwards with ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 获取设备列表
 */
public class GetDeviceListDAL
{
	private String resultString = null;

	public String returnGetDeviceList(Integer ID,Integer TypeID,String MapType)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetDeviceList\ufffd\ufffd\ufffd\ufffdID="+ID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetDeviceList");
		try
		{
			// MapType is always sent as the fixed string Baidu.
			resultString = Request.setInt("ID", ID)
					.setInt("TypeID", TypeID)
					.setStr("MapType", "Baidu")
					.get().call("GetDeviceListResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// Either the raw reply or NetworkError when the call threw.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}

	/**
	 * Turns the kept reply into DeviceListModel entries.
	 */
	public ArrayList<DeviceListModel> returnDeviceList()
	{
		ResolveData result = new ResolveData();
		return result.returnDeviceList(resultString);
	}
}
