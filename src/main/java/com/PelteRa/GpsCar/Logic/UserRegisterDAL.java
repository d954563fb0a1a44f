/*
 * Registers a new user account together with its first device through the web service. It returns
 * the raw answer, or "NetworkError" if the call throws, and returnstate parses the answer of the
 * last call.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 注册用户及其第一台设备
 */
public class UserRegisterDAL
{
	private String resultString = null;

	public String returnUserRegister(String SN, String UserName, String Password, String Phone, String DeviceName, Integer Icon)
	{
		String Str = "NetworkError";
		// Every parameter except Password is written to the log.
		Log.i("WebServiceObject", "UserRegister SN="+SN+",UserName="+UserName+",Phone="+Phone+
				",DeviceName="+DeviceName+",Icon="+Icon);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("UserRegister");
		try
		{
			resultString = Request.setStr("SN", SN)
					.setStr("UserName", UserName)
					.setStr("Password", Password)
					.setStr("Phone", Phone)
					.setStr("DeviceName", DeviceName)
					.setInt("Icon", Icon)
					.get().call("UserRegisterResult");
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
