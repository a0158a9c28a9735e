/*
 * Holds the server's reply to a subscription purchase. Gson fills it from the JSON keys named in
 * the annotations, and callers only read it through getters, since it has no setters.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import product.clicklabs.mivevex.datastructure.SubscriptionData;

public class PurchaseSubscriptionResponse {

	@Expose
	@SerializedName("flag")
	private Integer flag;
	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("cancellation_charges_popup_text_line1")
	private String cancellationChargesLine1;
	@Expose
	@SerializedName("cancellation_charges_popup_text_line2")
	private String cancellationChargesLine2;

	@Expose
	@SerializedName("order_id")
	private Integer orderId;

	/**
	 * The payment details use the same nested type as the order-placement reply, so code that
	 * handles a Razorpay payment for an order can take this object too.
	 */
	@Expose
	@SerializedName("razorpay_payment_object")
	private PlaceOrderResponse.RazorPaymentObject razorpayPaymentObject;

	/**
	 * Stays null when the reply omits the key, so callers must check it before iterating.
	 */
	@Expose
	@SerializedName("user_subscriptions")
	private List<SubscriptionData.UserSubscription> userSubscriptions = null;

	public String getCancellationChargesLine1() {
		return cancellationChargesLine1;
	}

	public String getCancellationChargesLine2() {
		return cancellationChargesLine2;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public PlaceOrderResponse.RazorPaymentObject getRazorpayPaymentObject() {
		return razorpayPaymentObject;
	}

	public List<SubscriptionData.UserSubscription> getUserSubscriptions() {
		return userSubscriptions;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}
}
