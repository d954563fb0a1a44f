/*
 * Saves a geofence by sending the fields of a GeoFenceModel with user and device IDs to the
 * SaveGeofence web service, and keeps the reply for returnstate to parse.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 保存电子围栏
 */
public class SaveGeofenceDAL
{
	private String resultString = null;

	public String returnSaveGeofence(GeoFenceModel geoFenceModel, Integer UserID, Integer DeviceID)
	{
		String Str = "NetworkError";
		Log.i("WebServiceObject", "SaveGeofence\ufffd\ufffd\ufffd\ufffdUserID="+UserID+",DeviceID="+DeviceID);
		WebServiceObject.Builder Request = new WebServiceObject.Builder("SaveGeofence");
		try
		{
			// If geoFenceModel is null, reading its fields throws inside the try, so the method
			// returns NetworkError.
			resultString = Request.setInt("GeofenceID", geoFenceModel.geofenceID)
					.setInt("UserID", UserID)
					.setInt("DeviceID", DeviceID)
					.setStr("GeofenceName", geoFenceModel.fenceName)
					.setStr("Remark", geoFenceModel.remark)
					.setStr("Lat", geoFenceModel.latitude)
					.setStr("Lng", geoFenceModel.longitude)
					.setInt("Radius", (int)geoFenceModel.radius)
					.setInt("FenceType", geoFenceModel.fenceType)
					.setStr("Maptype", "Baidu")
					.get().call("SaveGeofenceResult");
			Str = resultString;

		}
		catch (Exception e)
		{
		}
		// Either the raw reply or NetworkError when the call threw.
		return Str;
	}

	public int returnstate()
	{
		ResolveData result = new ResolveData();
		return result.returnstate(resultString);
	}
}
