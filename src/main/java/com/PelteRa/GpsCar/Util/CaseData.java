package com.PelteRa.GpsCar.Util;

import android.content.Context;

import com.PelteRa.GpsCar_Standard.R;

/**
 * 状态码与图标的转换
 * Status codes as DeviceListModel.status: 0 offline, 1 moving, 2 moving above the speed limit,
 * 3 stopped, 4 not activated or expired.
 */
public class CaseData
{
	/** The status text */
	public String returnCarStatus_String(Context context, int status)
	{
		switch (status)
		{
		case 0:
			return context.getResources().getString(R.string.Device_Status_Offline);
		// Moving above the speed limit shows the same text as plain moving.
		case 1:
		case 2:
			return context.getResources().getString(R.string.Device_Status_Moving);
		case 3:
			return context.getResources().getString(R.string.Device_Status_Stopped);
		case 4:
			return context.getResources().getString(R.string.Device_Status_Expired);
		// Unknown codes give an empty text rather than failing.
		default:
			return "";
		}
	}

	/**
	 * The marker drawable of a device: grey when it is offline (status 0 or 4), else the colour of
	 * its icon (IconModel.id: 1 car, 2 truck, 3 motorbike, 4 person).
	 */
	public int returnTracking_DeviceImage(Context context, int status, int icon)
	{
		// Offline and expired devices share the grey marker, whatever their icon.
		if (status == 0 || status == 4)
		{
			return R.drawable.marker_offline;
		}
		switch (icon)
		{
		case 2:
			return R.drawable.marker_truck;
		case 3:
			return R.drawable.marker_motorbike;
		case 4:
			return R.drawable.marker_person;
		// Icon 1 and any unknown code fall back to the car marker.
		default:
			return R.drawable.marker_car;
		}
	}
}
