package com.mimevo.home;

import android.app.Activity;
import android.view.View;

import product.clicklabs.mivevex.utils.DialogPopup;

import production.tryprides.customer.R;

/**
 * Tells the user that the store does not deliver to the chosen location right now (the server's
 * message), with one OK button; the callback hears when it is closed.
 */
public class FreshNoDeliveriesDialog {

	/**
	 * Hears that the popup was closed.
	 */
	public interface Callback {
		void onDismiss();
	}

	private final Activity activity;
	private final Callback callback;

	public FreshNoDeliveriesDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * The callback runs only from the OK button's listener, and may be null.
	 */
	public void show(String message) {
		DialogPopup.showOkDialog(activity, activity.getString(R.string.freshmeals_no_deliveries_title), message,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onDismiss();
						}
					}
				});
	}
}
