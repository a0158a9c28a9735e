package product.clicklabs.mivevex.directions

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mimevo.datastructure.GoogleGeocodeResponse
import org.json.JSONArray
import org.json.JSONObject
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse
import product.clicklabs.jugnoo.retrofit.model.PlacesAutocompleteResponse
import production.tryprides.customer.R
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * The live map lookups behind the maps-caching layer (GoogleJungleCaching): Google's web APIs
 * through RestClient. Every call is synchronous and throws when the lookup fails, so callers run
 * it off the main thread and treat a throw as no answer.
 */
object JungleApisImpl {

    private val gson = Gson()

    /** An autocomplete answer; fromJungle marks one from the self-hosted maps service. */
    class AutoCompleteResult(val response: PlacesAutocompleteResponse, val fromJungle: Boolean)

    /** A place's details; isCached marks an answer that already came from a cache. */
    class PlaceDetailsResult(val placeDetailsResponse: PlaceDetailsResponse?, val isCached: Boolean)

    /** A reverse geocode; errorMessage is the lookup's own message when it found nothing. */
    class GeocodeResult(val geocodeResponse: GoogleGeocodeResponse?, val isCached: Boolean, val errorMessage: String?)

    private val googleKey: String
        get() = MyApplication.getInstance().getString(R.string.google_maps_api_key)

    /**
     * Whether the stored jungle settings (Prefs "jungle_autocomplete_obj" / "jungle_geocode_obj")
     * hand this lookup to the self-hosted maps service, whose answers skip the maps cache.
     */
    fun shouldSkipJungle(jungleObj: JSONObject): Boolean {
        return jungleObj.optInt("enabled", 0) == 1
    }

    fun getAutoCompletePredictions(input: String, sessiontoken: String, components: String,
                                   location: String, radius: String): AutoCompleteResult {
        val response = RestClient.getGoogleApiServices()
            .placeAutocomplete(input, sessiontoken, components, location, radius, googleKey)
        return AutoCompleteResult(gson.fromJson(body(response), PlacesAutocompleteResponse::class.java), false)
    }

    /**
     * Google's details reply holds one "result"; it is handed on as the one entry of the
     * geocoding-style "results" list the cache keeps.
     */
    fun getPlaceDetails(placeId: String?, latLng: LatLng, sessiontoken: String?): PlaceDetailsResult {
        val response = RestClient.getGoogleApiServices().placeDetails(placeId, sessiontoken, googleKey)
        val result = JSONObject(body(response)).optJSONObject("result")
            ?: return PlaceDetailsResult(null, false)
        val details = JSONObject().put("results", JSONArray().put(result))
        return PlaceDetailsResult(gson.fromJson(details.toString(), PlaceDetailsResponse::class.java), false)
    }

    fun getGeocode(latLng: LatLng, language: String): GeocodeResult {
        val response = RestClient.getGoogleApiServices()
            .geocode("${latLng.latitude},${latLng.longitude}", language, false, googleKey)
        val geocode = gson.fromJson(body(response), GoogleGeocodeResponse::class.java)
        return GeocodeResult(geocode, false, geocode.errorMessage)
    }

    private fun body(response: Response): String {
        return String((response.body as TypedByteArray).bytes)
    }
}
