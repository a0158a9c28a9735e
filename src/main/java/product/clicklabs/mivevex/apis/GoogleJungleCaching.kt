/*
 * Routes map lookups (autocomplete predictions, place details and reverse geocoding) through a
 * caching service and also through the jungle APIs, and writes fresh autocomplete results back
 * into the cache. Each public lookup launches a GlobalScope coroutine on the main dispatcher, does
 * its network work on Dispatchers.IO, and answers through a callback. Cache writes are separate IO
 * coroutines that nobody waits on. The Prefs caching flag and the userId getter are shared by the
 * read and write paths, so cache entries are keyed by the same user on both sides.
 */
package product.clicklabs.mivevex.apis


import product.clicklabs.jugnoo.apis.GoogleJungleCachingInsertPlaceDetailCacheClosure
import product.clicklabs.jugnoo.apis.InsertAutocomplete
import product.clicklabs.jugnoo.apis.InsertGeocode
import product.clicklabs.jugnoo.apis.InsertPlaceDetail
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import product.clicklabs.mivevex.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.mivevex.directions.JungleApisImpl
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.mivevex.retrofit.model.Prediction
import product.clicklabs.mivevex.utils.Prefs
import retrofit.mime.TypedByteArray

object GoogleJungleCaching {
    internal val gson = Gson()

    /**
     * The getter is recomputed on every access. It prefers the in-memory Data.userData, then the
     * saved "user_id" preference, and finally "0", so it follows login changes without caching a
     * stale id.
     */
    internal val userId: String
        get() {
            var userId = "0"
            if (Data.userData != null) userId = Data.userData.userId
            else userId = Prefs.with(MyApplication.getInstance()).getString("user_id", "0")
            return userId
        }

    /**
     * Each insert function returns at once and drops the Job, so callers never learn whether the
     * cache write finished or failed.
     */
    internal fun insertGeocodeCache(geocode: InsertGeocode) {
        GlobalScope.launch(Dispatchers.IO, block = GoogleJungleCachingInsertGeocodeCacheClosure(geocode))
    }

    internal fun insertPlaceAutocompleteCache(autocomplete: InsertAutocomplete) {
        GlobalScope.launch(Dispatchers.IO, block = GoogleJungleCachingInsertPlaceAutocompleteCacheClosure(autocomplete))
    }

    internal fun insertPlaceDetailCache(detail: InsertPlaceDetail) {
        GlobalScope.launch(Dispatchers.IO, block = GoogleJungleCachingInsertPlaceDetailCacheClosure(detail))
    }

    internal fun isCachingEnabled(): Boolean {
        // A missing preference counts as enabled because the default is 1. Any stored value other
        // than 1 disables caching.
        return Prefs.with(MyApplication.getInstance()).getInt("customer_google_caching_enabled", 1) == 1
    }

    fun getAutoCompletePredictions(
        input: String,
        sessiontoken: String,
        components: String,
        location: String,
        radius: String,
        callback: PlacesCallback
    ): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            // location is expected as "lat,lng". For example, "30.7,76.8" gives "30.7" and "76.8".
            // A malformed value makes parseDouble throw, which ends up as a cache miss on the read
            // path and is swallowed on the write path.
            val latLngs = location.split(",")

            var predictions: List<Prediction>? = null
            var isResolved = false

            try {
                val autocompleteObj = JSONObject(Prefs.with(MyApplication.getInstance()).getString("jungle_autocomplete_obj", "{}"))
                // A bare Exception jumps to the empty catch below and leaves isResolved false, so
                // the fallback API is queried instead.
                if (JungleApisImpl.shouldSkipJungle(autocompleteObj)) throw Exception()

                if (!isCachingEnabled()) throw Exception()

                // Check cache
                val placeDetailResponse = withContext(Dispatchers.IO) {
                    try {
                        // Any failure of the cache call becomes null and is treated exactly like a
                        // miss.
                        RestClient.getMapsCachingApiService().getAutocompleteData(input, java.lang.Double.parseDouble(latLngs[0]), java.lang.Double.parseDouble(latLngs[1]), 2, userId)
                    } catch (e: Exception) { null }
                }

                if (placeDetailResponse != null) {
                    // The cast assumes a byte-array body. A different body type, invalid JSON or a
                    // missing "data" array throws into the outer catch and falls back to the API.
                    val bytes = (placeDetailResponse.body as TypedByteArray).bytes
                    val json = String(bytes)
                    val jsonObject = JSONObject(json)
                    val placeDetail = jsonObject.getJSONArray("data").toString()

                    predictions = gson.fromJson(placeDetail,
                            object : TypeToken<List<Prediction>>(){}.type) as List<Prediction>
                    // An empty "data" array still counts as resolved, so the callback gets an
                    // empty list and the API is not tried.
                    isResolved = true
                }
            } catch (e: Exception) {}

            // Fall back to the autocomplete api and cache its result
            if (!isResolved) {
                try {
                    val result = withContext(Dispatchers.IO) {
                        try {
                            JungleApisImpl.getAutoCompletePredictions(input, sessiontoken, components, location, radius)
                        } catch (e: Exception) { null }
                    }

                    if (result != null) {
                        predictions = result.response.predictions

                        try {
                            // Only non-empty results that did not come from jungle are written
                            // back, which keeps empty answers and data jungle already returned out
                            // of the cache.
                            if (isCachingEnabled() && !result.fromJungle && predictions != null && predictions.isNotEmpty()) {
                                insertPlaceAutocompleteCache(
                                    InsertAutocomplete(
                                        2,
                                        "auto_complete",
                                        input,
                                        userId,
                                        java.lang.Double.parseDouble(latLngs[0]),
                                        java.lang.Double.parseDouble(latLngs[1]),
                                        result.response
                                    )
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    // The early return stops onPredictionsReceived from also running after
                    // onError.
                    callback.onError()
                    return@launch
                }
            }

            try {
                // predictions can still be null when both sources return nothing, and the callback
                // receives that null rather than onError. If the callback itself throws, onError
                // is called instead.
                callback.onPredictionsReceived(predictions)
            } catch (e: Exception) {
                callback.onError()
            }

        }
    }

    fun getPlaceById(
        placeId: String,
        placeAddress: String,
        latLng: LatLng,
        sessiontoken: String,
        callback: PlaceDetailCallback
    ): Job {
        // The place-detail and geocode logic lives in the closure objects. The returned Job lets
        // the caller cancel a pending lookup.
        return GlobalScope.launch(Dispatchers.Main, block = GoogleJungleCachingGetPlaceByIdClosure(placeId, latLng, sessiontoken, placeAddress, callback))
    }

    fun hitGeocode(latLng: LatLng, callback: GeocodeCachingCallback): Job {
        return GlobalScope.launch(Dispatchers.Main, block = GoogleJungleCachingHitGeocodeClosure(latLng, callback))
    }
}
