package product.clicklabs.jugnoo.datastructure;

/**
 * Values of the "flag" carried by push notifications and the broadcasts made from them.
 * STATUS_CHANGED reports a new order status; MENUS_STATUS and MENUS_STATUS_SILENT report a
 * restaurant order's status, the latter without showing a notification.
 */
public enum PushFlags {
	/**
	 * Codes start at 1 and are fixed here, not by constant order; 0 matches no flag.
	 */
	STATUS_CHANGED(1),
	MENUS_STATUS(2),
	MENUS_STATUS_SILENT(3);

	private int ordinal;

	PushFlags(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
