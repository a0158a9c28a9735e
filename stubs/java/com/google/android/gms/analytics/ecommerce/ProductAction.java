// Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction: play-services-analytics
// is served without its implementation, so analytics is not served. Only the members the app calls.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened to the products of an ecommerce hit (for example a purchase), with the
 * transaction's id, affiliation, revenue, tax and shipping. Each setter stores the value and
 * returns this action, so calls can be chained.
 */
public class ProductAction {

	public static final String ACTION_PURCHASE = "purchase";

	private final Map<String, String> values = new HashMap<>();

	public ProductAction(String action) {
		values.put("pa", action);
	}

	public ProductAction setTransactionId(String transactionId) {
		values.put("ti", transactionId);
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		values.put("ta", affiliation);
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		values.put("tr", String.valueOf(revenue));
		return this;
	}

	public ProductAction setTransactionTax(double tax) {
		values.put("tt", String.valueOf(tax));
		return this;
	}

	public ProductAction setTransactionShipping(double shipping) {
		values.put("ts", String.valueOf(shipping));
		return this;
	}

	@Override
	public String toString() {
		return "ProductAction" + values;
	}
}
