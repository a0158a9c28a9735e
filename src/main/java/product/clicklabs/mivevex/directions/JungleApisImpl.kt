package product.clicklabs.mivevex.directions

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mimevo.datastructure.GoogleGeocodeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.directions.JungleApisImplDeleteDirectionsPathOldClosure
import product.clicklabs.jugnoo.directions.JungleApisImplGetDirectionsPathClosure
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.GoogleRestApis
import product.clicklabs.mivevex.directions.room.database.DirectionsPathDatabase
import product.clicklabs.mivevex.directions.room.model.Path
import product.clicklabs.mivevex.directions.room.model.Point
import product.clicklabs.mivevex.utils.MapUtils
import product.clicklabs.mivevex.utils.Prefs
import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse
import product.clicklabs.jugnoo.retrofit.model.PlacesAutocompleteResponse
import production.tryprides.customer.R
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * The live map lookups behind the maps-caching layer (GoogleJungleCaching): Google's web APIs
 * through RestClient. Every call is synchronous and throws when the lookup fails, so callers run
 * it off the main thread and treat a throw as no answer. Driving routes are kept in Room
 * (DirectionsPathDatabase): a route asked again between the same two points is read back from
 * there while it is fresh.
 */
object JungleApisImpl {

    /**
     * A single Gson instance is shared by every lookup; Gson instances are thread-safe.
     */
    private val gson = Gson()

    /** An autocomplete answer; fromJungle marks one from the self-hosted maps service. */
    class AutoCompleteResult(val response: PlacesAutocompleteResponse, val fromJungle: Boolean)

    /** A place's details; isCached marks an answer that already came from a cache. */
    class PlaceDetailsResult(val placeDetailsResponse: PlaceDetailsResponse?, val isCached: Boolean)

    /** A reverse geocode; errorMessage is the lookup's own message when it found nothing. */
    class GeocodeResult(val geocodeResponse: GoogleGeocodeResponse?, val isCached: Boolean, val errorMessage: String?)

    /** A route found between two points; path is the stored row, null when it was not stored. */
    class DirectionsResult(val latLngs: List<LatLng>, val path: Path?)

    interface Callback {
        fun onDirectionsSuccess(latLngs: List<LatLng>, path: Path?)
        fun onDirectionsFailure()
    }

    /** How long a stored route is read back instead of being asked for again. */
    private const val PATH_FRESH_MILLIS = 24 * 60 * 60 * 1000L

    /** The stored routes; opened on the first route lookup. */
    @Volatile
    var database: DirectionsPathDatabase? = null

    /**
     * Read from the app's resources on every request rather than held here.
     */
    private val googleKey: String
        get() = MyApplication.getInstance().getString(R.string.google_maps_api_key)

    /**
     * Whether the stored jungle settings (Prefs "jungle_autocomplete_obj" / "jungle_geocode_obj")
     * hand this lookup to the self-hosted maps service, whose answers skip the maps cache.
     */
    fun shouldSkipJungle(jungleObj: JSONObject): Boolean {
        // A missing "enabled" counts as 0, so only an explicit 1 turns it on.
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
        // A reply without "result" gives null details rather than a throw. A body that is not JSON
        // still throws JSONException.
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

    /** A drive's length in metres and its time in seconds. */
    class DistanceMatrixResult(val distance: Double, val duration: Double)

    /** Google's distance matrix for the one drive from origin to destination. */
    fun getDistanceMatrix(origin: LatLng, destination: LatLng): DistanceMatrixResult {
        val response = RestClient.getGoogleApiServices().distanceMatrix("${origin.latitude},${origin.longitude}",
            "${destination.latitude},${destination.longitude}", "en", false, false, googleKey)
        /**
         * Only the first row's first element is read. getJSONArray and getJSONObject throw when a
         * level or its "value" is missing, and callers take that as no answer.
         */
        val element = JSONObject(body(response)).getJSONArray("rows").getJSONObject(0)
            .getJSONArray("elements").getJSONObject(0)
        return DistanceMatrixResult(element.getJSONObject("distance").getDouble("value"),
            element.getJSONObject("duration").getDouble("value"))
    }

    private fun body(response: Response): String {
        // Expects the body to be a TypedByteArray, otherwise this throws ClassCastException.
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        return String((response.body as TypedByteArray).bytes)
    }

    /**
     * The driving route from origin to destination in the given units: read back from the store
     * unless forceRefresh, else asked for and stored.
     */
    fun getDirections(origin: LatLng, destination: LatLng, units: String, source: String?,
                      withoutJungleApi: Boolean, forceRefresh: Boolean): DirectionsResult? {
        // isSaveInDb is true, so a live answer is always stored; forceRefresh only skips reading
        // the store.
        return getDirectionsResult(origin, destination, units, source, withoutJungleApi, true,
            readStored = !forceRefresh)
    }

    /**
     * The driving route from origin through the stops in order to destination. A route through
     * stops is not stored (the store keys a route by its two ends), so it is always asked for
     * afresh, whatever forceRefresh says.
     */
    fun getDirectionsWithWaypoints(origin: LatLng, waypoints: List<LatLng>, destination: LatLng, units: String,
                                   source: String?, withoutJungleApi: Boolean, forceRefresh: Boolean): DirectionsResult? {
        // With stops the store is neither read nor written, so isSaveInDb false and the default
        // readStored change nothing here.
        return getDirectionsResult(origin, destination, units, source, withoutJungleApi, false, waypoints)
    }

    /** Looks the route up off the main thread; the callback hears it on the main thread. */
    fun getDirectionsPath(origin: LatLng, destination: LatLng, mode: String, region: String?,
                          saveInDatabase: Boolean, callback: Callback?) {
        // GlobalScope ties the lookup to no screen, so it runs on after the caller is gone and the
        // callback must cope with that.
        GlobalScope.launch(Dispatchers.IO, block = JungleApisImplGetDirectionsPathClosure(origin, destination,
            mode, region, saveInDatabase, callback))
    }

    /**
     * mode is the units of the route's distances; reg names the caller to the self-hosted maps
     * service, which answers when withoutJungleApi is false and its setting (Prefs
     * "jungle_directions_obj") is on, and Google's directions otherwise. A route without stops is
     * read back from the store while fresh (when readStored) and stored when isSaveInDb. Null
     * when no route was found.
     */
    fun getDirectionsResult(origin: LatLng, destination: LatLng, mode: String, reg: String?,
                            withoutJungleApi: Boolean, isSaveInDb: Boolean,
                            waypoints: List<LatLng> = emptyList(), readStored: Boolean = true): DirectionsResult? {
        // The store is opened even for a route with stops, which never touches it.
        val dao = openDatabase().directionsPathDao()
        if (readStored && waypoints.isEmpty()) {
            // Rows younger than one day (86,400,000 ms) qualify. For example, at now =
            // 1,000,000,000 the cutoff is 913,600,000. Among the matches, the highest id, the
            // latest stored, wins.
            val stored = dao.findPathsInRange(origin.latitude, origin.longitude, destination.latitude,
                destination.longitude, System.currentTimeMillis() - PATH_FRESH_MILLIS)?.maxByOrNull { it.id }
            val points = if (stored == null) null else dao.findPointsByPathId(stored.id)
            // A stored row with no points falls through to a live lookup, which stores a new row.
            if (!points.isNullOrEmpty()) {
                // Points are sorted by id to restore the order they were inserted in, which is the
                // route's order.
                return DirectionsResult(points.sortedBy { it.id }.map { LatLng(it.lat, it.lng) }, stored)
            }
        }
        val from = "${origin.latitude},${origin.longitude}"
        val to = "${destination.latitude},${destination.longitude}"
        val jungleObj = JSONObject(Prefs.with(MyApplication.getInstance()).getString("jungle_directions_obj", "{}"))
        val latLngs: List<LatLng>
        var distance = 0.0
        var time = 0.0
        // The self-hosted service is used only for routes without stops; routes with stops always
        // go to Google.
        if (!withoutJungleApi && waypoints.isEmpty() && shouldSkipJungle(jungleObj)) {
            val params = hashMapOf("origin" to from, "destination" to to, "units" to mode)
            // "region" is sent only when reg is given.
            if (reg != null) params["region"] = reg
            val response = body(RestClient.getJungleMapsApi().getDirections(params))
            latLngs = MapUtils.decodeDataPathsPolyline(response)
            // Distance and time come from the first path only; a missing field counts as 0.
            val first = JSONObject(response).optJSONObject("data")?.optJSONArray("paths")?.optJSONObject(0)
            distance = first?.optDouble("distance", 0.0) ?: 0.0
            time = first?.optDouble("time", 0.0) ?: 0.0
        } else {
            val response = body(if (waypoints.isEmpty()) GoogleRestApis.getDirections(from, to, mode)
                else GoogleRestApis.getDirectionsWithWaypoints(from, to,
                    waypoints.joinToString("%7C") { "via:${it.latitude}%2C${it.longitude}" }))
            latLngs = MapUtils.decodeRoutesPolyline(response)
            // Legs are summed because a route through stops has one leg per stretch. For example,
            // legs of 1200 m and 800 m give 2000. With no route, both totals stay 0.
            val legs = JSONObject(response).optJSONArray("routes")?.optJSONObject(0)?.optJSONArray("legs") ?: JSONArray()
            for (i in 0 until legs.length()) {
                distance += legs.getJSONObject(i).optJSONObject("distance")?.optDouble("value", 0.0) ?: 0.0
                time += legs.getJSONObject(i).optJSONObject("duration")?.optDouble("value", 0.0) ?: 0.0
            }
        }
        // An empty polyline means no route: null is returned and nothing is stored.
        if (latLngs.isEmpty()) {
            return null
        }
        var path: Path? = null
        if (isSaveInDb && waypoints.isEmpty()) {
            // The insert time is used to find the new row again and learn its id. If two rows
            // share a millisecond, the highest id is taken.
            val timeStamp = System.currentTimeMillis()
            dao.insertPath(Path(origin.latitude, origin.longitude, destination.latitude, destination.longitude, distance, time, timeStamp))
            path = dao.findPathsByTimeStamp(timeStamp)?.maxByOrNull { it.id }
            if (path != null) {
                // Points are stored only when the row was found again; otherwise path stays null
                // and the route is still returned.
                dao.insertPoints(latLngs.map { Point(path.id, it.latitude, it.longitude) })
            }
        }
        return DirectionsResult(latLngs, path)
    }

    /** Opens the route store once; opening it also clears out the routes stored long ago. */
    @Synchronized
    private fun openDatabase(): DirectionsPathDatabase {
        // @Synchronized makes concurrent first lookups open the store only once.
        database?.let { return it }
        // Throws NullPointerException if the database cannot be opened.
        val opened = DirectionsPathDatabase.getDatabase(MyApplication.getInstance())!!
        database = opened
        // The cleanup of old routes runs in the background, so the first lookup is not held up by
        // it.
        GlobalScope.launch(Dispatchers.IO, block = JungleApisImplDeleteDirectionsPathOldClosure())
        return opened
    }
}
