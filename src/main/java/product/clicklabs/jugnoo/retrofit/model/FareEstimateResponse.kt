/*
 * Adds old fare, new fare and a pool fare id to FeedCommonResponse; all are nullable, so absent
 * keys stay null.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class FareEstimateResponse : FeedCommonResponse() {

    @SerializedName("oldFare")
    val oldFare: Double? = null
    @SerializedName("newFare")
    val newFare: Double? = null
    @SerializedName("pool_fare_id")
    val poolFareId: Int? = null

}
