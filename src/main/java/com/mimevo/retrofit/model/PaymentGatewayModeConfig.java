package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of the login's "payment_gateway_mode_config_data": a payment gateway
 * configured for the user. Its name becomes the user's payment gateway name.
 */
public class PaymentGatewayModeConfig {

	/**
	 * Null when the entry has no name field.
	 */
	@Expose
	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}
}
