/*
 * Gson-mapped tutorial page; either field may be null when its JSON key is absent.
 */
package product.clicklabs.mivevex.tutorials.newtutorials.adapters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TutorialDAO(
        @SerializedName("image_url") @Expose val pImageUrl: String?,
        @SerializedName("description") @Expose val pDescription: String?
)
