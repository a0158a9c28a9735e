/*
 * Holds a ride category's fare rates and turns them into display text for the customer.
 * getFareText shows either the server's fare text or the formatted base fare. getFareSummary
 * builds a convenience-charge line and a threshold-distance line, unless a non-empty note replaces
 * both. getCurrency and getDistanceUnit supply defaults and store the resolved value in the field.
 */
package product.clicklabs.jugnoo.datastructure;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class FareStructure {


    private String fareText, note, currency, distanceUnit;
    public double thresholdDistance;
    public double perMinuteRate;
    public double perKmRate, waitingCharge;
    public double convenienceCharge;
	private double baseFare;

	/**
	 * Fills a null currency from the default_currency string resource and keeps it. getFareText
	 * and getFareSummary read the field directly, so they see this default only after getCurrency
	 * has run.
	 */
	public String getCurrency() {
		if(currency == null){
			currency = MyApplication.getInstance().getResources().getString(R.string.default_currency);
		}
		return currency;
	}

	public FareStructure(double baseFare, double thresholdDistance, double perMinuteRate, double perKmRate,
						 double pickupCharges, double waitingCharge, double customerCancellationFee, double convenienceCharge,
						 boolean commissionInfoEnabled, String fareText, final String fareTitle, final int status, final String currency, final String distanceUnit) {
		this.baseFare = baseFare;
        this.thresholdDistance = thresholdDistance;
        this.perMinuteRate = perMinuteRate;
		this.perKmRate = perKmRate;
		this.waitingCharge = waitingCharge;
		this.convenienceCharge = convenienceCharge;
		this.fareText = fareText;
		this.note = fareTitle;
		this.currency = currency;
		this.distanceUnit = distanceUnit;
	}

	public String getFareText(Context context){
		// A null fareText falls back to baseFare, formatted in the stored currency.
		return fareText == null ? Utils.formatCurrencyAmount(currency, baseFare, false) : fareText;
	}

	/**
	 * Lines are joined by a newline. For example, convenienceCharge 5 and thresholdDistance 3.0
	 * give the charge line and then the threshold line, where the "#.#" pattern renders the
	 * distance as "3". A thresholdDistance of 1 or less adds no line. If building fails, the text
	 * so far is returned without checking the note.
	 */
	public String getFareSummary(Context context) {
        String fareSummary = "";
        try {
			if(convenienceCharge > 0){
				fareSummary = context.getResources().getString(R.string.convenience_charge_colon)+" " + Utils.formatCurrencyAmount(currency, convenienceCharge);
			}
			if(thresholdDistance > 1) {
				DecimalFormat decimalFormat = new DecimalFormat("#.#");
				if("".equalsIgnoreCase(fareSummary)){
					fareSummary = String.format(context.getResources().getString(R.string.fare_threshold_distance_message_format), decimalFormat.format(thresholdDistance)+" "+Utils.resolveDistanceUnit(getDistanceUnit()));
				}
				else{
					fareSummary += "\n"+String.format(context.getResources().getString(R.string.fare_threshold_distance_message_format), decimalFormat.format(thresholdDistance)+" "+Utils.resolveDistanceUnit(getDistanceUnit()));
				}
			}
		} catch(Exception e) {
            e.printStackTrace();
            return fareSummary;
        }

		try {
			// A non-empty note replaces the whole computed summary.
			if(note != null && !TextUtils.isEmpty(note)){
				fareSummary = note;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return fareSummary;
	}


	/**
	 * Runs the stored unit through Utils.resolveDistanceUnit on every call and writes the result
	 * back.
	 */
	public String getDistanceUnit() {
		distanceUnit = Utils.resolveDistanceUnit(distanceUnit);
		return distanceUnit;
	}

	public double getBaseFare() {
		return baseFare;
	}
}
