package com.razorpay;

/** STAND-IN for Razorpay's result listener (see Checkout). */
public interface PaymentResultWithDataListener {

	void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

	void onPaymentError(int code, String response, PaymentData paymentData);
}
