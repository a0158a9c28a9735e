/*
 * Gson request body that pairs a place-autocomplete response with a product id, user id, type,
 * address and latitude/longitude, each sent under its annotated JSON key.
 */
package product.clicklabs.jugnoo.apis

import com.google.gson.annotations.SerializedName
import product.clicklabs.jugnoo.retrofit.model.PlacesAutocompleteResponse

/**
 * Every field is private with no getter, so only serialization reads them.
 */
class InsertAutocomplete(
    @SerializedName("product_id")    private val productId : Int,
    @SerializedName("type")   private val type : String,
    @SerializedName("address")   private val address : String,
    @SerializedName("user_id")   private val userId : String,
    @SerializedName("lat")   private val lat : Double,
    @SerializedName("lng")  private val lng : Double,
    @SerializedName("jsonData") private val jsonData : PlacesAutocompleteResponse
)
