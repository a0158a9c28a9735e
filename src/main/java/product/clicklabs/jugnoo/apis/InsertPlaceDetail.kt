/*
 * Gson request body that carries a place-details response with product id, type, address, user id
 * and place id; unlike the geocode and autocomplete bodies it has no coordinates.
 */
package product.clicklabs.jugnoo.apis

import com.google.gson.annotations.SerializedName
import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse

 class InsertPlaceDetail(
    @SerializedName("product_id")    private val productId : Int,
    @SerializedName("type")   private val type : String,
    @SerializedName("address")   private val address : String,
    @SerializedName("user_id")   private val userId : String,
    @SerializedName("placeId")   private val placeId : String,
    @SerializedName("jsonData") private val jsonData : PlaceDetailsResponse
)
