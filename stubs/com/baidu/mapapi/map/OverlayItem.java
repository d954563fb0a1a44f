// Stand-in for the Baidu map SDK's OverlayItem: a marked point with a title (and a snippet it does not keep).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() { return point; }
	public String getTitle() { return title; }
}
