package product.clicklabs.jugnoo.utils

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.retrofit.RestClient
import production.tryprides.customer.R
import retrofit.client.Response

/**
 * Google's directions web API with the app's key (RestClient's Google service). Each call is
 * synchronous and throws when the request fails; points are "latitude,longitude".
 */
object GoogleRestApis {

    /**
     * The key is read from resources on each access, not stored.
     */
    private val key: String
        get() = MyApplication.getInstance().getString(R.string.google_maps_api_key)

    /** The driving route between two points, distances in units ("metric" or "imperial"). */
    fun getDirections(origin: String, destination: String, units: String): Response {
        // Retrofit runs this on the calling thread; on the main thread Android throws
        // NetworkOnMainThreadException.
        return RestClient.getGoogleApiServices().directions(origin, destination, false, "driving", false, units, key)
    }

    /** The driving route through waypoints, already joined and encoded as the API takes them. */
    fun getDirectionsWithWaypoints(origin: String, destination: String, waypoints: String): Response {
        return RestClient.getGoogleApiServices().directionsWithWaypoints(origin, destination, waypoints, key)
    }
}
