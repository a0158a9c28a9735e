package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one nearby driver in the "drivers" list of the login and find-a-driver replies:
 * who and where, and the vehicle type driven (the map shows them as DriverInfo markers).
 */
public class Driver {

	@Expose
	@SerializedName("driver_id")
	private String driverId;

	@Expose
	@SerializedName("latitude")
	private double latitude;

	@Expose
	@SerializedName("longitude")
	private double longitude;

	@Expose
	@SerializedName("vehicle_type")
	private int vehicleType;

	public String getDriverId() {
		return driverId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getVehicleType() {
		return vehicleType;
	}
}
