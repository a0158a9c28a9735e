package product.clicklabs.jugnoo.datastructure;

/**
 * Values of the "flag" field in server responses. getOrdinal gives the code the server sends;
 * getKOrdinal gives the same code to Kotlin callers. No flag uses 0, which callers take as the
 * default of a missing flag.
 */
public enum ApiResponseFlags {
	/**
	 * Codes are the server's numbers, grouped by tens. Only these values matter, not the order of
	 * the constants.
	 */
	ACTION_COMPLETE(100),
	ACTION_FAILED(101),
	SHOW_MESSAGE(102),
	SHOW_ERROR_MESSAGE(103),
	INVALID_ACCESS_TOKEN(104),
	REQUEST_TIMEOUT(105),

	AUTH_LOGIN_SUCCESSFUL(110),
	AUTH_LOGOUT_SUCCESSFUL(111),
	AUTH_LOGOUT_FAILURE(112),

	USER_IN_DEBT(120),
	INSUFFICIENT_BALANCE(121),

	FRESH_NOT_AVAILABLE(130),
	INVALID_DELIVERY_SLOT(131),
	MEALS_PRICE_MISMATCH(132);

	private int ordinal;

	ApiResponseFlags(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

	/**
	 * Always the same value as getOrdinal.
	 */
	public int getKOrdinal() {
		return ordinal;
	}

}
