/*
 * Queues getMapAsync callbacks until the view exists, then posts each to the main looper with the
 * fragment's single map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the fragment that shows the Google map (see GoogleMap in this package): its view
 * is a plain surface that draws the polylines and markers around the camera, and getMapAsync
 * hands its one GoogleMap to the callback on the main thread once the view exists.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();
	private final List<OnMapReadyCallback> pending = new ArrayList<>();
	private boolean viewCreated;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapSurface(inflater.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		for (OnMapReadyCallback callback : pending) {
			post(callback);
		}
		pending.clear();
	}

	@Override
	public void onDestroyView() {
		viewCreated = false;
		super.onDestroyView();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (viewCreated) {
			post(callback);
		} else {
			pending.add(callback);
		}
	}

	private void post(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/** Draws the map's lines and markers, one pixel per Mercator pixel at the camera's zoom. */
	private class MapSurface extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapSurface(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			map.setSize(w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			CameraPosition camera = map.getCameraPosition();
			for (Polyline polyline : map.getPolylines()) {
				if (!polyline.isVisible()) {
					continue;
				}
				paint.setColor(polyline.getColor());
				paint.setStrokeWidth(Math.max(2f, polyline.getWidth()));
				float[] last = null;
				for (LatLng point : polyline.getPoints()) {
					float[] xy = toScreen(camera, point);
					if (last != null) {
						canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
					}
					last = xy;
				}
			}
			// Markers are drawn as fixed red dots, not with their icons.
			paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
			for (Marker marker : map.getMarkers()) {
				if (marker.isVisible() && marker.getPosition() != null) {
					float[] xy = toScreen(camera, marker.getPosition());
					canvas.drawCircle(xy[0], xy[1], 12f, paint);
				}
			}
		}

		/**
		 * Ignores bearing, tilt and map padding: the target always lands at the view's centre,
		 * whereas the real renderer rotates, tilts and centres the camera within the padded area.
		 */
		private float[] toScreen(CameraPosition camera, LatLng point) {
			double scale = 256 * Math.pow(2, camera.zoom);
			double dx = (point.longitude - camera.target.longitude) / 360 * scale;
			double dy = (mercator(camera.target.latitude) - mercator(point.latitude)) / (2 * Math.PI) * scale;
			return new float[]{(float) (getWidth() / 2 + dx), (float) (getHeight() / 2 + dy)};
		}

		private double mercator(double latitude) {
			double sin = Math.sin(Math.toRadians(latitude));
			return 0.5 * Math.log((1 + sin) / (1 - sin));
		}
	}
}
