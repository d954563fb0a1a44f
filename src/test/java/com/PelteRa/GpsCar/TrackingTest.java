/*
 * Tests TrackingActivity for device 101, opened from TrackingTabhostActivity's tracking tab after
 * a device login with location permission granted. Robolectric only records the screen's start of
 * TrackingService, so each poll builds and runs that service afresh. The screen then shows the
 * marker, the popup, the address and the map centre, and from the second fix on a line segment on
 * overlay 1. The tests also cover the satellite and follow-my-location switches with simulated
 * locations. They also check polls for an unknown device and against a stopped server, both of
 * which leave the popup hidden.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.TrackingActivity;
import com.PelteRa.GpsCar.Activity.TrackingTabhostActivity;
import com.PelteRa.GpsCar.Util.TrackingService;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Tracking a device: the tab's screen fed by TrackingService */
public class TrackingTest extends TestBase {
	/**
	 * The last service poll started; it is destroyed before the next poll and after each test.
	 */
	private ServiceController<TrackingService> service;
	private ActivityController<TrackingActivity> controller;
	private Activity screen;
	private MapView map;
	private View popup;

	/** The intent of a tab of TrackingTabhostActivity */
	static Intent tab(String tag) {
		// Also used by the geofence and history tests; every call builds a new host.
		TabActivity tabs = Robolectric.buildActivity(TrackingTabhostActivity.class).setup().get();
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Device 101's tracking screen, from the tracking tab after a device login */
	private void open() {
		loginDevice();
		shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The controller is kept so a test can pause and resume the screen.
		screen = (controller = Robolectric.buildActivity(TrackingActivity.class, tab("TrackingTab")).setup()).get();
		// The screen must ask for TrackingService during setup.
		assertEquals(TrackingService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		map = screen.findViewById(R.id.tracking_Baidu);
		// The popup is the view three levels above the name field.
		popup = (View) screen.findViewById(R.id.Name).getParent().getParent().getParent();
	}

	/** One poll: the service the screen started, run afresh (Robolectric only records startService) */
	private void poll() {
		stop();
		// startCommand(0, 1) means no flags and start id 1.
		service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		if (service != null) service.destroy();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void broadcastsDrawMarkerPopupAddressAndLastSegment() {
		open();
		// Overlay 1 holds the route line and is filled in place, so it is fetched before the first
		// poll.
		GraphicsOverlay line = (GraphicsOverlay) map.getOverlays().get(1);
		poll();
		// The address text appearing marks the first poll's result as shown.
		waitFor(() -> text(R.id.Trcaking_Address).length() > 0);
		assertEquals("Futian CBD, Shenzhen", text(R.id.Trcaking_Address));
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("Truck 1", text(R.id.Name));
		assertTrue(text(R.id.Speed).contains("42"));
		GeoPoint first = map.getMapCenter();
		assertEquals(22.5439, first.getLatitudeE6() / 1e6, 1e-4);
		// Child 0 is the device marker, placed at the map centre.
		assertEquals(first, ((MapView.LayoutParams) map.getChildAt(0).getLayoutParams()).point);
		// A single fix draws no segment yet.
		assertTrue(line.getAllGraphics().isEmpty());

		poll();
		waitFor(() -> !line.getAllGraphics().isEmpty());
		GeoPoint[] segment = line.getAllGraphics().get(0).getGeometry().getPoints();
		// The segment runs from the new fix, now the centre, back to the first fix.
		assertEquals(map.getMapCenter(), segment[0]);
		assertEquals(first, segment[1]);
		// The second fix lies north of the first.
		assertTrue(segment[0].getLatitudeE6() > first.getLatitudeE6());
	}

	private void locate(double latitude) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(114.25);
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
		// Idling delivers the simulated fix to the screen's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void satelliteAndFollowMyLocationSwitches() {
		open();
		screen.findViewById(R.id.MapTypeCheckBox).performClick();
		assertTrue(map.isSatellite());

		screen.findViewById(R.id.LocationTypeCheckBox).performClick();
		GeoPoint before = map.getMapCenter();
		controller.pause();
		locate(22.5);
		assertEquals(before, map.getMapCenter()); // paused: no updates
		controller.resume();
		locate(22.625);
		// 22.625 and 114.25 in micro-degrees are 22625000 and 114250000.
		GeoPoint me = new GeoPoint(22625000, 114250000);
		assertEquals(me, map.getMapCenter());
		poll();
		waitFor(() -> popup.getVisibility() == View.VISIBLE);
		// While following my location, a device poll does not recentre the map.
		assertEquals(me, map.getMapCenter());

		screen.findViewById(R.id.LocationTypeCheckBox).performClick();
		// Turning follow off recentres the map on the device marker.
		assertEquals(((MapView.LayoutParams) map.getChildAt(0).getLayoutParams()).point, map.getMapCenter());
	}

	@Test
	public void failedPollsDrawNothing() {
		open();
		// With DeviceID 999 the poll must end with no fix drawn and no toast.
		prefs().edit().putInt("DeviceID", 999).commit();
		poll();
		// The progress dialog closing marks the poll as finished.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, popup.getVisibility());
		assertNull(ShadowToast.getLatestToast());

		PlatformServer.stop();
		poll();
		// With the server stopped, the poll toasts the network failure and still leaves the popup
		// hidden.
		waitForToast(R.string.App_Tips_NetworkFailMessage);
		assertEquals(View.GONE, popup.getVisibility());
	}
}
