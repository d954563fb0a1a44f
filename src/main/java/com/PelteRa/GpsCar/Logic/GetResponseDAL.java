/*
 * Asks the web service once for the device's reply to the command with this CommandID; an
 * exception during the call is returned as "NetworkError".
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 获取设备对指令的应答
 * The answer is "" until the device has replied, then the reply.
 */
public class GetResponseDAL
{
	private String resultString = null;

	public String returnGetResponse(Integer CommandID)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetResponse CommandID="+CommandID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetResponse");
		try
		{
			resultString = Request.setInt("CommandID", CommandID)
					.get().call("GetResponseResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		return Str;
	}
}
