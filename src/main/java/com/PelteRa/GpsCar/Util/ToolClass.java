package com.PelteRa.GpsCar.Util;

import android.content.Context;

import java.util.TimeZone;

/**
 * 工具类
 */
public class ToolClass
{
	/** The phone's offset from UTC now, in hours (8.0 for China, 5.5 for India). */
	public double GetTimeZone()
	{
		// getOffset counts daylight saving at this instant; dividing by a double keeps half hours,
		// as in 5.5.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
	}

	/** The package name, the prefix of the app's broadcast actions. */
	public String GetPackageName(Context context)
	{
		return context.getPackageName();
	}
}
