package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One suggestion of a Google Places autocomplete reply (also cached whole on the maps-caching
 * server): the text shown for it and the place id its details are fetched by.
 */
public class Prediction {

	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * A suggestion lacking "place_id" has a null placeId, and its details cannot be fetched.
	 */
	@Expose
	@SerializedName("place_id")
	private String placeId;

	public String getDescription() {
		return description;
	}

	public String getPlaceId() {
		return placeId;
	}
}
