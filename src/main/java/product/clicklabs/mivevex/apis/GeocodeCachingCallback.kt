package product.clicklabs.mivevex.apis

import com.mimevo.datastructure.GoogleGeocodeResponse

/**
 * Hears the outcome of [GoogleJungleCaching.hitGeocode], on the main thread.
 */
interface GeocodeCachingCallback {
    /**
     * geocodeResponse is null when nothing was found; failureMessage is then the lookup's error
     * message, if it gave one.
     */
    fun onGeocodeResult(geocodeResponse: GoogleGeocodeResponse?, failureMessage: String?)
}
