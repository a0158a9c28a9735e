/*
 * One safety point read from JSON: its text and the is_mandatory flag, kept as a nullable Int.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SafetyPoint {
    @Expose
    @SerializedName("text")
    val text: String? = null

    @Expose
    @SerializedName("is_mandatory")
    val mandatory: Int? = null

}
