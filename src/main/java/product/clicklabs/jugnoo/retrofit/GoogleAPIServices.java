/*
 * Declares synchronous Retrofit GET calls on Google Maps web-service paths (geocode, distance
 * matrix, directions, place autocomplete and place details), each returning the raw Response so
 * the caller reads and parses the body itself. Most lookups come in pairs: one variant
 * authenticates with a key query parameter, and a Signed variant sends client, channel and
 * signature instead. Parameters marked encodeValue = false go into the URL exactly as passed, so
 * callers must hand over text that is already URL-safe. RestClient builds this interface against
 * Config.getServerUrl(), so these paths resolve on that host.
 */
package product.clicklabs.jugnoo.retrofit;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GoogleAPIServices {
	
	/**
	 * Looks up addresses for a coordinate pair passed in latlng, such as "12.97,77.59"; the value
	 * is not encoded, so the comma stays literal.
	 */
	@GET("/maps/api/geocode/json")
	Response geocode(
			@Query(value = "latlng", encodeValue = false) String latlng,
			@Query("language") String language,
			@Query("sensor") Boolean sensor,
			@Query("key") String key);
	
	
	
	/**
	 * Performs the same lookup as geocode, but authenticates through client, channel and
	 * signature; the signature goes out unencoded, so it must already be URL-safe.
	 */
	@GET("/maps/api/geocode/json")
	Response geocodeSigned(
			@Query(value = "latlng", encodeValue = false) String latlng,
			@Query("language") String language,
			@Query("sensor") Boolean sensor,
			@Query("client") String client,
			@Query("channel") String channel,
			@Query(value = "signature",encodeValue = false) String signature);
	
	
	
	
	/**
	 * Sends origins and destinations unencoded, so several points joined by the caller's separator
	 * reach the server unchanged.
	 */
	@GET("/maps/api/distancematrix/json")
	Response distanceMatrixSigned(
			@Query(value = "origins",encodeValue = false) String origins,
			@Query(value = "destinations",encodeValue = false) String destination,
			@Query("language") String language,
			@Query("sensor") Boolean sensor,
			@Query("alternatives") Boolean alternatives,
			@Query("client") String client,
			@Query("channel") String channel,
			@Query(value = "signature",encodeValue = false) String signature);

    @GET("/maps/api/distancematrix/json")
    Response distanceMatrix(
            @Query(value = "origins",encodeValue = false) String origins,
            @Query(value = "destinations",encodeValue = false) String destination,
            @Query("language") String language,
            @Query("sensor") Boolean sensor,
            @Query("alternatives") Boolean alternatives,
            @Query("key") String key);




    /**
     * Requests a route between two raw origin and destination strings, with travel mode, units and
     * alternatives passed as plain query values.
     */
    @GET("/maps/api/directions/json")
	Response directions(
			@Query(value = "origin",encodeValue = false) String origin,
			@Query(value = "destination",encodeValue = false) String destination,
			@Query("sensor") Boolean sensor,
			@Query("mode") String mode,
			@Query("alternatives") Boolean alternatives,
			@Query("units") String units,
            @Query("key") String key);

    @GET("/maps/api/directions/json")
    Response directionsSigned(
            @Query(value = "origin",encodeValue = false) String origin,
            @Query(value = "destination",encodeValue = false) String destination,
            @Query("sensor") Boolean sensor,
            @Query("mode") String mode,
            @Query("alternatives") Boolean alternatives,
            @Query("units") String units,
            @Query("client") String client,
            @Query("channel") String channel,
            @Query(value = "signature",encodeValue = false) String signature);
	
	
	
	
	
	
	/**
	 * Sends only the origin, destination and the caller's waypoint string; mode, units and the
	 * other options are left for the server to default.
	 */
	@GET("/maps/api/directions/json")
	Response directionsWithWaypoints(
			@Query(value = "origin",encodeValue = false) String origin,
			@Query(value = "destination",encodeValue = false) String destination,
			@Query(value = "waypoints",encodeValue = false) String waypoints,
            @Query("key") String key);

    @GET("/maps/api/directions/json")
    Response directionsWithWaypointsSigned(
            @Query(value = "origin",encodeValue = false) String origin,
            @Query(value = "destination",encodeValue = false) String destination,
            @Query(value = "waypoints",encodeValue = false) String waypoints,
            @Query("client") String client,
            @Query("channel") String channel,
            @Query(value = "signature",encodeValue = false) String signature);
	
	
	/**
	 * The session token is the same parameter that placeDetails takes, so one token can carry an
	 * autocomplete session through to its details call; location is sent unencoded.
	 */
	@GET("/maps/api/place/autocomplete/json")
	Response placeAutocomplete(
			@Query("input") String input,
            @Query("sessiontoken") String sessionToken,
			@Query("components") String components,
			@Query(value = "location",encodeValue = false) String location,
			@Query("radius") String radius,
            @Query("key") String key);

    /**
     * The fields=geometry query is fixed in the path, and Retrofit appends place_id, sessiontoken
     * and key after it.
     */
    @GET("/maps/api/place/details/json?fields=geometry")
    Response placeDetails(
            @Query("place_id") String placeId,
            @Query("sessiontoken") String sessionToken,
            @Query("key") String key);
}
