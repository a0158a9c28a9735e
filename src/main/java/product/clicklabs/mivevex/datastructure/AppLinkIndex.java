package product.clicklabs.mivevex.datastructure;

/**
 * Screens a deep link, push or notification can open, identified by the "deepindex" number it
 * carries; getOrdinal gives that number. -1 is used for "no link" and matches no constant.
 */
public enum AppLinkIndex {
	/**
	 * These numbers are the codes that links carry, so a constant's code must not change or be
	 * reused.
	 */
	INVITE_AND_EARN(0),
	MIVEVEX_CASH(1),
	PROMOTIONS(2),
	RIDE_HISTORY(3),
	SUPPORT(4),
	ABOUT(5),
	ACCOUNT(6),
	NOTIFICATION_CENTER(7),
	GAME_PAGE(8),
	FRESH_PAGE(9),
	MEAL_PAGE(10),
	DELIVERY_PAGE(11),
	AUTO_PAGE(12),
	GROCERY_PAGE(13),
	CHAT_PAGE(14),
	MENUS_PAGE(15),
	DELIVERY_CUSTOMER_PAGE(16),
	PAY_PAGE(17),
	MIVEVEX_STAR(18),
	SUBSCRIPTION_PLAN_OPTION_SCREEN(19),
	WALLET_TRANSACTIONS(20),
	FEED_PAGE(21),
	PROS_PAGE(22),
	FUGU_SUPPORT(23),
	TICKET_SUPPORT(24),
	REINVITE_USERS(25);

	private int ordinal;

	AppLinkIndex(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
