// Stand-in for Umeng update's UmengUpdateAgent: an app-update check that never finds an update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {}
	public static void setUpdateAutoPopup(boolean autoPopup) {}
	public static void setUpdateListener(UmengUpdateListener l) { listener = l; }
	public static void showUpdateDialog(Context context, UpdateResponse response) {}

	/** Answers the registered listener with status 1 (no update), posted on the main looper. */
	public static void update(Context context) {
		UmengUpdateListener l = listener;
		if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(1, null));
	}
}
