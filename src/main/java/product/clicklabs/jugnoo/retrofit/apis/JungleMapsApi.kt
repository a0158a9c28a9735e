/*
 * Declares blocking Retrofit 1 GET calls that return the raw Response, each building its query
 * from the given map.
 */
package product.clicklabs.jugnoo.retrofit.apis

import retrofit.client.Response
import retrofit.http.GET
import retrofit.http.QueryMap

interface JungleMapsApi {

    @GET("/geocode")
    fun geocode(@QueryMap params: Map<String, String>): Response

    @GET("/search")
    fun search(@QueryMap params: Map<String, String>): Response

    @GET("/distancematrix")
    fun getDistanceMatrix(@QueryMap params: Map<String, String>): Response

    /**
     * The fixed driving_mode=car query is sent along with the map entries; searchReverse does the
     * same with zoom=18.
     */
    @GET("/directions?driving_mode=car")
    fun getDirections(@QueryMap params: Map<String, String>): Response

    @GET("/search_reverse?zoom=18")
    fun searchReverse(@QueryMap params: Map<String, String>): Response

}
