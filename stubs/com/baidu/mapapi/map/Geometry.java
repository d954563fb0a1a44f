// Stand-in for the Baidu map SDK's Geometry: a polyline.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	private GeoPoint[] points;

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}

	/** The polyline's points. */
	public GeoPoint[] getPoints() { return points; }
}
