/*
 * Gson model of a card's last four digits, amount paid and id; absent keys leave null, 0.0 and 0.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CardDetails {

    @SerializedName("last_4")
    @Expose
    val last4: String? = null
    @SerializedName("amount_paid")
    @Expose
    val amountPaid: Double = 0.toDouble()
    @SerializedName("id")
    @Expose
    val id: Int = 0

}
