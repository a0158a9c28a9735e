package com.mivevex.pay.sdk;

import android.app.Activity;

import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.razorpay.PaymentResultWithDataListener;

/**
 * STAND-IN for the pay SDK that takes an order's payment object (not part of this code and not
 * served). Like any payment stand-in it answers unpaid: the host hears the payment failed, through
 * the same listener a failed card payment uses.
 */
public class PaySdkUtils {

	public void startPayment(Activity activity, PlaceOrderResponse.RazorPaymentObject paymentObject) {
		if (activity instanceof PaymentResultWithDataListener) {
			((PaymentResultWithDataListener) activity).onPaymentError(0, "Payment not completed", null);
		}
	}
}
