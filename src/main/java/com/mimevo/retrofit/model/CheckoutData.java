package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the checkout data of a Fresh or Meals order: the delivery days with their slots,
 * and the status code of the checkout.
 */
public class CheckoutData {

	/**
	 * Boxed, so it is null when the reply has no status, and unboxing it then throws.
	 */
	@Expose
	@SerializedName("status")
	private Integer status;
	/**
	 * Unlike DeliverySlot.getSlots, this has no empty default and is null when absent.
	 */
	@Expose
	@SerializedName("delivery_slots")
	private List<DeliverySlot> deliverySlots;

	public Integer getStatus() {
		return status;
	}

	public List<DeliverySlot> getDeliverySlots() {
		return deliverySlots;
	}
}
