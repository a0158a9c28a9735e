package com.mimevo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.mivevex.Data;

import production.tryprides.customer.R;

/**
 * The "order placed" popup shown when the place-order reply carries a referral popup: the
 * thank-you message, the delivery date and slot (when the order has one) and an invitation to
 * refer friends with the user's referral code ("Invite friends" opens the share sheet). OK tells
 * the callback onOkClicked; closing it any other way tells onDialogDismiss.
 */
public class OrderCompleteReferralDialog extends OrderCompletDialog {

	public interface Callback {
		void onOkClicked();

		void onDialogDismiss();
	}

	private final Callback callback;
	private boolean okClicked;

	public OrderCompleteReferralDialog(Activity activity, Callback callback) {
		super(activity);
		this.callback = callback;
	}

	/**
	 * Shows the popup for order orderId of productType: message, then deliveryDate and
	 * deliverySlot when showSlot is true. engagementId is the ride the popup follows, -1 after an
	 * order.
	 */
	public void show(boolean showSlot, String deliverySlot, String deliveryDate, String message,
					 PlaceOrderResponse.ReferralPopupContent referralPopupContent, int engagementId,
					 Integer orderId, int productType) {
		// Any exception while building or showing is only printed, and the callback may then hear
		// nothing.
		try {
			// Closing a popup still showing runs its dismiss listener, which can report
			// onDialogDismiss for it.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Reset for each show, because the dismiss listener reads this flag to tell OK apart
			// from other ways of closing.
			okClicked = false;
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_order_complete_referral);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back closes the popup and is reported as onDialogDismiss. A touch outside does not
			// close it.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			TextView messageText = dialog.findViewById(R.id.tvReferralOrderMessage);
			messageText.setText(message);

			LinearLayout slotLayout = dialog.findViewById(R.id.llReferralDeliverySlot);
			if (showSlot) {
				slotLayout.setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.tvReferralDeliveryDate)).setText(deliveryDate);
				((TextView) dialog.findViewById(R.id.tvReferralDeliverySlot)).setText(deliverySlot);
			} else {
				slotLayout.setVisibility(View.GONE);
			}

			// Without user data or a referral code, the code line and the invite button are
			// hidden.
			final String referralCode = Data.userData == null ? null : Data.userData.getReferralCode();
			TextView referralText = dialog.findViewById(R.id.tvReferralCode);
			Button invite = dialog.findViewById(R.id.bReferralInvite);
			if (TextUtils.isEmpty(referralCode)) {
				referralText.setVisibility(View.GONE);
				invite.setVisibility(View.GONE);
			} else {
				referralText.setVisibility(View.VISIBLE);
				invite.setVisibility(View.VISIBLE);
				referralText.setText(activity.getString(R.string.order_complete_referral_code_format, referralCode));
				invite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_TEXT,
								activity.getString(R.string.order_complete_referral_share_text, referralCode));
						activity.startActivity(Intent.createChooser(share, activity.getString(R.string.invite_friends)));
					}
				});
			}

			dialog.findViewById(R.id.bReferralOk).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before dismiss so the dismiss listener does not also report
					// onDialogDismiss.
					okClicked = true;
					dialog.dismiss();
					if (callback != null) {
						callback.onOkClicked();
					}
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (!okClicked && callback != null) {
						callback.onDialogDismiss();
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
