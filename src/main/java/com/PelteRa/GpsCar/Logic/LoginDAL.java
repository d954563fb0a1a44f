/*
 * Logs in by sending Name, Pass and LoginType to the Login web service and keeps the reply.
 * returnstate, returnUserModel and returnDeviceModel all parse that one stored string through
 * ResolveData, so each must follow returnLogin.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 登录
 */
public class LoginDAL
{
	private String resultString = null;

	public String returnLogin(String Name,String Pass,Integer LoginType)
	{
		String Str = "NetworkError";
		// Pass is sent in the request but left out of the log line.
		Log.i("WebServiceObject", "Login\ufffd\ufffd\ufffd\ufffdName="+Name+",LoginType="+LoginType);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("Login");
		try
		{
			resultString = Request.setStr("Name", Name)
					.setStr("Pass", Pass)
					.setInt("LoginType", LoginType)
					.get().call("LoginResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// NetworkError when the request throws.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}

	public UserInfoModel returnUserModel()
	{
		ResolveData result = new ResolveData();
		return result.returnUserModel(resultString);
	}

	/**
	 * Reads a device model from the same login reply that returnUserModel reads.
	 */
	public DeviceInfoModel returnDeviceModel()
	{
		ResolveData result = new ResolveData();
		return result.returnDeviceModel(resultString);
	}
}
