/*
 * Holds the signed-in user's profile, counters, feature flags, wallet balances and coupons as one
 * mutable object. The constructor copies login values into fields and then normalizes the Facebook
 * URL, and more fields are filled through setters after construction. Wallet balances for three
 * providers use -1 for unknown. Each balance setter also writes the value to Prefs, so
 * updateBalances and the refresh methods can fall back to the last stored figure. The coupon
 * methods merge offering coupons, read from the static Data holders, with the user's own list,
 * order them by priority and validity, and choose one to auto-apply to a ride.
 */
package product.clicklabs.mivevex.datastructure;

import android.app.Activity;
import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.models.JeanieIntroDialogContent;
import product.clicklabs.mivevex.home.models.MenuInfo;
import product.clicklabs.mivevex.home.models.RateAppDialogContent;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.mivevex.retrofit.model.FetchUserAddressResponse;
import product.clicklabs.mivevex.utils.MapUtils;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;
import production.tryprides.customer.R;

/**
 * Public fields are read and written directly by callers. The private ones go through accessors,
 * and several of those turn null into an empty value or into a fresh object.
 */
public class UserData {

    /**
     * These are public and mutable. facebookUrl is rewritten by normalizeFacebookUrl during
     * construction, so it never holds null once the constructor returns.
     */
    public String accessToken, phoneNumber, email, profileImageUrl, avatarUrl,
            facebookUrl, fullName, referralUrl;
    private String sessionKey;
	
	/**
	 * This is the app's own wallet balance. It is allowed to go negative: the color getter shows
	 * it red, and getTotalWalletBalance adds it as it is, so a negative value lowers the total.
	 */
	private double mivevexBalance;



    public int userModeCode;

    
    private int verifiedStatus;

    private String ownerName, cityName, countryCode;

	private String state, zipCode, address, landmark, nickName, city;
    private int rewardPoints;
    private String region;

    private String companyName;
	
	private String gender;
	private String birthday;
	private String occupation;
	private String nationality;
	private int userRank;
    private int accountStatus;
    private String accountLabel;
    private String vehicleType;
	private int cancelledCount, completedCount;
    /**
     * Each flag is 1 when the provider is enabled and 0 when not. Inside this class,
     * updateBalances only ever raises a flag to 1, and only the reset methods lower it to 0.
     */
    private int paytmEnabled, mobikwikEnabled, freechargeEnabled;
    private PaytmRechargeInfo paytmRechargeInfo = null;
    /**
     * -1 marks a balance as unknown, so the formatters show "--" and getTotalWalletBalance skips
     * it. Writing through the setters also persists the value under the provider's
     * "sp_..._last_balance" key.
     */
    private double paytmBalance = -1, mobikwikBalance = -1, freechargeBalance = -1;
    private int pendingPayments = 0;
    /**
     * These lists start empty, so callers can iterate them without a null check until a setter
     * replaces the reference.
     */
    private ArrayList<EmergencyContact> emergencyContacts = new ArrayList<EmergencyContact>();
    private int rideStatus = 1;
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<PromoCoupon>();
    private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
    private int pendingRequests = 0;
    private String authToken;
    private String referralCode;

    /**
     * The getters return these lists themselves, not copies, so callers change this object's
     * contents when they add or clear entries.
     */
    private ArrayList<SearchResult> searchResults = new ArrayList<SearchResult>();
    private ArrayList<SearchResult> recentSearches = new ArrayList<SearchResult>();
    private ArrayList<SearchResult> favoriteSearchResults = new ArrayList<SearchResult>();
    private int updateCount;
    private int pendingCount;
    private JeanieIntroDialogContent jeanieIntroDialogContent;
    private String couponCode;
    private RateAppDialogContent rateAppDialogContent;
    private int subscriptionStatus;
    /**
     * This field is created lazily by getSubscriptionData, which is why it may be null here but is
     * never null when read through the getter.
     */
    private SubscriptionData subscriptionData;
    private ReferralMessages referralMessages;
    private SignupTutorial signupTutorial;
    private int rideCount, subscriptionCount, walletCount, pickupCount, dropCount, ratingCount,
            complaintCount, bookingCount, verificationStatus, supportCount, loginCount,
            notificationCount, pendingOffers, favoriteCount, deliveryCount, promoUsageCount,
            pricingVersion;
    /**
     * There is no setter for this list. Callers fill the list returned by getSavedAddresses in
     * place.
     */
    private ArrayList<FetchUserAddressResponse.Address> savedAddresses = new ArrayList<>();



    private void normalizeFacebookUrl(){
		if(this.facebookUrl == null || this.facebookUrl.contains("brand_images/user.png")) {
			this.facebookUrl = "";
		}
		this.facebookUrl = this.facebookUrl.replace("http://graph.facebook", "https://graph.facebook");
	}
	
	
	/**
	 * Copies the login values into fields. Fields it does not take, such as the offering flags,
	 * authToken, couponCode and the lists, keep their declared defaults until their setters are
	 * called.
	 */
	public UserData(String accessToken, String phoneNumber, String userName,
			String email, String profileImageUrl, int isTaxiAvailable, 
			String facebookUrl, String fullName, String referralUrl,
			double mivevexBalance, String avatarUrl, int verifiedStatus,
			String ownerName, int companyId, String cityName, String countryCode,
			String state, String zipCode, String address, String landmark,
            int cashAmount, String nickName, String city, int rewardPoints,
            String preferredCity, String region, String companyName, int userRank, String gender, String birthday, String occupation, String nationality,
            int accountStatus, String accountLabel, String extraLabel,
			int cancelledCount, int completedCount, String vehicleType,
            int paytmEnabled, int mobikwikEnabled, int freechargeEnabled, int extraFlag, int pendingPayments,
            int rideCount, int subscriptionCount, int walletCount, int pickupCount, int dropCount, int ratingCount,
            int complaintCount, int bookingCount, int verificationStatus, int extraCount, String extraText,
            int supportCount, int loginCount, int extraStatus, int updateCount, int notificationCount,
            int pendingOffers, int favoriteCount, int extraOption, int extraValue, int promoUsageCount,
            String sessionKey, int deliveryCount, int pricingVersion) {
		this.accessToken = accessToken;
	    this.phoneNumber = phoneNumber;
	    this.email = email;
	    this.profileImageUrl = profileImageUrl;
	    this.facebookUrl = facebookUrl;
	    this.fullName = fullName;
	    this.referralUrl = referralUrl;
        // The session key is stored here and can later be replaced through setSessionKey.
        this.sessionKey = sessionKey;
        this.userName = userName;
        this.preferredCity = preferredCity;

	    this.mivevexBalance = mivevexBalance;
	    this.avatarUrl = avatarUrl;
	    this.verifiedStatus = verifiedStatus;
	    this.ownerName = ownerName;
	    this.cityName = cityName;
	    this.countryCode = countryCode;
	    this.state = state;
	    this.zipCode = zipCode;
	    this.address = address;
	    this.landmark = landmark;
        this.nickName = nickName;
        this.city = city;
        this.rewardPoints = rewardPoints;
        this.region = region;
        this.companyName = companyName;
	    this.gender = gender;
	    this.birthday = birthday;
	    this.occupation = occupation;
		this.nationality = nationality;
	    this.userRank = userRank;
        this.accountStatus = accountStatus;
        this.accountLabel = accountLabel;
        this.vehicleType = vehicleType;
	    this.cancelledCount = cancelledCount;
	    this.completedCount = completedCount;

        this.pendingPayments = pendingPayments;
        // This must run after facebookUrl is assigned above, because it reads and rewrites that
        // field.
        normalizeFacebookUrl();
        this.paytmEnabled = paytmEnabled;
        this.mobikwikEnabled = mobikwikEnabled;
        this.freechargeEnabled = freechargeEnabled;
        this.promoUsageCount = promoUsageCount;

        this.rideCount = rideCount;
        this.subscriptionCount = subscriptionCount;
        this.pickupCount = pickupCount;
        this.dropCount = dropCount;
        this.ratingCount = ratingCount;
        this.walletCount = walletCount;
        this.complaintCount = complaintCount;
        this.bookingCount = bookingCount;
        this.verificationStatus = verificationStatus;
        this.supportCount = supportCount;
        this.loginCount = loginCount;
        this.updateCount = updateCount;
        this.notificationCount = notificationCount;
        this.pendingOffers = pendingOffers;
        this.favoriteCount = favoriteCount;
        this.deliveryCount = deliveryCount;
        this.pricingVersion = pricingVersion;
	}

    /**
     * The auth token is never set by the constructor, so it stays null until setAuthToken is
     * called.
     */
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public double getMivevexBalance() {
		return mivevexBalance;
	}
    
    public int getUserRank(){
    	return userRank;
    }

    /**
     * Any negative balance shows in the red theme color. Zero and positive balances show green, so
     * a balance of 0.0 is green.
     */
    public int getMivevexBalanceColor(Context context){
        if(mivevexBalance < 0){
            return context.getResources().getColor(R.color.theme_red_color);
        } else{
            return context.getResources().getColor(R.color.theme_green_color);
        }
    }

    public void setMivevexBalance(double mivevexBalance) {
        this.mivevexBalance = mivevexBalance;
    }

    public ArrayList<SearchResult> getSearchResults() {
        return searchResults;
    }

    public ArrayList<SearchResult> getRecentSearches() {
        return recentSearches;
    }

    public ArrayList<SearchResult> getFavoriteSearchResults() {
        return favoriteSearchResults;
    }

    public SignupTutorial getSignupTutorial() {
        return signupTutorial;
    }

    public void setSignupTutorial(SignupTutorial signupTutorial) {
        this.signupTutorial = signupTutorial;
    }

    public RateAppDialogContent getRateAppDialogContent() {
        return rateAppDialogContent;
    }

    public void setJeanieIntroDialogContent(JeanieIntroDialogContent jeanieIntroDialogContent) {
        this.jeanieIntroDialogContent = jeanieIntroDialogContent;
    }

    public JeanieIntroDialogContent getJeanieIntroDialogContent() {
        return jeanieIntroDialogContent;
    }

    public void setRateAppDialogContent(RateAppDialogContent rateAppDialogContent) {
        this.rateAppDialogContent = rateAppDialogContent;
    }

    public int getPromoUsageCount() {
        return promoUsageCount;
    }

    /**
     * The Integer parameter is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public void setPromoUsageCount(Integer promoUsageCount) {
        this.promoUsageCount = promoUsageCount;
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    /**
     * Replaces the whole list reference. getApplicablePromoCoupons and getTotalCouponCount read
     * whichever list is set when they run.
     */
    public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
        this.promoCoupons = promoCoupons;
    }

    /**
     * Stays null until setPaytmRechargeInfo is called.
     */
    public PaytmRechargeInfo getPaytmRechargeInfo() {
        return paytmRechargeInfo;
    }

    public void setPaytmRechargeInfo(PaytmRechargeInfo paytmRechargeInfo) {
        this.paytmRechargeInfo = paytmRechargeInfo;
    }

    /**
     * Builds the coupon list for one offering in four steps. First come the offering's priority
     * coupons (priority 1) from the Data holder. Next come the user's own coupons that are flagged
     * for this product. The combined list is then filtered by validity, and last the offering's
     * other coupons are appended. With ignoreHome false and a HomeActivity, the offering's coupons
     * are first limited to the activity's current city and service.
     */
    public ArrayList<PromoCoupon> getApplicablePromoCoupons(ProductType productType, Activity activity, boolean ignoreHome){
        ArrayList<PromoCoupon> allPromoCoupons = new ArrayList<>();
        // Only the holder that matches productType is read. A product type not listed here, or a
        // holder that is null, leaves the offering part empty.
        if (productType == ProductType.AUTO) {
            if (Data.autoData != null) {
                allPromoCoupons.addAll(Data.autoData.getPromoCoupons());
            }
        } else if (productType == ProductType.FRESH) {
            if (Data.getFreshData() != null) {
                allPromoCoupons.addAll(Data.getFreshData().getPromoCoupons());
            }
        } else if (productType == ProductType.MEALS) {
            if (Data.getMealsData() != null) {
                allPromoCoupons.addAll(Data.getMealsData().getPromoCoupons());
            }
        } else if (productType == ProductType.GROCERY) {
            if (Data.getGroceryData() != null) {
                allPromoCoupons.addAll(Data.getGroceryData().getPromoCoupons());
            }
        } else if (productType == ProductType.MENUS) {
            if (Data.getMenusData() != null) {
                allPromoCoupons.addAll(Data.getMenusData().getPromoCoupons());
            }
        } else if (productType == ProductType.DELIVERY_CUSTOMER) {
            if (Data.getDeliveryCustomerData() != null) {
                allPromoCoupons.addAll(Data.getDeliveryCustomerData().getPromoCoupons());
            }
        }else if (productType == ProductType.PAY) {
            if (Data.getPayData() != null) {
                allPromoCoupons.addAll(Data.getPayData().getPromoCoupons());
            }
        }
        // Priority 1 coupons go to the front of the result. Every other priority value lands in
        // popUpPromoCoupons and ends up at the back.
        ArrayList<PromoCoupon> priorityPromoCoupons = new ArrayList<>();
        ArrayList<PromoCoupon> popUpPromoCoupons = new ArrayList<>();
        // The city and service filter runs only when the caller does not ignore the home screen
        // and the activity really is a HomeActivity. Otherwise all offering coupons are only split
        // by priority.
        if (!ignoreHome) {
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                int cityId = homeActivity.getCityId();
                int serviceId = homeActivity.getSelectedServiceId();
                for (PromoCoupon promoCoupon : allPromoCoupons) {
                    if (promoCoupon.isApplicable(cityId, serviceId)) {
                        if (promoCoupon.getPriority() == 1) {
                            priorityPromoCoupons.add(promoCoupon);
                        } else {
                            popUpPromoCoupons.add(promoCoupon);
                        }
                    }
                }
            } else {
                for (PromoCoupon promoCoupon : allPromoCoupons) {
                    if (promoCoupon.getPriority() == 1) {
                        priorityPromoCoupons.add(promoCoupon);
                    } else {
                        popUpPromoCoupons.add(promoCoupon);
                    }
                }
            }
        } else {
            for (PromoCoupon promoCoupon : allPromoCoupons) {
                if (promoCoupon.getPriority() == 1) {
                    priorityPromoCoupons.add(promoCoupon);
                } else {
                    popUpPromoCoupons.add(promoCoupon);
                }
            }
        }

        // The list is reused. It is emptied and refilled with the priority coupons, so the
        // offering coupons that are not priority 1 are held back until the end.
        allPromoCoupons.clear();
        allPromoCoupons.addAll(priorityPromoCoupons);


        //filtering on the basis of product
        for (int i = 0; i < promoCoupons.size(); i++) {
            // This loop reads the user's own promoCoupons, not the offering list.
            PromoCoupon promoCoupon = promoCoupons.get(i);
            try {
                // A user coupon is kept only when its flag for the requested product equals 1. For
                // example, a coupon with getForMeals() == 1 is included for MEALS but not for
                // AUTO. An exception from one coupon is logged and that coupon is skipped.
                if ((productType == ProductType.AUTO && promoCoupon.getForAutos() == 1)
                        || (productType == ProductType.FRESH && promoCoupon.getForFresh() == 1)
                        || (productType == ProductType.MEALS && promoCoupon.getForMeals() == 1)
                        || (productType == ProductType.GROCERY && promoCoupon.getForGrocery() == 1)
                        || (productType == ProductType.MENUS && promoCoupon.getForMenus() == 1)
                        || (productType == ProductType.DELIVERY_CUSTOMER && promoCoupon.getForDeliveryCustomer() == 1)
                        || (productType == ProductType.PAY && promoCoupon.getForPay() == 1)) {
                    allPromoCoupons.add(promoCoupon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A copy is made because allPromoCoupons is cleared and rebuilt from it.
        ArrayList<PromoCoupon> tempList = new ArrayList<>(allPromoCoupons);
        allPromoCoupons.clear();
        for (int i = 0; i < tempList.size(); i++) {
            // checkValidity 1 keeps the coupon only if isValid() is true, checkValidity 0 keeps it
            // without asking, and any other value drops it. For example, coupons with (1,
            // invalid), (0, invalid) and (2, valid) leave only the second.
            if (tempList.get(i).getCheckValidity() == 1 && tempList.get(i).isValid()) {
                allPromoCoupons.add(tempList.get(i));
            } else if (tempList.get(i).getCheckValidity() == 0) {
                allPromoCoupons.add(tempList.get(i));
            }
        }

        // The coupons that are not priority 1 are added after the validity pass, so that pass
        // never removes them. Final order: priority offering coupons, then product-matched user
        // coupons, then the rest of the offering coupons.
        allPromoCoupons.addAll(popUpPromoCoupons);
        return allPromoCoupons;
    }

    /**
     * Picks the first coupon to auto-apply to a ride in two passes. Drop-based coupons are tried
     * first, but only when a destination is set. Otherwise the first auto-apply coupon that is not
     * drop-based wins, in the order getApplicablePromoCoupons returns. Returns null when nothing
     * matches.
     */
    public PromoCoupon getAutoApplyCoupon(int cityId, int serviceId, HomeActivity homeActivity) {
        ArrayList<PromoCoupon> applicableCoupons = getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false);
        // getApplicablePromoCoupons always returns a new list, so this check always passes.
        if (applicableCoupons != null) {
            // drop based coupons apply only when the drop location lies within their radius
            if (Data.autoData != null && Data.autoData.getDestination() != null) {
                for (PromoCoupon promoCoupon : applicableCoupons) {
                    // The coupon must have autoApply 1, be applicable to the given city and
                    // service, be DROP_BASED or PICKUP_DROP_BASED, and have a positive drop
                    // radius. A radius of 0 never matches.
                    if (promoCoupon.getAutoApply() == 1 && promoCoupon.isApplicable(cityId, serviceId)
                            && (promoCoupon.getCouponType() == CouponType.DROP_BASED.getType()
                            || promoCoupon.getCouponType() == CouponType.PICKUP_DROP_BASED.getType())
                            && promoCoupon.getDropRadius() > 0) {
                        // Any single listed drop point inside the radius is enough. For example,
                        // with a 500 m radius and a destination 320 m from the second point, the
                        // coupon is returned at once.
                        for (LatLngCoordinates coordinates : promoCoupon.getDropLocationCoordinates()) {
                            if (MapUtils.distanceMeters(coordinates.getLatLng(), Data.autoData.getDestination()) <= promoCoupon.getDropRadius()) {
                                return promoCoupon;
                            }
                        }
                    }
                }
            }
            // This pass skips both drop-based types. Without a destination, a drop-based coupon is
            // therefore never returned, even if it is marked auto-apply.
            for (PromoCoupon promoCoupon : applicableCoupons) {
                if (promoCoupon.getAutoApply() == 1 && promoCoupon.isApplicable(cityId, serviceId)
                        && promoCoupon.getCouponType() != CouponType.DROP_BASED.getType()
                        && promoCoupon.getCouponType() != CouponType.PICKUP_DROP_BASED.getType()) {
                    return promoCoupon;
                }
            }
        }
        return null;
    }

    public String getCouponCode() {
        // The literal text "null", in any letter case, is replaced by "" and stored back into the
        // field. A real null is returned unchanged.
        if (couponCode != null && couponCode.equalsIgnoreCase("null")) {
            couponCode = "";
        }
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
	
	
	/**
	 * Refreshes the wallet balances from a server JSON object, Paytm first, then Mobikwik, then
	 * Freecharge. Any exception, such as a stored preference that does not parse as a double, is
	 * logged and ends the update for the providers that come after the failure.
	 */
	public void updateBalances(JSONObject jObject, boolean loginDone){
		try{
            // optDouble falls back to the current balance, so a missing or non-numeric key leaves
            // the balance unchanged.
            setMivevexBalance(jObject.optDouble("mivevex_balance", getMivevexBalance()));

			if(jObject.has("paytm_balance")) {
                // This is the last balance saved by setPaytmBalance, or -1 when none was ever
                // stored.
                double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_paytm_last_balance", "-1"));
				double balance = jObject.optDouble("paytm_balance", getPaytmBalance());
                // A server value of -1 or lower falls back to the stored one. For example, a
                // server balance of -1 with "150.0" stored gives 150.0, while a server balance of
                // 80 gives 80. The setter persists whichever value wins.
                setPaytmBalance(balance > -1 ? balance : lastBalance);
				// The provider is enabled by a positive balance or by any login refresh. A zero
				// balance outside login leaves the flag as it was.
				if(getPaytmBalance() > 0 || loginDone){
					setPaytmEnabled(1);
				}
			} else {
				// The key is absent: on login the provider is disabled and its balance reset to
				// -1, and at other times nothing changes.
				if(loginDone){
					resetPaytmBalance();
				}
			}
			if(jObject.has("mobikwik_balance")) {
                double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_mobikwik_last_balance", "-1"));
				double balance = jObject.optDouble("mobikwik_balance", getMobikwikBalance());
				setMobikwikBalance(balance > -1 ? balance : lastBalance);
				if(getMobikwikBalance() > 0 || loginDone){
					setMobikwikEnabled(1);
				}
			} else {
				if(loginDone){
					resetMobikwikBalance();
				}
			}
			if(jObject.has("freecharge_balance")) {
                double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_freecharge_last_balance", "-1"));
				double balance = jObject.optDouble("freecharge_balance", getFreeChargeBalance());
				setFreechargeBalance(balance > -1 ? balance : lastBalance);
				if(getFreeChargeBalance() > 0 || loginDone){
					setFreechargeEnabled(1);
				}
			} else {
				if(loginDone){
					resetFreechargeBalance();
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public double getPaytmBalance() {
		return paytmBalance;
	}

	public double getMobikwikBalance() {
		return mobikwikBalance;
	}

	public double getFreeChargeBalance() {
		return freechargeBalance;
	}

	/**
	 * The balance is stored as a string because the readers call Double.parseDouble on it. The key
	 * must match the one read in updateBalances and refreshFreeChargeBalance.
	 */
	public void setFreechargeBalance(double freechargeBalance) {
		this.freechargeBalance = freechargeBalance;
        Prefs.with(MyApplication.getInstance()).save("sp_freecharge_last_balance", String.valueOf(freechargeBalance));
	}

    public void setMobikwikBalance(double mobikwikBalance) {
        this.mobikwikBalance = mobikwikBalance;
        Prefs.with(MyApplication.getInstance()).save("sp_mobikwik_last_balance", String.valueOf(mobikwikBalance));
    }

    public void setPlaceholderOffset(int placeholderOffset) {
    }

	public int getMobikwikBalanceColor(Context context){
		if(getMobikwikBalance() < 0){
			return context.getResources().getColor(R.color.theme_red_color);
		} else{
			return context.getResources().getColor(R.color.theme_green_color);
		}
	}
	
	public int getFreeChargeBalanceColor(Context context){
		if(getFreeChargeBalance() < 0){
			return context.getResources().getColor(R.color.theme_red_color);
		} else{
			return context.getResources().getColor(R.color.theme_green_color);
		}
	}
	
	public int getPaytmBalanceColor(Context context){
		if(getPaytmBalance() < 0){
			return context.getResources().getColor(R.color.theme_red_color);
		} else{
			return context.getResources().getColor(R.color.theme_green_color);
		}
	}
	
	/**
	 * The number is shown only when the provider is enabled and the balance is not negative. For
	 * example, enabled with 0.0 shows a formatted zero, while enabled with -1 or disabled with 200
	 * shows "--".
	 */
	public String getFormattedFreechargeBalance(){
		if(freechargeEnabled == 1 && !(getFreeChargeBalance() < 0)){
			return Utils.getMoneyDecimalFormat().format(getFreeChargeBalance());
		}
		return "--";
	}
	
	public String getFormattedPaytmBalance(){
		if(paytmEnabled == 1 && !(getPaytmBalance() < 0)){
			return Utils.getMoneyDecimalFormat().format(getPaytmBalance());
		}
		return "--";
	}
	
	public String getFormattedMobikwikBalance(){
		if(mobikwikEnabled == 1 && !(getMobikwikBalance() < 0)){
			return Utils.getMoneyDecimalFormat().format(getMobikwikBalance());
		}
		return "--";
	}

    /**
     * Adds up balances across the payment modes the wallet core lists as enabled, and each config
     * matches at most one branch. A provider counts only while its flag is 1 and its balance is
     * not -1, and CASH adds the app balance. For example, Paytm 100 enabled, Mobikwik -1 and cash
     * 50 give 150.
     */
    public double getTotalWalletBalance(){
        double totalWalletBalance = 0;
        for(PaymentModeConfigData paymentModeConfigData : MyApplication.getInstance().getWalletCore().getPaymentModeConfigs()){
        	if(paymentModeConfigData.getEnabled() == 1) {
                if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal() && paytmEnabled == 1 && getPaytmBalance() > -1) {
                    totalWalletBalance += getPaytmBalance();
                } else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal() && mobikwikEnabled == 1 && getMobikwikBalance() > -1){
                    totalWalletBalance += getMobikwikBalance();
                } else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal() && freechargeEnabled == 1 && getFreeChargeBalance() > -1){
                    totalWalletBalance += getFreeChargeBalance();
                } else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal()){
                    totalWalletBalance += getMivevexBalance();
                }
            }
        }
        return totalWalletBalance;
    }

    public String getCity() {
        return city;
    }

    public int getFreeChargeEnabled() {
        return freechargeEnabled;
    }

    public void setFreechargeEnabled(int freechargeEnabled) {
        this.freechargeEnabled = freechargeEnabled;
    }

    public int getMobikwikEnabled() {
        return mobikwikEnabled;
    }

    public void setMobikwikEnabled(int mobikwikEnabled) {
        this.mobikwikEnabled = mobikwikEnabled;
    }

    /**
     * Persisted as a string under "sp_paytm_last_balance", the key that updateBalances and
     * refreshPaytmBalance read back.
     */
    public void setPaytmBalance(double paytmBalance) {
        this.paytmBalance = paytmBalance;
        Prefs.with(MyApplication.getInstance()).save("sp_paytm_last_balance", String.valueOf(paytmBalance));
    }

    public int getPaytmEnabled() {
        return paytmEnabled;
    }

    public void setPaytmEnabled(int paytmEnabled) {
        this.paytmEnabled = paytmEnabled;
    }

    public void setPendingRequests(int pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    public int getPendingRequests() {
        return pendingRequests;
    }

    public ArrayList<EmergencyContact> getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setEmergencyContacts(ArrayList<EmergencyContact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The balance goes through the setter, so -1 is also persisted, and a later fallback in
     * updateBalances reads -1 instead of an older balance.
     */
    public void resetMobikwikBalance(){
        mobikwikEnabled = 0;
        setMobikwikBalance(-1);
    }

    public void resetFreechargeBalance(){
        freechargeEnabled = 0;
        setFreechargeBalance(-1);
    }

    public void resetPaytmBalance(){
        paytmEnabled = 0;
        setPaytmBalance(-1);
    }

    public int getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }

    public int getPendingPayments() {
        return pendingPayments;
    }

    public int getCancelledCount() {
        return cancelledCount;
    }

    public int getDropCount() {
        return dropCount;
    }

    public int getPickupCount() {
        return pickupCount;
    }

    public int getRideCount() {
        return rideCount;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public int getWalletCount() {
        return walletCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getComplaintCount() {
        return complaintCount;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public int getVerificationStatus() {
        return verificationStatus;
    }

    /**
     * The Integer parameter is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public void setVerificationStatus(Integer verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public int getPricingVersion() {
        return pricingVersion;
    }

    /**
     * Only a verificationStatus of exactly 1 counts as verified. Every other value, including the
     * default 0, counts as unverified.
     */
    public boolean isPhoneVerified() {
        return getVerificationStatus() == 1;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getAccountLabel() {
        return accountLabel;
    }

    public ArrayList<FetchUserAddressResponse.Address> getSavedAddresses() {
        return savedAddresses;
    }

    public String getReferralCode() { return referralCode; }

    public void setReferralCode(String referralCode) { this.referralCode = referralCode; }

    public String getGender() {
        return gender;
    }

    public String getCityName() {
        return cityName;
    }

    public String getRegion() {
        return region;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getNationality() {
        return nationality;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setRideCount(int rideCount) {
        this.rideCount = rideCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public void setWalletCount(int walletCount) {
        this.walletCount = walletCount;
    }

    public void setPickupCount(int pickupCount) {
        this.pickupCount = pickupCount;
    }

    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setComplaintCount(int complaintCount) {
        this.complaintCount = complaintCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setPlaceholderText(String text){
    }

    public void setPlaceholderCount(int placeholderCount){
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getPendingOffers() {
        return pendingOffers;
    }

    public ArrayList<MenuInfo> getMenuInfos() {
        return menuInfos;
    }

    public void setMenuInfos(ArrayList<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    /**
     * Creates an empty SubscriptionData on first access and keeps it, so this getter never returns
     * null and callers can chain calls on the result.
     */
    public SubscriptionData getSubscriptionData() {
        if(this.subscriptionData == null) {
            this.subscriptionData = new SubscriptionData();
        }
        return subscriptionData;
    }

    public void setSubscriptionData(SubscriptionData subscriptionData) {
        this.subscriptionData = subscriptionData;
    }

    /**
     * True only for a non-null, non-empty subscription list, so an empty list counts the same as
     * none.
     */
    public boolean hasSubscriptionItems(){
        return (getSubscriptionData().getUserSubscriptions() != null
                && getSubscriptionData().getUserSubscriptions().size() > 0);
    }

    public ReferralMessages getReferralMessages() {
        return referralMessages;
    }

    public void setReferralMessages(ReferralMessages referralMessages) {
        this.referralMessages = referralMessages;
    }


    /**
     * Sums the sizes of the user's own list and each offering holder's list. This includes the
     * delivery holder, which getApplicablePromoCoupons never reads. Coupons are not deduplicated,
     * so one that appears in two lists counts twice. An exception is logged and the count gathered
     * so far is returned.
     */
    public int getTotalCouponCount(){
        int totalActivePromotions = 0;
        try {
            if (promoCoupons != null) {
                totalActivePromotions = promoCoupons.size();
            }
            if (Data.autoData != null && Data.autoData.getPromoCoupons() != null) {
                totalActivePromotions += Data.autoData.getPromoCoupons().size();
            }
            if (Data.getFreshData() != null && Data.getFreshData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getFreshData().getPromoCoupons().size();
            }
            if (Data.getMealsData() != null && Data.getMealsData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getMealsData().getPromoCoupons().size();
            }
            if (Data.getDeliveryData() != null && Data.getDeliveryData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getDeliveryData().getPromoCoupons().size();
            }
            if (Data.getGroceryData() != null && Data.getGroceryData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getGroceryData().getPromoCoupons().size();
            }
            if (Data.getMenusData() != null && Data.getMenusData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getMenusData().getPromoCoupons().size();
            }
            if (Data.getDeliveryCustomerData() != null && Data.getDeliveryCustomerData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getDeliveryCustomerData().getPromoCoupons().size();
            }
            if(Data.getPayData() != null && Data.getPayData().getPromoCoupons() != null) {
                totalActivePromotions += Data.getPayData().getPromoCoupons().size();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return totalActivePromotions;
    }
	

    /*
     * Below: user data the screens read that the constructor above does not carry. The login
     * parse (JSONParser) fills it through the setters after building the object.
     */

    /** Name of the user, shown in the home greeting. */
    public String userName;

    /** Id of the user (also stored in Prefs "user_id"). */
    public String userId;

    /** Identifier of the user as a payer in peer payments. */
    public String userIdentifier;

    /**
     * Offering flags: 1 when the offering is enabled for this user, 0 when not.
     */
    private int autosEnabled, mealsEnabled, freshEnabled, menusEnabled, deliveryEnabled,
            anywhereEnabled, groceryEnabled, deliveryCustomerEnabled, payEnabled, feedEnabled,
            prosEnabled;
    /** 1 when the offerings are shown together in the side menu's category strip. */
    private int integratedMivevexEnabled;
    /** 1 when every offering's deep link may be opened whatever the single flags say. */
    private int allServicesEnabled;

    /** T20 game menu item: flag and the texts of its row. Empty strings when not sent. */
    private int gameEnabled;
    private String gameName = "", gameNewText = "", gameInfo = "", gameIconUrl = "";

    private String topupCardTerms;
    /** Image for the empty offers dialog; empty when not sent. */
    private String noOffersImageUrl = "";
    /**
     * The constructor sets this field, and setPreferredCity can replace it later.
     */
    private String preferredCity;
    private int mivevexCashTopupEnabled;
    private String mivevexCashTopupMessage;
    private int showSubscription;
    private int paySliderEnabled;
    private String defaultCategory;
    private int offersPopupShown;
    private String offersPopupMessage;
    private int couponApplyHidden;
    private int feedMaxImages;
    private String paymentGatewayName;

    public int getAutosEnabled() {
        return autosEnabled;
    }

    public void setAutosEnabled(int autosEnabled) {
        this.autosEnabled = autosEnabled;
    }

    public int getMealsEnabled() {
        return mealsEnabled;
    }

    public void setMealsEnabled(int mealsEnabled) {
        this.mealsEnabled = mealsEnabled;
    }

    public int getFreshEnabled() {
        return freshEnabled;
    }

    public void setFreshEnabled(int freshEnabled) {
        this.freshEnabled = freshEnabled;
    }

    public int getMenusEnabled() {
        return menusEnabled;
    }

    public void setMenusEnabled(int menusEnabled) {
        this.menusEnabled = menusEnabled;
    }

    public int getDeliveryEnabled() {
        return deliveryEnabled;
    }

    public void setDeliveryEnabled(int deliveryEnabled) {
        this.deliveryEnabled = deliveryEnabled;
    }

    public int getAnywhereEnabled() {
        return anywhereEnabled;
    }

    public void setAnywhereEnabled(int anywhereEnabled) {
        this.anywhereEnabled = anywhereEnabled;
    }

    public int getGroceryEnabled() {
        return groceryEnabled;
    }

    public void setGroceryEnabled(int groceryEnabled) {
        this.groceryEnabled = groceryEnabled;
    }

    public int getDeliveryCustomerEnabled() {
        return deliveryCustomerEnabled;
    }

    /**
     * Boolean view of the same flag. Only the value 1 counts as enabled.
     */
    public boolean isDeliveryCustomerEnabled() {
        return deliveryCustomerEnabled == 1;
    }

    public void setDeliveryCustomerEnabled(int deliveryCustomerEnabled) {
        this.deliveryCustomerEnabled = deliveryCustomerEnabled;
    }

    public int getPayEnabled() {
        return payEnabled;
    }

    public void setPayEnabled(int payEnabled) {
        this.payEnabled = payEnabled;
    }

    public int getFeedEnabled() {
        return feedEnabled;
    }

    public void setFeedEnabled(int feedEnabled) {
        this.feedEnabled = feedEnabled;
    }

    public int getProsEnabled() {
        return prosEnabled;
    }

    public void setProsEnabled(int prosEnabled) {
        this.prosEnabled = prosEnabled;
    }

    public int getIntegratedMivevexEnabled() {
        return integratedMivevexEnabled;
    }

    public void setIntegratedMivevexEnabled(int integratedMivevexEnabled) {
        this.integratedMivevexEnabled = integratedMivevexEnabled;
    }

    public boolean isAllServicesEnabled() {
        return allServicesEnabled == 1;
    }

    public void setAllServicesEnabled(int allServicesEnabled) {
        this.allServicesEnabled = allServicesEnabled;
    }

    public int getGameEnabled() {
        return gameEnabled;
    }

    public void setGameEnabled(int gameEnabled) {
        this.gameEnabled = gameEnabled;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameNewText() {
        return gameNewText;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    /*
     * The game setters store a null text as "", which is what the side menu compares against.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName == null ? "" : gameName;
    }

    public void setGameNewText(String gameNewText) {
        this.gameNewText = gameNewText == null ? "" : gameNewText;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo == null ? "" : gameInfo;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl == null ? "" : gameIconUrl;
    }

    public String getTopupCardTerms() {
        return topupCardTerms;
    }

    public void setTopupCardTerms(String topupCardTerms) {
        this.topupCardTerms = topupCardTerms;
    }

    public String getNoOffersImageUrl() {
        return noOffersImageUrl;
    }

    public void setNoOffersImageUrl(String noOffersImageUrl) {
        // A null argument is stored as "", which keeps the field's never-null default.
        this.noOffersImageUrl = noOffersImageUrl == null ? "" : noOffersImageUrl;
    }

    public String getPreferredCity() {
        return preferredCity;
    }

    public void setPreferredCity(String preferredCity) {
        this.preferredCity = preferredCity;
    }

    public int getMivevexCashTopupEnabled() {
        return mivevexCashTopupEnabled;
    }

    public void setMivevexCashTopupEnabled(int mivevexCashTopupEnabled) {
        this.mivevexCashTopupEnabled = mivevexCashTopupEnabled;
    }

    public String getMivevexCashTopupMessage() {
        return mivevexCashTopupMessage;
    }

    public void setMivevexCashTopupMessage(String mivevexCashTopupMessage) {
        this.mivevexCashTopupMessage = mivevexCashTopupMessage;
    }

    /**
     * 1 when the Star subscription may be offered at checkout.
     */
    public int getShowSubscription() {
        return showSubscription;
    }

    public void setShowSubscription(int showSubscription) {
        this.showSubscription = showSubscription;
    }

    /**
     * A Star member: the server marks the user as subscribed, or the user holds at least one
     * subscription.
     */
    public boolean isStarSubscribed() {
        return getSubscriptionData().getSubscribedUser() == 1 || hasSubscriptionItems();
    }

    /**
     * Same as {@link #isStarSubscribed()}.
     */
    public boolean isSubscriptionActive() {
        // Callers may use either method, since this one only delegates.
        return isStarSubscribed();
    }

    /**
     * 1 when checkout places the order with a slider instead of a button.
     */
    public int getPaySliderEnabled() {
        return paySliderEnabled;
    }

    public void setPaySliderEnabled(int paySliderEnabled) {
        this.paySliderEnabled = paySliderEnabled;
    }

    /**
     * Fresh category to open first, or null/empty for none.
     */
    public String getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(String defaultCategory) {
        this.defaultCategory = defaultCategory;
    }

    /**
     * 0 until the offers popup of the Fresh home has been shown, then 1.
     */
    public int getOffersPopupShown() {
        return offersPopupShown;
    }

    public void setOffersPopupShown(int offersPopupShown) {
        this.offersPopupShown = offersPopupShown;
    }

    public String getOffersPopupMessage() {
        return offersPopupMessage;
    }

    public void setOffersPopupMessage(String offersPopupMessage) {
        this.offersPopupMessage = offersPopupMessage;
    }

    /**
     * True when checkout hides the apply-coupon card.
     */
    public boolean isCouponApplyHidden() {
        return couponApplyHidden == 1;
    }

    public void setCouponApplyHidden(int couponApplyHidden) {
        this.couponApplyHidden = couponApplyHidden;
    }

    /**
     * Most images one feed post may carry; 0 when the server set no limit.
     */
    public int getFeedMaxImages() {
        return feedMaxImages;
    }

    public void setFeedMaxImages(int feedMaxImages) {
        this.feedMaxImages = feedMaxImages;
    }

    /**
     * Name of the payment gateway of the user's payment configuration.
     */
    public void setPaymentGatewayName(String paymentGatewayName) {
        this.paymentGatewayName = paymentGatewayName;
    }

    /** Login "expand_jeanie": 1 when the floating offering menu opens by itself once. */
    private int expandJeanie;
    /** Login "expanded_genie_text": shown beside the menu when it opened by itself. */
    private String expandedGenieText;
    /** 1 when the floating menu may show its help bubble; no login field sets it, so it stays 0. */
    private int genieHelpEnabled;

    public int getExpandJeanie() {
        return expandJeanie;
    }

    public void setExpandJeanie(int expandJeanie) {
        this.expandJeanie = expandJeanie;
    }

    public String getExpandedGenieText() {
        return expandedGenieText;
    }

    public void setExpandedGenieText(String expandedGenieText) {
        this.expandedGenieText = expandedGenieText;
    }

    public int getGenieHelpEnabled() {
        return genieHelpEnabled;
    }

    /**
     * The refresh methods bring a wallet balance back to the last balance stored in preferences
     * (the one updateBalances falls back to), or to -1, unknown, when none is stored.
     */
    public void refreshPaytmBalance() {
        // Assigns the field directly, not through the setter, so nothing is written back to Prefs
        // and the Paytm enabled flag is left as it was.
        paytmBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_paytm_last_balance", "-1"));
    }

    public void refreshMobikwikBalance() {
        // Same as refreshPaytmBalance, but for the Mobikwik key and field.
        mobikwikBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_mobikwik_last_balance", "-1"));
    }

    public void refreshFreeChargeBalance() {
        // Same as refreshPaytmBalance, but for the Freecharge key and field.
        freechargeBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_freecharge_last_balance", "-1"));
    }

    /**
     * Texts the server sends for the offers screens (login user_data "promo_messages").
     */
    public static class PromoMessages {

        /** Shown in the offers dialog when no offer is available. */
        @SerializedName("no_offers_text")
        public String noOffersText = "";
    }

    /**
     * Initialized here so that getPromoMessages never returns null, even before a login has set
     * it.
     */
    private PromoMessages promoMessages = new PromoMessages();

    /**
     * Never null: empty texts until the login sets them.
     */
    public PromoMessages getPromoMessages() {
        return promoMessages;
    }

    public void setPromoMessages(PromoMessages promoMessages) {
        // A null argument is replaced by a new instance whose text is empty, so the getter stays
        // non-null.
        this.promoMessages = promoMessages == null ? new PromoMessages() : promoMessages;
    }
}
