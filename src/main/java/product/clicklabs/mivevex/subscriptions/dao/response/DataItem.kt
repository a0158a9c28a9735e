/*
 * One subscription plan on offer, taken from the data list of the fetch response and read by Gson
 * from snake_case JSON keys. Every parameter has a default, so Kotlin gives the class a no-arg
 * constructor, and keys missing from the JSON keep these defaults.
 */
package product.clicklabs.mivevex.subscriptions.dao.response

import com.google.gson.annotations.SerializedName

/**
 * amount falls back to 0.0 and subtitle to an empty string, while every other field stays null
 * when absent. Day counts and dates arrive as strings, not numbers.
 */
data class DataItem(

	@field:SerializedName("amount")
	val amount: Double? = 0.0,

	@field:SerializedName("plan_type")
	val planType: Int? = null,

	@field:SerializedName("is_active")
	val isActive: Int? = null,

	@field:SerializedName("operator_id")
	val operatorId: Int? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("subscription_id")
	val subscriptionId: String? = null,

	@field:SerializedName("num_of_days")
	val numOfDays: String? = null,

	@field:SerializedName("start_from")
	val startFrom: String? = null,

	@field:SerializedName("end_on")
	val endOn: String? = null,

	@field:SerializedName("subtitle")
	val subtitle: String? = "",

	@field:SerializedName("terms_n_conditions")
	val termsNConditions: String? = null,

	@field:SerializedName("city_id")
	val cityId: Int? = null,


)
