package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The "order placed" popup of the item verticals: the order number, the amount, the delivery
 * date and slot (when the order has one) and an optional note, with one OK button. Closing it in
 * any way tells the callback.
 */
public class FreshOrderCompleteDialog extends OrderCompletDialog {

	/**
	 * Hears that the popup was closed.
	 */
	public interface Callback {
		void onDismiss();
	}

	private final Callback callback;

	public FreshOrderCompleteDialog(Activity activity, Callback callback) {
		super(activity);
		this.callback = callback;
	}

	/**
	 * Shows just that the order was placed, without its details.
	 */
	public void show() {
		// Empty strings and a null response hide the id, amount and message lines, and showSlot
		// false hides the slot.
		show("", "", "", false, "", null, 0, "");
	}

	/**
	 * Shows a placed order: orderNumber (or orderId when it has none), the amount from
	 * placeOrderResponse when given, the delivery date and slot when showSlot is true, and
	 * message when it is not empty. productType is the vertical the order is from.
	 */
	public void show(String orderId, String deliverySlot, String deliveryDate, boolean showSlot, String orderNumber,
					 PlaceOrderResponse placeOrderResponse, int productType, String message) {
		try {
			// A popup still showing is closed first. Its dismiss listener then calls the callback
			// for it before the new one is built.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_fresh_order_complete);
			RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.rv);
			new ASSL(activity, root, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back closes the popup, but a touch outside does not.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			TextView title = (TextView) dialog.findViewById(R.id.tvOrderPlaced);
			title.setTypeface(Fonts.titleFont(activity));

			TextView orderIdText = (TextView) dialog.findViewById(R.id.tvOrderId);
			orderIdText.setTypeface(Fonts.textFont(activity));
			// orderNumber wins over orderId. When both are null or empty the line is hidden.
			String shownId = !TextUtils.isEmpty(orderNumber) ? orderNumber : orderId;
			if (TextUtils.isEmpty(shownId)) {
				orderIdText.setVisibility(View.GONE);
			} else {
				orderIdText.setVisibility(View.VISIBLE);
				orderIdText.setText(activity.getString(R.string.freshmeals_order_id_format, shownId));
			}

			TextView amountText = (TextView) dialog.findViewById(R.id.tvOrderAmount);
			amountText.setTypeface(Fonts.textFont(activity));
			if (placeOrderResponse != null && placeOrderResponse.getAmount() != null) {
				amountText.setVisibility(View.VISIBLE);
				amountText.setText(activity.getString(R.string.freshmeals_order_amount_format,
						Utils.getMoneyDecimalFormat().format(placeOrderResponse.getAmount())));
			} else {
				amountText.setVisibility(View.GONE);
			}

			LinearLayout slotLayout = (LinearLayout) dialog.findViewById(R.id.llDeliverySlot);
			TextView dateText = (TextView) dialog.findViewById(R.id.tvDeliveryDate);
			TextView slotText = (TextView) dialog.findViewById(R.id.tvDeliverySlot);
			dateText.setTypeface(Fonts.textFont(activity));
			slotText.setTypeface(Fonts.textFont(activity));
			if (showSlot) {
				slotLayout.setVisibility(View.VISIBLE);
				dateText.setText(deliveryDate);
				slotText.setText(deliverySlot);
			} else {
				slotLayout.setVisibility(View.GONE);
			}

			TextView messageText = (TextView) dialog.findViewById(R.id.tvMessage);
			messageText.setTypeface(Fonts.textFont(activity));
			// A null or empty message hides the line.
			messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
			messageText.setText(message);

			Button ok = (Button) dialog.findViewById(R.id.bOk);
			ok.setTypeface(Fonts.titleFont(activity));
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK only dismisses. The callback comes from the dismiss listener, so OK and
					// back both reach it once.
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (callback != null) {
						callback.onDismiss();
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
