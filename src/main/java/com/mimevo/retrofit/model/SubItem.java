/*
 * Models one product item from server JSON, with price, stock, banners, vendor and like data. It
 * also holds two client-side values: whether the item is selected and how many units are chosen.
 * Some getters substitute defaults for missing numbers, and the price comparators rely on getPrice
 * never returning null. clone gives a copy whose fields are all immutable values or primitives, so
 * changing one copy does not affect the other.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubItem implements Serializable, Cloneable {

	@Expose
	@SerializedName("sub_item_id")
	private Integer subItemId;
	@Expose
	@SerializedName("sub_item_name")
	private String subItemName;
	@Expose
	@SerializedName("sub_item_image")
	private String subItemImage;

	@Expose
	@SerializedName("base_unit")
	private String baseUnit;
	@Expose
	@SerializedName("price")
	private Double price;
	@Expose
	@SerializedName("actual_price")
	private Double actualPrice;

	/**
	 * Kept as text rather than a number, unlike price and actual price.
	 */
	@Expose
	@SerializedName("old_price")
	private String oldPrice;


	@Expose
	@SerializedName("stock")
	private Integer stock;
	@Expose
	@SerializedName("priority_id")
	private Integer priorityId;

	@Expose
    @SerializedName("banner_text")
    private String bannerText;
	@Expose
	@SerializedName("banner_text_color")
	private String bannerTextColor;
	@Expose
	@SerializedName("banner_color")
	private String bannerColor;
	@Expose
	@SerializedName("offer_text")
	private String offerText;

	@Expose
	@SerializedName("item_short_desc")
	private String itemShortDesc;
	@Expose
	@SerializedName("item_large_desc")
	private String itemLargeDesc;
	@Expose
	@SerializedName("is_veg")
	private Integer isVeg;
	@Expose
	@SerializedName("group_id")
	private Integer groupId;




	/**
	 * Defaults to an empty string, so the getter returns "" rather than null when the key is
	 * absent.
	 */
	@Expose
	@SerializedName("sub_item_desc")
	private String subItemDesc = "";

	@Expose
	@SerializedName("order_start")
	private String orderStart;

	@Expose
	@SerializedName("order_end")
	private String orderEnd;

	@Expose
	@SerializedName("vendor_id")
	private Integer vendorId;

	@Expose
	@SerializedName("vendor_name")
	private String vendorName;

	@Expose
	@SerializedName("vendor_phone")
	private String vendorPhone;

	@Expose
	@SerializedName("can_order")
	private Integer canOrder;

	public Integer getCanOrder() {
		return canOrder;
	}


	/**
	 * Has no annotations and serves as a client-side selection flag. Gson still maps a "selected"
	 * key unless un-exposed fields are excluded.
	 */
	private boolean selected;

	/**
	 * The quantity chosen on the device. Null means none, which the getter reports as 0.
	 */
	@Expose
	@SerializedName("subItemQuantitySelected")
	private Integer subItemQuantitySelected;


	@Expose
	@SerializedName("earliest_delivery_message")
	private String earliestDeliveryMessage;


	/**
	 * Stored as a double so fractional JSON numbers parse. getLikeCount truncates, so 12.9 reads
	 * as 12.
	 */
	@Expose
	@SerializedName("like_count")
	private double likeCount;

	@Expose
	@SerializedName("is_liked_by_user")
	private int isLikedByUser;

	@Expose
	@SerializedName("delivery_time_text")
	private String deliveryTimeText;


	public boolean isSelected() {
		return selected;
	}

	/**
	 * Stores 1 for liked and 0 otherwise, matching the integer flag that isLikedByUser tests.
	 */
	public void setIsLikedByUser(boolean liked) {
		isLikedByUser = liked ? 1 : 0;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setSubItemImage(String subItemImage) {
		this.subItemImage = subItemImage;
	}

	public void setSubItemName(String subItemName) {
		this.subItemName = subItemName;
	}

	public void setSubItemQuantitySelected(Integer subItemQuantitySelected) {
		this.subItemQuantitySelected = subItemQuantitySelected;
	}

	public void setBaseUnit(String baseUnit) {
		this.baseUnit = baseUnit;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public Double getActualPrice() {
		return actualPrice;
	}

	public String getBannerColor() {
		return bannerColor;
	}

	public String getBannerText() {
		return bannerText;
	}

	/**
	 * Object.clone makes a shallow copy, which works because the class implements Cloneable. Every
	 * field is a primitive, String, Integer or Double, so the copy shares nothing mutable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getBannerTextColor() {
		return bannerTextColor;
	}

	public String getBaseUnit() {
		return baseUnit;
	}

	public String getDeliveryTimeText() {
		return deliveryTimeText;
	}

	public String getEarliestDeliveryMessage() {
		return earliestDeliveryMessage;
	}

	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * Any positive value counts as liked; 0 and negative values do not.
	 */
	public boolean isLikedByUser() {
		return isLikedByUser > 0;
	}

	/**
	 * A missing flag reads as 1, and the field is left unchanged.
	 */
	public Integer getIsVeg() {
		if (isVeg == null) {
			return 1;
		}
		return isVeg;
	}

	public String getItemLargeDesc() {
		return itemLargeDesc;
	}

	public int getLikeCount() {
		return (int) likeCount;
	}

	public String getOfferText() {
		return offerText;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getOrderEnd() {
		return orderEnd;
	}

	public String getOrderStart() {
		return orderStart;
	}

	/**
	 * Writes 0 into the field when the price is missing. A sort that calls this therefore also
	 * fills in absent prices, and an item with no price ranks as 0.
	 */
	public Double getPrice() {
		if (price == null) {
			price = 0d;
		}
		return price;
	}

	public Integer getPriorityId() {
		return priorityId;
	}

	public Integer getStock() {
		return stock;
	}

	public String getSubItemDesc() {
		return subItemDesc;
	}

	public Integer getSubItemId() {
		return subItemId;
	}

	public String getSubItemImage() {
		return subItemImage;
	}

	public String getSubItemName() {
		return subItemName;
	}

	/**
	 * Returns 0 for null but leaves the field null.
	 */
	public Integer getSubItemQuantitySelected() {
		if (subItemQuantitySelected == null) {
			return 0;
		}
		return subItemQuantitySelected;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}
}
