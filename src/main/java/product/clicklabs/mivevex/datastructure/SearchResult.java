package product.clicklabs.mivevex.datastructure;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place the customer picked or saved: its name ("home", "work" or a label), address, Google
 * place id and coordinates, with the server id, how often it was used and whether it is a recent
 * search. placeRequestCode is the request code the address book opens the place with.
 */
public class SearchResult {

	/**
	 * Kind of entry; RECENT marks a place from the recent searches.
	 */
	public enum Type {
		RECENT
	}

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("address")
	private String address;

	@Expose
	@SerializedName("place_id")
	private String placeId;

	/**
	 * Boxed so that Gson leaves a coordinate null when the JSON omits it. The constructor always
	 * sets both coordinates.
	 */
	@Expose
	@SerializedName("latitude")
	private Double latitude;

	@Expose
	@SerializedName("longitude")
	private Double longitude;

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("use_count")
	private int useCount;

	private Type type;

	private int placeRequestCode;

	/**
	 * id and useCount start at 0, and type stays null until setType marks the place.
	 */
	public SearchResult(String name, String address, String placeId, double latitude, double longitude) {
		this.name = name;
		this.address = address;
		this.placeId = placeId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPlaceId() {
		return placeId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Throws NullPointerException when a coordinate is missing.
	 */
	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Same point as getLatLng, with the same throw when a coordinate is null.
	 */
	public LatLng getLocation() {
		return getLatLng();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getPlaceRequestCode() {
		return placeRequestCode;
	}

	public void setPlaceRequestCode(int placeRequestCode) {
		this.placeRequestCode = placeRequestCode;
	}

}
