package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the product list of a Fresh store or of Meals: the categories with their
 * products, the stores that can deliver them, the delivery terms, and whether to tell the user
 * that there are no deliveries (showNoDeliveriesPopup 1).
 */
public class ProductsResponse {

	/**
	 * None of these lists gets an empty default; each is null when its key is missing.
	 */
	@Expose
	@SerializedName("categories")
	private List<Category> categories;
	@Expose
	@SerializedName("delivery_stores")
	private List<DeliveryStore> deliveryStores;
	@Expose
	@SerializedName("delivery_info")
	private DeliveryInfo deliveryInfo;
	/**
	 * Boxed, so it is null when the reply omits it, and unboxing it then throws.
	 */
	@Expose
	@SerializedName("show_no_deliveries_popup")
	private Integer showNoDeliveriesPopup;

	public List<Category> getCategories() {
		return categories;
	}

	public List<DeliveryStore> getDeliveryStores() {
		return deliveryStores;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public Integer getShowNoDeliveriesPopup() {
		return showNoDeliveriesPopup;
	}

	/**
	 * The bulk-order banner at the end of the Meals list: how many banner rows to show (0 or 1),
	 * its image, and what a tap does (type 1 opens the category categoryId).
	 */
	public static class MealsBulkBanner {
		/**
		 * Primitives, so a missing banner field reads as 0. Count 0 shows no banner row, and type
		 * 0 does not open a category.
		 */
		@Expose
		@SerializedName("count")
		private int count;
		@Expose
		@SerializedName("image_url")
		private String imageUrl;
		@Expose
		@SerializedName("type")
		private int type;
		@Expose
		@SerializedName("category_id")
		private int categoryId;

		public int getCount() {
			return count;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getType() {
			return type;
		}

		public int getCategoryId() {
			return categoryId;
		}
	}

	// ---- Meals: the user's recent orders, the steps of an order's status, the early-bird
	// discount and the bulk-order banner, listed with the meals ----
	@Expose
	@SerializedName("recent_orders")
	private java.util.ArrayList<RecentOrder> recentOrders;
	/**
	 * Status names in the order of the steps, kept as the plain strings sent.
	 */
	@Expose
	@SerializedName("recent_orders_possible_status")
	private java.util.ArrayList<String> recentOrdersPossibleStatus;
	/**
	 * Null when the reply has no discount_info.
	 */
	@Expose
	@SerializedName("discount_info")
	private DiscountInfo discountInfo;
	@Expose
	@SerializedName("meals_bulk_banner")
	private MealsBulkBanner mealsBulkBanner;

	public java.util.ArrayList<RecentOrder> getRecentOrders() {
		return recentOrders;
	}

	public java.util.ArrayList<String> getRecentOrdersPossibleStatus() {
		return recentOrdersPossibleStatus;
	}

	public DiscountInfo getDiscountInfo() {
		return discountInfo;
	}

	public MealsBulkBanner getMealsBulkBanner() {
		return mealsBulkBanner;
	}
}
