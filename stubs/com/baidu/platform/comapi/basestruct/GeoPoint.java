// Stand-in for the Baidu map SDK's GeoPoint: a latitude/longitude pair in micro-degrees.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int latitudeE6, longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() { return latitudeE6; }
	public int getLongitudeE6() { return longitudeE6; }

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint p && p.latitudeE6 == latitudeE6 && p.longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() { return 31 * latitudeE6 + longitudeE6; }

	@Override
	public String toString() { return "GeoPoint(" + latitudeE6 + ", " + longitudeE6 + ")"; }
}
