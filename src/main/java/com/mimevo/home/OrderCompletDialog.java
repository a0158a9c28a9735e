package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;

/**
 * The base of the popups that tell the user an order went through: the plain one
 * ({@link FreshOrderCompleteDialog}) and the one that also invites to refer friends
 * (com.mimevo.dialogs.OrderCompleteReferralDialog). The checkout and the UPI status check
 * pick one of them and hand it on as this type; each subclass builds its own dialog.
 */
public abstract class OrderCompletDialog {

	protected final Activity activity;
	/**
	 * Each subclass replaces this on every show, so callers can check or close the current popup
	 * through getDialog.
	 */
	protected Dialog dialog;

	protected OrderCompletDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog last shown, or null before the first show.
	 */
	public Dialog getDialog() {
		return dialog;
	}
}
