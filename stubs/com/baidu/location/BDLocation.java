// Stand-in for the Baidu location SDK's BDLocation: one position, taken from an android.location.Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius, derect;

	BDLocation(Location l) {
		latitude = l.getLatitude();
		longitude = l.getLongitude();
		radius = l.getAccuracy();
		derect = l.getBearing();
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	/** Accuracy in metres. */
	public float getRadius() { return radius; }
	/** Direction of travel in degrees. */
	public float getDerect() { return derect; }
}
