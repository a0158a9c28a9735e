package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A service the customer can book ("On Demand", rentals, outstation...), one of the "services"
 * of the login and find-a-driver responses. Its supported ride types (ServiceTypeValue codes)
 * decide which regions are offered while it is chosen. selected is local state, not read from
 * JSON.
 */
public class ServiceType {

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("image_url")
	private String imageUrl;

	/**
	 * id and scheduleAvailable are primitives, so a missing key leaves them 0, not null.
	 */
	@Expose
	@SerializedName("id")
	private int id;

	/**
	 * The list fields stay null when their key is absent, so callers must check before iterating.
	 */
	@Expose
	@SerializedName("supported_ride_types")
	private ArrayList<Integer> supportedRideTypes;

	@Expose
	@SerializedName("supported_vehicle_types")
	private ArrayList<Integer> supportedVehicleTypes;

	@Expose
	@SerializedName("region_ids")
	private ArrayList<Integer> regionIds;

	@Expose
	@SerializedName("disclaimer_text")
	private String disclaimerText;

	@Expose
	@SerializedName("schedule_available")
	private int scheduleAvailable;

	private boolean selected;

	/**
	 * The lists are stored as given, not copied. Later changes by the caller show here too.
	 */
	public ServiceType(String name, String description, String imageUrl, int id,
					   ArrayList<Integer> supportedRideTypes, ArrayList<Integer> supportedVehicleTypes,
					   ArrayList<Integer> regionIds, String disclaimerText, int scheduleAvailable,
					   boolean selected) {
		this.name = name;
		this.description = description;
		this.imageUrl = imageUrl;
		this.id = id;
		this.supportedRideTypes = supportedRideTypes;
		this.supportedVehicleTypes = supportedVehicleTypes;
		this.regionIds = regionIds;
		this.disclaimerText = disclaimerText;
		this.scheduleAvailable = scheduleAvailable;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the stored list itself, so changing it changes this service type.
	 */
	public ArrayList<Integer> getSupportedRideTypes() {
		return supportedRideTypes;
	}

}
