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
	CREATE_CHAT("/create_chat");

	private final String path;

	ApiName(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
