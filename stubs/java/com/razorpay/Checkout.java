package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import product.clicklabs.jugnoo.config.Config;

/**
 * STAND-IN for Razorpay's checkout (a payment gateway, which can't be had): open() hands the
 * payment to the API stand-in's gateway (POST /stand_in/gateway/pay, the app's server setting)
 * and reports its answer to the activity, which implements PaymentResultWithDataListener. The
 * gateway answers unpaid unless a test's own call switched it to paid.
 */
public class Checkout {

	public static final int PAYMENT_CANCELED = 0;

	private String keyId = "";

	public void setKeyID(String keyId) {
		this.keyId = keyId;
	}

	public void open(Activity activity, JSONObject options) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String paymentId = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(Config.getServerUrl() + "/stand_in/gateway/pay").openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(new JSONObject(options.toString()).put("key", keyId).toString().getBytes(StandardCharsets.UTF_8));
				}
				JSONObject reply = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				paymentId = reply.optString("razorpay_payment_id", null);
			} catch (Exception ignored) {
			}
			String id = paymentId;
			PaymentData data = new PaymentData(id, options.optString("order_id"));
			main.post(() -> {
				PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
				if (id != null) {
					listener.onPaymentSuccess(id, data);
				} else {
					listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled", data);
				}
			});
		}).start();
	}
}
