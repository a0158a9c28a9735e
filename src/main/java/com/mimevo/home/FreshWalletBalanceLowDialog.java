package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import production.tryprides.customer.R;

/**
 * Tells the user that the wallet they chose at checkout (Paytm, Mobikwik, FreeCharge) holds too
 * little for the order: the wallet's icon, why (a message resource), the balance the wallet would
 * be left with (negative: the amount missing) and the checkout's balance title and subtitle.
 * "Recharge" calls onRechargeClicked (the checkout opens the wallet's add-money screen), "Cancel"
 * calls onCancelClicked.
 */
public class FreshWalletBalanceLowDialog {

	public interface Callback {
		void onRechargeClicked();

		void onCancelClicked();
	}

	private final Activity activity;
	private final Callback callback;
	private Dialog dialog;

	public FreshWalletBalanceLowDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * messageRes and iconRes are resource ids. balance is inserted as text into the balance
	 * format. An empty title or subtitle hides its line.
	 */
	public void show(int messageRes, String balance, String title, String subtitle, int iconRes) {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_fresh_wallet_balance_low);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Closing with back calls neither callback, since only the two buttons call them.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			((ImageView) dialog.findViewById(R.id.ivWalletLowIcon)).setImageResource(iconRes);
			((TextView) dialog.findViewById(R.id.tvWalletLowMessage)).setText(messageRes);
			((TextView) dialog.findViewById(R.id.tvWalletLowBalance))
					.setText(activity.getString(R.string.wallet_balance_low_balance_format, balance));
			setTextOrHide((TextView) dialog.findViewById(R.id.tvWalletLowTitle), title);
			setTextOrHide((TextView) dialog.findViewById(R.id.tvWalletLowSubtitle), subtitle);

			dialog.findViewById(R.id.bWalletLowRecharge).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is closed before the callback runs, so a screen the callback opens
					// is not left under it.
					dialog.dismiss();
					callback.onRechargeClicked();
				}
			});
			dialog.findViewById(R.id.bWalletLowCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.onCancelClicked();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty text hides the view.
	 */
	private static void setTextOrHide(TextView textView, String text) {
		textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		textView.setText(text);
	}
}
