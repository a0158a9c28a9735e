/*
 * Gson model that wraps one nullable location, which stays null when the key is absent.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class Geometry {

    @SerializedName("location")
    @Expose
    val location: Location? = null

}
