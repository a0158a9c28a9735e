/*
 * url is filled from the JSON key url. Its setter is private, so outside code can only read it.
 */
package product.clicklabs.mivevex.driverreferal

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class BranchUrlResponse : FeedCommonResponse() {
    @SerializedName("url")
    var url: String? = null
        private set
}
