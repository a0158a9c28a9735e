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

	@Expose
	@SerializedName("driver_name")
	private String driverName;

	@Expose
	@SerializedName("phone_no")
	private String phoneNo;

	@Expose
	@SerializedName("driver_image")
	private String driverImage;

	/**
	 * Missing operator_id and payment_method read as 0.
	 */
	@Expose
	@SerializedName("operator_id")
	private int operatorId;

	@Expose
	@SerializedName("region_ids")
	private java.util.ArrayList<Integer> regionIds;

	@Expose
	@SerializedName("payment_method")
	private int paymentMethod;

	public String getDriverName() {
		return driverName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getDriverImage() {
		return driverImage;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public java.util.ArrayList<Integer> getRegionIds() {
		// A missing region_ids gives a fresh empty list on each call that is never stored, so
		// adding to it changes nothing.
		return regionIds == null ? new java.util.ArrayList<Integer>() : regionIds;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}
}
