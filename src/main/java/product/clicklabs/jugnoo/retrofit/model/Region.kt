package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One vehicle of the fare details list (FareDetailsResponse "data"): its name and fare card.
 */
class Region {

    /**
     * Gson fills these by reflection, so a key absent from the reply leaves the default here: 0 or
     * null.
     */
    @SerializedName("region_id")
    @Expose
    val regionId: Int = 0
    @SerializedName("region_name")
    @Expose
    val regionName: String? = null
    @SerializedName("vehicle_type")
    @Expose
    val vehicleType: Int = 0
    @SerializedName("fare")
    @Expose
    val fare: Fare? = null

}
