package product.clicklabs.mivevex.retrofit.model;

/**
 * Ride types a service type can support (its "supported_ride_types"). getType is the code that
 * also appears as a region's "ride_type"; NORMAL is 0, the ride type of the default region.
 */
public enum ServiceTypeValue {
	NORMAL(0),
	POOL(1),
	RENTAL(2),
	OUTSTATION(3),
	BIKE_RENTAL(4);

	/**
	 * Each code must match the server's numbers in "supported_ride_types" and "ride_type".
	 * Renumbering breaks that matching.
	 */
	private int type;

	ServiceTypeValue(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
