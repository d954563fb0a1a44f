/*
 * Checks the geofence tab of the tracking host after a device login: the list loads two fences,
 * deleting the first leaves only Warehouse on screen, and a direct GetGeofenceListDAL query for
 * device 101 confirms the server also holds one fence.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.GeoFenceSwipeListActivity;
import com.PelteRa.GpsCar.Logic.GetGeofenceListDAL;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The geofence tab lists the device's fences; one is deleted */
public class GeoFenceTest extends TestBase {
	@Test
	public void fencesListedAndOneDeleted() {
		loginDevice();
		Activity fences = Robolectric.buildActivity(GeoFenceSwipeListActivity.class, TrackingTest.tab("GeoFenceListTab")).setup().get();
		ListView list = fences.findViewById(R.id.GeoFence_ListView);
		// The fences arrive from a background task, so the count is polled.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View office = list.getAdapter().getView(0, null, list);
		assertEquals("Office", ((TextView) office.findViewById(R.id.GeoFence_Name)).getText().toString());
		assertEquals("Radius: 500 m", ((TextView) office.findViewById(R.id.GeoFence_Radius)).getText().toString());

		// The delete button sits inside the row view the adapter builds; the deletion finishes
		// asynchronously, hence the second wait.
		office.findViewById(R.id.GeoFence_Delete).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		View left = list.getAdapter().getView(0, null, list);
		assertEquals("Warehouse", ((TextView) left.findViewById(R.id.GeoFence_Name)).getText().toString());
		GetGeofenceListDAL dal = new GetGeofenceListDAL();
		// The server is queried directly, apart from the screen, so the count reflects what was
		// really deleted.
		dal.returnGetGeofence(101, "Baidu");
		assertEquals(1, dal.returnGeoFenceList().size());
	}
}
