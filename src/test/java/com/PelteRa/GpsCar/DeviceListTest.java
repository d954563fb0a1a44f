/*
 * Drives the devices tab through Robolectric: DeviceStatusTabhostActivity hosts the status tabs,
 * and each tab's content intent builds a DeviceListActivity whose ExpandableListView is read back
 * as one line of text. One host per test is kept in tabs, created by list or set up directly by a
 * test. Resuming or setting up the host fetches the account's devices from the platform server
 * started in TestBase. The tests check grouping, filtering by status, the SearchDevice cache, and
 * what tapping a device starts or toasts.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.PelteRa.GpsCar.Activity.DeviceListActivity;
import com.PelteRa.GpsCar.Activity.DeviceStatusTabhostActivity;
import com.PelteRa.GpsCar.Activity.TrackingTabhostActivity;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** The devices tab: its status tabs of grouped devices, filled by the tab's fetch */
public class DeviceListTest extends TestBase {
	/**
	 * Created lazily by list, or replaced by a test that needs a fully set-up host, so every tab
	 * list built in one test comes from the same host.
	 */
	private ActivityController<DeviceStatusTabhostActivity> tabs;

	/** The list of a status tab, built from the tab's intent before the devices tab fetches */
	private ExpandableListView list(String tag) {
		// The host is only created here, not resumed, so the first test can read the list before
		// the host's resume fetches any devices.
		if (tabs == null) tabs = Robolectric.buildActivity(DeviceStatusTabhostActivity.class).create();
		TabHost host = tabs.get().getTabHost();
		// The list screen is built from the tab spec's own intent, so it gets the same extras the
		// host would hand to that tab.
		return Robolectric.buildActivity(DeviceListActivity.class,
				shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent()).setup().get()
				.findViewById(R.id.DeviceExpandableListView);
	}

	/** Group: device status, ... | ... as the list shows them */
	private String shown(ExpandableListView view) {
		ExpandableListAdapter a = view.getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Each group adds its header text and a colon, then a space before each child's text,
			// for example "Fleet: Truck 1 moving Car 3 stopped".
			s.append(C2ScreensTest.text(a.getGroupView(g, true, null, view))).append(':');
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				s.append(' ').append(C2ScreensTest.text(a.getChildView(g, c, false, null, view)));
			}
			// The separator goes only between groups, so a lone empty group prints just "Default
			// group:".
			s.append(g + 1 < a.getGroupCount() ? " | " : "");
		}
		return s.toString();
	}

	/** Opens the group, then taps the device */
	private void click(ExpandableListView view, int group, int child) {
		// A child of a collapsed group has no flat position, so the group is opened first.
		view.expandGroup(group);
		// The packed group and child pair becomes the flat row index the click needs, which counts
		// the headers and open children above it.
		view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void fetchedDevicesAreListedByGroupAndOneOpensTracking() {
		loginUser();
		ExpandableListView all = list("AllTab");
		// Before the host resumes, the list has only the default group and no devices.
		assertEquals("Default group:", shown(all));
		tabs.resume();
		// The fetch runs off the main thread, so waitFor idles the main looper until all three
		// groups have arrived.
		waitFor(() -> all.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("Default group: Scooter 5 not activated or expired | Fleet: Truck 1 moving Car 3 stopped"
				+ " | Family: Van 2 moving Car 4 offline", shown(all));
		// Group 1, child 0 is Truck 1 in Fleet, so the tap must start tracking and save 101 and
		// "Truck 1" in the prefs.
		click(all, 1, 0);
		Activity screen = (Activity) all.getContext();
		assertEquals(TrackingTabhostActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(101, prefs().getInt("DeviceID", 0));
		assertEquals("Truck 1", prefs().getString("DeviceName", ""));
	}

	@Test
	public void statusTabsFilterAndOfflineDevicesOpenNothing() {
		loginUser();
		// setup runs the full lifecycle, so the fetch starts at once, and waiting for
		// GroupListString lets the lists built afterwards show the fetched devices.
		tabs = Robolectric.buildActivity(DeviceStatusTabhostActivity.class).setup();
		waitFor(() -> prefs().contains("GroupListString"));
		// Groups stay listed even when empty: Default group has no moving device.
		assertEquals("Default group: | Fleet: Truck 1 moving | Family: Van 2 moving", shown(list("MovingTab")));
		ExpandableListView stopped = list("StoppedTab");
		assertEquals("Default group: Scooter 5 not activated or expired | Fleet: Car 3 stopped | Family: Car 4 offline",
				shown(stopped));
		// the search cache still holds every device of the account (UserID 1, LoginType 0: "10")
		assertEquals(5, DatabaseUtils.longForQuery(context.openOrCreateDatabase("GpsCar.db", 0, null),
				"SELECT COUNT(*) FROM SearchDevice WHERE UserStr = ?", new String[] { "10" }));
		// Group 2, child 0 of the stopped tab is Car 4, which is offline, so the tap must only
		// toast its status.
		click(stopped, 2, 0);
		assertEquals(context.getString(R.string.Device_ThisDevice) + "offline", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((Activity) stopped.getContext()).getNextStartedActivity());
	}

	@Test
	public void devicesTabSaysWhenThePlatformIsUnreachable() {
		loginUser();
		PlatformServer.stop();
		Robolectric.buildActivity(DeviceStatusTabhostActivity.class).setup();
		waitForToast(R.string.App_Tips_NetworkFailMessage);
	}
}
