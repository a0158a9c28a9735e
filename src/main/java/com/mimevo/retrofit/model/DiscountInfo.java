package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a time-limited discount (an "early bird" offer): whether it is on, the window
 * it runs in (server date-time strings), a text to show instead of the computed validity, how
 * many minutes before the end a countdown replaces the end date, and the discount itself: a
 * flat amount, or a percentage when discountIsPercent is 1, plus the net amount the server
 * worked out for the cart.
 */
public class DiscountInfo {

	@Expose
	@SerializedName("is_active")
	private int isActive;
	@Expose
	@SerializedName("start_time")
	private String startTime;
	@Expose
	@SerializedName("end_time")
	private String endTime;
	@Expose
	@SerializedName("display_text")
	private String displayText;
	@Expose
	@SerializedName("countdown_minutes")
	private int countdownMinutes;
	/**
	 * Boxed: null means no discount, and getDiscount(double) then returns 0.
	 */
	@Expose
	@SerializedName("discount")
	private Double discount;
	@Expose
	@SerializedName("discount_is_percent")
	private int discountIsPercent;
	@Expose
	@SerializedName("net_amount")
	private Double netAmount;

	/**
	 * Only 1 counts as on, and a missing is_active reads as 0, so off.
	 */
	public boolean isActive() {
		return isActive == 1;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDisplayText() {
		return displayText;
	}

	public int getCountdownMinutes() {
		return countdownMinutes;
	}

	public Double getDiscount() {
		return discount;
	}

	public Double getNetAmount() {
		return netAmount;
	}

	/**
	 * The discount on an amount: the flat value, or that percent of the amount; 0 without a
	 * discount. For example 10 percent of 250.0 gives 25.0.
	 */
	public double getDiscount(double amount) {
		if (discount == null) {
			return 0;
		}
		if (discountIsPercent == 1) {
			// discount is a Double, so the division keeps fractions: 12.5 percent of 80 gives
			// 10.0.
			return amount * (discount / 100.0);
		}
		// A flat discount is returned as sent, whatever the amount.
		return discount;
	}
}
