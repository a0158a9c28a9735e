package product.clicklabs.mivevex;

import product.clicklabs.mivevex.datastructure.OffersData;
import product.clicklabs.mivevex.datastructure.SessionData;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.jugnoo.datastructure.DeliveryData;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.mivevex.datastructure.AutoData;
import product.clicklabs.mivevex.datastructure.PayData;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.mivevex.home.models.MenuInfo;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;

import production.tryprides.customer.R;

/**
 * The app's static user and session state. The login parse (JSONParser) fills userData and
 * autoData from the login response, and the screens read and update the rest as the user moves
 * between offerings: the last known location, a pending deep link, the current app type and a few
 * one-shot values handed from one screen to the next. Everything here lives only as long as the
 * process; nothing is persisted.
 */
public class Data {

    /** App type of the Fresh offering, the fallback wherever no "sp_apptype" is stored. */
    public static final int DEFAULT_APP_TYPE = 1;

    /** App type the menus item page stores: the new delivery (delivery customer) offering. */
    public static final int NEW_DELIVERY_APP_TYPE = 8;

    /** The logged-in user; null until a login has been parsed. */
    public static UserData userData;

    /** Ride booking state of the logged-in user; null until a login has been parsed. */
    public static AutoData autoData;

    /** Last known location of the user, in degrees. */
    public static double latitude, longitude;

    /** Device id sent with every login (unique_device_id). */
    public static String uniqueDeviceId;

    /** AppLinkIndex ordinal of a deep link waiting to be opened, or -1 when there is none. */
    public static int deepLinkIndex = -1;

    /** Order id and product type a pending history deep link points at. */
    public static int deepLinkOrderId, deepLinkProductType;

    /** Default app type for "sp_apptype" lookups. */
    public static int defaultAppType = DEFAULT_APP_TYPE;

    /** App type used where no "sp_apptype" is stored. */
    public static int appType = DEFAULT_APP_TYPE;

    /** App type of the offering screen that is open now. */
    public static int currentAppType = DEFAULT_APP_TYPE;

    /** Tab of the Fresh category pager to open on its next full load; reset to 0 once used. */
    public static int tabIndexToOpen = 0;

    /** Deep index chosen on the search results page, read when that index is opened; -1 for none. */
    public static int deepIndex = -1;

    /** Title for the next WebActivity. */
    public static String webTitle;

    /** True while the ride/order history screen is open. */
    public static boolean rideTransactionsOpen = false;

    /** Side-menu name of the Fresh item, recorded when that menu row is bound. */
    public static String freshMenuName;

    private static Map<String, String> hippoNotificationData;
    private static String feedName;
    private static DeliveryData deliveryData;
    private static SearchResult defaultAddress;

    /*
     * State of each offering from its section of the login reply: its promo coupons and pending
     * feedback. The login parse (JSONParser) sets each through its setter; each is null while that
     * section has not been parsed (or the offering is not enabled for the user).
     */
    private static LoginResponse.Menus freshData, groceryData, menusData;
    private static LoginResponse.Meals mealsData;
    private static LoginResponse.DeliveryCustomer deliveryCustomerData;
    private static LoginResponse.Feed feedData;
    private static PayData payData;

    /**
     * Place-order replies of orders whose UPI payment is still pending, by app type. Kept in
     * memory only, so a status check that updates the stored reply changes it in place.
     */
    private static final Map<Integer, PlaceOrderResponse> pendingPlaceOrderResponses = new HashMap<>();

    private static Data instance;

    /**
     * The instance holds no state of its own; isUserLoggedIn reads only the static userData.
     */
    public static Data getInstance() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }

    /**
     * True when a user is logged in, i.e. a login has been parsed and gave an access token.
     */
    public boolean isUserLoggedIn() {
        // A parsed login with an empty or null token counts as logged out.
        return userData != null && !TextUtils.isEmpty(userData.accessToken);
    }

    public static UserData getUserData() {
        return userData;
    }

    public static AutoData getAutoData() {
        return autoData;
    }

    /**
     * The last known location as a LatLng.
     */
    public static LatLng getCurrentLatLng() {
        // Before the first fix, both values keep their field default of 0.0.
        return new LatLng(latitude, longitude);
    }

    /**
     * Data of a support-chat (Hippo) push notification waiting to be opened by the home screen, or
     * null when there is none.
     */
    public static Map<String, String> getHippoNotificationData() {
        return hippoNotificationData;
    }

    public static void setHippoNotificationData(Map<String, String> hippoNotificationData) {
        Data.hippoNotificationData = hippoNotificationData;
    }

    /** Whether the floating offering menu's help bubble was shown in this run. */
    private static boolean genieHelpShown;

    public static void setGenieHelpShown(boolean shown) {
        genieHelpShown = shown;
    }

    public static boolean isGenieHelpShown() {
        return genieHelpShown;
    }

    /**
     * Name of the feed offering as the server sent it at login (null or empty when it sent none).
     */
    public static void setFeedName(String feedName) {
        Data.feedName = feedName;
    }

    /**
     * The feed offering's name from the server, or the app's default name for it.
     */
    public static String getFeedName(Context context) {
        // Null and empty both fall back, since TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(feedName)) {
            return feedName;
        }
        return context.getString(R.string.data_feed_name_default);
    }

    /**
     * Title of the Anywhere offering. Anywhere runs on the feed offering, so this is the feed
     * name the server sent, or the app's default Anywhere title.
     */
    public static String getAnywhereTitle(Context context) {
        // Shares feedName with getFeedName, so setting the feed name changes both titles.
        if (!TextUtils.isEmpty(feedName)) {
            return feedName;
        }
        return context.getString(R.string.data_anywhere_title_default);
    }

    /**
     * True when the user's side menu, as the server sent it at login, holds an item with this
     * tag. False while no user is logged in.
     */
    public static boolean isMenuTagEnabled(MenuInfoTags menuInfoTag) {
        // Returns false for a null tag and for a user whose menu list is null.
        if (userData == null || userData.getMenuInfos() == null || menuInfoTag == null) {
            return false;
        }
        for (MenuInfo menuInfo : userData.getMenuInfos()) {
            // Case is ignored, and a menu item with a null tag never matches, because
            // equalsIgnoreCase(null) is false.
            if (menuInfo != null && menuInfoTag.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as {@link #isMenuTagEnabled(MenuInfoTags)}.
     */
    public static boolean isMenuEnabled(MenuInfoTags menuInfoTag) {
        return isMenuTagEnabled(menuInfoTag);
    }

    public static DeliveryData getDeliveryData() {
        return deliveryData;
    }

    public static void setDeliveryData(DeliveryData deliveryData) {
        Data.deliveryData = deliveryData;
    }

    /**
     * Saved address the next checkout should start with; the checkout clears it once used.
     */
    public static SearchResult getDefaultAddress() {
        return defaultAddress;
    }

    public static void setDefaultAddress(SearchResult defaultAddress) {
        Data.defaultAddress = defaultAddress;
    }

    public static LoginResponse.Menus getFreshData() {
        return freshData;
    }

    public static void setFreshData(LoginResponse.Menus freshData) {
        Data.freshData = freshData;
    }

    public static LoginResponse.Meals getMealsData() {
        return mealsData;
    }

    public static void setMealsData(LoginResponse.Meals mealsData) {
        Data.mealsData = mealsData;
    }

    public static LoginResponse.Menus getGroceryData() {
        return groceryData;
    }

    public static void setGroceryData(LoginResponse.Menus groceryData) {
        Data.groceryData = groceryData;
    }

    public static LoginResponse.Menus getMenusData() {
        return menusData;
    }

    public static void setMenusData(LoginResponse.Menus menusData) {
        Data.menusData = menusData;
    }

    public static LoginResponse.DeliveryCustomer getDeliveryCustomerData() {
        return deliveryCustomerData;
    }

    public static void setDeliveryCustomerData(LoginResponse.DeliveryCustomer deliveryCustomerData) {
        Data.deliveryCustomerData = deliveryCustomerData;
    }

    public static LoginResponse.Feed getFeedData() {
        return feedData;
    }

    public static void setFeedData(LoginResponse.Feed feedData) {
        Data.feedData = feedData;
    }

    public static PayData getPayData() {
        return payData;
    }

    public static void setPayData(PayData payData) {
        Data.payData = payData;
    }

    /**
     * Keeps the place-order reply of an order whose UPI payment has been requested, so the
     * payment can be followed up (status check, completion dialog) after the checkout is gone.
     * Replaces any reply kept for the same app type.
     */
    public static void savePendingIciciPayment(PlaceOrderResponse placeOrderResponse, int appType) {
        // One reply per app type: saving a second order for the same type drops the first.
        pendingPlaceOrderResponses.put(appType, placeOrderResponse);
    }

    /**
     * The place-order reply kept for this app type, or null when none is pending.
     */
    public static PlaceOrderResponse getPlaceOrderResponse(int appType) {
        // Null both when nothing was saved and after clearPlaceOrderResponse.
        return pendingPlaceOrderResponses.get(appType);
    }

    public static void clearPlaceOrderResponse(int appType) {
        pendingPlaceOrderResponses.remove(appType);
    }

    /** The session's extra content (the T20 game), when the server sends one. */
    public static SessionData sessionData;

    public static SessionData getSessionData() {
        return sessionData;
    }

    /**
     * The login data of the offering with the given app type (1 fresh, 2 meals, 3 grocery,
     * 4 menus, 6 feed, 8 delivery customer), or null when the user has none.
     */
    public static LoginResponse.FeedbackData getAppData(int appType) {
        // Case 1 is DEFAULT_APP_TYPE and case 8 is NEW_DELIVERY_APP_TYPE. The values 5 and 7, like
        // any other unlisted value, give null.
        switch (appType) {
            case 1:
                return getFreshData();
            case 2:
                return getMealsData();
            case 3:
                return getGroceryData();
            case 4:
                return getMenusData();
            case 6:
                return getFeedData();
            case 8:
                return getDeliveryCustomerData();
            default:
                return null;
        }
    }

    /** The user's offer and promotion counts, as the last placed order reported them. */
    public static final OffersData offersData = new OffersData();
}
