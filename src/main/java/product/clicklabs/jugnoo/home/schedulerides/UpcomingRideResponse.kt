/*
 * Extends FeedCommonResponse with the rides read from the "data" key, which stays null when that
 * key is missing.
 */
package product.clicklabs.jugnoo.home.schedulerides

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class UpcomingRideResponse : FeedCommonResponse() {
    @Expose
    @SerializedName("data")
    val rides: List<UpcomingRide>? = null
}
