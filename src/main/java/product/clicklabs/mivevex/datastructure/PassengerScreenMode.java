package product.clicklabs.mivevex.datastructure;

/**
 * Stages of the ride screen, from the initial map through search, assigning a driver, the
 * driver on the way and arrived, the ride itself, to its end. Callers compare the constants
 * only by identity.
 */
public enum PassengerScreenMode {
	/**
	 * Declared in the order a ride passes through, from the map to its end.
	 */
	P_INITIAL,
	P_SEARCH,
	P_ASSIGNING,
	P_REQUEST_FINAL,
	P_DRIVER_ARRIVED,
	P_IN_RIDE,
	P_RIDE_END
}
