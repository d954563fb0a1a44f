// Stand-in for the Baidu location SDK's LocationClientOption: which provider a LocationClient asks, and how often.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1, NetWorkFirst = 2;
	boolean openGps;
	int priority = NetWorkFirst;
	int scanSpan;

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	/** The coordinate system; this stand-in hands on the provider's as they are. */
	public void setCoorType(String coorType) {}
	public void setPriority(int priority) { this.priority = priority; }
	/** Milliseconds between positions. */
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
