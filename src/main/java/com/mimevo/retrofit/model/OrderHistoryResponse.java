package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to an order rating or a restaurant review: a status flag and a message.
 */
public class OrderHistoryResponse {

	/**
	 * Boxed, so it is null when the reply carries no flag; check it before unboxing.
	 */
	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}
}
