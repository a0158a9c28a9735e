/*
 * Models one promo coupon as Gson reads it from JSON, filling the PromoCoupon contract that the
 * rest of the app uses for offers. Server flags arrive as 0/1 integers, and the overriding getters
 * turn them into booleans (1 means true) or swap a null for a default. Callers therefore never see
 * a missing value for the per-service counts, selection or validity. A local checked flag, not
 * mapped from JSON, changes how equals matches coupons. Several getters store their fallback back
 * into the field, so the first call also fills that field in.
 */
package product.clicklabs.jugnoo.datastructure;


import product.clicklabs.mivevex.datastructure.PromoCoupon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponInfo extends PromoCoupon implements Serializable {

    /**
     * Doubles as the coupon id when the JSON has no coupon_id; see getCouponId.
     */
    @Expose
    @SerializedName("account_id")
    public Integer accountId;
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * True only when is_scratched is exactly 1; 0 or any other value reads as not scratched.
     */
    @Override
    public boolean isScratched() {
        return 1 == scratched;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Expose
    @SerializedName("subtitle")
    public String subtitle;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("expiry_date")
    public String expiryDate;

    @Expose
    @SerializedName("coupon_id")
    private Integer couponId;
    @Expose
    @SerializedName("operator_id")
    private int operatorId;
    @Expose
    @SerializedName("promo_name")
    private String promoName;
    @Expose
    @SerializedName("is_promo_applied")
    private int promoApplied;
    @Expose
    @SerializedName("allowed_vehicles")
    private ArrayList<Integer> allowedVehicles;
    @Expose
    @SerializedName("coupon_type")
    private int couponType;
    @Expose
    @SerializedName("is_selected")
    private Integer selected;
    @Expose
    @SerializedName("is_valid")
    private Integer valid;
    @Expose
    @SerializedName("invalid_message")
    private String invalidMessage;
    @Expose
    @SerializedName("is_scratched")
    private int scratched;
    @Expose
    @SerializedName("message_to_display")
    private String message;


    /**
     * Each per-service value below starts from the one above it, so a freshly constructed object
     * has all nine at 0. Where a field is null anyway, its getter returns 0 instead.
     */
    @Expose
    @SerializedName("autos")
    private Integer autos = 0;
    @Expose
    @SerializedName("fresh")
    private Integer fresh = autos;
    @Expose
    @SerializedName("meals")
    private Integer meals = fresh;
    @Expose
    @SerializedName("delivery")
    private Integer delivery = meals;
    @Expose
    @SerializedName("grocery")
    private Integer grocery = delivery;
    @Expose
    @SerializedName("menus")
    private Integer menus = grocery;
    @Expose
    @SerializedName("delivery_customer")
    private Integer deliveryCustomer = menus;
    @Expose
    @SerializedName("pay")
    private Integer pay = deliveryCustomer;
    @Expose
    @SerializedName("master_coupon")
    private Integer masterCoupon = pay;
    @Expose
    @SerializedName("show_promo_box")
    private int showPromoBox;
    @Expose
    @SerializedName("drop_location_coordinates")
    private ArrayList<LatLngCoordinates> dropLocationCoordinates;
    @Expose
    @SerializedName("drop_radius")
    private double dropRadius;
    /**
     * getDiscount returns this as it is, with no null fallback, unlike the per-service counts.
     */
    @Expose
    @SerializedName("discount")
    private Double discount = 0d;
    @Expose
    @SerializedName("applicable_on")
    private String applicableOn;
    @Expose
    @SerializedName("coupon_card_type")
    private int couponCardType;
    @Expose
    @SerializedName("benefit_type")
    private int benefitType;

    private boolean checked;

    /**
     * Sets only accountId and title; every other field keeps its initializer, so getCouponId later
     * falls back to accountId.
     */
    public CouponInfo(int accountId, String title) {
        this.accountId = accountId;
        this.title = title;
    }

    public String getApplicableOn() {
        return applicableOn;
    }

    /**
     * Fills a missing couponId from accountId and keeps it. For example, couponId null and
     * accountId 42 gives 42 now and on every later call. If both are null, unboxing accountId
     * throws NullPointerException.
     */
    public Integer getCouponId() {
        if (couponId == null) {
            couponId = accountId.intValue();
        }

        return couponId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Stores the boolean in the 1/0 form that isPromoApplied reads back.
     */
    @Override
    public void setPromoApplied(boolean isPromoApplied) {
        this.promoApplied = isPromoApplied ? 1 : 0;
    }

    @Override
    public int getBenefitType() {
        return benefitType;
    }

    @Override
    public void setScratched(int scratched) {
        this.scratched = scratched;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public ArrayList<Integer> getAllowedVehicles() {
        return allowedVehicles;
    }

    @Override
    public Integer getAutos() {
        return autos == null ? 0 : autos;
    }

    @Override
    public Integer getCouponCardType() {
        return couponCardType;
    }

    /**
     * While checked, two coupons match only when both are CouponInfo with equal getCouponId
     * values; otherwise the PromoCoupon rule isSameCoupon decides. Any exception yields false,
     * such as a ClassCastException for an object that is not a PromoCoupon or a
     * NullPointerException from a missing id.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if(isChecked()) {
                return o instanceof CouponInfo && ((CouponInfo) o).getCouponId().equals(getCouponId());
            } else {
                return isSameCoupon((PromoCoupon) o);
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Integer getDeliveryCustomer() {
        return deliveryCustomer == null ? 0 : deliveryCustomer;
    }

    @Override
    public Double getDiscount() {
        return discount;
    }

    /**
     * Replaces a null list with an empty one and keeps it, so callers never get null and anything
     * they add lands in this coupon.
     */
    @Override
    public ArrayList<LatLngCoordinates> getDropLocationCoordinates() {
        if (dropLocationCoordinates == null) {
            dropLocationCoordinates = new ArrayList<>();
        }
        return dropLocationCoordinates;
    }

    @Override
    public double getDropRadius() {
        return dropRadius;
    }

    @Override
    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public Integer getFresh() {
        return fresh == null ? 0 : fresh;
    }

    @Override
    public Integer getGrocery() {
        return grocery == null ? 0 : grocery;
    }

    /**
     * Unboxes accountId, so this throws NullPointerException when accountId is null.
     */
    @Override
    public int getAccountId() {
        return accountId;
    }

    @Override
    public boolean isPromoApplied() {
        return promoApplied == 1;
    }

    @Override
    public String getInvalidMessage() {
        return invalidMessage;
    }

    /**
     * Treats a missing is_selected as 0 and stores that value.
     */
    @Override
    public Integer getSelected() {
        if (selected == null) {
            selected = 0;
        }
        return selected;
    }

    /**
     * Treats a missing is_valid as 1, so a coupon without the key counts as valid, and stores that
     * default.
     */
    @Override
    public Integer getValid() {
        if (valid == null) {
            valid = 1;
        }
        return valid;
    }

    /**
     * Only a showPromoBox value of exactly 1 counts as shown.
     */
    @Override
    public boolean isShowPromoBox() {
        return showPromoBox == 1;
    }

    @Override
    public Integer getMasterCoupon() {
        return masterCoupon == null ? 0 : masterCoupon;
    }

    @Override
    public Integer getMeals() {
        return meals == null ? 0 : meals;
    }

    @Override
    public Integer getMenus() {
        return menus == null ? 0 : menus;
    }

    @Override
    public int getOperatorId() {
        return operatorId;
    }

    @Override
    public Integer getPay() {
        return pay == null ? 0 : pay;
    }

    @Override
    public String getPromoName() {
        return promoName;
    }

    /**
     * Turns a null title or subtitle into "" in the fields themselves, then joins the two with one
     * space. For example, title "Flat off" with no subtitle gives "Flat off " with a trailing
     * space.
     */
    @Override
    public String getDisplayTitle() {
        if(title == null){
            title = "";
        }
        if(subtitle == null){
            subtitle = "";
        }

        return title + " " + subtitle ;
    }

    @Override
    public int getCouponType() {
        return couponType;
    }
}
