package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * STAND-IN for a camera change (see GoogleMap in this package): what it does to the current
 * camera, given the size of the map's view.
 */
public final class CameraUpdate {

	interface Change {
		CameraPosition apply(CameraPosition current, int width, int height);
	}

	private final Change change;

	CameraUpdate(Change change) {
		this.change = change;
	}

	CameraPosition apply(CameraPosition current, int width, int height) {
		return change.apply(current, width, height);
	}
}
