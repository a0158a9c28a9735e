/*
 * Reply to a purchase request, holding only a numeric flag and a message.
 */
package product.clicklabs.mivevex.subscriptions.dao.response

import com.google.gson.annotations.SerializedName

data class PurchaseSubscriptionsResponse(

	@field:SerializedName("flag")
	val flag: Int? = null,

	@field:SerializedName("message")
	val message: String? = null
)
