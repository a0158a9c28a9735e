package com.mimevo.feed.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size helpers of the feed screens: dp to pixels on the device's display, and the screen width.
 */
public class FeedUtils {

	/**
	 * dp in pixels, by the display's density (needs no context).
	 */
	public static int dpToPx(int dp) {
		// Rounded to the nearest pixel; 16 dp at density 2.75 is 44 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * The width of the activity's display in pixels.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Measured in the current orientation, so the value changes when the device rotates.
		return displayMetrics.widthPixels;
	}
}
