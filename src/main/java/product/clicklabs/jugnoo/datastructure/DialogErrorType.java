package product.clicklabs.jugnoo.datastructure;

/**
 * Kind of failure an error dialog reports: no network, a connection lost mid-request, or a
 * server error. getOrdinal gives the code the dialog helpers compare.
 */
public enum DialogErrorType {
	/**
	 * Codes are fixed here, so reordering constants leaves the compared values unchanged.
	 */
	NO_NET(0),
	CONNECTION_LOST(1),
	SERVER_ERROR(2);

	private int ordinal;

	DialogErrorType(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
