/*
 * Fetches one page of alarm records through the GetWarnList web service and keeps the reply.
 * Paging is set by PageNo and PageCount. returnstate and returnWarmList then parse the reply into
 * a status and WarmListModel entries, the type WarmListAdapter shows.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.WarmListModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 获取报警信息列表
 */
public class GetWarnListDAL
{
	private String resultString = null;

	public String returnGetWarnList(Integer ID,Integer PageNo,Integer PageCount,Integer TypeID,Double TimeZone,String Language)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetWarnList\ufffd\ufffd\ufffd\ufffdID="+ID+",PageNo="+PageNo+",PageCount="+
		PageCount+",TypeID="+TypeID+",TimeZone="+TimeZone+",Language="+Language);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetWarnList");
		try
		{
			// TimeZone is sent as the text of the Double, so 8.0 goes out as 8.0; the other
			// numbers go as ints.
			resultString = Request.setInt("ID", ID)
					.setInt("PageNo", PageNo)
					.setInt("PageCount", PageCount)
					.setInt("TypeID", TypeID)
					.setStr("TimeZone", String.valueOf(TimeZone))
					.setStr("Language", Language)
					.get().call("GetWarnListResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// NetworkError when the call throws; otherwise the raw reply.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}

	/**
	 * Builds WarmListModel entries from the kept reply.
	 */
	public ArrayList<WarmListModel> returnWarmList()
	{
		ResolveData result = new ResolveData();
		return result.returnWarmList(resultString);
	}
}
