/*
 * Gson request body that carries a geocode response together with product id, type, address, user
 * id and coordinates under the annotated keys; the fields are private, so only serialization reads
 * them.
 */
package product.clicklabs.jugnoo.apis

import com.google.gson.annotations.SerializedName
import com.mimevo.datastructure.GoogleGeocodeResponse

 class InsertGeocode(
    @SerializedName("product_id")    private val productId : Int,
    @SerializedName("type")   private val type : String,
    @SerializedName("address")   private val address : String,
    @SerializedName("user_id")   private val userId : String,
    @SerializedName("lat")   private val lat : Double,
    @SerializedName("lng")  private val lng : Double,
    @SerializedName("jsonData") private val jsonData : GoogleGeocodeResponse
)
