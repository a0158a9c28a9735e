/*
 * Carries the user's access token, serialized as access_token, for a subscription fetch.
 */
package product.clicklabs.mivevex.subscriptions.dao.request

import com.google.gson.annotations.SerializedName

data class FetchSubscriptionRequest(
    @SerializedName("access_token")
    val mAccessToken: String
)
