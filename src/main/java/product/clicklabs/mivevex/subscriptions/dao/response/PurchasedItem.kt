/*
 * A subscription the user already holds, listed under purchased in the fetch response and read by
 * Gson from snake_case keys. Beyond the plan fields, it adds the row id, user_id, payment_mode and
 * ride counters.
 */
package product.clicklabs.mivevex.subscriptions.dao.response

import com.google.gson.annotations.SerializedName

/**
 * Only subtitle has a non-null default. num_of_rides_allowed is typed Any, so Gson fills it with
 * whatever JSON type arrives, such as a Double for a number or a String for text.
 */
data class PurchasedItem(

	@field:SerializedName("payment_mode")
	val paymentMode: Int? = null,

	@field:SerializedName("amount")
	val amount: Double? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("subscription_id")
	val subscriptionId: String? = null,

	@field:SerializedName("start_from")
	val startFrom: String? = null,

	@field:SerializedName("user_id")
	val userId: Int? = null,

	@field:SerializedName("end_on")
	val endOn: String? = null,

	@field:SerializedName("subtitle")
	val subtitle: String? = "",

	@field:SerializedName("current_ride_count")
	val currentRideCount: Int? = null,

	@field:SerializedName("terms_n_conditions")
	val termsNConditions: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("num_of_days")
	val numOfDays: String? = null,

	@field:SerializedName("num_of_rides_allowed")
	val numOfRidesAllowed: Any? = null
)
