package product.clicklabs.mivevex.datastructure;

/**
 * Status codes of an engagement (a ride or a delivery run) as the server reports them:
 * STARTED while it is under way, ENDED once it is over.
 */
public enum EngagementStatus {
	/**
	 * Server codes, not Enum.ordinal(): STARTED is 2 even though it is declared first.
	 */
	STARTED(2),
	ENDED(3);

	private int ordinal;

	EngagementStatus(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
