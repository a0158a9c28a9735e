/*
 * Describes one delivery time slot parsed from JSON, with its day, date, and start and end times.
 * getDisplayTime builds a short range label, and equals matches slots by slot id. The caller can
 * set the address and day name afterwards.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.mivevex.utils.DateOperations;

public class Slot  {

	@Expose
	@SerializedName("day_id")
	private Integer dayId;
	@Expose
	@SerializedName("day")
	private String day;
	@Expose
	@SerializedName("delivery_slot_id")
	private Integer deliverySlotId;


	@Expose
    @SerializedName("threshold_time")
    private String thresholdTime;
	@Expose
	@SerializedName("start_time")
	private String startTime;
	@Expose
	@SerializedName("end_time")
	private String endTime;
	@Expose
	@SerializedName("is_active_slot")
	private Integer isActiveSlot;

    @Expose
    @SerializedName("ctotal")
    private String cTotal;
    @Expose
    @SerializedName("cdelivery")
    private String cDelivery;
    @Expose
    @SerializedName("camount")
    private String cAmount;
    @Expose
    @SerializedName("isdelivery")
    private String isDelivery;
	@Expose
	@SerializedName("caddress")
	private String cAddress;
	@Expose
	@SerializedName("date")
	private String date;

    private String address;

    public String getAddress() {
        return address;
    }

    public Integer getDeliverySlotId() {
		return deliverySlotId;
	}

	public String getEndTime() {
		return endTime;
	}

	public Integer getIsActiveSlot() {
		return isActiveSlot;
	}

	public String getStartTime() {
		return startTime;
	}

    /**
     * Two slots are equal when their delivery slot ids match. The other slot's id must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Slot){
            return ((Slot) o).deliverySlotId.equals(deliverySlotId);
        } else {
            return false;
        }
    }

    /**
     * Strips AM, PM and spaces from the start time only, so the suffix appears once: if the
     * formatter gave "9:00 AM" and "11:00 AM", the label would be "9:00-11:00 AM".
     */
    public String getDisplayTime(){
		return DateOperations.formatTimeAmPm(getStartTime(), false).replace("AM", "").replace("PM", "").replace(" ", "") + "-"+
				DateOperations.formatTimeAmPm(getEndTime(), false);
	}


	public void setViewType(SlotViewType slotViewTypeInstead) {
	}

	public void setAddress(String s) {
		this.address = s;
	}

	/**
	 * The delivery date of the slot, as the server formats it.
	 */
	public String getDate() {
		return date;
	}

	/**
	 * The day the slot falls on; slots listed under a delivery day get that day's name.
	 */
	public String getDayName() {
		return day;
	}

	public void setDayName(String day) {
		this.day = day;
	}
}
