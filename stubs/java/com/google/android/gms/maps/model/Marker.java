package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * STAND-IN for a marker on the renderer's map (see com.google.android.gms.maps.GoogleMap): it
 * keeps the marker's options as they are set and leaves the map when removed.
 */
public final class Marker {

	private final GoogleMap map;
	private LatLng position;
	private String title, snippet;
	private BitmapDescriptor icon;
	private float rotation, zIndex, alpha, anchorU, anchorV;
	private boolean visible, flat, draggable, infoWindowShown;
	private Object tag;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.getPosition();
		title = options.getTitle();
		snippet = options.getSnippet();
		icon = options.getIcon();
		rotation = options.getRotation();
		zIndex = options.getZIndex();
		alpha = options.getAlpha();
		anchorU = options.getAnchorU();
		anchorV = options.getAnchorV();
		visible = options.isVisible();
		flat = options.isFlat();
		draggable = options.isDraggable();
	}

	public void remove() {
		map.remove(this);
	}

	public String getId() {
		// The identity hash need not be unique between markers. The real map numbers marker ids in
		// order.
		return "m" + System.identityHashCode(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setAnchor(float anchorU, float anchorV) {
		this.anchorU = anchorU;
		this.anchorV = anchorV;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isFlat() {
		return flat;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
