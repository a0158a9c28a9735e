package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.PopupData;

/**
 * Gson model of the delivery terms of a Fresh store: the city served, the minimum order and the
 * delivery charges below it, with their messages and an optional popup. reloadOnChange 1 asks
 * the checkout to be fetched again whenever the cart changes.
 */
public class DeliveryInfo {

	@Expose
	@SerializedName("city_id")
	private int cityId;
	@Expose
	@SerializedName("min_amount")
	private double minAmount;
	@Expose
	@SerializedName("delivery_charges")
	private double deliveryCharges;
	/**
	 * Boxed, so a missing value stays null and calculateTotal can tell it apart from 0.
	 */
	@Expose
	@SerializedName("applicable_delivery_charges")
	private Double applicableDeliveryCharges;
	@Expose
	@SerializedName("delivery_charges_message")
	private String deliveryChargesMessage;
	@Expose
	@SerializedName("min_amount_message")
	private String minAmountMessage;
	@Expose
	@SerializedName("popup_data")
	private PopupData popupData;
	@Expose
	@SerializedName("show_popup")
	private Integer showPopup;
	@Expose
	@SerializedName("popup_title")
	private String popupTitle;
	@Expose
	@SerializedName("popup_text")
	private String popupText;
	/**
	 * Primitive, so a reply without reload_on_change reads as 0, not 1.
	 */
	@Expose
	@SerializedName("reload_on_change")
	private int reloadOnChange;

	public int getCityId() {
		return cityId;
	}

	public int getReloadOnChange() {
		return reloadOnChange;
	}

	/**
	 * These setters let a DeliveryStore's terms overwrite the parsed ones, and calculateTotal then
	 * uses the store's minimum and charges.
	 */
	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	public void setDeliveryCharges(double deliveryCharges) {
		this.deliveryCharges = deliveryCharges;
	}

	public void setApplicableDeliveryCharges(Double applicableDeliveryCharges) {
		this.applicableDeliveryCharges = applicableDeliveryCharges;
	}

	public void setDeliveryChargesMessage(String deliveryChargesMessage) {
		this.deliveryChargesMessage = deliveryChargesMessage;
	}

	public void setMinAmountMessage(String minAmountMessage) {
		this.minAmountMessage = minAmountMessage;
	}

	public void setPopupData(PopupData popupData) {
		this.popupData = popupData;
	}

	public void setShowPopup(Integer showPopup) {
		this.showPopup = showPopup;
	}

	public void setPopupTitle(String popupTitle) {
		this.popupTitle = popupTitle;
	}

	public void setPopupText(String popupText) {
		this.popupText = popupText;
	}

	/**
	 * The delivery charges of a cart of subTotal (the checkout type does not change them): below
	 * the minimum amount the delivery charges apply, at or above it the applicable delivery
	 * charges when given, else none. With min 199, charges 30 and no applicable charges, a cart of
	 * 150 pays 30 and one of 250 pays 0.
	 */
	public double calculateTotal(int checkoutType, double subTotal) {
		// The test is strictly below, so a cart exactly at minAmount already counts as reaching
		// it. With a minimum of 0, no non-negative subtotal pays deliveryCharges.
		if (subTotal < minAmount) {
			return deliveryCharges;
		}
		// Null means the JSON had no applicable charges. That reads as free delivery, not as
		// deliveryCharges.
		return applicableDeliveryCharges != null ? applicableDeliveryCharges : 0;
	}
}
