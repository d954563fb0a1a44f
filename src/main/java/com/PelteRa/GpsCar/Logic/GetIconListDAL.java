/*
 * Fetches the icon list for a user through the GetIconList web service and keeps the reply.
 * returnstate and returnIconList parse it afterwards; their results can feed an IconListAdapter.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.IconModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 获取图标列表
 */
public class GetIconListDAL
{
	private String resultString = null;

	public String returnGetIconList(Integer UserID)
	{
		// Returned when the call throws; the earlier resultString stays.
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetIconList\ufffd\ufffd\ufffd\ufffdUserID="+UserID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetIconList");
		try
		{
			resultString = Request.setInt("UserID", UserID)
					.get().call("GetIconListResult");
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
	 * Turns the kept reply into IconModel entries.
	 */
	public ArrayList<IconModel> returnIconList()
	{
		ResolveData result = new ResolveData();
		return result.returnIconList(resultString);
	}
}
