/*
 * Builds each camera update as a function of the current camera and view size, which GoogleMap
 * applies when the update runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * STAND-IN for the renderer's camera updates (see GoogleMap in this package). Zoom follows the
 * web Mercator scale: at zoom z the world is 256 * 2^z pixels wide, so fitting bounds picks the
 * largest zoom at which they fit in the view less the padding.
 */
public final class CameraUpdateFactory {

	private static final float MAX_ZOOM = 21f;

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(final LatLng latLng) {
		return new CameraUpdate((current, width, height) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate((current, width, height) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate((current, width, height) -> position);
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate((current, width, height) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
	}

	public static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate((current, width, height) -> new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
	}

	public static CameraUpdate zoomIn() {
		return zoomBy(1f);
	}

	public static CameraUpdate zoomOut() {
		return zoomBy(-1f);
	}

	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate((current, width, height) -> fit(bounds, width, height, padding, current));
	}

	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
		return new CameraUpdate((current, viewWidth, viewHeight) -> fit(bounds, width, height, padding, current));
	}

	private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, CameraPosition current) {
		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		if (lngSpan < 0) {
			lngSpan += 360;
		}
		double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
		double fitWidth = Math.max(1, width - 2 * padding), fitHeight = Math.max(1, height - 2 * padding);
		double zoomX = lngSpan <= 0 ? MAX_ZOOM : log2(fitWidth * 360 / (256 * lngSpan));
		double zoomY = latSpan <= 0 ? MAX_ZOOM : log2(fitHeight * 2 * Math.PI / (256 * latSpan));
		float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
		// Keeps current tilt and bearing, whereas the real bounds update resets both to 0; zoom
		// caps at 21, not at the map's own limits.
		return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 * Math.log((1 + sin) / (1 - sin));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
