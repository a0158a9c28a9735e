/*
 * Holds the parsed result of a driver lookup, with Gson mapping each JSON key in @SerializedName
 * to its field and Lombok generating most getters. Besides the driver list it carries fare
 * settings, city and region data, and a separate promotion and coupon list for each service, on
 * top of the fields it inherits from OfferingsVisibilityData. List fields that start as empty
 * ArrayLists stay non-null when their key is missing, as long as Gson builds the object through
 * its no-argument constructor. An explicit JSON null still overwrites them.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.models.MenuInfo;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;

public class FindADriverResponse extends OfferingsVisibilityResponse.OfferingsVisibilityData {

	@SerializedName("bottom_request_ui_enabled_v2")
	@Getter private Integer bottomRequestUiEnabledV2;

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("drivers")
	@Getter private List<Driver> drivers = new ArrayList<>();

	@Expose
	@SerializedName("currency")
	@Getter private String currency;

	@Expose
	@SerializedName("distance_unit")
	@Getter private String distanceUnit;

	@Expose
	@SerializedName("fare_factor")
	@Getter private Double fareFactor;

	@Expose
	@SerializedName("driver_fare_factor")
	@Getter private Double driverFareFactor;

	@Expose
	@SerializedName("coupons")
	private List<CouponInfo> coupons = new ArrayList<>();

	@Expose
	@SerializedName("promotions")
	private List<PromotionInfo> promotions = new ArrayList<>();

	@Expose
	@SerializedName("far_away_city")
	@Getter private String farAwayCity;

	@Expose
	@SerializedName("fare_structure")
	@Getter private List<FareStructure> fareStructure = new ArrayList<>();

    @Expose
    @SerializedName("regions")
    @Getter private List<product.clicklabs.mivevex.home.models.Region> regions = new ArrayList<>();

	@Expose
	@SerializedName("game_predict_url")
	@Getter private String gamePredictUrl = "";

	@Expose
	@SerializedName("common_promotions")
	@Getter private List<PromotionInfo> commonPromotions = new ArrayList<>();

	@Expose
	@SerializedName("common_coupons")
	@Getter private List<CouponInfo> commonCoupons = new ArrayList<>();

	@Expose
	@SerializedName("autos_promotions")
	@Getter private List<PromotionInfo> autosPromotions = new ArrayList<>();

	@Expose
	@SerializedName("autos_coupons")
	@Getter private List<CouponInfo> autosCoupons = new ArrayList<>();

	@Expose
	@SerializedName("city_id")
	@Getter private Integer cityId;

	@Expose
	@SerializedName("fresh_promotions")
	@Getter private List<PromotionInfo> freshPromotions = new ArrayList<>();

	@Expose
	@SerializedName("fresh_coupons")
	@Getter private List<CouponInfo> freshCoupons = new ArrayList<>();

	@Expose
	@SerializedName("priority_tip_category")
	private Integer priorityTipCategory;

	@Expose
	@SerializedName("meals_promotions")
	@Getter private List<PromotionInfo> mealsPromotions = new ArrayList<>();

	@Expose
	@SerializedName("meals_coupons")
	@Getter private List<CouponInfo> mealsCoupons = new ArrayList<>();

	@Expose
	@SerializedName("delivery_promotions")
	@Getter private List<PromotionInfo> deliveryPromotions = new ArrayList<>();

	@Expose
	@SerializedName("delivery_coupons")
	@Getter private List<CouponInfo> deliveryCoupons = new ArrayList<>();

	@Expose
	@SerializedName("grocery_promotions")
	@Getter private List<PromotionInfo> groceryPromotions = new ArrayList<>();

	@Expose
	@SerializedName("grocery_coupons")
	@Getter private List<CouponInfo> groceryCoupons = new ArrayList<>();

	@Expose
	@SerializedName("menus_promotions")
	@Getter private List<PromotionInfo> menusPromotions = new ArrayList<>();

	@Expose
	@SerializedName("menus_coupons")
	@Getter private List<CouponInfo> menusCoupons = new ArrayList<>();

	@Expose
	@SerializedName("delivery_customer_promotions")
	@Getter private List<PromotionInfo> deliveryCustomerPromotions = new ArrayList<>();

	@Expose
	@SerializedName("delivery_customer_coupons")
	@Getter private List<CouponInfo> deliveryCustomerCoupons = new ArrayList<>();

	@Expose
	@SerializedName("pay_promotions")
	@Getter private List<PromotionInfo> payPromotions = new ArrayList<>();

	@Expose
	@SerializedName("pay_coupons")
	@Getter private List<CouponInfo> payCoupons = new ArrayList<>();

    @Expose
    @SerializedName("menu")
    @Getter private List<MenuInfo> menu;

    @Expose
    @SerializedName("points_of_interest")
    @Getter private List<FetchUserAddressResponse.Address> pointsOfInterest = new ArrayList<>();

	@Expose
	@SerializedName("campaigns")
	@Getter private Campaigns campaigns;
	
	@Expose
	@SerializedName("services")
	private ArrayList<ServiceType> services;

    /**
     * Replaces a missing or null services list with an empty one on the first read and stores it.
     * Callers can then iterate or add without a null check, and every later call returns that same
     * list.
     */
    public ArrayList<ServiceType> getServices() {
        if (services == null)
            services = new ArrayList<>();
        return services;
    }

    @SerializedName("request_levels")
    @Getter private ArrayList<RequestLevels> requestLevels;

    /**
     * This is a non-static inner class, so any instance built in code needs an enclosing
     * FindADriverResponse. Its int fields read 0 when their keys are absent.
     */
    public class RequestLevels {

        @Expose
        @SerializedName("level")
        @Getter @Setter private int level;

        @SerializedName("enabled")
        @Getter @Setter private int enabled;

        @SerializedName("tip_enabled")
        @Getter @Setter private int tipEnabled;
    }

	/**
	 * This is a primitive int, so an absent key leaves 0 rather than null; showRegionSpecificFare
	 * works the same way, whereas Integer fields such as topupCardEnabled can be null.
	 */
	@Expose
	@SerializedName("is_razorpay_enabled")
	@Getter @Setter private int razorpayEnabled;

    @Expose
    @SerializedName("nearbyPickupRegions")
    @Getter private NearbyPickupRegions nearbyPickupRegions;

	@Expose
	@SerializedName("show_region_specific_fare")
	@Getter private int showRegionSpecificFare;

	@Expose
	@SerializedName("topup_card_enabled")
	@Getter private Integer topupCardEnabled;

}
