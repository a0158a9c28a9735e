package com.mimevo.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.DeepLinkAction;
import product.clicklabs.mivevex.utils.Utils;

/**
 * The push popup of the grocery screens. It shows a push payload as the app's push popup does
 * (title, message, picture or video, one button) and runs the button's action itself: a link
 * opens in the browser, a restaurant id opens that restaurant's menu (inside the grocery host),
 * and a deep index runs its deep-link action.
 */
public class PushDialog extends product.clicklabs.mivevex.home.dialogs.PushDialog {

	/**
	 * A screen that shows push popups. The popup performs the action itself, so the screen has
	 * nothing to implement.
	 */
	public interface Callback {
	}

	public PushDialog(final Activity activity, Callback callback) {
		super(activity, new product.clicklabs.mivevex.home.dialogs.PushDialog.Callback() {
			@Override
			public void onAction(int deepIndex, String url, int restaurantId) {
				performAction(activity, deepIndex, url, restaurantId);
			}
		});
	}

	private static void performAction(Activity activity, int deepIndex, String url, int restaurantId) {
		// One action at most, in this order: a url wins over a restaurant id, which wins over a
		// deep index. A restaurant id outside FreshActivity falls through to the deep index. With
		// none usable nothing happens.
		if (!TextUtils.isEmpty(url)) {
			Utils.openUrl(activity, url);
		} else if (restaurantId > 0 && activity instanceof FreshActivity) {
			((FreshActivity) activity).openVendorMenu(restaurantId);
		} else if (deepIndex >= 0) {
			// Outside FreshActivity the coordinates held in Data are used.
			LatLng latLng = activity instanceof FreshActivity ? ((FreshActivity) activity).getSelectedLatLng()
					: new LatLng(Data.latitude, Data.longitude);
			DeepLinkAction.handleDeepLink(activity, latLng, deepIndex);
		}
	}
}
