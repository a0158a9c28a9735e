/*
 * Adds fare data to FeedCommonResponse. The "data" key maps to a list of Region, next to currency,
 * distance unit and rate card text, and all of these stay null when absent.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class FareDetailsResponse : FeedCommonResponse() {

    @SerializedName("data")
    @Expose
    val regions: List<Region>? = null
    @SerializedName("currency")
    @Expose
    val currency: String? = null
    @SerializedName("distance_unit")
    @Expose
    val distanceUnit: String? = null
    @SerializedName("rate_card_info")
    @Expose
    val rateCardInfo: String? = null

}
