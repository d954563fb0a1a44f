// Stand-in for JPush's JPushInterface (a push service): the members SysApplication calls. One app
// process has one push service; it keeps whether it runs or was stopped, its alias and its
// notification builder, and a new application (a new process) starts with none of them.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static Context app;
	private static boolean started, stopped;
	private static String alias;
	private static BasicPushNotificationBuilder builder;

	private static void process(Context context) {
		if (context.getApplicationContext() == app) return;
		app = context.getApplicationContext();
		started = stopped = false;
		alias = null;
		builder = null;
	}

	/** Starts the push service, unless stopPush stopped it (then resumePush starts it again). */
	public static void init(Context context) {
		process(context);
		started = !stopped;
	}

	public static void stopPush(Context context) {
		process(context);
		started = false;
		stopped = true;
	}

	public static void resumePush(Context context) {
		process(context);
		started = true;
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		process(context);
		return stopped;
	}

	/**
	 * The callback is never called here, unlike JPush, which reports the alias result to it.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		process(context);
		JPushInterface.alias = alias;
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		JPushInterface.builder = builder;
	}

	/** The stand-in's record, for tests. */
	public static boolean isStarted(Context context) { process(context); return started; }
	public static String getAlias(Context context) { process(context); return alias; }
	public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder(Context context) {
		process(context);
		return builder;
	}
}
