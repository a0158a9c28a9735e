/*
 * Groups the referral payload: the transaction list, the referred users and the summary totals.
 * Gson fills each nullable field from its matching JSON key.
 */
package product.clicklabs.mivevex.promotion.models

import com.google.gson.annotations.SerializedName

class ReferralTxnData {
    @SerializedName("txns")
    var txns: List<ReferralTxn>? = null
    @SerializedName("referrals")
    var referrals: List<ReferralUser>? = null
    /**
     * Declared as Double, so a whole-number count arrives as a value like 3.0.
     */
    @SerializedName("referral_count")
    var referralCount: Double? = null
    @SerializedName("referral_earned_total")
    var referralEarnedTotal: Double? = null
    @SerializedName("referral_earned_today")
    var referralEarnedToday: Double? = null
    @SerializedName("c2c_reinvite_message")
    var c2cReinviteMessage: String? = null
    @SerializedName("c2c_reinvite_image")
    var c2cReinviteImage: String? = null
}
