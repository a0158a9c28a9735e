/*
 * Groups a geofence's AmountItem lines under a text label and derives their sum, which
 * TollGeofenceCharges adds up in turn.
 */
package product.clicklabs.jugnoo.home.models.tollcharges

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GeofenceChargesItem(

	@SerializedName("amount")
	val amount: List<AmountItem> = ArrayList(),

	@SerializedName("text")
	val text: String? = null
): Serializable {
	/**
	 * Recomputed on every read, with nothing cached: amounts 10.0 and 2.5 give 12.5, and an empty
	 * list gives 0.0.
	 */
	val totalAmount: Double
		get() {
			var totalAmount = 0.0
			amount.forEach {
				totalAmount += it.amount
			}
			return totalAmount
		}
}
