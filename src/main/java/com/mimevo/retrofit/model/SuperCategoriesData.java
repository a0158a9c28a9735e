/*
 * Holds the server's reply listing top-level shop categories and ads, with a status flag, messages
 * and delivery terms. Two inner classes describe one category entry and its banner, and the
 * category list and the ads list use the same entry type. Delivery terms come either from the
 * parsed delivery_info key or from applyDeliveryStore, which replaces them with values taken from
 * a DeliveryStore.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuperCategoriesData {

	@Expose
	@SerializedName("flag")
	private Integer flag;
	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("show_message")
	private Integer showMessage;

	@Expose
	@SerializedName("delivery_info")
	private DeliveryInfo deliveryInfo;

	@Expose
	@SerializedName("subscription_message")
	private String subscriptionMessage;

	/**
	 * Null when the key is absent, unlike ads, which starts as an empty list.
	 */
	@Expose
	@SerializedName("super_categories")
	private List<SuperCategory> superCategories = null;
	/**
	 * Empty rather than null when the key is absent, though an explicit JSON null still replaces
	 * it.
	 */
	@Expose
	@SerializedName("ads")
	private List<SuperCategory> ads = new ArrayList<>();

	public List<SuperCategory> getAds() {
		return ads;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getSubscriptionMessage() {
		return subscriptionMessage;
	}

	public List<SuperCategory> getSuperCategories() {
		return superCategories;
	}

	public class SuperCategoryBanner implements Serializable {

		/**
		 * Typed as Object, so Gson stores whatever JSON shape arrives: a string, a number as
		 * Double, a map or a list.
		 */
		@Expose
		@SerializedName("small_image")
		private Object smallImage;
		@Expose
		@SerializedName("large_image")
		private Object largeImage;
		@Expose
		@SerializedName("description")
		private Object description;
		@Expose
		@SerializedName("banner_text")
		private String bannerText;
		@Expose
		@SerializedName("banner_text_color")
		private String bannerTextColor;
		@Expose
		@SerializedName("banner_color")
		private String bannerColor;

		public String getBannerColor() {
			return bannerColor;
		}

		public String getBannerText() {
			return bannerText;
		}

		public String getBannerTextColor() {
			return bannerTextColor;
		}
	}


	public class SuperCategory implements Serializable {

		@Expose
		@SerializedName("super_category_id")
		private Integer superCategoryId;
		@Expose
		@SerializedName("super_category_name")
		private String superCategoryName;
		@Expose
		@SerializedName("priority_id")
		private Integer priorityId;
		@Expose
		@SerializedName("super_category_image")
		private String superCategoryImage;
		@Expose
		@SerializedName("show_category_banner")
		private Integer showCategoryBanner;
		@Expose
		@SerializedName("super_category_banner")
		private SuperCategoryBanner superCategoryBanner;
		@Expose
		@SerializedName("categories")
		private List<Category> categories;

		@Expose
		@SerializedName("is_enabled")
		private Integer isEnabled;

		@Expose
		@SerializedName("title")
		private String title;

		@Expose
		@SerializedName("description")
		private String description;

		@Expose
		@SerializedName("image_url")
		private String imageUrl;

		@Expose
		@SerializedName("vendor_id")
		private Integer vendorId;

		@Expose
		@SerializedName("is_ad")
		private Integer isAd;

		@SerializedName("is_bulk_order")
		private int isBulkOrder;


		public String getBulkOrderCellNumber() {
			return bulkOrderCellNumber;
		}

		@SerializedName("bulk_order_cell_number")
		private String bulkOrderCellNumber;

		public List<Category> getCategories() {
			return categories;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Integer getIsAd() {
			return isAd;
		}

		/**
		 * Any positive value counts as a bulk order. A missing key leaves 0, which reads as false.
		 */
		public boolean isBulkOrder(){
			return isBulkOrder > 0;
		}

		public Integer getIsEnabled() {
			return isEnabled;
		}


		public SuperCategoryBanner getSuperCategoryBanner() {
			return superCategoryBanner;
		}

		public Integer getSuperCategoryId() {
			return superCategoryId;
		}

		public String getSuperCategoryImage() {
			return superCategoryImage;
		}

		public String getSuperCategoryName() {
			return superCategoryName;
		}

		public Integer getVendorId() {
			return vendorId;
		}

	}

	@Expose
	@SerializedName("support_contact")
	private String supportContact;

    /**
     * Discards any delivery_info parsed from JSON and builds a new DeliveryInfo from the store's
     * nine values: minimum amount, charges, applicable charges, popup data, title, text and show
     * flag, and the two messages. The store must be non-null.
     */
    public void applyDeliveryStore(DeliveryStore store) {
	    deliveryInfo = new DeliveryInfo();
	    deliveryInfo.setMinAmount(store.getMinAmount());
	    deliveryInfo.setDeliveryCharges(store.getDeliveryCharges());
	    deliveryInfo.setApplicableDeliveryCharges(store.getApplicableDeliveryCharges());
	    deliveryInfo.setPopupData(store.getPopupData());
	    deliveryInfo.setDeliveryChargesMessage(store.getDeliveryChargesMessage());
	    deliveryInfo.setMinAmountMessage(store.getMinAmountMessage());
	    deliveryInfo.setShowPopup(store.getShowPopup());
	    deliveryInfo.setPopupTitle(store.getPopupTitle());
	    deliveryInfo.setPopupText(store.getPopupText());
    }
}
