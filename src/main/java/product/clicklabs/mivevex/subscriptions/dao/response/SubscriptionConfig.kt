/*
 * Holds the customer_subscription_enabled switch, an Int that is 0 when the key is absent.
 */
package product.clicklabs.mivevex.subscriptions.dao.response

import com.google.gson.annotations.SerializedName

data class SubscriptionConfig(

	@field:SerializedName("customer_subscription_enabled")
	val mSubscriptionEnabled: Int = 0
)
