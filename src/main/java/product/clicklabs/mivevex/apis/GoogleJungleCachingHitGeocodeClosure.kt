/*
 * Runs as a suspend lambda that turns a coordinate into a GoogleGeocodeResponse and reports it
 * through a single callback call at the end. Unlike the place-detail lookup, the fallback sits
 * inside the catch of the cache stage. It therefore runs exactly when that stage throws, whether
 * from a skip check, a network error or a parse failure. Two locals, geocodeResponse and
 * failureMessage, carry the outcome to the callback, and the code never sets both. Network calls
 * run on Dispatchers.IO, and the scope parameter is unused.
 */
package product.clicklabs.mivevex.apis


import product.clicklabs.jugnoo.apis.InsertGeocode
import com.google.android.gms.maps.model.LatLng
import com.mimevo.datastructure.GoogleGeocodeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.mivevex.directions.JungleApisImpl
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.mivevex.utils.MapUtils
import product.clicklabs.mivevex.utils.Prefs
import retrofit.mime.TypedByteArray

/**
 * Resolves [latLng] to a [GoogleGeocodeResponse], trying in order:
 *   1. Jungle Caching — skipped if the stored Jungle state in Prefs says so or caching is disabled;
 *      any error falls through to the next step.
 *   2. [JungleApisImpl.getGeocode] (also populates Jungle cache on success).
 *
 * Always calls [GeocodeCachingCallback.onGeocodeResult] once, with the response found (possibly null)
 * and, when the second step yields no results, its error message.
 */
internal class GoogleJungleCachingHitGeocodeClosure(
    private val latLng: LatLng,
    private val callback: GeocodeCachingCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        var geocodeResponse: GoogleGeocodeResponse? = null
        // Set only when the fallback returns a result without usable results; it stays null when
        // the fetch itself threw.
        var failureMessage: String? = null

        try {
            // Reads a different Prefs key than the place-details lookup, so the skip decision is
            // made per API.
            val lastObj = JSONObject(
                Prefs.with(MyApplication.getInstance()).getString("jungle_geocode_obj", "{}")
            )
            if (JungleApisImpl.shouldSkipJungle(lastObj)) throw Exception()
            if (!GoogleJungleCaching.isCachingEnabled()) throw Exception()

            val response = withContext(Dispatchers.IO) {
                try {
                    RestClient.getMapsCachingApiService().getReverseGeocodingData(
                        latLng.latitude,
                        latLng.longitude,
                        2,
                        GoogleJungleCaching.userId
                    )
                } catch (e: Exception) {
                    null
                }
            } ?: throw NullPointerException()

            // The cached record holds the response as a JSON string under "json_data", so parsing
            // takes two steps. An empty "data" array or a missing field throws into the fallback.
            val jsonString = String((response.body as TypedByteArray).bytes)
            val cachedJson = JSONObject(jsonString)
                .getJSONArray("data")
                .getJSONObject(0)
                .getString("json_data")
            geocodeResponse = GoogleJungleCaching.gson.fromJson(cachedJson, GoogleGeocodeResponse::class.java)
        } catch (e: Exception) {
            // Every throw above lands here, including the deliberate ones from the skip checks;
            // this catch block is the whole fallback.
            val result = withContext(Dispatchers.IO) {
                try {
                    // The language is hard-coded to "EN" rather than taken from a parameter.
                    JungleApisImpl.getGeocode(latLng, "EN")
                } catch (e: Exception) {
                    null
                }
            }

            // A null result means the fetch threw, so both outcome values stay null and the
            // callback receives (null, null).
            if (result != null) {
                val response = result.geocodeResponse
                if (response != null && response.results != null && !response.results!!.isEmpty()) {
                    geocodeResponse = response
                    // Fresh answers are stored under the formatted searchable address plus the
                    // coordinates. Unlike the place lookup, this write has no try of its own, so
                    // an exception from it propagates out of the catch block.
                    if (GoogleJungleCaching.isCachingEnabled() && !result.isCached) {
                        val gapiAddress = MapUtils.formatGeocodeAddress(response)
                        GoogleJungleCaching.insertGeocodeCache(InsertGeocode(
                            2,
                            "reverse_geocoding",
                            gapiAddress.searchableAddress, GoogleJungleCaching.userId,
                            latLng.latitude, latLng.longitude, response
                        ))
                    }
                } else {
                    failureMessage = result.errorMessage
                }
            }
        }

        // Reached once after either path, on the invoking dispatcher, because every withContext
        // has already returned.
        callback.onGeocodeResult(geocodeResponse, failureMessage)
    }
}
