package product.clicklabs.jugnoo.config;

import android.content.Context;

import product.clicklabs.mivevex.utils.Prefs;

/**
 * App configuration: the client id of each offering (vertical) and the base URLs of the servers
 * the app talks to.
 *
 * Client ids are opaque strings the server knows the offerings by. Rides (autos) is the app's own
 * offering and the default one. The Fatafat offering is the Fresh one (the switcher lists Fresh
 * under the "Fatafat" name), the Delivery offering is the Delivery Customer one and the Anywhere
 * offering is the Feed one, so those pairs share an id.
 *
 * There is one server setting, the Java system property {@code customer.server.url} (default
 * {@value #DEFAULT_SERVER_URL}); it is read on every call. The other services live under it, each
 * with its own path prefix. Branch's link API, an outside host, has its own setting
 * {@code branch.api.url} (default {@value #DEFAULT_BRANCH_URL}).
 */
public class Config {

	/**
	 * These are Java system properties. Every service URL below is built from the server property
	 * on each call, so changing it at run time moves them all at once.
	 */
	public static final String SERVER_URL_PROPERTY = "customer.server.url";
	public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8700";
	public static final String BRANCH_URL_PROPERTY = "branch.api.url";
	public static final String DEFAULT_BRANCH_URL = "https://api2.branch.io/v1";

	/**
	 * Several getters below return the same constant, so changing one value changes every getter
	 * that returns it.
	 */
	private static final String AUTOS_CLIENT_ID = "EEBUOvQq7RRJBxJm";
	private static final String FRESH_CLIENT_ID = "FHkmrtv6zn0KuGcW";
	private static final String MEALS_CLIENT_ID = "MbxtwTaDolAD7cow";
	private static final String MENUS_CLIENT_ID = "MEgLeJgyr1gwfv1D";
	private static final String DELIVERY_CUSTOMER_CLIENT_ID = "DC311uhPSZV6tKjT";
	private static final String PAY_CLIENT_ID = "PkjfJf27lkUvjKT9";
	private static final String FEED_CLIENT_ID = "F20A9fb009e282F1";
	private static final String PROS_CLIENT_ID = "PR03274bbf955caF";
	private static final String GROCERY_CLIENT_ID = "GhQXJfcgeY8zmZT8";
	private static final String CHAT_CLIENT_ID = "ChatClientId0001";

	private static final String KEY_LAST_OPENED_CLIENT_ID = "last_opened_client_id";

	// ---- client ids ----

	public static String getAutosClientId() {
		return AUTOS_CLIENT_ID;
	}

	public static String getRidesClientId() {
		return AUTOS_CLIENT_ID;
	}

	public static String getFreshClientId() {
		return FRESH_CLIENT_ID;
	}

	public static String getFatafatClientId() {
		return FRESH_CLIENT_ID;
	}

	public static String getMealsClientId() {
		return MEALS_CLIENT_ID;
	}

	public static String getMenusClientId() {
		return MENUS_CLIENT_ID;
	}

	public static String getDeliveryClientId() {
		return DELIVERY_CUSTOMER_CLIENT_ID;
	}

	public static String getDeliveryCustomerClientId() {
		return DELIVERY_CUSTOMER_CLIENT_ID;
	}

	public static String getGroceryClientId() {
		return GROCERY_CLIENT_ID;
	}

	public static String getFeedClientId() {
		return FEED_CLIENT_ID;
	}

	public static String getAnywhereClientId() {
		return FEED_CLIENT_ID;
	}

	public static String getPayClientId() {
		return PAY_CLIENT_ID;
	}

	public static String getProsClientId() {
		return PROS_CLIENT_ID;
	}

	public static String getChatClientId() {
		return CHAT_CLIENT_ID;
	}

	/** The offering the app opens when nothing else was chosen: Rides. */
	public static String getDefaultClientId() {
		// Also the fallback of getLastOpenedClientId and the value getClientId() always returns.
		return AUTOS_CLIENT_ID;
	}

	/** The app's own client id, sent with calls that are not about a particular offering. */
	public static String getClientId() {
		return getDefaultClientId();
	}

	/** The client id of the offering currently open, that is the one opened last. */
	public static String getClientId(Context context) {
		// Unlike getClientId(), this follows the stored choice, so the two differ once another
		// offering has been opened.
		return getLastOpenedClientId(context);
	}

	/** The offering opened last, from preferences; the default client id if none was stored. */
	public static String getLastOpenedClientId(Context context) {
		// Whatever records the last opened offering must store it under this same key, or this
		// always gives the default.
		return Prefs.with(context).getString(KEY_LAST_OPENED_CLIENT_ID, getDefaultClientId());
	}

	// ---- servers ----

	/** Base URL of the main API server. */
	public static String getServerUrl() {
		return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
	}

	/** Base URL of Branch's link API (the setting branch.api.url, default Branch's own host). */
	public static String getBranchUrl() {
		// This is not built on the server URL, so changing customer.server.url leaves Branch calls
		// where they were.
		return System.getProperty(BRANCH_URL_PROPERTY, DEFAULT_BRANCH_URL);
	}

	/**
	 * Names the server environment the app talks to, so values stored per environment (e.g. a
	 * saved coupon) are kept apart: it is the server URL.
	 */
	public static String getEnvironmentKey() {
		// Changing the server property also switches which per-environment stored values are seen.
		return getServerUrl();
	}

	/** Base URL of the Menus service. */
	public static String getMenusServerUrl() {
		// Each prefix is appended as is, so a server URL ending in "/" gives a double slash before
		// "menus".
		return getServerUrl() + "/menus";
	}

	/** Base URL of the Pay service. */
	public static String getPayServerUrl() {
		return getServerUrl() + "/pay";
	}

	/** Base URL of the Pros service. */
	public static String getProsServerUrl() {
		return getServerUrl() + "/pros";
	}

	/** Base URL of the chat service. */
	public static String getChatServerUrl() {
		return getServerUrl() + "/chat";
	}

	/** Base URL of the Fatafat service. */
	public static String getFatafatServerUrl() {
		return getServerUrl() + "/fatafat";
	}

	/** Base URL of the Feed service. */
	public static String getFeedServerUrl() {
		return getServerUrl() + "/feed";
	}

	/** Base URL of the Fresh service. */
	public static String getFreshServerUrl() {
		return getServerUrl() + "/fresh";
	}

	/** Base URL of the Jungle maps service (geocode, search, directions, distance matrix). */
	public static String getJungleMapsServerUrl() {
		return getServerUrl() + "/jungle";
	}

	/** Base URL of the maps caching service. */
	public static String getMapsCachingServerUrl() {
		return getServerUrl() + "/maps-caching";
	}
}
