package com.mimevo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;

import production.tryprides.customer.R;

/**
 * Tells the user that prices in their cart changed since they added the items, showing the cart
 * with its new prices and the new charges, and asks whether to place the order anyway: "Place
 * order" calls onConfirm, "Cancel" calls onCancel. One instance is reused; init refills it before
 * each show.
 */
public class CheckoutPriceMismatchDialog {

	public interface CheckoutPriceMismatchDialogListener {
		void onConfirm();

		void onCancel();
	}

	private final Activity activity;
	private final Dialog dialog;
	private CheckoutPriceMismatchDialogListener listener;

	public static CheckoutPriceMismatchDialog create(Activity activity) {
		return new CheckoutPriceMismatchDialog(activity);
	}

	private CheckoutPriceMismatchDialog(Activity activity) {
		this.activity = activity;
		// Full-screen translucent window, with what lies behind it dimmed to 0.6.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_checkout_price_mismatch);
		dialog.getWindow().getAttributes().dimAmount = 0.6f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Not cancelable, so back and outside taps do nothing. The user must answer with a button,
		// or neither listener call happens.
		dialog.setCancelable(false);
		Button confirm = dialog.findViewById(R.id.btnPriceMismatchConfirm);
		Button cancel = dialog.findViewById(R.id.btnPriceMismatchCancel);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs. With no init yet, the listener is
				// null and the buttons only close the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * Sets what the next show displays: the cart rows (cartAdapter), the charges (chargesAdapter)
	 * and the number of items in the title.
	 */
	public void init(CheckoutPriceMismatchDialogListener listener, FreshCartItemsAdapter cartAdapter,
					 CheckoutChargesAdapter chargesAdapter, int itemCount) {
		// Each init replaces the listener, so only the latest caller hears the answer.
		this.listener = listener;
		((TextView) dialog.findViewById(R.id.tvPriceMismatchTitle))
				.setText(activity.getResources().getQuantityString(R.plurals.checkout_price_mismatch_title, itemCount, itemCount));
		((ListView) dialog.findViewById(R.id.lvPriceMismatchItems)).setAdapter(cartAdapter);
		((ListView) dialog.findViewById(R.id.lvPriceMismatchCharges)).setAdapter(chargesAdapter);
	}

	/**
	 * A second show while visible does nothing. Call init first so the title and lists are
	 * current.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
