package com.squareup.picasso;

/**
 * The app's own helper around Picasso (kept in Picasso's package, it is not part of the library).
 */
public class PicassoTools {

	/**
	 * Starts loading the image of requestCreator into target. Picasso keeps only a weak reference
	 * to a Target, so the caller must hold on to target until the image arrives.
	 */
	public static void into(RequestCreator requestCreator, Target target) {
		requestCreator.into(target);
	}
}
