/*
 * Gson model of a lat/lng pair; each value stays null when the response omits its key.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class Location {

    @SerializedName("lat")
    @Expose
    val lat: Double? = null
    @SerializedName("lng")
    @Expose
    val lng: Double? = null

}
