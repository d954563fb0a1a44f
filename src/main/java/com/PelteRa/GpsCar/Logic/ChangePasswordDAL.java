/*
 * Sends a password change for a user or a device to the web service and keeps the raw answer for
 * returnstate to parse, so returnChangePassword has to run first.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 修改密码
 */
public class ChangePasswordDAL
{
	private String resultString = null;

	public String returnChangePassword(Integer ID, Integer TypeID, String OldPass, String NewPass)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "ChangePassword ID="+ID+",TypeID="+TypeID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("ChangePassword");
		try
		{
			resultString = Request.setInt("ID", ID)
					.setInt("TypeID", TypeID)
					.setStr("OldPass", OldPass)
					.setStr("NewPass", NewPass)
					.get().call("ChangePasswordResult");
			// Str stays "NetworkError" if building or calling the request throws; resultString
			// then keeps the previous answer, which is null on first use.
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
