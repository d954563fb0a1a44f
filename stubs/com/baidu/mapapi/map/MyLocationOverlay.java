// Stand-in for the Baidu map SDK's MyLocationOverlay: the layer of the phone's position (this stand-in draws nothing).
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {}

	public void setData(LocationData data) {}
}
