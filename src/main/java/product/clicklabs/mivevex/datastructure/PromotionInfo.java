/*
 * Maps one server promotion onto the PromoCoupon contract. Gson fills the annotated fields, and
 * each override hands one of them to the base class, whose helpers (getId, isValid,
 * isApplicableFor, the getFor... methods) build on them. Several getters replace a missing value
 * with a default, so base helpers that unbox to int get a number rather than null. After parsing,
 * only the message, the applied and scratched flags and the lazily created drop list change.
 */
package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;

/**
 * A promotion read from the "promotions" lists through the Gson annotations below; its id is the
 * promo id and its terms are the inherited terms text. Int flags count as true only when they
 * are 1, and missing per-offering flags read as 0.
 */
public class PromotionInfo extends PromoCoupon {

	@Expose
	@SerializedName("promo_id")
	private Integer promoId;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("promo_name")
	private String promoName;

	@Expose
	@SerializedName("end_on")
	private String endOn;

	@Expose
	@SerializedName("message_to_display")
	private String message;

	@Expose
	@SerializedName("invalid_message")
	private String invalidMessage;

	@Expose
	@SerializedName("coupon_type")
	private int couponType;

	/**
	 * Kept as a primitive, so getCouponCardType boxes it and never returns null; a missing key
	 * reads as 0.
	 */
	@Expose
	@SerializedName("coupon_card_type")
	private int couponCardType;

	@Expose
	@SerializedName("benefit_type")
	private int benefitType;

	/**
	 * A missing operator_id leaves 0, which isApplicableFor and isApplicable treat as matching any
	 * operator.
	 */
	@Expose
	@SerializedName("operator_id")
	private int operatorId;

	/**
	 * May stay null; isApplicableFor treats null like an empty list, so every vehicle type is
	 * allowed.
	 */
	@Expose
	@SerializedName("allowed_vehicles")
	private ArrayList<Integer> allowedVehicles;

	/**
	 * Gson builds the object through its no-argument constructor, so this 0 stays when the key is
	 * absent.
	 */
	@Expose
	@SerializedName("discount")
	private Double discount = 0d;

	@Expose
	@SerializedName("drop_radius")
	private double dropRadius;

	@Expose
	@SerializedName("drop_location_coordinates")
	private ArrayList<LatLngCoordinates> dropLocationCoordinates;

	@Expose
	@SerializedName("is_selected")
	private Integer selected;

	/**
	 * Read through getValid, whose default of 1 makes isValid, getIsValid and getIsActive report a
	 * promotion without is_valid as valid.
	 */
	@Expose
	@SerializedName("is_valid")
	private Integer valid;

	@Expose
	@SerializedName("is_promo_applied")
	private int promoApplied;

	@Expose
	@SerializedName("is_scratched")
	private int scratched;

	@Expose
	@SerializedName("show_promo_box")
	private int showPromoBox;

	@Expose
	@SerializedName("master_coupon")
	private Integer masterCoupon;

	@Expose
	@SerializedName("autos")
	private Integer autos;

	@Expose
	@SerializedName("fresh")
	private Integer fresh;

	@Expose
	@SerializedName("meals")
	private Integer meals;

	@Expose
	@SerializedName("grocery")
	private Integer grocery;

	@Expose
	@SerializedName("menus")
	private Integer menus;

	@Expose
	@SerializedName("delivery_customer")
	private Integer deliveryCustomer;

	@Expose
	@SerializedName("pay")
	private Integer pay;

	/**
	 * Unboxes promoId, so a promotion without an id throws NullPointerException.
	 */
	@Override
	public int getAccountId() {
		return promoId;
	}

	@Override
	public String getDisplayTitle() {
		// Null becomes empty, so getTitle in the base class always hands callers a string.
		return title == null ? "" : title;
	}

	@Override
	public String getPromoName() {
		return promoName;
	}

	/**
	 * The promotion's end date.
	 */
	@Override
	public String getExpiryDate() {
		return endOn;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		// Replaces the server's message_to_display text on this object.
		this.message = message;
	}

	@Override
	public String getInvalidMessage() {
		return invalidMessage;
	}

	@Override
	public int getCouponType() {
		return couponType;
	}

	@Override
	public Integer getCouponCardType() {
		return couponCardType;
	}

	@Override
	public int getBenefitType() {
		return benefitType;
	}

	@Override
	public int getOperatorId() {
		return operatorId;
	}

	@Override
	public ArrayList<Integer> getAllowedVehicles() {
		return allowedVehicles;
	}

	@Override
	public Double getDiscount() {
		return discount;
	}

	@Override
	public double getDropRadius() {
		return dropRadius;
	}

	/**
	 * Created empty on first access when the server sent none, and kept.
	 */
	@Override
	public ArrayList<LatLngCoordinates> getDropLocationCoordinates() {
		if (dropLocationCoordinates == null) {
			dropLocationCoordinates = new ArrayList<>();
		}
		return dropLocationCoordinates;
	}

	@Override
	public Integer getSelected() {
		// A missing value is treated as not selected.
		return selected == null ? 0 : selected;
	}

	@Override
	public Integer getValid() {
		// A missing value is treated as valid.
		return valid == null ? 1 : valid;
	}

	@Override
	public boolean isPromoApplied() {
		return promoApplied == 1;
	}

	@Override
	public void setPromoApplied(boolean isPromoApplied) {
		// Stored as 1 or 0, so it reads back through isPromoApplied, which tests for exactly 1.
		this.promoApplied = isPromoApplied ? 1 : 0;
	}

	@Override
	public boolean isScratched() {
		return scratched == 1;
	}

	@Override
	public void setScratched(int scratched) {
		// Stored as given; only 1 reads as scratched, so a value of 2 makes isScratched return
		// false.
		this.scratched = scratched;
	}

	@Override
	public boolean isShowPromoBox() {
		return showPromoBox == 1;
	}

	@Override
	public Integer getMasterCoupon() {
		return masterCoupon == null ? 0 : masterCoupon;
	}

	@Override
	public Integer getAutos() {
		// The 0 default matters because getForAutos and its siblings in PromoCoupon unbox these
		// values to int.
		return autos == null ? 0 : autos;
	}

	@Override
	public Integer getFresh() {
		return fresh == null ? 0 : fresh;
	}

	@Override
	public Integer getMeals() {
		return meals == null ? 0 : meals;
	}

	@Override
	public Integer getGrocery() {
		return grocery == null ? 0 : grocery;
	}

	@Override
	public Integer getMenus() {
		return menus == null ? 0 : menus;
	}

	@Override
	public Integer getDeliveryCustomer() {
		return deliveryCustomer == null ? 0 : deliveryCustomer;
	}

	@Override
	public Integer getPay() {
		return pay == null ? 0 : pay;
	}

}
