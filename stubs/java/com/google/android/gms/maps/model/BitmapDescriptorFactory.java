package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * STAND-IN for the renderer's marker images (see com.google.android.gms.maps.GoogleMap): a
 * descriptor wraps what it was made from (the bitmap, the resource id or the default hue), with
 * no renderer to hand it to.
 */
public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;

	private BitmapDescriptorFactory() {
	}

	/**
	 * This needs no map initialization. The real factory throws if the maps library has not been
	 * initialized.
	 */
	public static BitmapDescriptor fromBitmap(android.graphics.Bitmap bitmap) {
		return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
	}

	public static BitmapDescriptor defaultMarker() {
		return defaultMarker(HUE_RED);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(ObjectWrapper.wrap(hue));
	}
}
