package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import production.tryprides.customer.R;

/**
 * Tells the user that paying for their order failed, with the server's message, and offers to
 * try again: "Retry" calls onRetryClicked (the checkout places the order again); closing the
 * dialog in any other way calls onDismissed.
 */
public class OrderCheckoutFailureDialog {

	public interface Callback {
		void onRetryClicked();

		void onDismissed();
	}

	private final Activity activity;
	private final Callback callback;
	private Dialog dialog;
	/**
	 * Retry also dismisses, which fires the dismiss listener. This flag keeps onDismissed from
	 * following onRetryClicked.
	 */
	private boolean retryClicked;

	public OrderCheckoutFailureDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * message is the reason the server gave; a default text is shown when it is empty.
	 */
	public void showDialog(String message) {
		try {
			// Reset on every show, so a reused instance reports a later cancel as onDismissed.
			retryClicked = false;
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_order_checkout_failure);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			((TextView) dialog.findViewById(R.id.tvCheckoutFailureMessage)).setText(TextUtils.isEmpty(message)
					? activity.getString(R.string.order_checkout_failure_default_message) : message);

			dialog.findViewById(R.id.bCheckoutFailureRetry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must be set before dismiss(), because the dismiss listener reads it.
					retryClicked = true;
					dialog.dismiss();
					callback.onRetryClicked();
				}
			});
			dialog.findViewById(R.id.bCheckoutFailureCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// Cancel and back both end here and call onDismissed.
					if (!retryClicked) {
						callback.onDismissed();
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
