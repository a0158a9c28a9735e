package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * STAND-IN for Facebook's app-events logger (an analytics and ads service, which can't be had:
 * the served facebook-core needs the app's Facebook id and Facebook's servers). It takes the
 * checkout's purchase events and records nothing.
 */
public class AppEventsLogger {

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
	}
}
