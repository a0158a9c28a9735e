package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a polyline on the renderer's map (see com.google.android.gms.maps.GoogleMap): it
 * keeps the line's points and looks as they are set and leaves the map when removed.
 */
public final class Polyline {

	private final GoogleMap map;
	private List<LatLng> points;
	private float width, zIndex;
	private int color;
	private boolean visible, geodesic, clickable;
	private Object tag;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<>(options.getPoints());
		width = options.getWidth();
		zIndex = options.getZIndex();
		color = options.getColor();
		visible = options.isVisible();
		geodesic = options.isGeodesic();
		clickable = options.isClickable();
	}

	public void remove() {
		map.remove(this);
	}

	public String getId() {
		// The identity hash need not be unique between polylines, unlike the real map's ids, which
		// are numbered in order.
		return "pl" + System.identityHashCode(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<>(points);
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isGeodesic() {
		return geodesic;
	}

	public void setGeodesic(boolean geodesic) {
		this.geodesic = geodesic;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
