// Stand-in for the Baidu map SDK's MapView: a plain view group that keeps its overlays, children, centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12;
	private boolean satellite;

	public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

	public MapController getController() { return controller; }
	public List<Overlay> getOverlays() { return overlays; }
	public GeoPoint getMapCenter() { return center; }
	/**
	 * Only stores the flag and redraws; the Baidu SDK's MapView switches to satellite imagery,
	 * while this stub draws no map at all.
	 */
	public void setSatellite(boolean on) { satellite = on; invalidate(); }
	public boolean isSatellite() { return satellite; }
	public void refresh() { requestLayout(); invalidate(); }
	public void onResume() {}
	public void onPause() {}
	public void destroy() { overlays.clear(); }

	/** Screen offset in pixels of a point from the centre: a linear projection of 256 * 2^zoom pixels for 360 degrees. */
	int[] offsetOf(GeoPoint p) {
		double scale = 256 * Math.pow(2, zoom) / 360e6;
		return new int[] {(int) Math.round((p.getLongitudeE6() - center.getLongitudeE6()) * scale),
				(int) -Math.round((p.getLatitudeE6() - center.getLatitudeE6()) * scale)};
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int[] off = lp.point == null ? new int[2] : offsetOf(lp.point);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = (r - l) / 2 + off[0] + lp.x - w / 2;
			int y = (b - t) / 2 + off[1] + lp.y - (lp.alignment == LayoutParams.BOTTOM_CENTER ? h : h / 2);
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.CENTER);
	}

	/** A child placed at a map point (the centre when null), shifted by x, y pixels, aligned by its centre or bottom centre. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int CENTER = 17, BOTTOM_CENTER = 81;
		public GeoPoint point;
		public int x, y, alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
