/*
 * Checks that the history tab, opened for device 101 after a device login, draws the stored track
 * between two typed times as the first graphic of the map's first overlay. The window runs from 35
 * minutes back to one minute ahead, so the server's four fixes all fall inside it. The map must
 * end up centred on the last fix.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.PelteRa.GpsCar.Activity.DevicesHistoryActivity;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The history tab draws the track between two times */
public class HistoryTest extends TestBase {
	@Test
	public void trackBetweenTwoTimesDrawn() {
		loginDevice();
		Activity history = Robolectric.buildActivity(DevicesHistoryActivity.class, TrackingTest.tab("HistoryTab")).setup().get();
		// Times are typed at minute precision, the form the start and end fields hold.
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		long now = System.currentTimeMillis();
		((EditText) history.findViewById(R.id.History_StartTime)).setText(minutes.format(now - 35 * 60000));
		((EditText) history.findViewById(R.id.History_EndTime)).setText(minutes.format(now + 60000));
		history.findViewById(R.id.History_Search).performClick();

		MapView map = history.findViewById(R.id.history_Baidu);
		// The track overlay exists before the search finishes and is filled in place, so it can be
		// fetched before waiting.
		GraphicsOverlay track = (GraphicsOverlay) map.getOverlays().get(0);
		waitFor(() -> !track.getAllGraphics().isEmpty());
		GeoPoint[] points = track.getAllGraphics().get(0).getGeometry().getPoints();
		// The fixes of 30, 20, 10 and 1 minutes ago
		assertEquals(4, points.length);
		// Points are stored in micro-degrees, for example 22539000 / 1e6 = 22.539.
		assertEquals(22.5390, points[0].getLatitudeE6() / 1e6, 1e-5);
		assertEquals(114.0579, points[3].getLongitudeE6() / 1e6, 1e-5);
		assertEquals(points[3], map.getMapCenter());
	}
}
