package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of placing an Anywhere task: the id of the order made for it.
 */
public class AnywherePlaceOrderResponse extends FeedCommonResponse {

	/**
	 * Gson leaves this at 0 when the reply carries no order_id key.
	 */
	@Expose
	@SerializedName("order_id")
	private int orderId;

	public int getOrderId() {
		return orderId;
	}
}
