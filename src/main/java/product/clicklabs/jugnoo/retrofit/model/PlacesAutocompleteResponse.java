package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import product.clicklabs.mivevex.retrofit.model.Prediction;

/**
 * Gson model of a Google Places autocomplete reply. It is sent whole as the jsonData of an insert
 * into the maps-caching server.
 */
public class PlacesAutocompleteResponse {

	/**
	 * Null when the key is missing.
	 */
	@SerializedName("predictions")
	public List<Prediction> predictions;
}
