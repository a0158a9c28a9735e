/*
 * Lists the paths of the server calls that ApiCommon can make, one per constant. Each path is
 * added after Config.getServerUrl().
 */
package com.mimevo.feed.ui.api;

/**
 * The server calls ApiCommon makes, each with its path on the app's server.
 */
public enum ApiName {
	ADD_CARD_PAYSTACK("/paystack/add_card"),
	ADD_CARD_SAVVY("/savvy/add_card"),
	ADD_SAAVY_CALLBACK("/savvy/add_card_callback"),
	FEED_FETCH_ORDER_STATUS("/feed/fetch_order_status"),
	FETCH_CONTACTS("/fetch_contacts"),
	CREATE_CHAT("/create_chat"),
	FEED_FETCH_CITIES("/feed/fetch_cities"),
	FEED_SUGGEST_HANDLES("/feed/suggest_handles"),
	FEED_REGISTER_USER("/feed/register_user"),
	FEED_ADD_POST("/feed/add_post"),
	FEED_EDIT_POST("/feed/edit_post"),
	FEED_FETCH_POST_DETAIL("/feed/fetch_post_detail"),
	FEED_LIKE_POST("/feed/like_post"),
	FEED_COMMENT_POST("/feed/comment_post"),
	FEED_MARK_NOTIFICATION_READ("/feed/mark_notification_read"),
	FEED_GENERATE_FEED("/feed/generate_feed"),
	FEED_COUNT_NOTIFICATION("/feed/count_notification"),
	ANYWHERE_FETCH_DATA("/feed/anywhere/fetch_data"),
	ANYWHERE_APPLY_PROMO("/feed/anywhere/apply_promo"),
	ANYWHERE_PLACE_ORDER("/feed/anywhere/place_order"),
	REFERRAL_TRANSACTIONS("/get_referral_transactions");

	/**
	 * Each path starts with a slash and is joined to the server URL as it is. For example,
	 * FEED_LIKE_POST becomes the server URL followed by "/feed/like_post".
	 */
	private final String path;

	ApiName(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
