// Stand-in for the Baidu map SDK's MapController: moves its MapView's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) { this.mapView = mapView; }

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.refresh();
	}

	public void setCenter(GeoPoint point) {
		if (point == null) return;
		mapView.center = point;
		mapView.refresh();
	}

	public void animateTo(GeoPoint point) { setCenter(point); }
}
