// Stand-in for JPush's BasicPushNotificationBuilder: how a push notification is shown
// (notificationDefaults takes Notification.DEFAULT_SOUND, DEFAULT_VIBRATE, DEFAULT_LIGHTS).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {}
}
