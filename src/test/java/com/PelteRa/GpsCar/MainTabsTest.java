package com.PelteRa.GpsCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.PelteRa.GpsCar.Activity.MainTabhostActivity;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The main tabs after a device login */
public class MainTabsTest extends TestBase {
	private TabActivity main() {
		return Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
	}

	@Test
	public void fourTabsPushAndBackTwice() {
		loginDevice();
		TabActivity main = main();
		TabHost tabs = main.getTabHost();
		// Pairs of tab tag and activity simple name, so the loop steps by two.
		String[] tabScreens = {"DeviceList", "DeviceStatusTabhostActivity", "MultiTracking", "MulticarmonitorActivity",
				"Alarm", "WarmListActivity", "More", "MoreActivity"};
		for (int i = 0; i < tabScreens.length; i += 2) {
			Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tabScreens[i])).getContentAsIntent();
			assertEquals("com.PelteRa.GpsCar.Activity." + tabScreens[i + 1], intent.getComponent().getClassName());
			// i == 4 is the Alarm tab, which must pass WarmType 0.
			if (i == 4) assertEquals(0, intent.getIntExtra("WarmType", -1));
		}
		assertTrue(JPushInterface.isStarted(context));
		// After a device login the push alias is DeviceID 101 as text.
		assertEquals("101", JPushInterface.getAlias(context));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit hint; the second finishes the host.
		main.dispatchKeyEvent(back);
		assertEquals(context.getString(R.string.App_DoubleClickExit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());

		prefs().edit().putBoolean("PushswitchOpen", false).commit();
		// A newly built host reads PushswitchOpen during setup and stops push.
		main();
		assertTrue(JPushInterface.isPushStopped(context));
	}
}
