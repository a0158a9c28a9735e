/*
 * Confirms a ride cancellation that may carry a charge and reports the choice through Callback.
 * When either text is empty, showDialog builds no dialog and calls onYes at once. Otherwise both
 * texts get the charge written into any {amount} placeholder, and a dimmed, cancellable dialog is
 * shown. Yes and No each dismiss the dialog before calling their method, and the dismiss listener
 * calls onDismiss for every way the dialog closes.
 */
package product.clicklabs.mivevex.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class CancellationChargesDialog {

	private Activity activity;
	private Callback callback;
	/**
	 * Null until a dialog is first built; later calls replace it.
	 */
	private Dialog dialog = null;
	
	public CancellationChargesDialog(Activity activity, Callback callback){
		this.activity = activity;
		this.callback = callback;
	}
	
	public Dialog showDialog(String beforePickupReason, String afterPickupReason){
		try{
			// The constant comes first so a null reason does not throw here; null is not treated
			// as empty and goes on to the dialog.
			if("".equalsIgnoreCase(beforePickupReason) || "".equalsIgnoreCase(afterPickupReason)){
				callback.onYes();
			} else {
		 	 	dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.dialog_cancellation_charges);
				RelativeLayout relativeLayout =(RelativeLayout) dialog.findViewById(R.id.relative);
				
				 new ASSL(activity, relativeLayout, 1134, 720, false);
				
				// Dims the screen behind the dialog to 60 percent.
				dialog.getWindow().getAttributes().dimAmount = 0.6f;
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				
				
				LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);
				
				TextView textViewCancelRide = (TextView) dialog.findViewById(R.id.textViewCancelRide);
				textViewCancelRide.setTypeface(Fonts.titleFont(activity), Typeface.BOLD);
				
				TextView textViewOnHisWay = (TextView) dialog.findViewById(R.id.textViewOnHisWay);
				textViewOnHisWay.setTypeface(Fonts.regular(activity));
				TextView textViewContinue = (TextView) dialog.findViewById(R.id.textViewContinue);
				textViewContinue.setTypeface(Fonts.regular(activity), Typeface.BOLD);
				
				Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
				buttonYes.setTypeface(Fonts.medium(activity));
				Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
				buttonNo.setTypeface(Fonts.medium(activity));
				
				TextView textViewCancellation = (TextView) dialog.findViewById(R.id.textViewCancellation);
				textViewCancellation.setTypeface(Fonts.regular(activity));

				textViewOnHisWay.setText(formatAmount(beforePickupReason));
				textViewContinue.setText(formatAmount(afterPickupReason));

				buttonYes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.onYes();
					}
				});
				
				buttonNo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.onNo();
					}
				});
				
				// Consumes taps inside the content so they do not dismiss the dialog
				linearLayoutInner.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				
				// A tap on the outer layout closes the dialog with only onDismiss, neither onYes
				// nor onNo.
				relativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();	
					}
				});
				
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						callback.onDismiss();
						
					}
				});
				
				
				dialog.show();
			}
		} catch(Exception e){
			e.printStackTrace();
			// Any failure while building returns null and calls no callback method.
			return null;
		}
		return dialog;
	}


	/**
	 * Every "{amount}" is replaced with the currency-formatted charge from the shared auto data,
	 * but only if that amount is above zero; otherwise the placeholder stays as written. Any
	 * exception, such as from a null text, returns the text as passed.
	 */
	private String formatAmount(String content){
		try {
			if (content.contains("{amount}")) {
				if(Data.autoData.getCancellationCharges().getAmount() > 0){
					content = content.replace("{amount}", Utils.formatCurrencyAmount(Data.autoData.getCancellationCharges().getCurrency(), Data.autoData.getCancellationCharges().getAmount()));
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}
	
	

	 /**
	  * Receives the user's choice; onDismiss also runs whenever the dialog closes, including after
	  * onYes or onNo.
	  */
	 public interface Callback{
		public void onDismiss();
		public void onNo();
		public void onYes();
	}

}
