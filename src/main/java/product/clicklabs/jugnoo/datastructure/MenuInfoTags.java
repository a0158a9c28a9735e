package product.clicklabs.jugnoo.datastructure;

/**
 * Tags of the side-menu items the server sends (the "tag" of each MenuInfo) and of the offerings
 * the menu opens. getTag gives the tag string, the constant's name in lower case; callers match
 * it case-insensitively.
 */
public enum MenuInfoTags {
	/**
	 * Tags are written out rather than taken from name(), so renaming a constant keeps its server
	 * tag. A new constant needs its own lower-case tag.
	 */
	GET_A_RIDE("get_a_ride"),
	FRESH("fresh"),
	MEALS("meals"),
	GROCERY("grocery"),
	MENUS("menus"),
	DELIVERY("delivery"),
	DELIVERY_CUSTOMER("delivery_customer"),
	PAY("pay"),
	FEED("feed"),
	PROS("pros"),
	MIVEVEX_FRESH("mivevex_fresh"),
	MIVEVEX_STAR("mivevex_star"),
	GAME("game"),
	FREE_RIDES("free_rides"),
	FREE_RIDES_NEW("free_rides_new"),
	REFER_A_DRIVER("refer_a_driver"),
	WALLET("wallet"),
	INBOX("inbox"),
	OFFERS("offers"),
	HISTORY("history"),
	SCHEDULED_RIDES("scheduled_rides"),
	SIGNUP_TUTORIAL("signup_tutorial"),
	SUPPORT("support"),
	FUGU_SUPPORT("fugu_support"),
	TICKET_SUPPORT("ticket_support"),
	EMAIL_SUPPORT("email_support"),
	CALL_SUPPORT("call_support"),
	FARE_DETAILS("fare_details"),
	CHANGE_LOCALE("change_locale"),
	ABOUT("about"),
	LOG_OUT("log_out");

	private String tag;

	MenuInfoTags(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

}
