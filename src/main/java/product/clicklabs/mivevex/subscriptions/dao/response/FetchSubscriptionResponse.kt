/*
 * Result of fetching subscriptions. It holds the plans on offer in data, the user's bought plans
 * in purchased, a flag, a message and the subscription_config switch.
 */
package product.clicklabs.mivevex.subscriptions.dao.response

import com.google.gson.annotations.SerializedName

/**
 * The lists start empty and the config defaults to disabled when those keys are absent.
 */
data class FetchSubscriptionResponse(

	@field:SerializedName("flag")
	val flag: Int? = null,

	@field:SerializedName("data")
	val data: List<DataItem> = arrayListOf(),

	@field:SerializedName("purchased")
	val purchased: List<PurchasedItem> = arrayListOf(),

	@field:SerializedName("subscription_config")
	val mSubscriptionConfig: SubscriptionConfig = SubscriptionConfig(),

	@field:SerializedName("message")
	val message: String? = null
)
