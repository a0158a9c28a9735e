/*
 * Adds the referral payload, read from the JSON key data, to the shared feed response.
 */
package product.clicklabs.mivevex.promotion.models

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

class ReferralTxnResponse : FeedCommonResponse() {

    @SerializedName("data")
    var data: ReferralTxnData? = null

}
