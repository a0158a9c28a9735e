package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a place looked up by its place id (the Google geocoding JSON: a "results" array).
 * It is read from the maps-caching server or the live lookup, and sent back whole as the jsonData
 * of an insert into that cache.
 */
public class PlaceDetailsResponse {

	/**
	 * Null when the key is missing; callers check for null and for an empty list.
	 */
	@SerializedName("results")
	public List<Result> results;

	/**
	 * One matched place: its geometry holds the location (lat, lng).
	 */
	public static class Result {

		/**
		 * Null when a result has no "geometry" key, like the list above; check it before reading
		 * the location.
		 */
		@SerializedName("geometry")
		public Geometry geometry;
	}
}
