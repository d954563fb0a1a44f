/*
 * Fetches the command set for a device in a given language through the GetCommandSetByDeviceID web
 * service and keeps the raw reply. After returnGetCommandSetByDeviceID, returnstate reads the
 * status and returnCommandSetList builds OrderSetModel entries, both from that same reply.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.OrderSetModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 根据设备ID获取指令集列表
 */
public class GetCommandSetByDeviceIDDAL
{
	private String resultString = null;

	public String returnGetCommandSetByDeviceID(Integer DeviceID,String Language)
	{
		// Returned when the request throws; resultString then keeps its earlier value.
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetCommandSetByDeviceID\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:DeviceID="+DeviceID+",Language="+Language);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetCommandSetByDeviceID");
		try
		{
			resultString = Request.setInt("DeviceID", DeviceID)
					.setStr("Language", Language)
					.get().call("GetCommandSetByDeviceIDResult");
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
	 * Parses the same reply as returnstate, so call it only after a fetch.
	 */
	public ArrayList<OrderSetModel> returnCommandSetList()
	{
		ResolveData result = new ResolveData();
		return result.returnCommandSetList(resultString);
	}
}
