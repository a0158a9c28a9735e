package product.clicklabs.jugnoo.retrofit.model;

/**
 * Gson model of a Google Places autocomplete reply. It is sent whole as the jsonData of an insert
 * into the maps-caching server. Its "predictions" list is not declared yet: its element type
 * (product.clicklabs.mivevex.retrofit.model.Prediction) is not written.
 */
public class PlacesAutocompleteResponse {

}
