/*
 * Gson model of one restaurant's menu response: status flag and message, currency, categories,
 * charges, a restaurant header reused from MenusResponse.Vendor, delivery settings, review images
 * and promotion text. Getters return each field as parsed, including nulls, and only categories
 * and charges have setters.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VendorMenuResponse {
	@Expose
	@SerializedName("flag")
	private Integer flag;
	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("support_contact")
	private String supportContact;
	@Expose
	@SerializedName("currency_code")
	private String currencyCode;
	@Expose
	@SerializedName("currency")
	private String currency;
	/**
	 * Explicitly null until Gson or setCategories fills it, and getCategories returns it
	 * unchanged, so callers must handle null; charges below behaves the same.
	 */
	@Expose
	@SerializedName("categories")
	private List<Category> categories = null;
	@Expose
	@SerializedName("restaurant_info")
	private MenusResponse.Vendor restaurantInfo;
	@Expose
	@SerializedName("show_message")
	private Integer showMessage;
	@Expose
	@SerializedName("sorted_by")
	private Integer sortedBy;
	@Expose
	@SerializedName("charges")
	private List<Charges> charges = null;
	/**
	 * Held as a plain int here, while Vendor keeps its own out_of_radius as an Object so it can
	 * take a number or a boolean.
	 */
	@Expose
	@SerializedName("out_of_radius")
	private int outOfRadius;
	@Expose
	@SerializedName("delivery_info")
	private DeliveryInfo deliveryInfo;
	@Expose
	@SerializedName("images_list")
	private ArrayList<FetchFeedbackResponse.ReviewImage> imagesList;
	@Expose
	@SerializedName("promotion_info")
	private MenusPromotionInfo promotionInfo;

	public List<Category> getCategories() {
		return categories;
	}

	public List<Charges> getCharges() {
		return charges;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public Integer getFlag() {
		return flag;
	}

	public MenusPromotionInfo getPromotionInfo() {
		return promotionInfo;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<FetchFeedbackResponse.ReviewImage> getImagesList() {
		return imagesList;
	}

	public String getSupportContact() {
		return supportContact;
	}

	public MenusResponse.Vendor getRestaurantInfo() {
		return restaurantInfo;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setCharges(List<Charges> charges) {
		this.charges = charges;
	}

	/**
	 * Inner class holding the minimum order amount and the delivery charges before and after a
	 * threshold, each a nullable Double left null when its key is absent.
	 */
	public class DeliveryInfo {

		@Expose
		@SerializedName("minimum_order_amount")
		private Double minimumOrderAmount;
		@Expose
		@SerializedName("delivery_charges_before_threshold")
		private Double deliveryChargesBeforeThreshold;
		@Expose
		@SerializedName("delivery_charges_after_threshold")
		private Double deliveryChargesAfterThreshold;

	}

	public class MenusPromotionInfo {

		@SerializedName("promotion_text")
		private String promotionText;
		@SerializedName("promotion_tnc")
		private String promotionTnc;

		public String getPromotionTnc() {
			return promotionTnc;
		}

		public String getPromotionText() {
			return promotionText;
		}
	}
}
