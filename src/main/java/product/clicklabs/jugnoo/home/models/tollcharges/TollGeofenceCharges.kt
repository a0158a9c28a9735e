/*
 * Holds the geofence charge groups of a trip and gives their grand total by adding each group's
 * own sum.
 */
package product.clicklabs.jugnoo.home.models.tollcharges

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TollGeofenceCharges(

	@SerializedName("geofence_charges")
	val geofenceCharges: ArrayList<GeofenceChargesItem> = ArrayList()

): Serializable {

	/**
	 * Adds each item's totalAmount, so groups of 12.5 and 3.0 give 15.5, and no groups give 0.0.
	 */
	val totalAmount: Double
		get() {
			var totalAmount: Double = 0.0
			geofenceCharges.forEach {
				totalAmount += it.totalAmount
			}
			return totalAmount
		}
}
