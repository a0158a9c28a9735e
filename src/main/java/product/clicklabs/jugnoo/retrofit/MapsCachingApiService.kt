/*
 * Declares blocking Retrofit 1 calls for the maps cache endpoints, each returning the raw Response
 * so the caller parses the body itself. The three get calls send form fields that include product
 * id and user id. The three insert calls share one path and differ only in the body object that is
 * serialized.
 */
package product.clicklabs.jugnoo.retrofit

import product.clicklabs.jugnoo.apis.InsertAutocomplete
import product.clicklabs.jugnoo.apis.InsertGeocode
import product.clicklabs.jugnoo.apis.InsertPlaceDetail

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST

interface MapsCachingApiService {
    @FormUrlEncoded
    @POST("/maps/get_reverse_geocoding_data")
    fun getReverseGeocodingData(@Field("lat") latitude: Double, @Field("lng") longitude: Double,
                                @Field("product_id") productId: Int, @Field("user_id") userId: String): Response


    @FormUrlEncoded
    @POST("/maps/get_autocomplete_data")
    fun getAutocompleteData(@Field("address") address: String, @Field("lat") latitude: Double,
                            @Field("lng") longitude: Double, @Field("product_id") productId: Int,
                            @Field("user_id") userId: String): Response

    /**
     * Looks a place up by its place id alone, without coordinates.
     */
    @FormUrlEncoded
    @POST("/maps/get_geocoding_data")
    fun getGeocodingData( @Field("placeId") placeId: String,
                            @Field("product_id") productId: Int,
                            @Field("user_id") userId: String): Response

    /**
     * All three inserts post to this same path, so only the serialized shape of the body tells
     * them apart.
     */
    @POST("/maps/insert")
    fun insertAutocomplete(@Body insertObject: InsertAutocomplete): Response

    @POST("/maps/insert")
    fun insertPlaceDetail(@Body insertObject: InsertPlaceDetail): Response

    @POST("/maps/insert")
    fun insertGeocode(@Body insertObject: InsertGeocode): Response
}
