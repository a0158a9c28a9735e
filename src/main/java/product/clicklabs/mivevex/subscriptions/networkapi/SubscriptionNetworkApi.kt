/*
 * Retrofit turns each method into a POST whose body is the serialized request object. It returns a
 * Single that sends the call only when subscribed, then emits one parsed response or an error.
 */
package product.clicklabs.mivevex.subscriptions.networkapi

import io.reactivex.Single

import product.clicklabs.mivevex.subscriptions.dao.request.FetchSubscriptionRequest
import product.clicklabs.mivevex.subscriptions.dao.request.PurchaseSubscriptionRequest
import product.clicklabs.mivevex.subscriptions.dao.response.FetchSubscriptionResponse
import product.clicklabs.mivevex.subscriptions.dao.response.PurchaseSubscriptionsResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionNetworkApi {
    /**
     * Relative path, resolved against the Retrofit instance's base URL.
     */
    @POST("purchase_customer_subscription")
    fun purchaseSubscription(@Body request: PurchaseSubscriptionRequest): Single<PurchaseSubscriptionsResponse>

    @POST("get_customer_subscriptions")
    fun fetchSubscriptions(@Body request: FetchSubscriptionRequest): Single<FetchSubscriptionResponse>
}
