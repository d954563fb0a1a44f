/*
 * Application subclass that stores itself in a static field on creation so other code can reach it
 * through getInstance. It also keeps a list of opened activities and starts or stops push
 * delivery. getInstance returns null until onCreate has run.
 */
package com.PelteRa.GpsCar.Util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序：打开的界面、JPush推送
 */
public class SysApplication extends Application
{
	private static SysApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance()
	{
		return instance;
	}

	/** Keeps an opened screen */
	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	/** Starts push for this user or device ID as its alias, with sound as "PushsoundOpen" says */
	public void initJPush(int id)
	{
		JPushInterface.init(this);
		if (JPushInterface.isPushStopped(this))
		{
			// Push left stopped by an earlier stopJPush is resumed before the settings below are
			// applied.
			JPushInterface.resumePush(this);
		}
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		// The sound preference defaults to on; vibration is kept in both cases.
		if (getSharedPreferences("globalvariable", Context.MODE_PRIVATE).getBoolean("PushsoundOpen", true))
		{
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		else
		{
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		// The id becomes the alias, so pushes addressed to that user or device id reach this
		// phone; the null callback ignores the outcome.
		JPushInterface.setAlias(this, String.valueOf(id), null);
	}

	public void stopJPush()
	{
		JPushInterface.stopPush(this);
	}
}
