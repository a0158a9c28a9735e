// Stand-in for the Google Analytics SDK (play-services-analytics is served without its
// implementation): the app's analytics calls land here and nothing is recorded or sent.
package com.mimevo.analytics;

/**
 * The app's analytics calls: events, promotions and screen views. This stand-in for the
 * analytics SDK records nothing.
 */
public class GAUtils {

	/** An event: category, action, label. */
	public static void trackEvent(String category, String action, String label) {
	}

	/** Same as {@link #trackEvent(String, String, String)}. */
	public static void event(String category, String action, String label) {
	}

	/** A promotion shown or clicked, by name. */
	public static void trackPromotion(String promotion) {
	}

	/** A screen shown, by name. */
	public static void trackScreenView(String screenName) {
	}

	/** A named event without category or label. */
	public static void logEvent(String eventName) {
	}

	/** Products of the next ecommerce hit, for the given product type. */
	public static void addProducts(int productType, java.util.List<com.google.android.gms.analytics.ecommerce.Product> products) {
	}

	/** A purchase of the given products. */
	public static void trackPurchase(java.util.List<com.google.android.gms.analytics.ecommerce.Product> products,
									 com.google.android.gms.analytics.ecommerce.ProductAction productAction) {
	}
}
