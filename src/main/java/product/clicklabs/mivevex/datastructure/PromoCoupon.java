package product.clicklabs.mivevex.datastructure;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;

/**
 * An offer the customer can apply: either a coupon (CouponInfo) or a promotion (PromotionInfo).
 * Subclasses read their own JSON fields and expose them through the abstract getters; this class
 * holds the fields both kinds share (terms, priority, auto-apply, visibility, validity check,
 * city and time restrictions) and the code the customer typed when this is the promo-code entry
 * row. Int flags count as true only when they are 1.
 */
public abstract class PromoCoupon {

	@Expose
	@SerializedName("terms")
	public String terms;

	@Expose
	@SerializedName("priority")
	private int priority;

	@Expose
	@SerializedName("auto_apply")
	private int autoApply;

	@Expose
	@SerializedName("check_validity")
	private int checkValidity;

	/**
	 * Only 1 hides the offer; isHidden tests for exactly 1.
	 */
	@Expose
	@SerializedName("is_hidden")
	private int hidden;

	/**
	 * Empty or missing means the offer holds in every city.
	 */
	@Expose
	@SerializedName("city_ids")
	private List<Integer> cityIds;

	/**
	 * 0 means no restriction; 1 means the offer holds only between restrictionStartTime and
	 * restrictionEndTime ("HH:mm", local time) each day.
	 */
	@Expose
	@SerializedName("restriction_type")
	private int restrictionType;

	@Expose
	@SerializedName("restriction_start_time")
	private String restrictionStartTime;

	@Expose
	@SerializedName("restriction_end_time")
	private String restrictionEndTime;

	/**
	 * Local state of the promo-code entry row: whether this item is that row, the code typed in
	 * it and whether the server accepted the code.
	 */
	private boolean promoCodeInput;
	private String promoCode;
	private boolean codeApplied;

	public abstract int getAccountId();

	public abstract String getDisplayTitle();

	public abstract String getPromoName();

	public abstract String getExpiryDate();

	public abstract String getMessage();

	public abstract void setMessage(String message);

	public abstract String getInvalidMessage();

	public abstract int getCouponType();

	public abstract Integer getCouponCardType();

	public abstract int getBenefitType();

	public abstract int getOperatorId();

	public abstract ArrayList<Integer> getAllowedVehicles();

	public abstract Double getDiscount();

	public abstract double getDropRadius();

	/**
	 * Drop points of a drop-based offer; never null.
	 */
	public abstract ArrayList<LatLngCoordinates> getDropLocationCoordinates();

	public abstract Integer getSelected();

	public abstract Integer getValid();

	public abstract boolean isPromoApplied();

	public abstract void setPromoApplied(boolean isPromoApplied);

	public abstract boolean isScratched();

	public abstract void setScratched(int scratched);

	public abstract boolean isShowPromoBox();

	public abstract Integer getMasterCoupon();

	public abstract Integer getAutos();

	public abstract Integer getFresh();

	public abstract Integer getMeals();

	public abstract Integer getGrocery();

	public abstract Integer getMenus();

	public abstract Integer getDeliveryCustomer();

	public abstract Integer getPay();

	/**
	 * The coupon's account id or the promotion's id.
	 */
	public int getId() {
		return getAccountId();
	}

	public String getTitle() {
		return getDisplayTitle();
	}

	/**
	 * Unboxes getValid(), which PromotionInfo never returns as null.
	 */
	public int getIsValid() {
		return getValid();
	}

	public boolean isValid() {
		// Only 1 is valid; 0 or any other code is not.
		return getValid() == 1;
	}

	public int getIsActive() {
		// Active and valid are the same flag here, both read from getValid().
		return getValid();
	}

	public int getIsSelected() {
		return getSelected();
	}

	/**
	 * These getFor* methods unbox the subclass's Integer flags; PromotionInfo turns null into 0
	 * before they do.
	 */
	public int getForAutos() {
		return getAutos();
	}

	public int getForFresh() {
		return getFresh();
	}

	public int getForMeals() {
		return getMeals();
	}

	public int getForGrocery() {
		return getGrocery();
	}

	public int getForMenus() {
		return getMenus();
	}

	public int getForDeliveryCustomer() {
		return getDeliveryCustomer();
	}

	public int getForPay() {
		return getPay();
	}

	public int getPriority() {
		return priority;
	}

	public int getAutoApply() {
		return autoApply;
	}

	public int getCheckValidity() {
		return checkValidity;
	}

	public boolean isHidden() {
		return hidden == 1;
	}

	/**
	 * True when the vehicle type is among the allowed vehicles (none listed allows all) and the
	 * operator matches (an operator id of 0 or less allows all).
	 */
	public boolean isApplicableFor(int vehicleType, int operatorId) {
		ArrayList<Integer> allowedVehicles = getAllowedVehicles();
		boolean vehicleAllowed = allowedVehicles == null || allowedVehicles.isEmpty()
				|| allowedVehicles.contains(vehicleType);
		// Example: with vehicles [1, 2] and operator 0, vehicle 2 passes under any operator;
		// operator 5 lets only operatorId 5 through.
		return vehicleAllowed && (getOperatorId() <= 0 || getOperatorId() == operatorId);
	}

	/**
	 * True when the city is among the offer's cities (none listed allows all) and the service
	 * matches its operator (an operator id of 0 or less allows all).
	 */
	public boolean isApplicable(int cityId, int serviceId) {
		// Example: with city_ids [3] and operator 0, city 3 passes for any service; an empty list
		// lets every city through.
		boolean cityAllowed = cityIds == null || cityIds.isEmpty() || cityIds.contains(cityId);
		return cityAllowed && (getOperatorId() <= 0 || getOperatorId() == serviceId);
	}

	public int getRestrictionType() {
		return restrictionType;
	}

	/**
	 * True when the current local time lies in [restrictionStartTime, restrictionEndTime); a
	 * window whose end is before its start runs over midnight. A missing or unreadable bound
	 * leaves the offer unrestricted.
	 */
	public boolean matchesRestriction() {
		// "09:30" gives 570; -1 marks a bound that could not be read.
		int start = minutesOfDay(restrictionStartTime);
		int end = minutesOfDay(restrictionEndTime);
		if (start < 0 || end < 0) {
			return true;
		}
		Calendar now = Calendar.getInstance();
		// Minutes since local midnight, e.g. 14:05 gives 845.
		int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Same-day window with the end excluded: 09:00 to 17:00 holds from 540 through 1019. Equal
		// bounds give an empty window that never matches.
		if (start <= end) {
			return current >= start && current < end;
		}
		// Over midnight: 22:00 to 02:00 holds from 1320 onward or below 120.
		return current >= start || current < end;
	}

	/**
	 * Gives -1 for null, a value without a colon, or non-numbers such as "ab:cd". Parts after a
	 * second colon are ignored, and values are not range-checked, so "25:00" gives 1500.
	 */
	private static int minutesOfDay(String time) {
		try {
			String[] parts = time.split(":");
			return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Same kind of offer (coupon or promotion) with the same id.
	 */
	public boolean isSameCoupon(PromoCoupon promoCoupon) {
		// Comparing classes keeps a coupon and a promotion with the same id apart.
		return promoCoupon != null && promoCoupon.getClass() == getClass()
				&& promoCoupon.getId() == getId();
	}

	public boolean matches(PromoCoupon promoCoupon) {
		return isSameCoupon(promoCoupon);
	}

	public boolean isPromoCodeInput() {
		return promoCodeInput;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public boolean isCodeApplied() {
		return codeApplied;
	}

	public void setCodeApplied(boolean codeApplied) {
		this.codeApplied = codeApplied;
	}

	/**
	 * The typed code once the server has accepted it, sent with the order as the referral code.
	 */
	public String getReferralCode() {
		// Null until codeApplied is set, even when a code has been typed.
		return codeApplied ? promoCode : null;
	}

	public boolean hasReferralCode() {
		// False when no code was accepted or the accepted code is empty.
		return !TextUtils.isEmpty(getReferralCode());
	}

}
