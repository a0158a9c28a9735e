package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one delivery day of the checkout, with the time slots offered on it.
 */
public class DeliverySlot {

	@Expose
	@SerializedName("day")
	private String day;
	@Expose
	@SerializedName("slots")
	private List<Slot> slots;

	public String getDay() {
		return day;
	}

	/**
	 * Never null.
	 */
	public List<Slot> getSlots() {
		// The new empty list is stored, so items added to the returned list stay in the model.
		if (slots == null) {
			slots = new ArrayList<>();
		}
		return slots;
	}
}
