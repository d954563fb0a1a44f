/*
 * Checks the alarm lists, command sending and the device detail screen under Robolectric against
 * the test platform. text and rows flatten views into plain strings, so a whole list or table can
 * be compared with one assertEquals. Device 101 accepts commands and 104 refuses them; stopping
 * PlatformServer makes the network fail.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.DevicedetaiActivity;
import com.PelteRa.GpsCar.Activity.OrderSetActivity;
import com.PelteRa.GpsCar.Activity.OrderSetListActivity;
import com.PelteRa.GpsCar.Activity.TrackingTabhostActivity;
import com.PelteRa.GpsCar.Activity.WarmListActivity;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Alarms, commands and the device detail against the stand-in */
public class C2ScreensTest extends TestBase {
	/** The texts of a view's TextViews, joined by spaces */
	static String text(View v) {
		// Depth-first: a TextView ends the descent, and other views join the non-empty texts of
		// their children, so a row with "Vibration" and "Car 3" gives "Vibration Car 3".
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		// The instanceof check in the loop condition makes a plain View give an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) s.append(s.length() > 0 ? " " : "").append(t);
		}
		return s.toString();
	}

	private String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view and ends with a bar, so two rows read
			// like "Arm|Disarm|".
			s.append(text(list.getAdapter().getView(i, null, list))).append('|');
		}
		return s.toString();
	}

	@Test
	public void alarmsOfTheAccountAndOfOneDevice() {
		loginUser();
		// Picks device 101 for the device's own alarm list.
		prefs().edit().putInt("DeviceID", 101).commit();
		ListView account = Robolectric.buildActivity(WarmListActivity.class,
				new Intent(context, WarmListActivity.class).putExtra("WarmType", 0)).setup().get()
				.findViewById(R.id.WarmListView);
		// Only created, not set up: the test needs just the Alarm tab's intent, which it then
		// starts itself.
		TabHost tracking = Robolectric.buildActivity(TrackingTabhostActivity.class).create().get().getTabHost();
		ListView device = Robolectric.buildActivity(WarmListActivity.class,
				shadowOf(shadowOf(tracking).getSpecByTag("Alarm")).getContentAsIntent()).setup().get()
				.findViewById(R.id.WarmListView);
		waitFor(() -> account.getAdapter().getCount() == 4 && device.getAdapter().getCount() == 1);
		// The regex removes each row's timestamp (a space, a token starting with four digits and a
		// dash, and the next token), leaving only type, device and fence.
		assertEquals("Overspeed Van 2|Geofence exit Truck 1 Office|Vibration Car 3|Power cut Car 4|",
				rows(account).replaceAll(" \\d{4}-\\S+ \\S+", ""));
		assertEquals("Geofence exit Truck 1 Office|", rows(device).replaceAll(" \\d{4}-\\S+ \\S+", ""));
	}

	@Test
	public void commandChosenFromTheSetIsSentAndAnswered() {
		loginUser();
		prefs().edit().putInt("DeviceID", 101).commit();
		Activity set = Robolectric.buildActivity(OrderSetListActivity.class).setup().get();
		ListView list = set.findViewById(R.id.OrderSet_ListView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("Cut oil and power|Restore oil and power|Arm|Disarm|", rows(list));
		// Position 2 is "Arm"; the screen opened from the recorded intent sends it through its SF
		// button.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(set).getNextStartedActivity();
		Activity order = Robolectric.buildActivity(OrderSetActivity.class, next).setup().get();
		order.findViewById(R.id.OrderSet_SF_Button).performClick();
		waitForToast(R.string.OrderSet_SendSuccess);
	}

	@Test
	public void commandToOfflineDeviceOrUnreachablePlatformSaysSo() throws Exception {
		loginUser();
		// Device 104 refuses the command, giving the failure status toast.
		prefs().edit().putInt("DeviceID", 104).commit();
		Activity order = Robolectric.buildActivity(OrderSetActivity.class).setup().get();
		order.findViewById(R.id.OrderSet_DYD_Button).performClick();
		waitForToast(R.string.OrderSet_Status_Failure);
		prefs().edit().putInt("DeviceID", 101).commit();
		order.findViewById(R.id.OrderSet_HFYD_Button).performClick();
		Thread.sleep(1000); // sent, the main looper not yet idled: the reply is asked for after this
		// Stopping the server before the reply is fetched makes this second command end in the
		// network failure toast.
		PlatformServer.stop();
		waitForToast(R.string.App_Tips_NetworkFailMessage);
		// Clears the recorded toasts so the next wait cannot match the earlier one.
		ShadowToast.reset();
		// With the server already down, this send fails outright.
		order.findViewById(R.id.OrderSet_CF_Button).performClick();
		waitForToast(R.string.App_Tips_NetworkFailMessage);
	}

	@Test
	public void deviceDetailOfTheGivenDevice() {
		loginUser();
		Activity detail = Robolectric.buildActivity(DevicedetaiActivity.class,
				new Intent(context, DevicedetaiActivity.class).putExtra("DeviceID", 103)).setup().get();
		// The first child of the content frame is the detail table, whose flattened text is
		// compared in full.
		View table = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		// The fields fill in the background, so the test waits until the model name appears.
		waitFor(() -> text(table).contains("TK103"));
		assertEquals("Device details Name Car 3 IMEI 868120000000103 Phone 13900000103 Model TK103 Type Car "
				+ "Group Fleet Status stopped Expires 2029-06-30", text(table));
	}
}
