/*
 * Fetches the groups of a user through the GetGroupByUserID web service and keeps the reply.
 * returnstate and returnGroupList read that stored string with ResolveData, so they come after
 * returnGetGroupByUserID.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 根据用户ID获取分组列表
 */
public class GetGroupByUserIDDAL
{
	private String resultString = null;

	public String returnGetGroupByUserID(Integer UserID)
	{
		// Returned when the call throws, in place of the reply.
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetGroupByUserID\ufffd\ufffd\ufffd\ufffdUserID="+UserID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetGroupByUserID");
		try
		{
			resultString = Request.setInt("UserID", UserID)
					.get().call("GetGroupByUserIDResult");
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
	 * Builds GroupModel entries from the kept reply.
	 */
	public ArrayList<GroupModel> returnGroupList()
	{
		ResolveData result = new ResolveData();
		return result.returnGroupList(resultString);
	}
}
