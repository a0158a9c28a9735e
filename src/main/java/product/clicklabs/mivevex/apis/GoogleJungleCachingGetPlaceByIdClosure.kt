/*
 * Runs as a suspend lambda over a CoroutineScope and resolves one place ID to a
 * PlaceDetailsResponse in two stages: a cache read, then a fallback fetch. The local placeDetail
 * is the only state shared by the stages. The first stage sets it only after a full parse, and the
 * second stage runs only while it is still null. Network calls run on Dispatchers.IO, and the
 * callback is invoked after withContext returns, on the dispatcher that invoked the closure. The
 * scope argument is never used.
 */
package product.clicklabs.mivevex.apis


import product.clicklabs.jugnoo.apis.InsertPlaceDetail
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.mivevex.directions.JungleApisImpl
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse
import product.clicklabs.mivevex.utils.Prefs
import retrofit.mime.TypedByteArray

/**
 * Fetches full place details for [placeId], trying in order:
 *   1. Jungle Caching — skipped if the stored Jungle state in Prefs says so or caching is disabled;
 *      any error falls through to the next step.
 *   2. [JungleApisImpl.getPlaceDetails] (also populates Jungle cache on success).
 *
 * On success calls [PlaceDetailCallback.onPlaceDetailReceived]; on failure, or if that call throws,
 * calls [PlaceDetailCallback.onPlaceDetailFailed].
 * A throw from [GoogleJungleCaching.insertPlaceDetailCache] is caught silently.
 */
internal class GoogleJungleCachingGetPlaceByIdClosure(
    private val placeId: String,
    private val latLng: LatLng,
    private val language: String?,
    private val address: String,
    private val callback: PlaceDetailCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Stays null unless a stage yields a parsed response; a null here after the first try
        // block is what triggers the fallback fetch.
        var placeDetail: PlaceDetailsResponse? = null

        try {
            // A missing key defaults to an empty JSON object, which shouldSkipJungle then judges.
            val lastObj = JSONObject(
                Prefs.with(MyApplication.getInstance()).getString("jungle_autocomplete_obj", "{}")
            )
            // Both checks throw a bare Exception only to jump to the empty catch, leaving
            // placeDetail null so the fallback runs.
            if (JungleApisImpl.shouldSkipJungle(lastObj)) throw Exception()
            if (!GoogleJungleCaching.isCachingEnabled()) throw Exception()

            // Network errors become null inside the IO block, and the elvis then throws, so they
            // take the same fall-through path as the skip checks.
            val response = withContext(Dispatchers.IO) {
                try {
                    RestClient.getMapsCachingApiService().getGeocodingData(
                        placeId,
                        2,
                        GoogleJungleCaching.userId
                    )
                } catch (e: Exception) {
                    null
                }
            } ?: throw NullPointerException()

            // If the body is not a TypedByteArray, the cast throws and control falls through to
            // the fallback. The first element of "data" is deserialized whole as the response, and
            // an empty array makes getJSONObject(0) throw.
            val jsonString = String((response.body as TypedByteArray).bytes)
            val dataJson = JSONObject(jsonString).getJSONArray("data").getJSONObject(0)
            placeDetail = GoogleJungleCaching.gson.fromJson(dataJson.toString(), PlaceDetailsResponse::class.java)
        } catch (e: Exception) {
        }

        try {
            // A cache hit skips both the fetch and the cache write below.
            if (placeDetail == null) {
                val result = withContext(Dispatchers.IO) {
                    try {
                        JungleApisImpl.getPlaceDetails(placeId, latLng, language)
                    } catch (e: Exception) {
                        null
                    }
                }
                // A null result (the fetch threw) and a result with no response both leave
                // placeDetail null, which ends in onPlaceDetailFailed.
                placeDetail = result?.placeDetailsResponse

                try {
                    // Only fresh, non-empty answers are written back. A result already flagged
                    // isCached, or one whose results are null or empty, is still delivered to the
                    // callback but is not stored.
                    if (result != null && placeDetail != null
                        && GoogleJungleCaching.isCachingEnabled()
                        && !result.isCached && placeDetail.results != null && placeDetail.results!!.size > 0
                    ) {
                        GoogleJungleCaching.insertPlaceDetailCache(InsertPlaceDetail(
                            2,
                            "geocoding",
                            address, GoogleJungleCaching.userId, placeId, placeDetail
                        ))
                    }
                } catch (e: Exception) {
                }
            }

            // If onPlaceDetailReceived throws, the outer catch calls onPlaceDetailFailed, so one
            // request can reach both callback methods.
            if (placeDetail != null) {
                callback.onPlaceDetailReceived(placeDetail)
            } else {
                callback.onPlaceDetailFailed()
            }
        } catch (e: Exception) {
            callback.onPlaceDetailFailed()
        }
    }
}
