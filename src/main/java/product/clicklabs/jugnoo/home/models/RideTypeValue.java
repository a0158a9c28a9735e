package product.clicklabs.jugnoo.home.models;

/**
 * Values of a region's "ride_type". They are the same codes as ServiceTypeValue, so POOL is 1.
 */
public enum RideTypeValue {
	POOL(1);

	/**
	 * The server code, compared with a region's ride_type. It is not Enum.ordinal(), which is 0
	 * for POOL.
	 */
	private int ordinal;

	RideTypeValue(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
