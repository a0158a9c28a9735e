/*
 * Extends FeedCommonResponse with the gps_lock_status integer, which stays 0 when the response
 * omits it.
 */
package product.clicklabs.jugnoo.rentals.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

public class GetLockStatusResponse : FeedCommonResponse() {
    @SerializedName("gps_lock_status")
    @Expose
    public val gpsLockStatus: Int = 0

}
