/*
 * Request body for buying a subscription. Gson writes each value under the snake_case key set on
 * its field.
 */
package product.clicklabs.mivevex.subscriptions.dao.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, so callers must pass a value for each one, even if it is
 * empty.
 */
data class PurchaseSubscriptionRequest(

	@field:SerializedName("access_token")
	val mAccessToken: String,

	@field:SerializedName("subscription_id")
	val mSubId: String,

	@field:SerializedName("payment_preference")
	val mPaymentOption: String,

	@field:SerializedName("card_id")
	val mCardId: String,

	@field:SerializedName("notes")
	val mNote: String
)
