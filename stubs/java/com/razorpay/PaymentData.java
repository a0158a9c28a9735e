package com.razorpay;

/** STAND-IN for Razorpay's payment result (see Checkout): the payment and order ids. */
public class PaymentData {

	private final String paymentId, orderId;

	public PaymentData(String paymentId, String orderId) {
		this.paymentId = paymentId;
		this.orderId = orderId;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getOrderId() {
		return orderId;
	}
}
