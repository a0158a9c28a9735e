package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.PopupData;

/**
 * Gson model of one store that can deliver a Fresh super category: the store and its vendor,
 * whether it is the selected one (isSelected 1), and its own delivery terms, which
 * SuperCategoriesData.applyDeliveryStore copies into the delivery info.
 */
public class DeliveryStore {

	@Expose
	@SerializedName("store_id")
	private Integer storeId;
	@Expose
	@SerializedName("store_name")
	private String storeName;
	@Expose
	@SerializedName("vendor_id")
	private Integer vendorId;
	@Expose
	@SerializedName("vendor_name")
	private String vendorName;
	/**
	 * 1 marks the selected store. Any other value, including a missing field read as 0, means not
	 * selected.
	 */
	@Expose
	@SerializedName("is_selected")
	private int isSelected;
	/**
	 * These terms mirror the ones in DeliveryInfo, which receives them through its setters.
	 */
	@Expose
	@SerializedName("min_amount")
	private double minAmount;
	@Expose
	@SerializedName("delivery_charges")
	private double deliveryCharges;
	/**
	 * Null, unlike 0, means there is no separate charge at or above the minimum.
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

	public Integer getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public int getIsSelected() {
		return isSelected;
	}

	/**
	 * This changes only this store; clearing the flag on the other stores is left to the caller.
	 */
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Orders below this amount pay the delivery charges; 0 means no minimum.
	 */
	public double getMinAmount() {
		return minAmount;
	}

	public double getDeliveryCharges() {
		return deliveryCharges;
	}

	public Double getApplicableDeliveryCharges() {
		return applicableDeliveryCharges;
	}

	public String getDeliveryChargesMessage() {
		return deliveryChargesMessage;
	}

	public String getMinAmountMessage() {
		return minAmountMessage;
	}

	public PopupData getPopupData() {
		return popupData;
	}

	public Integer getShowPopup() {
		return showPopup;
	}

	public String getPopupTitle() {
		return popupTitle;
	}

	public String getPopupText() {
		return popupText;
	}
}
