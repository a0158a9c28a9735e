// Stand-in for com.google.android.gms.analytics.ecommerce.Product: play-services-analytics is
// served without its implementation, so analytics is not served. Only the members the app calls.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * A product of an ecommerce hit: its id, name, category, price and quantity. Each setter stores
 * the value and returns this product, so calls can be chained.
 */
public class Product {

	private final Map<String, String> values = new HashMap<>();

	public Product setId(String id) {
		values.put("id", id);
		return this;
	}

	public Product setName(String name) {
		values.put("nm", name);
		return this;
	}

	public Product setCategory(String category) {
		values.put("ca", category);
		return this;
	}

	public Product setPrice(double price) {
		values.put("pr", String.valueOf(price));
		return this;
	}

	public Product setQuantity(int quantity) {
		values.put("qt", String.valueOf(quantity));
		return this;
	}

	@Override
	public String toString() {
		return "Product" + values;
	}
}
