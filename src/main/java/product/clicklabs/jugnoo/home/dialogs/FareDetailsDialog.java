/*
 * Builds a full-screen translucent dialog from the shared fare structure each time showFareDetails
 * is called, formatting every amount in the structure's own currency. The dismiss listener links
 * the dialog back to the caller, and any exception while building it is logged so the screen
 * carries on without a dialog.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Shows how the fare of the chosen vehicle is made up: the base fare, the rates per distance unit
 * and per minute, and the fare notes (convenience charge, threshold distance or the server's
 * note). The callback hears when it closes.
 */
public class FareDetailsDialog {

	private final Activity activity;
	private final Callback callback;
	private Dialog dialog;

	public FareDetailsDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Shows the current ride's fare structure; nothing shows while there is none.
	 */
	public void showFareDetails() {
		try {
			// Returning here shows nothing and never calls the callback, since the dismiss
			// listener is only attached further down.
			if (Data.autoData == null || Data.autoData.getFareStructure() == null) {
				return;
			}
			FareStructure fareStructure = Data.autoData.getFareStructure();
			// The currency comes from the fare structure itself rather than from the city data.
			String currency = fareStructure.getCurrency();

			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_fare_details);
			// Darkens the screen behind at 0.6 on the 0 to 1 dim scale, which takes effect with
			// FLAG_DIM_BEHIND below.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back and a touch outside both close it, and they reach the callback through the same
			// dismiss listener as the close text.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			((TextView) dialog.findViewById(R.id.textViewFareDetailsTitle)).setTypeface(Fonts.medium(activity));

			TextView baseFareText = dialog.findViewById(R.id.textViewFareDetailsBaseFare);
			baseFareText.setTypeface(Fonts.regular(activity));
			baseFareText.setText(activity.getString(R.string.fare_details_base_fare_format,
					fareStructure.getFareText(activity)));

			TextView perDistanceText = dialog.findViewById(R.id.textViewFareDetailsPerDistance);
			perDistanceText.setTypeface(Fonts.regular(activity));
			perDistanceText.setText(activity.getString(R.string.fare_details_per_distance_format,
					Utils.formatCurrencyAmount(currency, fareStructure.perKmRate, false),
					Utils.resolveDistanceUnit(fareStructure.getDistanceUnit())));

			TextView perMinuteText = dialog.findViewById(R.id.textViewFareDetailsPerMinute);
			perMinuteText.setTypeface(Fonts.regular(activity));
			perMinuteText.setText(activity.getString(R.string.fare_details_per_minute_format,
					Utils.formatCurrencyAmount(currency, fareStructure.perMinuteRate, false)));

			TextView summaryText = dialog.findViewById(R.id.textViewFareDetailsSummary);
			summaryText.setTypeface(Fonts.light(activity));
			String summary = fareStructure.getFareSummary(activity);
			summaryText.setText(summary);
			// A null or empty summary hides its line rather than leaving a blank gap.
			summaryText.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

			dialog.findViewById(R.id.textViewFareDetailsClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Fires for every way the dialog closes, so the callback hears each closing once.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					callback.onDismissed();
				}
			});
			dialog.show();
		} catch (Exception e) {
			// If building fails before show(), no dialog appears and the callback is never called.
			e.printStackTrace();
		}
	}

	public interface Callback {
		void onDismissed();
	}
}
