/*
 * Models the server's reply to a checkout call as a Gson-mapped tree. The top-level object holds
 * flags and texts, the cart, charges, taxes and offers, and the delivery, payment, vendor and PNS
 * details, with each nested object as an inner class. Most getters return the mapped value as is.
 * Several replace a missing value with a default, and some write that default back into the field
 * so later reads see the same value. Subscription turns its rates into discount and cashback
 * amounts for an order, and calculateTaxes sums each Tax's share.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.Tax;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.PromotionInfo;

public class UserCheckoutResponse {

	public class Images {
		@Expose
		@SerializedName("tab_normal")
		private String tabNormal;
		
		@Expose
		@SerializedName("tab_highlighted")
		private String tabHighlighted;
		
		@Expose
		@SerializedName("ride_now_normal")
		private String rideNowNormal;
		
		@Expose
		@SerializedName("ride_now_highlighted")
		private String rideNowHighlighted;
		
		@Expose
        @SerializedName("driver_icon")
        private String driverIcon;
		
		@Expose
        @SerializedName("invoice_icon")
        private String invoiceIcon;
		
		@Expose
        @SerializedName("marker_icon")
        private String markerIcon;
		
		@Expose
        @SerializedName("history_icon")
        private String historyIcon;

		public String getTabHighlighted() {
			return tabHighlighted;
		}

		public String getTabNormal() {
			return tabNormal;
		}
		
		
	}
	
	public class VehiclesList{
		
		@Expose
        @SerializedName("type")
        private Integer type;
		
		@Expose
        @SerializedName("name")
        private String name;
		
		@Expose
        @SerializedName("images")
        private Images images;
		
		@Expose
        @SerializedName("is_selected")
        private Integer selected;

		public Images getImages() {
			return images;
		}

		public Integer getSelected() {
			return selected;
		}

		public String getName() {
			return name;
		}

		public Integer getType() {
			return type;
		}
		
		
		
	}

	/**
	 * Holds subscription plan values as whole numbers; unlike Subscription, its fields are Integer
	 * and no getter replaces a missing value.
	 */
	public class SubscriptionInfo {
		@Expose
		@SerializedName("subscription_id")
		private Integer subscriptionId;

		@Expose
		@SerializedName("discount")
		private Integer discount;

		@Expose
		@SerializedName("discount_is_percent")
		private Integer discountIsPercent;

		@Expose
		@SerializedName("minimum_order_amount")
		private Integer minimumOrderAmount;

		@Expose
		@SerializedName("delivery_charges")
		private Integer deliveryCharges;

		@Expose
		@SerializedName("cashback")
		private Integer cashback;

		@Expose
		@SerializedName("cashback_is_percent")
		private Integer cashbackIsPercent;

		@Expose
		@SerializedName("cashback_text")
		private String cashbackText;

		@Expose
		@SerializedName("price")
		private Integer price;

		@Expose
		@SerializedName("plan_string")
		private String planString;

		@Expose
		@SerializedName("description")
		private String description;

		public Integer getDeliveryCharges() {
			return deliveryCharges;
		}

		public String getDescription() {
			return description;
		}

		public Integer getPrice() {
			return price;
		}

		public Integer getSubscriptionId() {
			return subscriptionId;
		}
	}

	public class RestaurantInfo {
		@Expose
		@SerializedName("address")
		private String address;

		public String getAddress() {
			return address;
		}
	}

	public class DeliveryInfo {
		@Expose
		@SerializedName("delivery_charges")
		private Double deliveryCharges;

		@Expose
		@SerializedName("selected_slot")
		private Integer selectedSlot;

		public Double getDeliveryCharges() {
			return deliveryCharges;
		}

		public Integer getSelectedSlot() {
			return selectedSlot;
		}
	}

	public class VendorInfo {
		@Expose
		@SerializedName("applicable_payment_mode")
		private Integer applicablePaymentMode;

		/**
		 * Returns an int, so a missing applicable_payment_mode becomes the ordinal of
		 * ApplicablePaymentMode.BOTH rather than null; PaymentInfo's getter of the same name
		 * returns the raw Integer, which can be null.
		 */
		public int getApplicablePaymentMode() {
			if (applicablePaymentMode != null) {
				return applicablePaymentMode;
			} else {
				return ApplicablePaymentMode.BOTH.getOrdinal();
			}
		}
	}

	public class CartItem {

		@Expose
		@SerializedName("quantity")
		private Integer quantity;

		@Expose
		@SerializedName("super_category_id")
		private Integer superCategoryId;

		@Expose
		@SerializedName("category_id")
		private Integer categoryId;

		@Expose
		@SerializedName("sub_item_name")
		private String subItemName;

		@Expose
		@SerializedName("sub_item_image")
		private String subItemImage;

		@Expose
		@SerializedName("price")
		private Double price;

		@Expose
		@SerializedName("status")
		private Integer status;

		@Expose
		@SerializedName("sub_item_id")
		private Integer subItemId;

		@Expose
		@SerializedName("stock")
		private Integer stock;

		@Expose
		@SerializedName("old_price")
		private String oldPrice;

		@Expose
		@SerializedName("base_unit")
		private String baseUnit;

		/**
		 * The only constructor sets just the id, which is all equals needs; every other field
		 * stays null, and the defaulting getters read those as 0.
		 */
		public CartItem(Integer subItemId){
			this.subItemId = subItemId;
		}

		public Double getPrice() {
			return price;
		}

		public Integer getQuantity() {
			// A missing quantity is stored back as 0, so the field itself is non-null after the
			// first call.
			if (quantity == null) {
				quantity = 0;
			}
			return quantity;
		}

		/**
		 * Like getQuantity, a missing status is written back as 0 before it is returned.
		 */
		public Integer getStatus() {
			if (status == null) {
				status = 0;
			}
			return status;
		}

		public Integer getSubItemId() {
			return subItemId;
		}

		public String getSubItemImage() {
			return subItemImage;
		}

		/**
		 * Two items are equal when their sub-item ids are equal, whatever their quantity or price,
		 * so an id-only CartItem finds its match through List.contains or indexOf. A null or
		 * non-CartItem argument gives false, and the call on the other item's id throws
		 * NullPointerException when that id is null.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof CartItem){
                return ((CartItem) obj).getSubItemId().equals(subItemId);
            }
            return false;
		}

		public String getSubItemName() {
			return subItemName;
		}

		/**
		 * Units the store still has; a negative value means out of stock. A missing value reads
		 * as 0.
		 */
		public Integer getStock() {
			if (stock == null) {
				stock = 0;
			}
			return stock;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public String getBaseUnit() {
			return baseUnit;
		}
	}


    /**
     * Discount and cashback rules of the user's subscription; each rule is either a flat amount or
     * a percentage of the order, chosen by its is-percent flag.
     */
    public class Subscription {

		@Expose
		@SerializedName("discount")
		private Double discount;

		@Expose
		@SerializedName("discount_is_percent")
		private Integer discountIsPercent;

		@Expose
		@SerializedName("minimum_order_amount")
		private Double minimumOrderAmount;

        @Expose
        @SerializedName("delivery_charges")
        private Double deliveryCharges;

        @Expose
        @SerializedName("cashback")
        private Double cashback;

        @Expose
        @SerializedName("cashback_is_percent")
        private Integer cashbackIsPercent;

        @Expose
        @SerializedName("cashback_text")
        private String cashbackText;

        /**
         * A null cashback is stored as 0.0, so the result is 0 on either path. With the percent
         * flag at 0 the flat cashback is returned and orderAmount is not read. Otherwise the
         * cashback is a percentage: cashback 10 on an order of 250 gives 250 * 0.1 = 25.0. On that
         * path a null orderAmount throws NullPointerException on unboxing.
         */
        public Double calculateCashback(Double orderAmount){
            if(cashback == null){
                cashback = 0.0;
            }
            if(getCashbackIsPercent().equals(0)){
                return cashback;
            } else{
                return orderAmount * (cashback / 100);
            }
        }

        /**
         * A missing flag counts as 1, so cashback defaults to a percentage, while
         * getDiscountIsPercent defaults the discount to a flat amount.
         */
        public Integer getCashbackIsPercent() {
            if(cashbackIsPercent == null){
                return 1;
            }
            return cashbackIsPercent;
        }

        public String getCashbackText() {
            return cashbackText;
        }

        public Double getDeliveryCharges() {
            return deliveryCharges;
        }

        /**
         * Same shape as calculateCashback, but a missing discount_is_percent means flat: with
         * discount 50 and no flag the result is 50 for any order amount, while with the flag at 1
         * and discount 10 an order of 300 gives 30.0.
         */
        public Double calculateDiscount(Double orderAmount){
			if(discount == null){
				discount = 0.0;
			}
			if(getDiscountIsPercent().equals(0)){
				return discount;
			} else{
				return orderAmount * (discount / 100);
			}
		}

		public Integer getDiscountIsPercent() {
			if(discountIsPercent == null){
				return 0;
			}
			return discountIsPercent;
		}
	}

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("error")
	private String error;
	
	@Expose
	@SerializedName("checkout_data")
	private CheckoutData checkoutData;

	@Expose
	@SerializedName("subscription")
	private Subscription subscription;

	@Expose
	@SerializedName("payment_info")
	private PaymentInfo paymentInfo;

	@Expose
	@SerializedName("vendor_info")
	private VendorInfo vendorInfo;

	@Expose
	@SerializedName("delivery_info")
	private DeliveryInfo deliveryInfo;

	/**
	 * Stays null when the reply has no cart key; getCartItems hands back this list object itself,
	 * not a copy.
	 */
	@Expose
	@SerializedName("cart")
	private List<CartItem> cartItems;

	@Expose
	@SerializedName("cityId")
	private Integer cityId;

	/**
	 * These two lists start empty, so they are non-null unless deserialization replaces them;
	 * charges and vehiclesList start as null instead.
	 */
	@Expose
	@SerializedName("promotions")
	private List<PromotionInfo> promotions = new ArrayList<>();

	@Expose
	@SerializedName("coupons")
	private List<CouponInfo> coupons = new ArrayList<>();
	
	@Expose
    @SerializedName("charges")
    private List<Charges> charges = null;
	
	/**
	 * A primitive int, so a missing key reads as 0; the same holds for driverTipAllowed and
	 * minOrderFlag.
	 */
	@Expose
    @SerializedName("chat_available")
    private int chatAvailable;
	
	@Expose
	@SerializedName("driver_tip_allowed")
	private int driverTipAllowed;

	@Expose
	@SerializedName("driver_tip_info")
	private DriverTipInfo driverTipInfo;

	@Expose
	@SerializedName("subscription_info")
	private SubscriptionInfo subscriptionInfo;

	@Expose
	@SerializedName("show_star_subscriptions")
	private Integer showStarSubscriptions;

	@Expose
	@SerializedName("star_subscription_title")
	private String starSubscriptionTitle;

	@Expose
	@SerializedName("star_subscription_text")
	private String starSubscriptionText;

	@Expose
	@SerializedName("restaurant_info")
	private RestaurantInfo restaurantInfo;

	@Expose
	@SerializedName("refresh_on_cart_change")
	private Integer refreshOnCartChange;

	@Expose
	@SerializedName("taxes")
	private List<Tax> taxes;

	@SerializedName("discount_info")
    private DiscountInfo discountInfo;


	@SerializedName("text_early_bird_discount_enabled")
	private String earlyBirdDiscountEnabledText;

	@SerializedName("text_early_bird_discount_disabled")
	private String earlyBirdDiscountDisabledText;

	@Expose
	@SerializedName("meals_charges")
	private MealsCharges mealsCharges;

	@Expose
	@SerializedName("balance_title")
	private String balanceTitle;

	@Expose
	@SerializedName("balance_subtitle")
	private String balanceSubtitle;

	@Expose
	@SerializedName("min_order_flag")
	private int minOrderFlag;

	@Expose
	@SerializedName("delivery_details")
	private DeliveryDetails deliveryDetails;

	@Expose
	@SerializedName("pns_info")
	private PnsInfo pnsInfo;

	public MealsCharges getMealsCharges() {
		return mealsCharges;
	}

	public String getBalanceTitle() {
		return balanceTitle;
	}

	public String getBalanceSubtitle() {
		return balanceSubtitle;
	}

	/**
	 * 1 when the cart is below the vendor's minimum order.
	 */
	public int getMinOrderFlag() {
		return minOrderFlag;
	}

	public DeliveryDetails getDeliveryDetails() {
		return deliveryDetails;
	}

	public PnsInfo getPnsInfo() {
		return pnsInfo;
	}

	/**
	 * The text telling the user that PNS mode is now on (true) or off (false); null without PNS
	 * info.
	 */
	public String getPnsMessage(boolean pnsEnabled) {
		if (pnsInfo == null) {
			return null;
		}
		return pnsEnabled ? pnsInfo.enabledMessage : pnsInfo.disabledMessage;
	}

	public List<CartItem> getCartItems() {
		return cartItems;
	}

	public List<Charges> getCharges() {
		return charges;
	}

	public int getChatAvailable() {
		return chatAvailable;
	}

	public CheckoutData getCheckoutData() {
		return checkoutData;
	}

	public Integer getCityId() {
		return cityId;
	}

	public List<CouponInfo> getCoupons() {
		return coupons;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public DiscountInfo getDiscountInfo() {
		return discountInfo;
	}

	/**
	 * Picks one of the two server texts; the chosen one can be null when its key was absent or not
	 * read.
	 */
	public String getEarlyBirdDiscountText(boolean discountEnabled) {
		return discountEnabled ? earlyBirdDiscountEnabledText : earlyBirdDiscountDisabledText;
	}

	public int getDriverTipAllowed() {
		return driverTipAllowed;
	}

	public DriverTipInfo getDriverTipInfo() {
		return driverTipInfo;
	}
	
	@SerializedName("currency")
    private String currency;
	
	@SerializedName("currency_code")
    private String currencyCode;

	@Expose
	@SerializedName("vehicles_list")
	private List<VehiclesList> vehiclesList = null;

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public List<PromotionInfo> getPromotions() {
		return promotions;
	}

	/**
	 * Null is written back as 0, as in getShowStarSubscriptions, so callers always get a non-null
	 * Integer.
	 */
	public Integer getRefreshOnCartChange() {
		if(refreshOnCartChange == null){
			refreshOnCartChange = 0;
		}
		return refreshOnCartChange;
	}

	public RestaurantInfo getRestaurantInfo() {
		return restaurantInfo;
	}

	public Integer getShowStarSubscriptions() {
		if(showStarSubscriptions == null){
			showStarSubscriptions = 0;
		}
		return showStarSubscriptions;
	}

	public String getStarSubscriptionText() {
		return starSubscriptionText;
	}

	public String getStarSubscriptionTitle() {
		return starSubscriptionTitle;
	}

	/**
	 * A missing subscription is replaced by an empty Subscription kept in the field, so callers
	 * never get null. Its calculations then give 0, because the discount is a flat 0.0 and the
	 * cashback is 0 percent of the order.
	 */
	public Subscription getSubscription() {
		if(subscription == null){
			subscription = new Subscription();
		}
		return subscription;
	}

	public SubscriptionInfo getSubscriptionInfo() {
		return subscriptionInfo;
	}

	public List<Tax> getTaxes() {
		return taxes;
	}

	/**
	 * Adds each Tax's computeTaxAmount for the same amount and order discount; a null or empty tax
	 * list gives 0.
	 */
	public double calculateTaxes(double amount, double orderDiscount) {
		double taxAmount = 0;
		if (taxes != null) {
			for (Tax tax : taxes) {
				taxAmount += tax.computeTaxAmount(amount, orderDiscount);
			}
		}
		return taxAmount;
	}

	public List<VehiclesList> getVehiclesList() {
		return vehiclesList;
	}

	public VendorInfo getVendorInfo() {
		return vendorInfo;
	}

	public class DriverTipInfo {
		@Expose
		@SerializedName("tip_type")
		private Integer tipType;

		@Expose
		@SerializedName("tip_values")
		private List<Double> tipValues;

		public Integer getTipType() {
			return tipType;
		}

		public List<Double> getTipValues() {
			return tipValues;
		}
	}

	public class PaymentInfo {
		@Expose
		@SerializedName("applicable_payment_mode")
		private Integer applicablePaymentMode;

		@Expose
		@SerializedName("payable_amount")
		private Double payableAmount;

		public Integer getApplicablePaymentMode() {
			return applicablePaymentMode;
		}

		/**
		 * The amount the server asks to be paid for the order, when it sets one.
		 */
		public Double getPayableAmount() {
			return payableAmount;
		}
	}

	/**
	 * Charges the server computed for a Meals order.
	 */
	public class MealsCharges {
		@Expose
		@SerializedName("amount")
		private Double amount;

		public Double getAmount() {
			return amount;
		}
	}

	/**
	 * When a restaurant order is expected to arrive.
	 */
	public class DeliveryDetails {
		@Expose
		@SerializedName("delivery_time")
		private String deliveryTime;

		public String getDeliveryTime() {
			return deliveryTime;
		}
	}

	/**
	 * Whether PNS mode applies to the order, with the texts that tell the user the mode was
	 * switched on or off.
	 */
	public class PnsInfo {
		@Expose
		@SerializedName("is_enabled")
		private int isEnabled;

		@Expose
		@SerializedName("enabled_message")
		private String enabledMessage;

		@Expose
		@SerializedName("disabled_message")
		private String disabledMessage;

		/**
		 * Only the value 1 counts as enabled; 0, a missing key (read as 0) or any other number
		 * gives false.
		 */
		public boolean isEnabled() {
			return isEnabled == 1;
		}
	}

}
