/*
 * Maps the JSON body of a login reply into nested objects that Gson fills by matching each
 * @SerializedName key, with one member object per section: "autos", the shop sections that share
 * the Menus shape, "feed", "delivery", "pay", "pros" and the account block under "user_data".
 * Menus, Meals, DeliveryCustomer and Feed all inherit FeedbackData, so each of those sections also
 * carries the same pending-feedback fields at its own JSON level. Callers read values through
 * getters after parsing. Several getters substitute a default for an absent key, and a few setters
 * overwrite parsed values in place. FeedbackData is the only Parcelable type here, so it alone can
 * be written to an Android Parcel.
 */
package product.clicklabs.mivevex.retrofit.model;


import product.clicklabs.jugnoo.retrofit.model.MediaInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.FatafatTutorialData;
import com.mimevo.datastructure.PopupData;
import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.retrofit.model.PaymentGatewayModeConfig;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.datastructure.SignupTutorial;
import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.home.models.JeanieIntroDialogContent;
import product.clicklabs.mivevex.home.models.MenuInfo;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.jugnoo.home.models.SafetyInfoData;

/**
 * Each top-level section field stays null when its key is missing from the JSON, so every getter
 * below can return null and callers must check before using the result.
 */
public class LoginResponse{

	/**
	 * Starts as an empty list because LoginResponse has an implicit no-argument constructor that
	 * runs this initialiser. A parsed "drivers" array replaces it, and an explicit JSON null sets
	 * it to null.
	 */
	@Expose
	@SerializedName("drivers")
	private List<Driver> drivers = new ArrayList<Driver>();
	/**
	 * The "autos" object holds regions, services, fares, cancellation reasons and nearby pickup
	 * points.
	 */
	@Expose
	@SerializedName("autos")
	private Autos autos;
	/**
	 * The Menus shape is used three times, for "menus", "fresh" and "grocery". The subclasses
	 * Meals and DeliveryCustomer cover "meals" and "delivery_customer".
	 */
	@Expose
	@SerializedName("menus")
    private Menus menus;
	@Expose
	@SerializedName("meals")
    private Meals meals;
    @Expose
    @SerializedName("feed")
    private Feed feed;
    @Expose
    @SerializedName("fresh")
    private Menus fresh;
    @Expose
    @SerializedName("grocery")
    private Menus grocery;
    @Expose
    @SerializedName("delivery")
    private Delivery delivery;
	@Expose
	@SerializedName("pay")
    private Pay pay;
    /**
     * Boxed, so it reads null when the reply has no "flag" key rather than 0.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
	@SerializedName("user_data")
	private UserData userData;

    @Expose
    @SerializedName("pros")
    private Pros pros;

    @Expose
    @SerializedName("delivery_customer")
    private DeliveryCustomer deliveryCustomer;



    public Autos getAutos() {
        return autos;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public DeliveryCustomer getDeliveryCustomer() {
        return deliveryCustomer;
    }

    public Feed getFeed() {
		return feed;
	}

	public Menus getFresh() {
		return fresh;
	}

	public Menus getGrocery() {
		return grocery;
	}

	public Meals getMeals() {
        return meals;
    }

    public Menus getMenus() {
        return menus;
    }

    public Pay getPay() {
		return pay;
	}

	public Pros getPros() {
		return pros;
	}

	public UserData getUserData() {
		return userData;
	}

	/**
	 * Non-static inner class, like every section type here except FeedbackData, so code that
	 * builds one by hand needs an enclosing LoginResponse instance. Its int fields read 0 when
	 * their key is absent, while its Integer fields read null, so getters such as getShowHome
	 * cannot tell a missing key from an explicit 0.
	 */
	public class UserData{
		@Expose
		@SerializedName("menu")
		private List<MenuInfo> menu;
		@Expose
		@SerializedName("promotions")
		private List<PromotionInfo> promotions;
        @Expose
        @SerializedName("coupons")
        private List<CouponInfo> coupons;
		/**
		 * Parsed independently of Autos.cityId. Nothing in this class keeps the two values equal.
		 */
		@Expose
		@SerializedName("city_id")
		private Integer cityId;
		@Expose
		@SerializedName("show_jstar_in_account")
		private int showJstarInAccount;
		@Expose
		@SerializedName("support_number")
		private String supportNumber;
		@Expose
		@SerializedName("promo_success")
		private int promoSuccess;
		@Expose
		@SerializedName("referral_code_used")
		private String referralCodeUsed;
		@Expose
		@SerializedName("show_home")
		private int showHome;
		@Expose
		@SerializedName("meals_enabled")
		private Integer mealsEnabled;
		@Expose
		@SerializedName("fresh_enabled")
		private Integer freshEnabled;

		@Expose
		@SerializedName("delivery_enabled")
		private Integer deliveryEnabled;

        @Expose
        @SerializedName("pros_enabled")
        private Integer prosEnabled;

		@Expose
		@SerializedName("referral_message")
		private String referralMessage;

		@Expose
		@SerializedName("fb_share_caption")
		private String fbShareCaption;

		@Expose
		@SerializedName("fb_share_description")
		private String fbShareDescription;

		/**
		 * Declared as a double, so a whole-number count such as 3 in the JSON arrives as 3.0.
		 */
		@Expose
		@SerializedName("referrals_count")
		private double referralsCount;


		@Expose
		@SerializedName("referral_caption")
		private String referralCaption;


		@Expose
		@SerializedName("referral_email_subject")
		private String referralEmailSubject;

		@Expose
		@SerializedName("referral_popup_text")
		private String referralPopupText;

		@Expose
		@SerializedName("referral_earned_today")
		private double referralEarnedToday;
		@Expose
		@SerializedName("referral_earned_total")
		private double referralEarnedTotal;

		@Expose
		@SerializedName("invite_earn_short_msg")
		private String inviteEarnShortMsg;

		@Expose
		@SerializedName("invite_earn_more_info")
		private String inviteEarnMoreInfo;

		@Expose
		@SerializedName("referral_sharing_message")
		private String referralSharingMessage;

		@Expose
		@SerializedName("sharing_og_title")
		private String sharingOgTitle;

		@Expose
		@SerializedName("jeanie_intro_dialog_content")
		private JeanieIntroDialogContent jeanieIntroDialogContent;

		@Expose
		@SerializedName("subscription_data")
		private SubscriptionData subscriptionData;

		@Expose
		@SerializedName("signup_tutorial")
		private SignupTutorial signupTutorial;

		/**
		 * Null when the key is absent. The getter returns this list itself, so changes a caller
		 * makes to it are visible to every other holder of this UserData.
		 */
		@Expose
		@SerializedName("payment_gateway_mode_config_data")
		private List<PaymentGatewayModeConfig> paymentGatewayModeConfigData;

		@Expose
		@SerializedName("expand_jeanie")
		private int expandJeanie;

		@Expose
		@SerializedName("expanded_genie_text")
		private String expandedGenieText;

		public List<CouponInfo> getCoupons() {
			return coupons;
		}

		public int getExpandJeanie() {
			return expandJeanie;
		}

		public String getExpandedGenieText() {
			return expandedGenieText;
		}

		public String getFbShareCaption() {
			return fbShareCaption;
		}

		public String getFbShareDescription() {
			return fbShareDescription;
		}

		public String getInviteEarnMoreInfo() {
			return inviteEarnMoreInfo;
		}

		public String getInviteEarnShortMsg() {
			return inviteEarnShortMsg;
		}

		public JeanieIntroDialogContent getJeanieIntroDialogContent() {
			return jeanieIntroDialogContent;
		}

		public List<MenuInfo> getMenu() {
			return menu;
		}

		public List<PaymentGatewayModeConfig> getPaymentGatewayModeConfigData() {
			return paymentGatewayModeConfigData;
		}

		public int getPromoSuccess() {
			return promoSuccess;
		}

		public List<PromotionInfo> getPromotions() {
			return promotions;
		}

		public String getReferralCaption() {
			return referralCaption;
		}

		public String getReferralCodeUsed() {
			return referralCodeUsed;
		}

		public double getReferralEarnedToday() {
			return referralEarnedToday;
		}

		public double getReferralEarnedTotal() {
			return referralEarnedTotal;
		}

		public String getReferralEmailSubject() {
			return referralEmailSubject;
		}

		public String getReferralSharingMessage() {
			return referralSharingMessage;
		}

		public double getReferralsCount() {
			return referralsCount;
		}

		public String getSharingOgTitle() {
			return sharingOgTitle;
		}

		public int getShowHome() {
			return showHome;
		}

		public int getShowJstarInAccount() {
			return showJstarInAccount;
		}

		public SignupTutorial getSignupTutorial() {
			return signupTutorial;
		}

		public SubscriptionData getSubscriptionData() {
			return subscriptionData;
		}

		public String getSupportNumber() {
			return supportNumber;
		}
	}

	/**
	 * Section under "autos". Most fields are boxed or are lists with no initialiser, so they read
	 * null when their key is absent. The exceptions are the two int fields
	 * multiLevelReferralEnabled and showRegionSpecificFare, which read 0.
	 */
	public class Autos{

		@Expose
		@SerializedName("promotions")
		private List<PromotionInfo> promotions;

		@Expose
		@SerializedName("regions")
		private List<product.clicklabs.mivevex.home.models.Region> regions;

        @Expose
        @SerializedName("points_of_interest")
        private List<FetchUserAddressResponse.Address> pointsOfInterest;

		@Expose
		@SerializedName("services")
		private ArrayList<ServiceType> services;

		@Expose
		@SerializedName("fault_conditions")
		private List<String> faultConditions;

		@SerializedName("bottom_request_ui_enabled_v2")
		private Integer bottomRequestUiEnabledV2;

		public Integer getBottomRequestUiEnabledV2() {
			return bottomRequestUiEnabledV2;
		}

		public List<String> getBadRatingReasons() {
			return badRatingReasons;
		}

		@Expose
		@SerializedName("bad_rating_reasons")
		private List<String> badRatingReasons;

        @Expose
        @SerializedName("coupons")
        private List<CouponInfo> coupons;

		@Expose
		@SerializedName("multi_level_referral_enabled")
		private int multiLevelReferralEnabled;

		@Expose
		@SerializedName("referral_images")
		private ArrayList<MediaInfo> referralImages;

		@Expose
		@SerializedName("referral_popup_content")
		private PlaceOrderResponse.ReferralPopupContent referralPopupContent;

		@Expose
		@SerializedName("cancellation")
		private Cancellation cancellation;

		@Expose
		@SerializedName("fare_structure")
		private List<FareStructure> fareStructure;

		@Expose
		@SerializedName("far_away_city")
		private String farAwayCity;
		@Expose
		@SerializedName("show_region_specific_fare")
		private int showRegionSpecificFare;
		@Expose
		@SerializedName("currency")
		private String currency;

		@Expose
		@SerializedName("campaigns")
		private Campaigns campaigns;

        @Expose
        @SerializedName("driver_fare_factor")
        private Double driverFareFactor;

        @Expose
        @SerializedName("fare_factor")
        private Double fareFactor;

        @Expose
        @SerializedName("priority_tip_category")
        private Integer priorityTipCategory;

		@Expose
		@SerializedName("current_user_status")
		private Integer currentUserStatus;

		@Expose
		@SerializedName("customer_safety_checklist")
		private SafetyInfoData customerSafetyChecklist;

		@Expose
		@SerializedName("city_id")
		private Integer cityId;
		/**
		 * Separate from the top-level drivers list and has no initialiser, so it is null, not
		 * empty, when "drivers" is missing inside "autos".
		 */
		@Expose
		@SerializedName("drivers")
		private List<Driver> drivers;

		@Expose
		@SerializedName("distance_unit")
		private String distanceUnit;

		@Expose
		@SerializedName("use_recent_loc_at_request")
		private Integer useRecentLocAtRequest;

		/**
		 * Both snap distances are boxed Doubles. Their getters return null when a key is absent,
		 * so unboxing them at a call site throws NullPointerException.
		 */
		@Expose
		@SerializedName("use_recent_loc_auto_snap_min_distance")
		private Double useRecentLocAutoSnapMinDistance;

		@Expose
		@SerializedName("use_recent_loc_auto_snap_max_distance")
		private Double useRecentLocAutoSnapMaxDistance;



		/**
		 * The JSON key is camel-case, unlike the snake_case keys around it, and must match the
		 * reply exactly for Gson to fill this field.
		 */
		@Expose
		@SerializedName("nearbyPickupRegions")
		private NearbyPickupRegions nearbyPickupRegions;

		public Double getUseRecentLocAutoSnapMaxDistance() {
			return useRecentLocAutoSnapMaxDistance;
		}

		public Double getUseRecentLocAutoSnapMinDistance() {
			return useRecentLocAutoSnapMinDistance;
		}

		public List<String> getFaultConditions() {
			return faultConditions;
		}

		public int getMultiLevelReferralEnabled() {
			return multiLevelReferralEnabled;
		}

		/**
		 * Turns an absent key into 0, so callers always get a number. For example, a reply without
		 * the key gives 0 and one with 1 gives 1.
		 */
		public Integer getUseRecentLocAtRequest() {
			if (useRecentLocAtRequest == null) {
				return 0;
			}
			return useRecentLocAtRequest;
		}

		public Integer getPriorityTipCategory() {
        	return priorityTipCategory;
		}

		public Campaigns getCampaigns() {
			return campaigns;
		}

		public List<FareStructure> getFareStructure() {
			return fareStructure;
		}

		public List<CouponInfo> getCoupons() {
			return coupons;
		}

		public Integer getCityId() {
			return cityId;
		}

        public List<FetchUserAddressResponse.Address> getPointsOfInterest() {
            return pointsOfInterest;
        }

        public PlaceOrderResponse.ReferralPopupContent getReferralPopupContent() {
			return referralPopupContent;
		}

		public String getCurrency() {
			return currency;
		}

		public Double getFareFactor() {
            return fareFactor;
        }

		public Double getDriverFareFactor() {
			return driverFareFactor;
		}

		public List<Driver> getDrivers() {
			return drivers;
		}

		public String getDistanceUnit() {
			return distanceUnit;
		}

		public String getFarAwayCity() {
			return farAwayCity;
		}

		public int getShowRegionSpecificFare() {
			return showRegionSpecificFare;
		}

		public List<product.clicklabs.mivevex.home.models.Region> getRegions() {
			return regions;
		}

        public SafetyInfoData getCustomerSafetyChecklist() {
            return customerSafetyChecklist;
        }

        public ArrayList<ServiceType> getServices() {
            return services;
        }

        public List<PromotionInfo> getPromotions() {
			return promotions;
		}


		public NearbyPickupRegions getNearbyPickupRegions() {
			return nearbyPickupRegions;
		}

		public Cancellation getCancellation() {
			return cancellation;
		}

        public Integer getCurrentUserStatus() {
            return currentUserStatus;
        }

        public ArrayList<MediaInfo> getReferralImages() {
            return referralImages;
        }
    }

	/**
	 * Holds the cancellation prompt text, the list of selectable reasons and the extra reason
	 * string. Each is null when its key is absent.
	 */
	public class Cancellation{

		@Expose
		@SerializedName("message")
		private String message;

		@Expose
		@SerializedName("reasons")
		private List<String> reasons;

		@Expose
		@SerializedName("addn_reason")
		private String addnReason;

		public String getMessage() {
			return message;
		}

		public String getAddnReason() {
			return addnReason;
		}

		public List<String> getReasons() {
			return reasons;
		}
	}

	/**
	 * Inherits FeedbackData, so pending-feedback keys such as "feedback_order_id" are read from
	 * the same JSON object as "promotions" and "coupons".
	 */
	public class Menus extends FeedbackData{

		@Expose
		@SerializedName("promotions")
		private List<PromotionInfo> promotions;

        @Expose
        @SerializedName("coupons")
        private List<CouponInfo> coupons;

		@SerializedName("stores")
		private ArrayList<Object> stores;

		@SerializedName("popup_data")
		private PopupData popupData;

		/**
		 * Package-private and primitive, so it reads 0 when absent. setFatafatEnabled can
		 * overwrite the parsed value afterwards.
		 */
		@SerializedName("fatafat_enabled")
		int fatafatEnabled;

		private ArrayList<PromoCoupon> promoCoupons;

		public List<PromotionInfo> getPromotions() {
			return promotions;
		}

		public void setFatafatEnabled(int fatafatEnabled) {
			this.fatafatEnabled = fatafatEnabled;
		}

		public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
			this.promoCoupons = promoCoupons;
		}

		public List<CouponInfo> getCoupons() {
			return coupons;
		}

		public int getFatafatEnabled() {
			return fatafatEnabled;
		}

		public PopupData getPopupData() {
			return popupData;
		}

		public ArrayList<PromoCoupon> getPromoCoupons() {
			return promoCoupons;
		}

		@SerializedName("popup_flag")
		private int popupFlag;

		/** 0 while an order-complete popup waits to be shown; absent means none. */
		@SerializedName("order_complete_popup_shown")
		private Integer orderCompletePopupShown;

		@SerializedName("push_dialog_content")
		private String pushDialogContent;

		public int getPopupFlag() {
			return popupFlag;
		}

		/**
		 * Maps an absent key to 1, the "nothing waiting" state. A reply without the key gives 1,
		 * one sending 0 gives 0, and one sending 1 gives 1.
		 */
		public int getOrderCompletePopupShown() {
			return orderCompletePopupShown == null ? 1 : orderCompletePopupShown;
		}

		/**
		 * Takes an int, so after this call the field can no longer be null and the getter's
		 * default of 1 no longer applies.
		 */
		public void setOrderCompletePopupShown(int orderCompletePopupShown) {
			this.orderCompletePopupShown = orderCompletePopupShown;
		}

		public String getPushDialogContent() {
			return pushDialogContent;
		}
	}

	/**
	 * Adds meal-only keys on top of everything in Menus and FeedbackData, all read from the
	 * "meals" object.
	 */
	public class Meals extends Menus {

		@SerializedName("offers_strip_meals")
		private OfferStripMeals offersStripMeals;

		@SerializedName("meals_favorite_feature")
		private MealsFavouriteFeature mealsFavouriteFeature;

		@SerializedName("feedback_order_items")
		private String feedbackOrderItems;

		public OfferStripMeals getOfferStripMeals() {
			return offersStripMeals;
		}

		/**
		 * Checks for null first, so a reply without "meals_favorite_feature" reads as disabled
		 * instead of throwing.
		 */
		public boolean isMealsFavouriteEnabled() {
			return mealsFavouriteFeature != null && mealsFavouriteFeature.isEnabled();
		}

		/**
		 * Inner class of the inner class Meals, so a hand-built instance needs an enclosing Meals
		 * object.
		 */
		public class MealsFavouriteFeature {

			@SerializedName("is_enabled")
			private int enabled;

			/**
			 * Any positive value counts as enabled. For example, 1 or 2 gives true, while 0, a
			 * negative number or an absent key (0) gives false.
			 */
			public boolean isEnabled() {
				return enabled > 0;
			}
		}

		/**
		 * Also used as the type of Feed.bottomStrip, so a change to its fields affects both the
		 * meals offer strip and the feed bottom strip.
		 */
		public class OfferStripMeals {

			@SerializedName("message")
			private String message;

			@SerializedName("deepindex")
			private String deepIndex;

			public String getDeepIndex() {
				return deepIndex;
			}

			public String getMessage() {
				return message;
			}
		}
	}

	/**
	 * Static, unlike the other nested types, because the static CREATOR must call new
	 * FeedbackData(in), which is not possible for an inner class without an enclosing instance.
	 */
	public static class FeedbackData implements Parcelable{

		/**
		 * The empty-string initialisers here apply whenever a constructor of this class runs. A
		 * JSON null for the key, or a null read back from a Parcel, still replaces them with null.
		 */
		@SerializedName("feedback_order_id")
		private String orderId = "";

		@SerializedName("restaurant_name")
		private String restaurantName = "";

		@SerializedName("question")
		private String question = "";

		@SerializedName("question_type")
		private int questionType;

		@SerializedName("pending_feedback")
		private int pendingFeedback;

		/**
		 * A primitive double, so it reads 0.0 when "feedback_order_amount" is absent.
		 */
		@SerializedName("feedback_order_amount")
		private  double orderAmount;

		@SerializedName("driver_name")
		private String driverName;

		@SerializedName("feedback_order_currency")
		private String currency;

		@SerializedName("feedback_order_currency_code")
		private String currencyCode;

		/**
		 * Gson accepts either key. If a reply carries both, the value read last in the JSON wins.
		 */
		@SerializedName(value = "feedback_delivery_date", alternate = {"delivery_date"})
		private String deliveryDate = "";

		@SerializedName("feedback_view_type")
		private Integer feedbackViewType;

		@SerializedName("ride_end_good_feedback_text")
		private String rideEndGoodFeedbackText;

		@SerializedName("negative_feedback_reasons")
		ArrayList<String> negativeFeedbackReasons;

		@SerializedName("driver_tip_allowed")
		private int driverTipAllowed = 0;

		@SerializedName("positive_feedback_reasons")
		ArrayList<String> positiveFeedbackReasons;


		/**
		 * Always builds a plain FeedbackData. A Menus or Feed object passed through a Parcel
		 * therefore comes back as a FeedbackData holding only the fields written below.
		 */
		public static final Creator<FeedbackData> CREATOR = new Creator<FeedbackData>() {
			@Override
			public FeedbackData createFromParcel(Parcel in) {
				return new FeedbackData(in);
			}

			@Override
			public FeedbackData[] newArray(int size) {
				return new FeedbackData[size];
			}
		};

		/**
		 * Needed because declaring the Parcel constructor removes the implicit no-argument one.
		 * The implicit constructors of Menus, Meals, Feed and DeliveryCustomer call it through
		 * super().
		 */
		public FeedbackData() {
		}

		public double getOrderAmount() {
			return orderAmount;
		}

		public String getCurrency() {
			return currency;
		}

		public String getCurrencyCode() {
			return currencyCode;
		}

		public String getDeliveryDate() {
			return deliveryDate;
		}

		/**
		 * Returns the ordinal of RIDE_END_IMAGE_1 when the reply has no "feedback_view_type", so
		 * callers never unbox a null here.
		 */
		public Integer getFeedbackViewType() {
			if (feedbackViewType == null) {
				return RideEndGoodFeedbackViewType.RIDE_END_IMAGE_1.getOrdinal();
			}
			return feedbackViewType;
		}

		public ArrayList<String> getNegativeFeedbackReasons() {
			return negativeFeedbackReasons;
		}

		public String getOrderId() {
			return orderId;
		}

		public int getPendingFeedback() {
			return pendingFeedback;
		}

		public ArrayList<String> getPositiveFeedbackReasons() {
			return positiveFeedbackReasons;
		}

		public String getRestaurantName() {
			return restaurantName;
		}

		public String getRideEndGoodFeedbackText() {
			return rideEndGoodFeedbackText;
		}

		/**
		 * These setters overwrite parsed values in place. setDriverName, setCurrency and
		 * setCurrencyCode change fields that writeToParcel does not carry, so those values do not
		 * survive parcelling.
		 */
		public void setOrderAmount(double orderAmount) {
			this.orderAmount = orderAmount;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
		}

		public void setFeedbackViewType(Integer feedbackViewType) {
			this.feedbackViewType = feedbackViewType;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setPendingFeedback(int pendingFeedback) {
			this.pendingFeedback = pendingFeedback;
		}

		public void setRestaurantName(String restaurantName) {
			this.restaurantName = restaurantName;
		}

		@Override
		public int describeContents() {
			// 0 means the parcelled data contains no file descriptors.
			return 0;
		}

		/**
		 * Writes eleven fields in a fixed order that the Parcel constructor reads back in the same
		 * order. Adding, removing or reordering a line here without changing the constructor the
		 * same way misaligns every later read. driverName, currency, currencyCode and
		 * driverTipAllowed are not written, so a copy rebuilt from a Parcel has them null or 0.
		 */
		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeString(this.orderId);
			parcel.writeString(this.restaurantName);
			parcel.writeString(this.question);
			parcel.writeInt(this.questionType);
			parcel.writeInt(this.pendingFeedback);
			parcel.writeDouble(this.orderAmount);
			parcel.writeString(this.deliveryDate);
			// writeValue is used instead of writeInt so that a null feedbackViewType survives the
			// round trip.
			parcel.writeValue(this.feedbackViewType);
			parcel.writeString(this.rideEndGoodFeedbackText);
			// A null list is written with a marker, and createStringArrayList turns that marker
			// back into null rather than an empty list.
			parcel.writeStringList(this.negativeFeedbackReasons);
			parcel.writeStringList(this.positiveFeedbackReasons);
		}

		/**
		 * Reads exactly in writeToParcel's order. It runs after the field initialisers, so these
		 * reads replace the "" defaults.
		 */
		protected FeedbackData(Parcel in) {
			this.orderId = in.readString();
			this.restaurantName = in.readString();
			this.question = in.readString();
			this.questionType = in.readInt();
			this.pendingFeedback = in.readInt();
			this.orderAmount = in.readDouble();
			this.deliveryDate = in.readString();
			// readValue returns the boxed Integer that was written, or null if null was written.
			// The cast therefore never unboxes.
			this.feedbackViewType = (Integer) in.readValue(Integer.class.getClassLoader());
			this.rideEndGoodFeedbackText = in.readString();
			this.negativeFeedbackReasons = in.createStringArrayList();
			this.positiveFeedbackReasons = in.createStringArrayList();
		}
	}

	/**
	 * Extends FeedbackData directly rather than Menus, so the feed section has no promotions,
	 * coupons or popup fields.
	 */
	public class Feed extends FeedbackData {

		@Expose
		@SerializedName("user_count")
		private long userCount;

		@Expose
		@SerializedName("feed_name")
		private String feedName;

		@SerializedName("how_it_works")
		private ArrayList<FatafatTutorialData> howItWorks;

		@SerializedName("upload_image_info")
		private FatafatUploadImageInfo uploadImageInfo;

		public String getEarlyAccessShareImage() {
			return earlyAccessShareImage;
		}

		public String getEarlyAccessShareTitle() {
			return earlyAccessShareTitle;
		}

		public String getEarlyAccessText() {
			return earlyAccessText;
		}

		public ArrayList<FatafatTutorialData> getHowItWorks() {
			return howItWorks;
		}

		public FatafatUploadImageInfo getUploadImageInfo() {
			return uploadImageInfo;
		}

		public String getAskSomethingPlaceholder() {
			return askSomethingPlaceholder;
		}

		public String getReviewPlaceholder() {
			return reviewPlaceholder;
		}

		public String getFeedRegString() {
			return feedRegString;
		}

		@Expose
		@SerializedName("early_access_text")
		private String earlyAccessText;

		@Expose
		@SerializedName("early_access_share_title")
		private String earlyAccessShareTitle;

		@Expose
		@SerializedName("early_access_share_desc")
		private String earlyAccessShareDesc;

		@Expose
		@SerializedName("early_access_share_image")
		private String earlyAccessShareImage;

		@Expose
		@SerializedName("feed_active")
		private int feedActive;

		@Expose
		@SerializedName("show_create_handle")
		private int showCreateHandle;

		@Expose
		@SerializedName("anonymous_functionality_enabled")
		private int anonymousFunctionalityEnabled;

		@Expose
		@SerializedName("ask_something_placeholder")
		private String askSomethingPlaceholder;

		@Expose
		@SerializedName("review_placeholder")
		private String reviewPlaceholder;

		@Expose
		@SerializedName("contacts_synced")
		private Integer contactsSynced;

		/**
		 * Boxed, so the getter returns null when the key is absent. setFeedRank can replace it
		 * after parsing.
		 */
		@Expose
		@SerializedName("feed_rank")
		private Long feedRank;

		@SerializedName("handle_name")
		private String handleName;

		@SerializedName("has_handle")
		private int hasHandle;

		@SerializedName("show_promo_box")
		private int showPromoBox;

		@SerializedName("max_deliveries")
		private int maxDeliveries;

		@Expose
		@SerializedName("max_upload_images")
		private Integer maxUploadImages;

		@Expose
		@SerializedName("feed_reg_string")
		private String feedRegString;

		@Expose
		@SerializedName("count_notification_polling_interval")
		private Integer notificationPollingInterval;

		/**
		 * Reuses the meals offer-strip shape, a message plus a deep index.
		 */
		@SerializedName("bottom_strip")
		private Meals.OfferStripMeals bottomStrip;

		@SerializedName("vehicle_type")
		private HashMap<String, Integer> vehicleType;

		/**
		 * Changes the object on first use: when the name is null it stores the fixed default in
		 * the field, so later calls return that stored value without checking again.
		 */
		public String getFeedName() {
			if(feedName ==null){
				feedName = "AskLocal";
			}
			return feedName;
		}

		public Long getFeedRank() {
			return feedRank;
		}

		public String getHandleName() {
			return handleName;
		}

		public Integer getMaxUploadImages() {
			return maxUploadImages;
		}

		public long getUserCount() {
			return userCount;
		}

		public void setFeedRank(Long feedRank) {
			this.feedRank = feedRank;
		}

		public void setHandleName(String handleName) {
			this.handleName = handleName;
		}

		public void setHasHandle(int hasHandle) {
			this.hasHandle = hasHandle;
		}

		/**
		 * These checks compare with 1 exactly, unlike MealsFavouriteFeature.isEnabled, which
		 * accepts any positive value. A value of 2 therefore reads false here.
		 */
		public boolean isFeedActive() {
			return feedActive == 1;
		}

		public boolean hasHandle() {
			return hasHandle == 1;
		}

		public boolean isShowCreateHandle() {
			return showCreateHandle == 1;
		}

		public boolean isShowPromoBox() {
			return showPromoBox == 1;
		}

		public int getAnonymousFunctionalityEnabled() {
			return anonymousFunctionalityEnabled;
		}

		public Meals.OfferStripMeals getBottomStrip() {
			return bottomStrip;
		}

		/**
		 * Stores 15 in the field when the key is absent, then returns the value times 1000. For
		 * example, an absent key gives 15000 and a value of 30 gives 30000. Values above 2147483
		 * overflow the int product.
		 */
		public int getNotificationPollingInterval() {
			if (notificationPollingInterval == null) {
				notificationPollingInterval = 15;
			}
			return notificationPollingInterval * 1000;
		}

		public String getEarlyAccessShareDesc() {
			return earlyAccessShareDesc;
		}
	}


	public class Delivery{

		@Expose
		@SerializedName("promotions")
		private List<PromotionInfo> promotions;

        @Expose
        @SerializedName("coupons")
        private List<CouponInfo> coupons;

	}

	public class Pay{

		@Expose
		@SerializedName("mid")
		private String mid;
		@Expose
		@SerializedName("mkey")
		private String mkey;

		@Expose
		@SerializedName("faq_link")
		private String faqLink;

		@Expose
		@SerializedName("support_link")
		private String supportLink;

		@Expose
		@SerializedName("about_us")
		private String aboutUs;

		@Expose
        @SerializedName("promotions")
        private List<PromotionInfo> promotions;

        @Expose
        @SerializedName("coupons")
        private List<CouponInfo> coupons;

        @Expose
        @SerializedName("token")
        private String token;
		@Expose
		@SerializedName("has_vpa")
		private Integer hasVpa;

		/**
		 * 1 when the user's pay account is set up and the pay offering can be used to pay, 0 when
		 * not (then the wallet screens send the user to set it up).
		 */
		@Expose
		@SerializedName("enabled")
		private int enabled;


		public List<CouponInfo> getCoupons() {
			return coupons;
		}

		/**
		 * Maps null, whether from the JSON or from setHasVpa(null), to 0, so callers always get a
		 * number.
		 */
		public Integer getHasVpa() {
			if (hasVpa == null) {
				return 0;
			}
			return hasVpa;
		}

		public String getMid() {
			return mid;
		}

		public String getMkey() {
			return mkey;
		}

		public List<PromotionInfo> getPromotions() {
			return promotions;
		}

		public String getToken() {
			return token;
		}

		public void setHasVpa(Integer hasVpa) {
			this.hasVpa = hasVpa;
		}

		public int getEnabled() {
			return enabled;
		}
	}

	public class Pros{
		/**
		 * Reads 0 when "job_id" is absent. setJobId overwrites it after parsing.
		 */
		@Expose
		@SerializedName("job_id")
		private int jobId;

		public int getJobId() {
			return jobId;
		}

		public void setJobId(int jobId) {
			this.jobId = jobId;
		}
	}

    /**
     * Inherits every Menus and FeedbackData key and adds store-creation and merchant-category
     * settings.
     */
    public class DeliveryCustomer extends Menus {

        @SerializedName("show_add_store")
        private int showAddStore;

        @SerializedName("merchant_categories")
        private ArrayList<MenusResponse.Category> merchantCategories;

        /**
         * Primitive, so a reply without "add_store_images_limit" yields a limit of 0.
         */
        @SerializedName("add_store_images_limit")
        private int addStoreImagesLimit;

		@SerializedName("merchant_category_id")
		private int merchantCategoryId;

	    @SerializedName("suggestions")
	    private ArrayList<SearchSuggestion> suggestions;

	    public int getAddStoreImagesLimit() {
            return addStoreImagesLimit;
        }

	    public ArrayList<MenusResponse.Category> getMerchantCategories() {
		    return merchantCategories;
	    }

	    public int getMerchantCategoryId() {
		    return merchantCategoryId;
	    }

	    public ArrayList<SearchSuggestion> getSuggestions() {
		    return suggestions;
	    }

	    /**
	     * True only for exactly 1. An absent key, which reads 0, or any other value gives false.
	     */
	    public boolean isShowAddStore() {
            return showAddStore == 1;
        }

    }

}
