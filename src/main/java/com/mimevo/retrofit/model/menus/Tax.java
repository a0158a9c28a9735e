/*
 * Models one charge or tax line and computes its amount from a price and a discount.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.jugnoo.MyApplication;

import production.tryprides.customer.R;

public class Tax {

	@Expose
	@SerializedName("key")
	private String key;
	@Expose
	@SerializedName("value")
	private Double value;
	@Expose
	@SerializedName("is_percent")
	private int isPercent;
	@Expose
	@SerializedName("percent_value")
	private Double percentValue;
	@Expose
	@SerializedName("subtract_discount")
	private int subtractDiscount;

	public Tax(){}

	public Tax(String key, Double value){
		this.key = key;
		this.value = value;
	}

	/**
	 * Picks a branch by field. With percent_value null it returns the flat value. With is_percent
	 * 1 it scales the price, less discountAmount only when subtract_discount is 1, by a factor
	 * built from percent_value. Otherwise percent_value itself is returned as a flat amount.
	 */
	public double computeTaxAmount(double totalPrice, double discountAmount){
		if(percentValue != null) {
			if(isPercent == 1) {
				return (totalPrice
						- (subtractDiscount == 1 ? discountAmount : 0))
						* (percentValue - 1.0);
			}
			return percentValue;
		} else {
			return value;
		}
	}

	/**
	 * A key equal to "Delivery Charges" in any letter case is shown as the app's localized
	 * delivery_charges string; any other key is shown as is.
	 */
	public String getDisplayName() {
		if(key.equalsIgnoreCase("Delivery Charges")){
			return MyApplication.getInstance().getApplicationContext().getString(R.string.delivery_charges);
		}
		return key;
	}

	public String getKey() {
		return key;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}


}
