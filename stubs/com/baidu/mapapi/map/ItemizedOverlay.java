// Stand-in for the Baidu map SDK's ItemizedOverlay: keeps marker items and hands taps on them to onTap(int).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private static final int HIT_PIXELS = 20;
	private final ArrayList<T> items = new ArrayList<>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {}

	public void addItem(T item) { items.add(item); }
	public void removeAll() { items.clear(); }
	public T getItem(int index) { return items.get(index); }
	public int size() { return items.size(); }

	/** A tap within HIT_PIXELS of an item goes to onTap(index). */
	public boolean onTap(GeoPoint point, MapView tapped) {
		int[] at = tapped.offsetOf(point);
		for (int i = 0; i < items.size(); i++) {
			int[] p = tapped.offsetOf(items.get(i).getPoint());
			if (Math.abs(p[0] - at[0]) <= HIT_PIXELS && Math.abs(p[1] - at[1]) <= HIT_PIXELS) return onTap(i);
		}
		return false;
	}

	protected boolean onTap(int index) { return false; }
}
