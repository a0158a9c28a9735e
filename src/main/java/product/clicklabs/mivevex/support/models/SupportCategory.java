package product.clicklabs.mivevex.support.models;

/**
 * Numbers of the support panels (the keys "1" to "60" of "support_data"). A ride's issues use the
 * engagement status as their panel (EngagementStatus.ENDED for a finished ride); an order's issues
 * use the order's own "support_category". MAIN_MENU is the panel of the support home screen.
 * NOT_SURE means the caller does not know the panel and the fetched ride or order decides it.
 */
public enum SupportCategory {
	/**
	 * -1 lies outside the panel keys "1" to "60", so it can never be taken for a real panel.
	 */
	NOT_SURE(-1),
	MAIN_MENU(1);

	private int ordinal;

	SupportCategory(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
