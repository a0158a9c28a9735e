package product.clicklabs.mivevex.support.models;

/**
 * What tapping a support item does, as sent in its "action_type". NEXT_LEVEL opens the item's
 * children; GENERATE_FRESHDESK_TICKET lets the user write to support about it; INAPP_CALL offers a
 * call to support; TEXT_ONLY just shows the item's text; OPEN_RIDE_HISTORY opens the ride and
 * order history.
 */
public enum ActionType {
	/**
	 * These numbers are the values sent in "action_type". Compare with getOrdinal, and keep the
	 * numbers fixed if the constants are reordered.
	 */
	NEXT_LEVEL(0),
	GENERATE_FRESHDESK_TICKET(1),
	INAPP_CALL(2),
	TEXT_ONLY(3),
	OPEN_RIDE_HISTORY(4);

	private int ordinal;

	ActionType(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
