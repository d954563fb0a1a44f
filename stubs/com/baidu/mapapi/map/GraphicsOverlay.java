// Stand-in for the Baidu map SDK's GraphicsOverlay: keeps the graphic last set (setData replaces the previous one).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<>();

	public GraphicsOverlay(MapView mapView) {}

	public void setData(Graphic graphic) {
		graphics.clear();
		graphics.add(graphic);
	}

	public List<Graphic> getAllGraphics() { return graphics; }
	public void removeAll() { graphics.clear(); }
}
