/*
 * Holds one referral transaction as Gson reads it from JSON, with every field left null when its
 * key is missing from the payload.
 */
package product.clicklabs.mivevex.promotion.models

import com.google.gson.annotations.SerializedName

class ReferralTxn {
    @SerializedName("amount")
    var amount: Double? = null
    @SerializedName("credited_on")
    var creditedOn: String? = null
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("text")
    var text: String? = null
    @SerializedName("is_today")
    var isToday: Int? = null
    @SerializedName("referral_id")
    private var referralId: Int? = null
}
