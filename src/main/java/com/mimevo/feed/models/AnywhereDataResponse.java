package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.feed.VehicleInfo;

import java.util.ArrayList;

/**
 * Reply of the Anywhere home's data call for a location: the vehicles a task can go by and the
 * text that explains the delivery charges.
 */
public class AnywhereDataResponse extends FeedCommonResponse {

	/**
	 * Gson leaves vehicles and deliveryChargesInfo null when the reply omits their keys, so
	 * callers check both before use.
	 */
	@Expose
	@SerializedName("vehicles")
	private ArrayList<VehicleInfo> vehicles;

	@Expose
	@SerializedName("delivery_charges_info")
	private String deliveryChargesInfo;

	public ArrayList<VehicleInfo> getVehicles() {
		return vehicles;
	}

	public String getDeliveryChargesInfo() {
		return deliveryChargesInfo;
	}
}
