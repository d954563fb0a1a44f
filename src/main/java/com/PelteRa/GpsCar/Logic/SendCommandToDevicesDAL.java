package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 向设备发送指令
 * The answer is a bare number: the queued command's id, or 2 (not sent), 3 (invalid parameter),
 * -1 (abnormal).
 */
public class SendCommandToDevicesDAL
{
	private String resultString = null;

	/**
	 * The answer is a number as text, or "NetworkError". Check for "NetworkError" before parsing,
	 * because that string is not a number.
	 */
	public String returnSendCommandToDevices(Integer DeviceID, String CommandType)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "SendCommandToDevices DeviceID="+DeviceID+",CommandType="+CommandType);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("SendCommandToDevices");
		try
		{
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("CommandType", CommandType)
					.get().call("SendCommandToDevicesResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		return Str;
	}
}
