/*
 * Holds a reply with a flag, an integer validity marker, a message and a suggested code, each read
 * by Gson from its annotated key and null when absent.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.SerializedName

data class UserCodeSuggestedResponse(
        @SerializedName("flag")
        val flag: Int? = null,
        @SerializedName("is_valid")
        val isValid: Int? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("suggested_code")
        val suggestedCode: String? = null
)
