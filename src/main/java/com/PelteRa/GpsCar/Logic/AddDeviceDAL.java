/*
 * Sends an AddDevice web-service request with serial number, name, icon, phone, user and group
 * values, and keeps the raw reply. returnAddDevice must run first, because returnstate parses that
 * kept reply through ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 添加新设备
 */
public class AddDeviceDAL
{
	/**
	 * Raw reply of the last successful call; it stays null before any call, and a call that throws
	 * leaves the earlier value in place.
	 */
	private String resultString = null;

	public String returnAddDevice(String SN, String DeviceName,Integer Icon,String Phone,Integer UserID,Integer GroupID)
	{
		// Returned unchanged when the request throws, since the catch block is empty.
		String Str = "NetworkError";
		Log.i("WebServiceObject", "AddDevice\ufffd\ufffd\ufffd\ufffdSN="+SN+",DeviceName="+DeviceName+
				",Icon="+Icon+",Phone="+Phone+",UserID="+UserID+",GroupID="+GroupID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("AddDevice");
		try
		{
			resultString = Request.setStr("SN", SN)
                    .setStr("DeviceName", DeviceName)
                    .setInt("Icon", Icon)
                    .setStr("Phone", Phone)
                    .setInt("UserID", UserID)
                    .setInt("GroupID", GroupID)
                    .get().call("AddDeviceResult");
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
}
