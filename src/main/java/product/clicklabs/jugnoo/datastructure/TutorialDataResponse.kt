/*
 * Feed response whose "data" array Gson fills into a list of pager entries.
 */
package product.clicklabs.jugnoo.datastructure

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.mivevex.datastructure.PagerInfo

class TutorialDataResponse : FeedCommonResponse() {
    @SerializedName("data")
    var pagerInfos: List<PagerInfo>? = null
        /**
         * Stays null when the key is absent.
         */
        private set
}
