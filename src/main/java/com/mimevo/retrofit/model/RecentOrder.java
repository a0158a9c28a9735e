/*
 * Carries one past or active order as read from server JSON: status text and colour, delivery
 * times, pickup and drop coordinates, amount and contact numbers. It is Serializable so it can be
 * passed or stored whole. The getters return the parsed values, and two of them replace missing
 * numbers with 0. Only the delivery confirmation value and its message can be changed after
 * parsing.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.menus.CustomParams;

import java.io.Serializable;

public class RecentOrder implements Serializable {

	@Expose
	@SerializedName("order_id")
	private Integer orderId;
	/**
	 * Starts at -1. Gson builds this object through the no-arg constructor and keeps field
	 * initializers, so -1 remains when the key is absent and tells "not sent" apart from any
	 * parsed value of 0 or more.
	 */
	@Expose
	@SerializedName("delivery_confirmation")
	private int deliveryConfirmation = -1;
	@Expose
	@SerializedName("delivery_confirmation_msg")
	private String deliveryConfirmationMsg;

	@Expose
	@SerializedName("expected_delivery_date")
	private String expectedDeliveryDate;
	@Expose
	@SerializedName("delivery_time")
	private String deliveryTime;
	@SerializedName("delivery_time_text")
	private String deliveryTimeText;
	@SerializedName("is_immediate")
	private int isImmediate;
	@Expose
	@SerializedName("end_time")
    private String endTime;
	@Expose
	@SerializedName("support_category")
	private int supportCategory;
	@Expose
	@SerializedName("pickup_latitude")
	private Double pickupLatitude;
	@Expose
	@SerializedName("pickup_longitude")
	private Double pickupLongitude;
	@Expose
	@SerializedName("delivery_latitude")
	private Double deliveryLatitude;
	@Expose
	@SerializedName("delivery_longitude")
	private Double deliveryLongitude;
	@Expose
	@SerializedName("order_status_text")
	private String orderStatusText;
	@SerializedName("order_status_color")
	private String orderStatusColor;
	@SerializedName("line2")
	private String line2;
	@SerializedName("line1_start")
	private String line1Start;
	@SerializedName("line1_end")
	private String line1End;
	@Expose
	@SerializedName("status")
	private Integer status;
	@Expose
	@SerializedName("show_live_tracking")
	private Integer showLiveTracking;
	@Expose
	@SerializedName("delivery_id")
	private Integer deliveryId;
	@SerializedName("currency")
	private String currency;
	@SerializedName("currency_code")
	private String currencyCode;
	@Expose
	@SerializedName("restaurant_name")
	private String restaurantName;
	@Expose
	@SerializedName("order_amount")
	private Double orderAmount;
	@Expose
	@SerializedName("product_type")
	private int productType;

	@Expose
	@SerializedName("show_delivery_route")
	private int showDeliveryRoute;

	@Expose
	@SerializedName("driver_phone_no")
    private String driverPhoneNo;

	@Expose
	@SerializedName("track_delivery_message")
	private String trackDeliveryMessage;

	public String getTrackDeliveryMessage() {
		return trackDeliveryMessage;
	}

	public boolean isDeliveryNotDone() {
		return deliveryNotDone;
	}

	/**
	 * Gson maps a JSON boolean here, and a missing key leaves it false.
	 */
	@Expose
	@SerializedName("delivery_not_done")
	private boolean deliveryNotDone;

	@Expose
	@SerializedName("delivery_not_done_msg")
	private String deliveryNotDoneMsg;

	@Expose
	@SerializedName("restaurant_number")
	private String restaurantNumber;

	/**
	 * Starts as an empty CustomParams, so getAdditionalInfo is not null when the key is absent. An
	 * explicit JSON null still replaces it.
	 */
	@SerializedName("additional_info")
	private CustomParams additionalInfo = new CustomParams();

	public CustomParams getAdditionalInfo() {
		return additionalInfo;
	}

	public int getDeliveryConfirmation() {
		return deliveryConfirmation;
	}

	/**
	 * Turns a missing id into 0 and writes that back into the field, so later reads and Java
	 * serialization see 0 rather than null.
	 */
	public Integer getDeliveryId() {
		if (deliveryId == null) {
			deliveryId = 0;
		}
		return deliveryId;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getDeliveryTimeText() {
		return deliveryTimeText;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExpectedDeliveryDate() {
		return expectedDeliveryDate;
	}

	public int getIsImmediate() {
		return isImmediate;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getLine1End() {
		return line1End;
	}

	public String getLine1Start() {
		return line1Start;
	}

	public String getLine2() {
		return line2;
	}

	public String getOrderStatusColor() {
		return orderStatusColor;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public Double getPickupLatitude() {
		return pickupLatitude;
	}

	public Double getPickupLongitude() {
		return pickupLongitude;
	}

	public int getProductType() {
		return productType;
	}

	public String getRestaurantNumber() {
		return restaurantNumber;
	}

	/**
	 * Uses the same null-to-0 rule as getDeliveryId, so callers can compare the result with an int
	 * without unboxing null.
	 */
	public Integer getShowLiveTracking() {
		if (showLiveTracking == null) {
			showLiveTracking = 0;
		}
		return showLiveTracking;
	}

	public Integer getStatus() {
		return status;
	}

	public int getSupportCategory() {
		return supportCategory;
	}


	/**
	 * Lets code overwrite the confirmation state after parsing, replacing either the -1 default or
	 * the server's value.
	 */
	public void setDeliveryConfirmation(int deliveryConfirmation) {
		this.deliveryConfirmation = deliveryConfirmation;
	}

	public void setDeliveryConfirmationMsg(String deliveryConfirmationMsg) {
		this.deliveryConfirmationMsg = deliveryConfirmationMsg;
	}
}
