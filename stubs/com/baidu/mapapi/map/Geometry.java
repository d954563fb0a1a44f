// Stand-in for the Baidu map SDK's Geometry: a polyline or a circle.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	private GeoPoint[] points;
	private GeoPoint center;
	private int radius;

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
		center = null;
		radius = 0;
	}

	public void setCircle(GeoPoint center, int radius) {
		this.center = center;
		this.radius = radius;
		points = null;
	}

	/** The polyline's points, null for a circle. */
	public GeoPoint[] getPoints() { return points; }
	/** The circle's centre, null for a polyline. */
	public GeoPoint getCenter() { return center; }
	/** The circle's radius in metres. */
	public int getRadius() { return radius; }
}
