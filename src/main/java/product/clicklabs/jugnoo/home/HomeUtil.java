package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;

/**
 * Helpers shared by the home screens: the parameters every server call carries, and logging out.
 */
public class HomeUtil {

	/**
	 * Adds what every request carries: app version, device type (0 = Android) and app language.
	 */
	public static void putDefaultParams(HashMap<String, String> params) {
		// The version is the package versionCode, or 0 when it cannot be read.
		params.put("app_version", String.valueOf(getAppVersion(MyApplication.getInstance())));
		params.put("device_type", "0");
		// Only the language code is sent, e.g. "en", without the country.
		params.put("locale", Locale.getDefault().getLanguage());
	}

	/**
	 * Adds the device's make and model to a login request.
	 */
	public void putDeviceParams(Activity activity, HashMap<String, String> params) {
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("device_model", Build.MODEL);
		params.put("os_version", Build.VERSION.RELEASE);
	}

	/**
	 * The icon set with the given name, or the default auto set when the name is unknown.
	 */
	public static VehicleIconSet getVehicleIconSet(String iconSet) {
		for (VehicleIconSet vehicleIconSet : VehicleIconSet.values()) {
			// Case does not matter. A null name matches nothing, so it gets the default set.
			if (vehicleIconSet.getName().equalsIgnoreCase(iconSet)) {
				return vehicleIconSet;
			}
		}
		return VehicleIconSet.ORANGE_AUTO;
	}

	/**
	 * Ends the session on this device: the stored token and user are dropped and the splash
	 * screen opens as the only screen, showing message when there is one.
	 */
	public void logoutFunc(Activity activity, String message) {
		Prefs.with(activity).save("access_token", "");
		// The user data is cleared before the splash opens, so the splash starts logged out.
		Data.userData = null;
		Intent intent = new Intent(activity, SplashNewActivity.class);
		// NEW_TASK with CLEAR_TASK removes every screen of the task, so Back cannot return to a
		// logged-in screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
		if (message != null) {
			Utils.showToast(activity, message);
		}
	}

	/**
	 * A payment option the vehicle region chosen on the home screen allows, for when paymentOption
	 * is restricted there: the wallet's default option if the region allows it, else the first
	 * enabled payment mode it allows, else cash. An option the region allows is returned as is.
	 */
	public static int getAllowedPaymentOption(int paymentOption, HomeActivity homeActivity) {
		// Needs Data.autoData and its regions list to be non-null.
		ArrayList<Region> regions = Data.autoData.getRegions();
		Region region = null;
		// With several regions the panel's selection decides. Without the panel, or with a single
		// region, the first region is used.
		if (regions.size() > 1 && homeActivity.getSlidingBottomPanel() != null) {
			region = homeActivity.getSlidingBottomPanel().getRideOptionsFragment().getSelectedRegion();
		} else if (regions.size() > 0) {
			region = regions.get(0);
		}
		// With no region, or when the option is not restricted, the option is returned unchanged.
		if (region == null || !region.getRestrictedPaymentModes().contains(paymentOption)) {
			return paymentOption;
		}
		List<Integer> restrictedModes = region.getRestrictedPaymentModes();
		WalletCore walletCore = MyApplication.getInstance().getWalletCore();
		int defaultOption = walletCore.getDefaultPaymentOption().getOrdinal();
		if (!restrictedModes.contains(defaultOption)) {
			return defaultOption;
		}
		if (walletCore.getPaymentModeConfigs() != null) {
			for (PaymentModeConfigData configData : walletCore.getPaymentModeConfigs()) {
				// Only modes enabled as 1 qualify; the first one in config order wins.
				if (configData.getEnabled() == 1 && !restrictedModes.contains(configData.getPaymentOptionOrdinal())) {
					return configData.getPaymentOptionOrdinal();
				}
			}
		}
		// Cash is the answer when nothing else qualifies.
		return PaymentOption.CASH.getOrdinal();
	}

	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Shows the icon at url in imageView, with placeholderRes while it loads and when it fails
	 * (and alone when url is empty); fit scales the image to the view's size. callback hears
	 * whether the remote icon loaded; it may be null.
	 */
	public static void loadIcon(Activity activity, android.widget.ImageView imageView, String url, int placeholderRes,
								boolean fit, com.squareup.picasso.Callback callback) {
		// With a null or empty url only the placeholder is set, and callback is never called.
		if (android.text.TextUtils.isEmpty(url)) {
			imageView.setImageResource(placeholderRes);
			return;
		}
		com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(activity).load(url)
				.placeholder(placeholderRes).error(placeholderRes);
		if (fit) {
			requestCreator.fit();
		}
		requestCreator.into(imageView, callback);
	}

	/**
	 * The same default params as {@link #putDefaultParams(HashMap)}, added as parts of a multipart
	 * request.
	 */
	public static void putDefaultParams(retrofit.mime.MultipartTypedOutput output) {
		// The same map is built and then copied, so both variants always send the same keys.
		HashMap<String, String> params = new HashMap<>();
		putDefaultParams(params);
		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			output.addPart(entry.getKey(), new retrofit.mime.TypedString(entry.getValue()));
		}
	}

	/**
	 * The addresses the user saved (home, work and others), as the login reply gave them; empty
	 * while no user is logged in.
	 */
	public ArrayList<product.clicklabs.mivevex.datastructure.SearchResult> getSavedPlaces(Context context) {
		// A new list on every call, so callers can add to it without touching the user data.
		ArrayList<product.clicklabs.mivevex.datastructure.SearchResult> savedPlaces = new ArrayList<>();
		if (Data.userData != null && Data.userData.getSearchResults() != null) {
			savedPlaces.addAll(Data.userData.getSearchResults());
		}
		return savedPlaces;
	}

	/**
	 * The first saved address within 100 m of latLng, or null when there is none (or latLng is
	 * null); with includeRecent the recent searches count too.
	 */
	public static product.clicklabs.mivevex.datastructure.SearchResult getNearbySavedAddress(Context context,
			com.google.android.gms.maps.model.LatLng latLng, boolean includeRecent) {
		if (latLng == null) {
			return null;
		}
		ArrayList<product.clicklabs.mivevex.datastructure.SearchResult> places = new HomeUtil().getSavedPlaces(context);
		if (includeRecent && Data.userData != null && Data.userData.getRecentSearches() != null) {
			places.addAll(Data.userData.getRecentSearches());
		}
		for (product.clicklabs.mivevex.datastructure.SearchResult place : places) {
			// Places without coordinates are skipped. The 100 m limit is inclusive, and saved
			// places are checked before recent ones.
			if (place.getLatitude() != null && place.getLongitude() != null
					&& product.clicklabs.mivevex.utils.MapUtils.distanceMeters(place.getLatLng(), latLng) <= 100) {
				return place;
			}
		}
		return null;
	}

	/** Shows the screen's strings in the app's chosen language (LocaleHelper) from now on. */
	public void applyLocale(Activity activity) {
		Context localized = product.clicklabs.mivevex.utils.LocaleHelper.setLocale(activity,
				product.clicklabs.mivevex.utils.LocaleHelper.getLanguage(activity));
		activity.getResources().updateConfiguration(localized.getResources().getConfiguration(),
				activity.getResources().getDisplayMetrics());
	}
}
