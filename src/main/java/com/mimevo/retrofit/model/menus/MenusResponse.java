/*
 * Gson model of the menus listing response: vendors, category map, sort and filter options, recent
 * orders, banners, a strip message and region data, plus nested types for each. Vendor lists are
 * served filtered by restaurant type, and the type 0 list comes back ordered by two stable
 * bubble-sort passes, rating then distance. The banner getters merge in a local banner read from
 * Data.autoData, so their result depends on that shared state at call time. Several getters
 * replace a missing list or id with an empty list or -1 and store it, so later calls see the same
 * object.
 */
package com.mimevo.retrofit.model.menus;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.retrofit.model.RecentOrder;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;
import product.clicklabs.mivevex.utils.DateOperations;

import production.tryprides.customer.R;

public class MenusResponse {
	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("support_contact")
	private String supportContact;
	@Expose
	@SerializedName("flag")
	private Integer flag;
	/**
	 * Starts as an empty list, which Gson keeps when the key is absent; the vendor getters still
	 * check for null because setVendors or a JSON null can clear it.
	 */
	@Expose
	@SerializedName("vendors")
	private List<Vendor> vendors = new ArrayList<>();
    @Expose
	@SerializedName("category_map")
	private List<Category> categoryMap;
	@Expose
	@SerializedName("sort_generic")
	private List<KeyValuePair> sortGeneric;
    @Expose
	@SerializedName("filters_generic")
	private List<KeyValuePair> filtersGeneric;
	/**
	 * This list and the three status lists below start empty; only getRecentOrders also guards
	 * against a later null.
	 */
	@Expose
	@SerializedName("recent_orders")
	private List<RecentOrder> recentOrders = new ArrayList<>();
    @Expose
	@SerializedName("recent_orders_possible_status")
	private List<String> recentOrdersPossibleStatus = new ArrayList<>();
	@Expose
	@SerializedName("recent_orders_possible_meals_status")
	private List<String> recentOrdersPossibleMealsStatus = new ArrayList<>();

	@Expose
	@SerializedName("recent_orders_possible_fatafat_status")
	private List<String> recentOrdersPossibleFatafatStatus = new ArrayList<>();
	@Expose
	@SerializedName("strip_info")
	private StripInfo stripInfo;
	@Expose
	@SerializedName("banner_info")
	private List<BannerInfo> bannerInfos;
	/**
	 * Server switch for the banner area; isBannerShown overrides it to true whenever a local
	 * banner exists.
	 */
	@Expose
	@SerializedName("show_banner")
	private boolean showBanner;

    @Expose
	@SerializedName("region_data")
	private OfferingsVisibilityResponse.OfferingsVisibilityData regionData;

    @SerializedName("suggestions")
    private List<SearchSuggestion> suggestions;
    @SerializedName("items")
    private List<VendorDirectSearch> items;
	/**
	 * BannerInfo, StripInfo and Vendor each read the same key at their own level.
	 */
	@Expose
	@SerializedName("is_open_merchant_info")
	private int isOpenMerchantInfo;
	/**
	 * Raw 0/1 flag; isComplete tests for exactly 1, so any other value reads as false.
	 */
	@SerializedName("is_complete")
	private int isComplete;

	@SerializedName("service_unavailable")
	private int serviceUnavailable;

	@SerializedName("chat_available")
	private int chatAvailable;

	/**
	 * Returns a new list sorted ascending by the distance field, leaving the argument unchanged.
	 * It runs n-1 full passes of adjacent swaps and swaps only when the left value is strictly
	 * larger, so equal distances keep their input order. Example: distances 3, 1, 2 become 1, 3, 2
	 * and then 1, 2, 3 within the first pass.
	 */
	private List<Vendor> sortByDistance(List<Vendor> vendors){
		List<Vendor> vendorSorted = new ArrayList<>();
		vendorSorted.addAll(vendors);
		for(int i=0; i<vendorSorted.size()-1; i++){
			for(int k=0; k<vendorSorted.size()-1;k++){
				if(vendorSorted.get(k).distance > vendorSorted.get(k+1).distance){
					Vendor temp = vendorSorted.get(k+1);
					vendorSorted.set(k+1,vendorSorted.get(k));
					vendorSorted.set(k,temp);
				}
			}
		}
		return vendorSorted;
	}

	/**
	 * Sorts by rating first and then by distance; because the distance pass is stable, the result
	 * is ordered by distance, with the higher rating first among vendors at equal distance. With
	 * ratingFlag false, or a null or empty list, the same list object is returned unsorted.
	 */
	private List<Vendor> sortByRatingThenDistance(List<Vendor> vendors, boolean ratingFlag){
		List<Vendor> returnRestaurantList = vendors;
		if(ratingFlag){
			if(vendors != null && !vendors.isEmpty()) {
				returnRestaurantList = sortByDistance(sortByRating(vendors));
			}
		}
		return returnRestaurantList;
	}

	/**
	 * Same stable bubble sort, descending by getRating, so a null rating counts as 4.0.
	 */
	private List<Vendor> sortByRating(List<Vendor> vendors){
		List<Vendor> vendorSorted = new ArrayList<>();
		vendorSorted.addAll(vendors);
		for(int i=0; i<vendorSorted.size()-1; i++){
			for(int k=0; k<vendorSorted.size()-1;k++){
				// Equal ratings never swap; since getRating rounds to one decimal, 4.34 and 4.26
				// both compare as 4.3 and keep their input order.
				if(vendorSorted.get(k).getRating() < vendorSorted.get(k+1).getRating()){
					Vendor temp = vendorSorted.get(k+1);
					vendorSorted.set(k+1,vendorSorted.get(k));
					vendorSorted.set(k,temp);
				}
			}
		}
		return vendorSorted;
	}

	/**
	 * Changes the stored list on each call when Data.autoData holds a local banner: it builds a
	 * BannerInfo from that banner's image URL and puts it in place of the first entry marked
	 * local, or at index 0 if there is none. Because an existing local entry is replaced, repeated
	 * calls do not stack copies. Without a local banner it returns the server list untouched,
	 * which may be null.
	 */
	public List<BannerInfo> getBannerInfos() {
		if(Data.autoData != null && Data.autoData.getLocalBanner() != null){
			BannerInfo bannerInfo = new BannerInfo(Data.autoData.getLocalBanner().getImageUrl());
			if(bannerInfos == null){
				bannerInfos = new ArrayList<>();
			}
			// replace an existing local banner, otherwise put it first
			int index = -1;
			for (int i = 0; i < bannerInfos.size(); i++) {
				if (bannerInfos.get(i).local) {
					index = i;
					break;
				}
			}

			if(index > -1){
				bannerInfos.set(index, bannerInfo);
			} else{
				bannerInfos.add(0, bannerInfo);
			}
		}
		return bannerInfos;
	}

	public List<Category> getCategories(){
		return categoryMap;
	}

	public int getChatAvailable() {
		return chatAvailable;
	}

	public List<VendorDirectSearch> getItems() {
		return items;
	}

	/**
	 * Builds a new list of the vendors whose restaurant type is 1, in server order; returns null
	 * when vendors is null and an empty list when none match.
	 */
	public List<Vendor> getTypeOneVendors(){
		List<Vendor> typeOneVendors = vendors;
		if(vendors != null){
			typeOneVendors = new ArrayList<>();
			typeOneVendors.clear();
			for(int i=0;i<vendors.size();i++) {
				if (vendors.get(i).getRestaurantType() == 1) {
					typeOneVendors.add(vendors.get(i));
				}
			}
		}
		return typeOneVendors;
	}

	/**
	 * Stores an empty list on first call when the response had none, so callers get a non-null
	 * list that later calls share.
	 */
	public List<KeyValuePair> getFiltersGeneric() {
		if(filtersGeneric == null){
			filtersGeneric = new ArrayList<>();
		}
		return filtersGeneric;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

    public OfferingsVisibilityResponse.OfferingsVisibilityData getRegionData() {
        return regionData;
    }

    public List<RecentOrder> getRecentOrders() {
		if(recentOrders == null){
			recentOrders = new ArrayList<>();
		}
		return recentOrders;
	}

	public List<String> getRecentOrdersPossibleFatafatStatus() {
		return recentOrdersPossibleFatafatStatus;
	}

	public List<String> getRecentOrdersPossibleMealsStatus() {
		return recentOrdersPossibleMealsStatus;
	}

	public List<String> getRecentOrdersPossibleStatus() {
		return recentOrdersPossibleStatus;
	}

	public int getServiceUnavailable() {
		return serviceUnavailable;
	}

	/**
	 * True whenever Data.autoData holds a local banner, matching getBannerInfos, which inserts
	 * that banner; otherwise the server's show_banner value.
	 */
	public boolean isBannerShown() {
		if(Data.autoData != null && Data.autoData.getLocalBanner() != null){
			return true;
		}
		return showBanner;
	}

	/**
	 * Same lazy empty-list default as getFiltersGeneric.
	 */
	public List<KeyValuePair> getSortGeneric() {
		if(sortGeneric == null){
			sortGeneric = new ArrayList<>();
		}
		return sortGeneric;
	}

	public StripInfo getStripInfo() {
		return stripInfo;
	}

	public List<SearchSuggestion> getSuggestions() {
		return suggestions;
	}

	/**
	 * Filters vendors with restaurant type 0 into a new list, then orders it by distance with
	 * rating breaking ties through sortByRatingThenDistance. A null vendors field is returned as
	 * null, and an empty filter result is returned empty without sorting.
	 */
	public List<Vendor> getSortedTypeZeroVendors(){
        List<Vendor> typeZeroVendors = vendors;
        if(vendors != null){
            List<Vendor> vendorList = new ArrayList<>();
            vendorList.clear();
            for(int i=0;i<vendors.size();i++) {
                if (vendors.get(i).getRestaurantType() == 0) {
                    vendorList.add(vendors.get(i));
                }
            }
            typeZeroVendors = sortByRatingThenDistance(vendorList, true);
        }
        return typeZeroVendors;
    }

	public boolean isComplete() {
		return isComplete == 1;
	}

	public void setItems(List<VendorDirectSearch> items) {
		this.items = items;
	}

	public void setSuggestions(List<SearchSuggestion> suggestions) {
		this.suggestions = suggestions;
	}

	public void setVendors(List<Vendor> vendors) {
		this.vendors = vendors;
	}

	/**
	 * Inner, non-static banner entry. Entries built by the String constructor are marked local,
	 * and getBannerInfos uses that mark to find and replace the local banner.
	 */
	public class BannerInfo {
		@Expose
		@SerializedName("deep_index")
		private Integer deepIndex;
		@Expose
		@SerializedName("is_open_merchant_info")
		private int isOpenMerchantInfo;
		@Expose
		@SerializedName("restaurant_id")
		private Integer restaurantId;
		@Expose
		@SerializedName("ext_link")
		private String extLink;
		@Expose
		@SerializedName("image_link")
		private String imageLink;

		/**
		 * Has no JSON name; only the URL constructor sets it to true.
		 */
		private boolean local = false;

		/**
		 * Set to -1 when an entry is built through the URL constructor, as is viewType below.
		 */
		@Expose
		@SerializedName("restaurant_item_id")
		private int restaurantItemId = -1;

		@Expose
		@SerializedName("banner_id")
		private int bannerId;

		@Expose
		@SerializedName("view_type")
		private int viewType = -1;

		@Expose
		@SerializedName("webview_link")
		private String webviewLink;

		public BannerInfo(String url){
			this.local = true;
			this.imageLink = url;
		}

		public int getBannerId() {
			return bannerId;
		}

		/**
		 * Replaces a null deep_index with -1 and stores it, so callers compare against -1 instead
		 * of checking for null; getRestaurantId below and the StripInfo getters follow the same
		 * pattern.
		 */
		public Integer getDeepIndex() {
			if(deepIndex == null){
				deepIndex = -1;
			}
			return deepIndex;
		}

		public String getImageLink() {
			return imageLink;
		}

		public Integer getRestaurantId() {
			if(restaurantId == null){
				restaurantId = -1;
			}
			return restaurantId;
		}

		public int getRestaurantItemId() {
			return restaurantItemId;
		}

		public int getViewType() {
			return viewType;
		}

		public boolean isLocal() {
			return local;
		}
	}

	/**
	 * Category entry in the category map. equals uses only id, so a Category(int) or Category(int,
	 * String) equals a parsed category with the same id, for example in List.contains. enabled has
	 * no JSON name and is set only by the boolean constructor.
	 */
	public static class Category {
		private boolean enabled;

        public Category(int id) {
			this.id = id;
		}

		@Expose
		@SerializedName("id")
		private int id;
		@Expose
		@SerializedName("client_id")
		private String clientId;
		@Expose
		@SerializedName("category")
		private String category;
        @Expose
		@SerializedName("tags")
		private String tags;
		@Expose
		@SerializedName("count")
		private int count;
		@Expose
		@SerializedName("image")
		private String image;
		@Expose
		@SerializedName("sorting")
		private List<KeyValuePair> sorting;
        @Expose
		@SerializedName("filters")
		private List<KeyValuePair> filters;


		public Category(boolean enabled) {
			this.enabled = enabled;
		}

        public Category(int id, String categoryName) {
            this.id = id;
			this.category = categoryName;
        }

		public String getCategory() {
			return category;
		}

		public String getClientId() {
			return clientId;
		}

        public List<KeyValuePair> getFilters() {
            return filters;
        }

        public int getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Category) {
				Category p = (Category) obj;
				return p.getId() == getId();
			}
			return false;
		}

		public List<KeyValuePair> getSorting() {
			return sorting;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	/**
	 * Sort or filter option. equals compares only key, so new KeyValuePair(key) matches a parsed
	 * option with the same key whatever its value.
	 */
	public static class KeyValuePair {
		@Expose
		@SerializedName("key")
		private String key;
		@Expose
		@SerializedName("value")
		private String value;

		public KeyValuePair(String key){
			this.key = key;
		}

		public String getKey() {
			return key;
		}

        public String getValue() {
            return value;
        }

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof KeyValuePair) {
				KeyValuePair p = (KeyValuePair) obj;
				return p.getKey().equals(getKey());
			}
			return false;
		}
	}

	/**
	 * Inner strip message; deep index and restaurant id fall back to -1 as in BannerInfo, and
	 * isOpenMerchantInfo is true only for exactly 1.
	 */
	public class StripInfo {
		@Expose
		@SerializedName("text")
		private String text;
		@Expose
		@SerializedName("restaurant_id")
		private Integer restaurantId;
		@Expose
		@SerializedName("is_open_merchant_info")
		private int isOpenMerchantInfo;
		@Expose
		@SerializedName("deep_index")
		private Integer deepIndex;

		public Integer getDeepIndex() {
			if(deepIndex == null){
				deepIndex = -1;
			}
			return deepIndex;
		}

		public Integer getRestaurantId() {
			if(restaurantId == null){
				restaurantId = -1;
			}
			return restaurantId;
		}

		public String getText() {
			return text;
		}

		public boolean isOpenMerchantInfo() {
			return isOpenMerchantInfo == 1;
		}
	}

	/**
	 * One restaurant in the listing, and through VendorMenuResponse the menu header. Most getters
	 * return raw JSON values, but a few normalize them: rating defaults to 4.0 and is rounded,
	 * out_of_radius accepts a number or a boolean, and several nullable Integers or Doubles are
	 * replaced by 0 on read.
	 */
	public static class Vendor {
		@Expose
		@SerializedName("activation_status")
		private int activationStatus;
		@Expose
		@SerializedName("address")
		private String address;
		@Expose
		@SerializedName("applicable_payment_mode")
		private Integer applicablePaymentMode;
		@Expose
		@SerializedName("close_in_buffer")
		private Long closeInBuffer;
		@Expose
		@SerializedName("close_at")
		private String closeAt;
		@Expose
		@SerializedName("contact_list")
		private String contactList;
		@Expose
		@SerializedName("calling_number")
		private String callingNumber;
		@Expose
		@SerializedName("cuisines")
		private List<String> cuisines = new ArrayList<>();
		@Expose
		@SerializedName("delivery_amount_threshold")
		private Double deliveryAmountThreshold;
		@Expose
		@SerializedName("email")
		private String email;
		@Expose
		@SerializedName("image")
		private String image;
		@Expose
		@SerializedName("latitude")
		private double latitude;
		@Expose
		@SerializedName("longitude")
		private double longitude;
		@Expose
		@SerializedName("min_delivery_time")
		private Integer minDeliveryTime;
		@Expose
		@SerializedName("minimum_order_amount")
		private double minimumOrderAmount;
		@Expose
		@SerializedName("restaurant_id")
		private Integer restaurantId;
		@Expose
		@SerializedName("name")
		private String name;
		@Expose
		@SerializedName("is_closed")
		private Integer isClosed;
		@Expose
		@SerializedName("is_available")
		private Integer isAvailable;
		@Expose
		@SerializedName("restaurant_type")
		private int restaurantType;
		@Expose
		@SerializedName("distance")
		private Double distance;
		/**
		 * Typed Object because getOutOfRadiusValue accepts either a number or a boolean here; read
		 * it through that method.
		 */
		@SerializedName("out_of_radius")
		private Object outOfRadius;
		@SerializedName("distance_text")
		private String distanceText;
		@Expose
		@SerializedName("price_range")
		private Integer priceRange;
		@SerializedName("rating")
		private Double rating;
		@SerializedName("rating_color")
		private String ratingColor;
		@Expose
		@SerializedName("delivery_time_text")
		private String deliveryTimeText;
		@Expose
		@SerializedName("delivery_time")
		private Integer deliveryTime;
		@Expose
		@SerializedName("min_order_text")
		private String minOrderText;
		@SerializedName("offer_text")
		private String offerText;
		@Expose
		@SerializedName("opens_at")
		private String opensAt;
		@Expose
		@SerializedName("popularity")
		private Integer popularity;
		@Expose
		@SerializedName("service_tax")
		private Double serviceTax;
		@Expose
		@SerializedName("value_added_tax")
		private Double valueAddedTax;
		@Expose
		@SerializedName("packing_charges")
		private Double packingCharges;
		@Expose
		@SerializedName("packing_charges_percent")
		private Double packingChargesPercent;
		@Expose
		@SerializedName("pure_veg")
		private Integer pureVeg;
		@Expose
		@SerializedName("offer_discount")
		private Integer offerDiscount;
        @Expose
		@SerializedName("free_delivery")
		private Integer freeDelivery;
		@Expose
		@SerializedName("item_inactive_alert_text")
		private String itemInactiveAlertText;
		@Expose
		@SerializedName("display_address")
		private String displayAddress;
		@Expose
		@SerializedName("next_slot")
		private String nextSlot;
		@Expose
		@SerializedName("next_open_text")
		private String nextOpenText;
        @Expose
		@SerializedName("order_mode")
		private int orderMode;
        @Expose
		@SerializedName("restaurant_timings")
		private List<RestaurantTiming> restaurantTimings;
		@Expose
		@SerializedName("chat_mode")
		private int chatMode;

		@Expose
		@SerializedName("show_free_delivery_text")
		private Integer showFreeDeliveryText;
		@SerializedName("custom_params")
		private CustomParams customParams = new CustomParams();

		@SerializedName("out_of_radius_strip")
		private boolean outOfRadiusStrip;

		@SerializedName("review_count")
		private long reviewCount;

		private boolean stripVisible;
		private boolean flagged;
		@Expose
		@SerializedName("pay_mode")
		private int payMode;

		@Expose
		@SerializedName("is_open_merchant_info")
		private int isOpenMerchantInfo;

		@Expose
		@SerializedName("store_id")
		private Integer storeId;

		@Expose
		@SerializedName("vendor_id")
		private Integer vendorId;

		@Expose
		@SerializedName("rating_count")
		private long ratingCount;

		@Expose
		@SerializedName("is_reviewed")
		private int isReviewed;

		@Expose
		@SerializedName("delivery_info")
		private DeliveryInfo deliveryInfo;

		public Vendor(int restaurantId){
			this.restaurantId = restaurantId;
		}


		public String getNextOpenText() {
			return nextOpenText;
		}

		public String getNextSlot() {
			return nextSlot;
		}

		public String getOfferText() {
			return offerText;
		}

		public String getOpensAt() {
			return opensAt;
		}

		public int getOrderMode() {
			return orderMode;
		}

		/**
		 * Maps the JSON value to an int. A number is truncated with intValue, so 1.0 gives 1 and
		 * 0.7 gives 0. true gives 1 and false gives 0, and null or any other type gives 0. Gson
		 * parses untyped JSON numbers as Double, which is why Double is checked.
		 */
		public int getOutOfRadiusValue() {
			int val = 0;
			if(outOfRadius instanceof Integer || outOfRadius instanceof Double){
				val = ((Number) outOfRadius).intValue();
			} else if(outOfRadius instanceof Boolean){
				val = (Boolean)outOfRadius?1:0;
			}
			return val;
		}

		public boolean isPayModeActive() {
			return payMode == 1;
		}

		public Integer getPureVeg() {
			if(pureVeg != null) {
				return pureVeg;
			}
			return 0;
		}

		/**
		 * A null rating reads as 4.0. Otherwise the value is rounded to one decimal by scaling by
		 * 10, applying Math.round and dividing, so 4.36 becomes 43.6, then 44, then 4.4. The
		 * rating sorts compare these rounded values.
		 */
		public Double getRating() {
			if(rating == null){
				return 4.0;
			}
			return ((Math.round(rating * 10.0))/10.0);
		}

		public Integer getRestaurantId() {
			return restaurantId;
		}

		/**
		 * Appends each timing as formatted start, " - ", formatted end and a newline, then cuts
		 * the final character so the last line has no trailing newline. With a null or empty
		 * timings list it returns an empty string.
		 */
		public String getRestaurantTimingsText() {
			StringBuilder timings = new StringBuilder();
			if(restaurantTimings != null){
				for(RestaurantTiming restaurantTiming : restaurantTimings){
					timings.append(DateOperations.formatTime(restaurantTiming.getStartTime(),true));
					timings.append(" - ");
					timings.append(DateOperations.formatTime(restaurantTiming.getEndTime(),true));
					timings.append("\n");
				}
			}
			String newString;
			if(timings.length() > 1){
				newString = timings.toString().substring(0, timings.length()-1);
			}else{
				newString = timings.toString();
			}
			return newString;
		}

		public int getRestaurantType() {
			return restaurantType;
		}

		public long getReviewCount() {
			return reviewCount;
		}

		public boolean isOpenMerchantInfo() {
			return isOpenMerchantInfo == 1;
		}

		/**
		 * Stores 0 in place of a null so later reads and callers see 0, not null;
		 * getDeliveryAmountThreshold does the same with 0.0.
		 */
		public Integer getShowFreeDeliveryText() {
			if(showFreeDeliveryText == null){
				showFreeDeliveryText = 0;
			}
			return showFreeDeliveryText;
		}

		public boolean isChatModeEnabled() {
			return chatMode == 1;
		}

		public boolean isFlagged() {
			return flagged;
		}


		public boolean isOutOfRadiusStrip() {
			return outOfRadiusStrip;
		}

		public boolean isStripVisible() {
			return stripVisible;
		}

		public void setFlagged(boolean flagged) {
			this.flagged = flagged;
		}

		public void setIsClosed(Integer isClosed) {
			this.isClosed = isClosed;
		}

		public void setRating(Double rating) {
			this.rating = rating;
		}

		public void setReviewCount(long reviewCount) {
			this.reviewCount = reviewCount;
		}

		public void setStripVisible(boolean stripVisible) {
			this.stripVisible = stripVisible;
		}

		public int getActivationStatus() {
			return activationStatus;
		}

		public String getAddress() {
			return address;
		}

		public Integer getApplicablePaymentMode() {
			return applicablePaymentMode;
		}

		public Long getCloseInBuffer() {
			return closeInBuffer;
		}

		public String getCloseAt() {
			return closeAt;
		}

		public String getRatingColor() {
			return ratingColor;
		}

		public String getContactList() {
			return contactList;
		}

		public List<String> getCuisines() {
			return cuisines;
		}

		public CustomParams getCustomParams() {
			return customParams;
		}

		public Double getDeliveryAmountThreshold() {
			if(deliveryAmountThreshold == null){
				deliveryAmountThreshold = 0.0;
            }
            return deliveryAmountThreshold;
        }

        public Integer getDeliveryTime() {
            return deliveryTime;
        }

        public String getDeliveryTimeText() {
            return deliveryTimeText;
        }

        public String getDisplayAddress() {
            return displayAddress;
        }

        public Double getDistance() {
            return distance;
        }

        public String getDistanceText() {
            return distanceText;
        }

        public String getImage() {
            return image;
        }

        public Integer getIsAvailable() {
            return isAvailable;
        }

        public Integer getIsClosed() {
            return isClosed;
        }

        /**
         * Returns the server's item_inactive_alert_text, or the app's item_not_available string
         * resource when none was sent; the Context is needed only for that fallback.
         */
        public String getItemNotAvailableText(Context activity) {
            if (itemInactiveAlertText == null) {
                return activity.getString(R.string.item_not_available);
            }
            return itemInactiveAlertText;
        }

        /**
         * Builds a new LatLng on every call from the primitive coordinates, so a missing latitude
         * or longitude gives 0.0.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public Integer getMinDeliveryTime() {
            return minDeliveryTime;
        }

        public String getMinOrderText() {
            return minOrderText;
        }

        public double getMinimumOrderAmount() {
            return minimumOrderAmount;
        }

        public String getName() {
            return name;
        }

		public Integer getStoreId() {
			return storeId;
		}

		public Integer getVendorId() {
			return vendorId;
		}

		/**
		 * Number of ratings, which may differ from the number of written reviews.
		 */
		public long getRatingCount() {
			return ratingCount;
		}

		public void setRatingCount(long ratingCount) {
			this.ratingCount = ratingCount;
		}

		/**
		 * Whether the user has reviewed this restaurant (is_reviewed 1).
		 */
		public boolean isReviewed() {
			return isReviewed == 1;
		}

		public DeliveryInfo getDeliveryInfo() {
			return deliveryInfo;
		}

		/**
		 * The cuisines as one comma-separated line; "" when the restaurant lists none.
		 */
		public String getCuisinesText() {
			return cuisines == null ? "" : android.text.TextUtils.join(", ", cuisines);
		}

		/**
		 * How the restaurant hands orders over: deliveryType is a
		 * {@link CustomParams.SelfPickupType} code when self pickup is offered, any other code
		 * meaning delivery only.
		 */
		public static class DeliveryInfo {
			@Expose
			@SerializedName("delivery_type")
			private int deliveryType;

			public int getDeliveryType() {
				return deliveryType;
			}
		}
    }

	/**
	 * Opening window as strings, which Vendor.getRestaurantTimingsText passes to
	 * DateOperations.formatTime.
	 */
	public static class RestaurantTiming {
		@Expose
		@SerializedName("end_time")
		private String endTime;
		@Expose
		@SerializedName("start_time")
		private String startTime;

		public String getEndTime() {
			return endTime;
		}

		public String getStartTime() {
			return startTime;
		}
	}
}
