/*
 * Tests MoreActivity, built from the More tab of MainTabhostActivity after a user login; this
 * happens before each test, so every test starts on a fresh screen. Rows are found by their
 * visible text and clicked. The click helper idles the main looper and reports which screen, if
 * any, the click started, as the activity's simple name. The tests cover the push and push-sound
 * switches as seen through JPush and the prefs, then the update check, the links and the sign-out
 * confirmation.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.PelteRa.GpsCar.Activity.MainTabhostActivity;
import com.PelteRa.GpsCar.Activity.MoreActivity;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** More, the main tabs' last tab, after a user login */
public class MoreTest extends TestBase {
	/**
	 * Rebuilt by open before each test.
	 */
	private Activity more;

	@Before
	public void open() {
		loginUser();
		TabHost main = Robolectric.buildActivity(MainTabhostActivity.class).setup().get().getTabHost();
		more = Robolectric.buildActivity(MoreActivity.class,
				shadowOf(shadowOf(main).getSpecByTag("More")).getContentAsIntent()).setup().get();
	}

	private String click(int text) {
		ArrayList<View> found = new ArrayList<>();
		// Matching is by contained text, ignoring case, and the first match is clicked.
		more.getWindow().getDecorView().findViewsWithText(found, more.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return click(found.get(0));
	}

	/** Clicks; the screen opened, if any */
	private String click(View view) {
		view.performClick();
		// Idling runs whatever the click posted to the main looper before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(more).getNextStartedActivity();
		// For example com.PelteRa.GpsCar.Activity.GroupListActivity becomes "GroupListActivity";
		// null means the click started nothing.
		return next == null ? null : next.getComponent().getClassName().replace("com.PelteRa.GpsCar.Activity.", "");
	}

	private int sound() {
		// Masks the default builder's flags: DEFAULT_SOUND while sound is on, 0 once it is off.
		return JPushInterface.getDefaultPushNotificationBuilder(context).notificationDefaults & Notification.DEFAULT_SOUND;
	}

	@Test
	public void pushSwitchAndSound() {
		View push = more.findViewById(R.id.PushswitchCheckSwitchButton);
		// Push starts on, so the first click switches it off.
		push.performClick();
		assertFalse(prefs().getBoolean("PushswitchOpen", true));
		assertTrue(JPushInterface.isPushStopped(context));
		push.performClick();
		assertTrue(JPushInterface.isStarted(context));
		// After a user login the push alias is UserID 1.
		assertEquals("1", JPushInterface.getAlias(context));
		assertEquals(Notification.DEFAULT_SOUND, sound());
		more.findViewById(R.id.PushsoundCheckSwitchButton).performClick();
		assertFalse(prefs().getBoolean("PushsoundOpen", true));
		assertEquals(0, sound());
	}

	@Test
	public void updateLinksAndSignOut() {
		// The update check starts no screen; it only toasts the version, here "1.0".
		assertNull(click(R.string.More_CheckForUpdates));
		assertEquals(more.getString(R.string.CheckForUpdates_Version) + "1.0", ShadowToast.getTextOfLatestToast());
		assertEquals("ChangePasswordActivity", click(R.string.ChangePassword_Title));
		assertEquals("AboutsoftwareActivity", click(R.string.More_AboutSoftware));
		assertEquals("GroupListActivity", click(R.string.More_Groups));
		assertEquals("AddDeviceActivity", click(R.string.AddDevice_Title));
		assertEquals("DeviceManagementActivity", click(R.string.DeviceManagement_Title));
		// Sign out first shows a dialog; confirming it opens the login tabs and finishes More.
		click(R.string.More_SignOut);
		assertEquals("LoginTabhostActivity",
				click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)));
		assertTrue(more.isFinishing());
	}
}
