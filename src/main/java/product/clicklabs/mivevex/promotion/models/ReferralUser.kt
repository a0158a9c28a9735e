package product.clicklabs.mivevex.promotion.models

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one friend the user referred (ReferralTxnData "referrals"): the friend's name, the
 * date they joined and what the user earned from them. Fields stay null when a key is missing.
 */
class ReferralUser {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("date")
    var date: String? = null
    /**
     * Boxed, so a missing amount stays null instead of 0. Callers must handle null.
     */
    @SerializedName("amount")
    var amount: Double? = null
}
