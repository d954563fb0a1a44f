/*
 * Saves a group by sending GroupID, UserID, GroupName and Description to the SaveGroup web
 * service, and keeps the reply for returnstate to parse.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 保存分组
 */
public class SaveGroupDAL
{
	private String resultString = null;

	public String returnSaveGroup(String GroupID,Integer UserID,String GroupName,String Description)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "SaveGroup\ufffd\ufffd\ufffd\ufffdGroupID="+GroupID+",UserID="+UserID+
				",GroupName="+GroupName+",Description="+Description);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("SaveGroup");
		try
		{
			// GroupID goes out as a string, while UserID goes out as an int.
			resultString = Request.setStr("GroupID", GroupID)
					.setInt("UserID", UserID)
					.setStr("GroupName", GroupName)
					.setStr("Description", Description)
					.get().call("SaveGroupResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// NetworkError when the call throws; resultString then keeps its earlier value.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}
}
