/*
 * Checks MulticarmonitorActivity after a user login: all five of the account's devices become
 * items on the map's first overlay. Each item has a text label, a child of the map in the same
 * order, placed at the same point with the same name.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.MulticarmonitorActivity;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The multi-car map shows every device of the account with its name */
public class MulticarTest extends TestBase {
	@Test
	public void everyDeviceOfTheAccountOnTheMap() {
		loginUser();
		Activity screen = Robolectric.buildActivity(MulticarmonitorActivity.class).setup().get();
		MapView map = screen.findViewById(R.id.multicarmonitor_Baidu);
		@SuppressWarnings("unchecked")
		ItemizedOverlay<OverlayItem> cars = (ItemizedOverlay<OverlayItem>) map.getOverlays().get(0);
		// The items arrive asynchronously; five is the account's device count.
		waitFor(() -> cars.size() == 5);
		StringBuilder items = new StringBuilder(), labels = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			items.append(cars.getItem(i).getTitle()).append('|');
			// Map child i is read as item i's label, so labels must be added in item order.
			labels.append(((TextView) map.getChildAt(i)).getText()).append('|');
			assertEquals(cars.getItem(i).getPoint(), ((MapView.LayoutParams) map.getChildAt(i).getLayoutParams()).point);
		}
		assertEquals("Truck 1|Van 2|Car 3|Car 4|Scooter 5|", items.toString());
		assertEquals(items.toString(), labels.toString());
	}
}
