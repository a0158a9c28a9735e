package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Google Maps renderer's map (play-services-maps needs Google Play services and
 * its renderer, which a host without them lacks). It draws nothing but keeps what a map keeps: the
 * camera, the markers and polylines added (until removed or cleared), map type, style, padding and
 * UI settings. Camera changes are applied at once (animations finish at once) and reported to the
 * camera listeners on the main thread, as the renderer does when the camera settles. Screens and
 * tests read the state through the same getters the real map has plus getMarkers/getPolylines.
 * Shared by every screen with a map (SupportMapFragment stand-in hands it out).
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface OnCameraMoveListener {
		void onCameraMove();
	}

	public interface OnCameraMoveStartedListener {
		int REASON_GESTURE = 1;
		int REASON_API_ANIMATION = 2;
		int REASON_DEVELOPER_ANIMATION = 3;

		void onCameraMoveStarted(int reason);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<>();
	private final List<Polyline> polylines = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MapStyleOptions mapStyle;
	private final int[] padding = new int[4];
	/**
	 * This size is used until the view reports one. The real map has no size before layout.
	 */
	private int width = 720, height = 1134;
	private OnCameraChangeListener cameraChangeListener;
	private OnCameraIdleListener cameraIdleListener;
	private OnCameraMoveListener cameraMoveListener;
	private OnCameraMoveStartedListener cameraMoveStartedListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	GoogleMap() {
	}

	/** The size of the view the map fills, which camera updates to bounds fit into. */
	void setSize(int width, int height) {
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		animateCamera(update, 0, callback);
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
		// onFinish runs at once, before the posted camera listeners, and onCancel is never called.
		// The real map calls onFinish when the animation ends and calls onCancel if the animation
		// is interrupted.
		if (callback != null) {
			callback.onFinish();
		}
	}

	/**
	 * Moves the camera as a finger dragging the map would (reason REASON_GESTURE), for a host or
	 * test acting as the user.
	 */
	public void dragCamera(CameraUpdate update) {
		applyCamera(update, OnCameraMoveStartedListener.REASON_GESTURE);
	}

	private void applyCamera(CameraUpdate update, final int reason) {
		final CameraPosition position = update.apply(cameraPosition, width - padding[0] - padding[2],
				height - padding[1] - padding[3]);
		cameraPosition = position;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraMoveStartedListener != null) {
					cameraMoveStartedListener.onCameraMoveStarted(reason);
				}
				if (cameraMoveListener != null) {
					cameraMoveListener.onCameraMove();
				}
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(position);
				}
				if (cameraIdleListener != null) {
					cameraIdleListener.onCameraIdle();
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	/** Called by a marker or polyline that is removed. */
	public void remove(Object shape) {
		markers.remove(shape);
		polylines.remove(shape);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<>(markers);
	}

	/** The polylines on the map, in the order they were added. */
	public List<Polyline> getPolylines() {
		return new ArrayList<>(polylines);
	}

	/** Taps a marker as the user would: the click listener decides, as on the real map. */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Taps the map at a place as the user would. */
	public void clickMap(LatLng latLng) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public boolean setMapStyle(MapStyleOptions style) {
		mapStyle = style;
		// This always reports success. The real map returns false when the style cannot be parsed.
		return true;
	}

	public MapStyleOptions getMapStyle() {
		return mapStyle;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// There is no permission check here. The real map throws SecurityException without a
		// location permission.
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding[0] = left;
		padding[1] = top;
		padding[2] = right;
		padding[3] = bottom;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener) {
		cameraIdleListener = listener;
	}

	public void setOnCameraMoveListener(OnCameraMoveListener listener) {
		cameraMoveListener = listener;
	}

	public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
		cameraMoveStartedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** The map has nothing to load: the callback runs on the main thread at once. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}
}
