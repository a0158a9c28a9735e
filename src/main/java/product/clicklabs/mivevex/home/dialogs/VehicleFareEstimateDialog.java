/*
 * Builds a dimmed, cancelable dialog from one Region and shows it, keeping at most one such dialog
 * open per instance. The fare line, the optional range line, the ETA and the disclaimer each come
 * from the region, and a line is hidden when its data is missing. Any exception while building the
 * dialog is printed and swallowed.
 */
package product.clicklabs.mivevex.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Shows the fare estimate of one vehicle region: its fare, the fare range when the fare may vary,
 * the time for a vehicle to arrive and the region's disclaimer.
 */
public class VehicleFareEstimateDialog {

	/**
	 * Kept between calls so that a later show can dismiss the dialog that is still open, and so
	 * the close button can dismiss this one.
	 */
	private Dialog dialog;

	public void show(Activity activity, Region region) {
		try {
			if (region == null) {
				return;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_vehicle_fare_estimate);
			// With FLAG_DIM_BEHIND, the activity behind the translucent dialog is darkened at 0.6,
			// which is 60% toward black.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			TextView nameText = dialog.findViewById(R.id.textViewFareEstimateVehicle);
			nameText.setTypeface(Fonts.medium(activity));
			nameText.setText(region.getRegionName());

			TextView fareText = dialog.findViewById(R.id.textViewFareEstimateFare);
			fareText.setTypeface(Fonts.regular(activity));
			TextView rangeText = dialog.findViewById(R.id.textViewFareEstimateRange);
			rangeText.setTypeface(Fonts.regular(activity));
			// Hidden by default. It is shown only when the max fare is above the min fare, for
			// example min 120 and max 150; equal values keep it hidden.
			rangeText.setVisibility(View.GONE);
			Region.RegionFare regionFare = region.getRegionFare();
			if (regionFare != null) {
				CharSequence fare = regionFare.getFareText(region.getFareMandatory());
				fareText.setText(fare);
				if (regionFare.getMaxFare() > regionFare.getMinFare()) {
					// The currency is null when the region has no fare structure, and it is passed
					// to formatCurrencyAmount as null.
					String currency = region.getFareStructure() == null ? null : region.getFareStructure().getCurrency();
					rangeText.setText(activity.getString(R.string.fare_estimate_range_format,
							Utils.formatCurrencyAmount(currency, regionFare.getMinFare()),
							Utils.formatCurrencyAmount(currency, regionFare.getMaxFare())));
					rangeText.setVisibility(View.VISIBLE);
				}
			} else {
				fareText.setText(R.string.fare_estimate_not_available);
			}

			TextView etaText = dialog.findViewById(R.id.textViewFareEstimateEta);
			etaText.setTypeface(Fonts.regular(activity));
			// An ETA that is empty, null or just "-" counts as absent, so both its text and its
			// view are cleared.
			boolean hasEta = !TextUtils.isEmpty(region.getEta()) && !"-".equals(region.getEta());
			etaText.setText(hasEta ? activity.getString(R.string.fare_estimate_eta_format, region.getEta()) : "");
			etaText.setVisibility(hasEta ? View.VISIBLE : View.GONE);

			TextView disclaimerText = dialog.findViewById(R.id.textViewFareEstimateDisclaimer);
			disclaimerText.setTypeface(Fonts.light(activity));
			disclaimerText.setText(region.getDisclaimerText());
			// A null or empty disclaimer hides the view instead of leaving a blank gap.
			disclaimerText.setVisibility(TextUtils.isEmpty(region.getDisclaimerText()) ? View.GONE : View.VISIBLE);

			dialog.findViewById(R.id.textViewFareEstimateClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
