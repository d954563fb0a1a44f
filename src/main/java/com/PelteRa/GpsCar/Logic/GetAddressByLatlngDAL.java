/*
 * Asks the web service for the address at a latitude and longitude, passing both on as the given
 * strings; an exception during the call gives "NetworkError" instead.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 根据经纬度获取地址（逆地址解析）
 * The answer is the address text.
 */
public class GetAddressByLatlngDAL
{
	private String resultString = null;

	public String returnGetAddressByLatlng(String Lat, String Lng)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "GetAddressByLatlng Lat="+Lat+",Lng="+Lng);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("GetAddressByLatlng");
		try
		{
			resultString = Request.setStr("Lat", Lat)
					.setStr("Lng", Lng)
					.get().call("GetAddressByLatlngResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		return Str;
	}
}
