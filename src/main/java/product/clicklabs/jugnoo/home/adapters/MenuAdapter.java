/*
 * Builds the side-menu list for a RecyclerView. Row 0 is a header of service categories, and each
 * later row shows one MenuInfo entry, so adapter position p maps to menuItems index p-1. Binding
 * picks an icon, badge and visibility for each entry by its tag, reading user flags from the
 * shared Data.userData object and counts from Prefs. Clicks on rows and on category shortcuts all
 * go into the static handleMenuClick, which starts the matching screen, switches service through
 * the app switcher, or sends the logout request. The adapter appends a logout entry to the
 * caller's list at construction and on each setList call, so that list is changed in place.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mivevex.pay.activities.MainActivity;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.jugnoo.AboutActivity;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.jugnoo.ChangeLanguageActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.FareDetailsActivity;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.NotificationCenterActivity;
import product.clicklabs.jugnoo.ReferDriverActivity;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.mivevex.driver.intercom.IntercomImpl;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.SupportMailActivity;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.mivevex.tutorials.NewUserFlow;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.jugnoo.utils.SelectorBitmapLoader;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy. ensureLogoutItem appends to it, and click
     * handlers read it by the index stored in each row's tag, so a change to the list without a
     * notify call can make a stored index point at a different entry.
     */
    private ArrayList<MenuInfo> menuItems;
    private Activity activity;
    /**
     * Created once on first use and then reused, so repeated ensureLogoutItem calls test the same
     * object with contains() instead of building a new logout entry each time.
     */
    MenuInfo logoutItem = null;
    /**
     * The drawer argument is not stored. The logout entry is appended at once, so a list passed in
     * with three entries holds four afterwards and getItemCount reports five rows, counting the
     * header.
     */
    public MenuAdapter(ArrayList<MenuInfo> menuItems, Activity activity, DrawerLayout drawerLayout) {
        this.menuItems = menuItems;
        this.activity = activity;
        ensureLogoutItem(activity);
    }

    /**
     * Sets an explicit height of 81 times the smaller ASSL scale factor; with factors 1.2 and 0.9
     * that is (int) 72.9 = 72 pixels. The cast requires the view to sit inside a LinearLayout,
     * which is the case for the header's category rows.
     */
    private void setLinearItemHeight(View convertView){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        params.height = (int) (81 * Math.min(ASSL.xScale(), ASSL.yScale()));
        convertView.setLayoutParams(params);
    }
    /**
     * Opens the account screen with the same right-in/right-out slide that the menu actions below
     * use.
     */
    public static void openAccount(Activity activity) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
    /**
     * Closes, rather than opens, the start-side drawer, and only when the host is a FreshActivity
     * or HomeActivity; on any other activity it does nothing. Service switches call it first so
     * the drawer is shut before the next screen appears.
     */
    public static void openSideMenu(Activity activity) {
        if (activity instanceof FreshActivity) {
            ((FreshActivity) activity).getMenuBar().getDrawerLayout().closeDrawer(Gravity.START);
        } else if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).getMenuBar().getDrawerLayout().closeDrawer(Gravity.START);
        }
    }
    /**
     * Starts from the last coordinates stored in Data and replaces them with the host's own
     * location when the host is one of four known screens. Each of those hosts exposes its point
     * through a differently named getter, so a new host type needs its own branch here.
     */
    private LatLng getCurrentLocation() {
        LatLng currentLatLng = new LatLng(Data.latitude, Data.longitude);
        if (activity instanceof HomeActivity) {
            currentLatLng = ((HomeActivity) activity).getCurrentLatLng();
        } else if (activity instanceof FreshActivity) {
            currentLatLng = ((FreshActivity) activity).getSelectedLatLng();
        } else if (activity instanceof MainActivity) {
            currentLatLng = ((MainActivity) activity).getCurrentLatLng();
        } else if (activity instanceof HomeSwitcherActivity) {
            currentLatLng = ((HomeSwitcherActivity) activity).getPickupLatLng();
        }
        return currentLatLng;
    }

    /**
     * Collapses a row to zero height instead of removing it from the list, so adapter positions
     * stay aligned with menuItems indices. setItemHeight restores the height the next time a
     * recycled view is bound. The cast requires the view to be the RecyclerView's direct child.
     */
    private void hideView(View convertView){
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)convertView.getLayoutParams();
        params.height = 0;
        convertView.setLayoutParams(params);
    }



    /**
     * Sends the logout request only when the app reports a connection; offline it shows the
     * connection-lost alert and sends nothing. The loading dialog opened here stays up until the
     * callback dismisses it, on both success and failure.
     */
    public static void logoutUser(final Activity activity) {
        if (MyApplication.getInstance().isOnline()) {

            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.please_wait));

            // The parameters carry the rides client id, the current access token and an
            // is_access_token_new flag of 1; HomeUtil then adds its default parameters before the
            // call.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("client_id", Config.getAutosClientId());

            params.put("access_token", Data.userData.accessToken);
            params.put("is_access_token_new", "1");

            new HomeUtil().putDefaultParams(params);

            RestClient.getApiService().logoutUser(params, new Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {
                    // The typed SettleUserDebt result is not used. The raw body bytes are read
                    // again as a string and parsed as JSON so the flag and error fields can be
                    // checked directly.
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());;
                    Log.d("Tag ","logoutUser response = "+responseStr);
                    try {
                        JSONObject jObj = new JSONObject(responseStr);
                        // When checkIfTrivialAPIErrors returns true, that shared helper has
                        // already dealt with the response, so this method shows no further dialog.
                        if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                            int flag = jObj.getInt("flag");
                            // Three outcomes are possible. The logout-failure flag shows the
                            // server's error text, the success flag runs HomeUtil.logoutFunc, and
                            // any other flag shows the generic connection-lost message.
                            if (ApiResponseFlags.AUTH_LOGOUT_FAILURE.getOrdinal() == flag) {
                                String errorMessage = jObj.getString("error");
                                DialogPopup.alertPopup(activity, "", errorMessage);
                            } else if (ApiResponseFlags.AUTH_LOGOUT_SUCCESSFUL.getOrdinal() == flag) {
                                new HomeUtil().logoutFunc(activity, null);
                            } else {
                                DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                            }
                        }
                    } catch (Exception exception) {
                        // A body that is not JSON, or that lacks the flag or error field, lands
                        // here and gets the same generic alert as an unknown flag.
                        exception.printStackTrace();
                        DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                    }
                    // Runs after every parse outcome, including the exception path, so each
                    // successful HTTP response closes the loading dialog.
                    DialogPopup.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or HTTP errors close the loading dialog first and then show the
                    // generic connection-lost alert.
                    Log.e("Tag ","logoutUser error="+error.toString());
                    DialogPopup.dismissProgressDialog();
                    DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                }
            });
        }
        else{
            DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_desc));
        }
    }

    /**
     * Dispatches a menu tag by comparing it case-insensitively against each MenuInfoTags value in
     * turn. The first match wins, and an unknown tag does nothing. orderId and ride_type are used
     * only by the history entry. An exception thrown in any branch is caught and printed at the
     * end, so a failing action leaves the user on the current screen with no message.
     */
    public static void handleMenuClick(final String menuTag, final int orderId, final int ride_type, final Activity activity, final LatLng currentLatLng) {
        try {
            if (MenuInfoTags.GAME.getTag().equalsIgnoreCase(menuTag)) {
                // The game screen opens only when the user's game flag equals 1; with any other
                // value the click has no effect.
                if (Data.userData.getGameEnabled() == 1) {
                    activity.startActivity(new Intent(activity, T20Activity.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            } else if (MenuInfoTags.GET_A_RIDE.getTag().equalsIgnoreCase(menuTag)) {
                // Closes the drawer and switches to the rides service at once, with no delay,
                // unlike the service entries further down, which go through openServiceDelayed.
                openSideMenu(activity);
                MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getAutosClientId(), currentLatLng, false);

            } else if (MenuInfoTags.MIVEVEX_FRESH.getTag().equalsIgnoreCase(menuTag)) {

            } else if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(menuTag)) {
                // Both referral entries open ShareActivity and differ only in their extra. This
                // one marks that the screen was not reached from a deep link; the next one sets
                // is_new_referral.
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("share_activity_from_deep_link", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.FREE_RIDES_NEW.getTag().equalsIgnoreCase(menuTag)) {
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("is_new_referral", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.REFER_A_DRIVER.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, ReferDriverActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(menuTag)) {
                // Opens the payment screen with the WALLET path ordinal, so that screen can tell
                // which mode to show.
                Intent intent = new Intent(activity, PaymentActivity.class);
                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(menuTag)) {
                // Uses the host's own location rather than the currentLatLng argument, and only
                // for HomeActivity or FreshActivity. For any other host the coordinates already
                // stored in Data are left as they are before the notification center opens.
                LatLng currentLatLngTemp = null;
                if (activity instanceof HomeActivity) {
                    currentLatLngTemp = ((HomeActivity) activity).getCurrentLatLng();
                } else if (activity instanceof FreshActivity) {
                    currentLatLngTemp = ((FreshActivity) activity).getSelectedLatLng();
                }
                if (currentLatLngTemp != null) {
                    Data.latitude = currentLatLngTemp.latitude;
                    Data.longitude = currentLatLngTemp.longitude;
                }
                activity.startActivity(new Intent(activity, NotificationCenterActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(menuTag)) {
                // Copies the given location into the shared Data coordinates first, so the offers
                // screen can read them; a null location leaves the previous values in place.
                if (currentLatLng != null) {
                    Data.latitude = currentLatLng.latitude;
                    Data.longitude = currentLatLng.longitude;
                }
                if(MyApplication.getInstance().isOnline()) {
                    activity.startActivity(new Intent(activity, PromotionActivity.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
                else{
                    // Offline, a network alert offers a retry. Its positive button calls
                    // handleMenuClick again with the same arguments, which repeats the online
                    // check and can show the alert again; its negative button only closes it.
                    DialogPopup.showNetworkAlert(activity, activity.getString(R.string.connection_lost_title),
                            activity.getString(R.string.connection_lost_desc), new Utils.AlertCallBackWithButtonsInterface() {

                                @Override
                                public void positiveClick(View v) {
                                    handleMenuClick(menuTag, orderId, ride_type, activity, currentLatLng);
                                }

                                @Override
                                public void negativeClick(View v) {
                                }
                            });
                }
            } else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(menuTag)) {
                Intent intent = new Intent(activity, RideTransactionsActivity.class);
                // The history screen receives orderId and ride_type as extras; handleMenuAction
                // passes 0 for both.
                intent.putExtra("order_id", orderId);
                intent.putExtra("product_type", ride_type);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.LOG_OUT.getTag().equalsIgnoreCase(menuTag)) {
                // Logout asks for confirmation first. The first button calls logoutUser and the
                // second only closes the dialog. The two trailing booleans are passed to
                // DialogPopup unchanged.
                DialogPopup.alertPopupTwoButtonsWithListeners(activity, "", activity.getResources().getString(R.string.are_you_sure_you_want_to_logout),
                        activity.getResources().getString(R.string.logout),
                        activity.getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                logoutUser(activity);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, true, false);
            } else if (MenuInfoTags.SCHEDULED_RIDES.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, UpcomingRidesActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.SIGNUP_TUTORIAL.getTag().equalsIgnoreCase(menuTag)) {
                Intent intent = new Intent(activity, NewUserFlow.class);
                intent.putExtra("menu_signup_tutorial", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, SupportActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.CHANGE_LOCALE.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, ChangeLanguageActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.CALL_SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                // Dials the number stored under customer_support_number in Prefs, or an empty
                // string when none has been saved.
                Utils.openCallIntent(activity, Prefs.with(activity).getString("customer_support_number", ""));
            } else if (MenuInfoTags.ABOUT.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(menuTag)) {
                // Opens the subscribed screen when the subscription data marks the user with 1 or
                // the user is flagged as star-subscribed. The null test comes first, so a missing
                // subscribed-user value falls through to the flag test instead of failing on
                // unboxing.
                if((Data.userData.getSubscriptionData().getSubscribedUser() != null && Data.userData.getSubscriptionData().getSubscribedUser() == 1) || Data.userData.isStarSubscribed()){
                    activity.startActivity(new Intent(activity, MivevexStarSubscribedActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MivevexStarActivity.class));
                }
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (MenuInfoTags.FUGU_SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                // This chat entry opens only when the host extends BaseAppCompatActivity, while
                // the ticket entry below opens the same chat for any host.
                if(activity instanceof BaseAppCompatActivity)
                    IntercomImpl.openChat();
            } else if (MenuInfoTags.TICKET_SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                    IntercomImpl.openChat();
            } else if (MenuInfoTags.EMAIL_SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                activity.startActivity(new Intent(activity, SupportMailActivity.class));
            } else if (MenuInfoTags.FARE_DETAILS.getTag().equalsIgnoreCase(menuTag)) {
                // Passes the location to the fare screen as two double extras. With a null
                // location this call throws, and the outer catch only prints the trace.
                activity.startActivity(new Intent(activity, FareDetailsActivity.class)
                        .putExtra("latitude", currentLatLng.latitude)
                        .putExtra("longitude", currentLatLng.longitude));
            } else if (MenuInfoTags.FRESH.getTag().equalsIgnoreCase(menuTag)) {
                // Each service entry from here on passes its client id from Config to
                // openServiceDelayed, which closes the drawer and then switches after a short
                // delay.
                openServiceDelayed(Config.getFreshClientId(), activity, currentLatLng);
            } else if (MenuInfoTags.MEALS.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getMealsClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.GROCERY.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getGroceryClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.MENUS.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getMenusClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.DELIVERY_CUSTOMER.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getDeliveryCustomerClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.PAY.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getPayClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.FEED.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getFeedClientId(), activity, currentLatLng);
            }else if (MenuInfoTags.PROS.getTag().equalsIgnoreCase(menuTag)) {
                openServiceDelayed(Config.getProsClientId(), activity, currentLatLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the adapter's click listeners. The side menu has no order or ride context, so both
     * of those values are passed as 0.
     */
    public static void handleMenuAction(final String menuTag, final Activity activity, final LatLng currentLatLng) {
        handleMenuClick(menuTag, 0, 0, activity, currentLatLng);
    }

    /**
     * Despite its name, the productType argument is a client id taken from Config. The check below
     * applies only when that id equals the literal string and the host is a FreshActivity already
     * running the same client; in that case nothing is switched.
     */
    private static void openServiceDelayed(String productType, Activity activity, LatLng currentLatLng){
        openSideMenu(activity);
        // already inside this service, nothing to switch
        if(productType.equals("DC311uhPSZV6tKjT") && activity instanceof FreshActivity) {
            if (((FreshActivity) activity).getClientId().equals("DC311uhPSZV6tKjT")) {
                return;
            }
        }
        // The no-argument Handler posts to the calling thread's looper, so this must run on a
        // thread that has one, such as the main thread. The switch then runs 200 ms later, after
        // the drawer has started to close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity, productType, currentLatLng, false);
            }
        }, 200);
    }

    /**
     * A null activity skips this step entirely. Otherwise the cached logout entry, labelled from
     * the logout string resource, is appended at the end of the list unless contains() already
     * finds it. The logout row stays last only if nothing is added to the list afterwards.
     */
    private void ensureLogoutItem(Activity activity){
        if(activity!=null){
            if(logoutItem==null){
                logoutItem = new MenuInfo(activity.getString(R.string.logout),MenuInfoTags.LOG_OUT.getTag());
            }
            if(!menuItems.contains(logoutItem))
                menuItems.add(logoutItem);
        }
    }
    /**
     * Sets the header's visibility from the per-service enabled flags in Data.userData. If all ten
     * flags are 0, or the integrated flag is 0, both the toggle row and the sub-category list are
     * hidden. Otherwise the toggle row stays hidden, the list is shown, and each sub-row is shown
     * when its flag is exactly 1.
     */
    private void updateCategoryVisibility(ViewHeaderHolder headerHolder) {
        try {
            // Counts the sub-rows made visible. Eight flags are tested below, so the count ranges
            // from 0 to 8.
            int visible = 0;
            if (Data.userData.getAutosEnabled() == 0 && Data.userData.getFreshEnabled() == 0 && Data.userData.getMealsEnabled()==0
                    && Data.userData.getDeliveryEnabled()==0 && Data.userData.getGroceryEnabled()==0 && Data.userData.getMenusEnabled()==0
                    && Data.userData.getDeliveryCustomerEnabled()==0 && Data.userData.getPayEnabled()==0
                    && Data.userData.getFeedEnabled()==0 && Data.userData.getProsEnabled()==0)
            {
                headerHolder.categoriesLayout.setVisibility(View.GONE);
                headerHolder.subCategoriesLayout.setVisibility(View.GONE);
            } else if (Data.userData.getIntegratedMivevexEnabled() == 0) {
                headerHolder.categoriesLayout.setVisibility(View.GONE);
                headerHolder.subCategoriesLayout.setVisibility(View.GONE);
            } else {
                headerHolder.categoriesLayout.setVisibility(View.GONE);
                headerHolder.subCategoriesLayout.setVisibility(View.VISIBLE);
                if (Data.userData.getAutosEnabled() == 1) {
                    headerHolder.subAutosLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subAutosLayout.setVisibility(View.GONE);
                }
                if (Data.userData.getFreshEnabled() == 1) {
                    headerHolder.subFreshLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subFreshLayout.setVisibility(View.GONE);
                }

                if (Data.userData.getMealsEnabled() == 1) {
                    headerHolder.subMealsLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subMealsLayout.setVisibility(View.GONE);
                }

                  if (Data.userData.getMenusEnabled() == 1) {
                    headerHolder.subMenusLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subMenusLayout.setVisibility(View.GONE);
                }

                if (Data.userData.getDeliveryCustomerEnabled() == 1) {
                    headerHolder.deliveryCustomerLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.deliveryCustomerLayout.setVisibility(View.GONE);
                }


                if (Data.userData.getPayEnabled() == 1) {
                    headerHolder.subPayLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subPayLayout.setVisibility(View.GONE);
                }
                if (Data.userData.getFeedEnabled() == 1) {
                    headerHolder.subFeedLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subFeedLayout.setVisibility(View.GONE);
                }
                if (Data.userData.getProsEnabled() == 1) {
                    headerHolder.subProsLayout.setVisibility(View.VISIBLE);
                    visible++;
                } else {
                    headerHolder.subProsLayout.setVisibility(View.GONE);
                }

                // With only the rides flag at 1, visible ends at 1 and the whole list is hidden
                // again; two or more enabled services keep it shown.
                if (visible <= 1) {
                    headerHolder.subCategoriesLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // An exception part-way keeps whatever rows were set so far. The caller hides both
            // layouts beforehand, so an early failure leaves the header collapsed.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 81-unit scaled height as setLinearItemHeight, but for a view whose parent is
     * the RecyclerView itself. It is called on every bind before the tag checks, which undoes a
     * zero height left by hideView when a recycled row is reused for a visible entry.
     */
    private void setItemHeight(View convertView){
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)convertView.getLayoutParams();
        params.height = (int) (81*Math.min(ASSL.xScale(),ASSL.yScale()));
        convertView.setLayoutParams(params);
    }

    /**
     * A null or empty list yields 0, so the header is never drawn on its own. With four entries
     * the count is five, and positions 1 to 4 map to indices 0 to 3.
     */
    @Override
    public int getItemCount() {
        // one extra row for the categories header at position 0
        if(menuItems == null || menuItems.size()==0)
            return 0;
        else
            return menuItems.size()+1;
    }

    /**
     * Binds either a menu row or the header, depending on the holder's class. Both paths reset any
     * state a recycled view may carry before applying the settings for the current entry, and both
     * attach fresh click listeners.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pHolder, int pPosition) {
        if(pHolder instanceof ViewHolder) {
            try {
                // Shifts past the header row; for example, adapter position 3 reads menuItems
                // index 2.
                int position = pPosition-1;
                RecyclerView.LayoutParams lparams = (RecyclerView.LayoutParams)((ViewHolder)pHolder).container.getLayoutParams();
                // Only the final entry gets a dp_15 bottom margin. Every other row is reset to 0,
                // because a recycled view may still carry the margin from an earlier last-row
                // binding.
                if(position == menuItems.size()-1){
                    lparams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
                    ((ViewHolder) pHolder).container.setLayoutParams(lparams);
                }else{
                    lparams.bottomMargin = 0;
                    ((ViewHolder) pHolder).container.setLayoutParams(lparams);
                }

                final MenuInfo menuInfo = menuItems.get(position);
                final ViewHolder holder = ((ViewHolder) pHolder);
                // The index is stored in the view's tag so the click listener looks up the entry
                // when the click happens, instead of keeping a reference to the bound object.
                holder.container.setTag(position);
                holder.menuLabel.setText(menuInfo.getName());
                // The padding, the new badge, the value label and its width are all reset here.
                // FARE_DETAILS and LOG_OUT add padding, and some tags show the value label, so
                // without this reset those settings would carry over to whichever entry reuses the
                // view.
                holder.menuIcon.setPadding(0, 0, 0, 0);
                if (menuInfo.getIsNew() == 1) {
                    holder.newLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.newLabel.setVisibility(View.GONE);
                }
                holder.valueLabel.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.valueLabel.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.valueLabel.setLayoutParams(params);
                setItemHeight(holder.container);

                if (MenuInfoTags.GAME.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    // The default pressed/normal selector is set first, so the row has an icon
                    // even if no remote icon is found or while one loads.
                    holder.menuIcon.setImageDrawable(createPressedSelector(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal));
                    try {
                        // The icon URL is chosen in this order: the user's game icon URL, then the
                        // entry's own icon, else an empty string. A non-empty URL loads through
                        // Picasso with the default selector as placeholder and error image.
                        // SelectorBitmapLoader is used only when the URL is empty and both the
                        // highlighted and normal icons are set.
                        String iconUrl;
                        if (!TextUtils.isEmpty(Data.userData.getGameIconUrl())) {
                            iconUrl = Data.userData.getGameIconUrl();
                        } else if (!TextUtils.isEmpty(menuInfo.getIcon())) {
                            iconUrl = menuInfo.getIcon();
                        } else {
                            iconUrl = "";
                        }
                        if (!"".equalsIgnoreCase(iconUrl)) {
                            Picasso.with(activity).load(iconUrl)
                                    .placeholder(createPressedSelector(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal))
                                    .error(createPressedSelector(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal))
                                    .into(holder.menuIcon);
                        } else if (menuInfo.getIconHighlighted() != null && menuInfo.getIconNormal() != null) {
                            new SelectorBitmapLoader(activity).loadSelector(holder.menuIcon, menuInfo.getIconHighlighted(),
                                    menuInfo.getIconNormal(), new SelectorBitmapLoader.Callback() {
                                        @Override
                                        public void onLoaded(Drawable drawable) {
                                        }
                                    }, true);
                        }
                        // The server's game name and new-text override the entry's own label and
                        // badge whenever they are not the empty string.
                        if (!"".equalsIgnoreCase(Data.userData.getGameName())) {
                            holder.menuLabel.setText(Data.userData.getGameName());
                        }
                        if (!"".equalsIgnoreCase(Data.userData.getGameNewText())) {
                            holder.newLabel.setVisibility(View.VISIBLE);
                            holder.newLabel.setText(Data.userData.getGameNewText());
                        }
                        // The game row is collapsed unless the game flag is exactly 1 and the game
                        // info is non-empty.
                        if (Data.userData.getGameEnabled() != 1 || "".equalsIgnoreCase(Data.userData.getGameInfo())) {
                            hideView(holder.container);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MenuInfoTags.GET_A_RIDE.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_get_a_ride_selector);
                } else if (MenuInfoTags.MIVEVEX_FRESH.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_fatafat_menu_selector);
                    // Binding this row also records its label in the shared Data.freshMenuName, so
                    // that value is set only once this row has been bound.
                    Data.freshMenuName = menuInfo.getName();
                } else if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_share_selector);
                } else if (MenuInfoTags.FREE_RIDES_NEW.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_share_selector);
                } else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_wallet_selector);
                    try {
                        // A boolean resource picks the format. False shows the bare balance from
                        // the money format; true wraps the same number in the rupees_value_format
                        // string.
                        holder.valueLabel.setText(!activity.getResources()
                                .getBoolean(R.bool.wallet_amount_sidemenu)? Utils.getMoneyDecimalFormat().format(Data.userData.getTotalWalletBalance())
                                : String.format(activity.getResources()
                                .getString(R.string.rupees_value_format), Utils.getMoneyDecimalFormat().format(Data.userData.getTotalWalletBalance())));
                        holder.valueLabel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_inbox_selector);
                    try {
                        // The unread count comes from Prefs under notification_unread_count. A
                        // count of zero or less leaves the value label hidden by the reset above.
                        int notificationUnreadCount = Prefs.with(activity).getInt("notification_unread_count", 0);
                        if (notificationUnreadCount > 0) {
                            holder.valueLabel.setVisibility(View.VISIBLE);
                            holder.valueLabel.setText(String.valueOf(notificationUnreadCount));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_promotion_selector);
                    try {
                        // Uses the same badge pattern as the inbox row, with the total coupon
                        // count taken from the user data.
                        int promoCount = Data.userData.getTotalCouponCount();
                        if (promoCount > 0) {
                            holder.valueLabel.setVisibility(View.VISIBLE);
                            holder.valueLabel.setText(String.valueOf(promoCount));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_history_selector);
                } else if (MenuInfoTags.SCHEDULED_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_history_selector);
                } else if (MenuInfoTags.SIGNUP_TUTORIAL.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    // The tutorial row is collapsed once the user has a non-empty name and the
                    // username_updated preference equals 1; until then it shows the discount icon.
                    if(!TextUtils.isEmpty(Data.userData.userName)
                            && Prefs.with(activity).getInt("username_updated", 0) ==1){
                        hideView(holder.container);
                    }else {
                        holder.menuIcon.setImageResource(R.drawable.ic_free_discount_selector);
                    }
                } else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_mivevex_star_selector);
                    // The new badge appears only for users who are not flagged as star-subscribed
                    // and whose subscribed-user value is 0.
                    if (Data.userData.isStarSubscribed() || Data.userData.getSubscriptionData().getSubscribedUser() != 0) {
                        holder.newLabel.setVisibility(View.GONE);
                    } else {
                        holder.newLabel.setVisibility(View.VISIBLE);
                    }



                } else if (MenuInfoTags.REFER_A_DRIVER.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_refer_a_driver_selector);
                } else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_support_selector);
                } else if (MenuInfoTags.CHANGE_LOCALE.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_support_selector);
                } else if (MenuInfoTags.CALL_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_call_grey_theme_selector);
                } else if (MenuInfoTags.ABOUT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_about_selector);
                } else if (MenuInfoTags.FUGU_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_mivevex_chat_selector);
                }else if (MenuInfoTags.TICKET_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_mivevex_chat_selector);
                }else if (MenuInfoTags.EMAIL_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_mivevex_chat_selector);
                } else if (MenuInfoTags.FARE_DETAILS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_fare_details_grey_theme_selector);
                    // Insets the drawable by dp_4 on every side within the same icon view; the
                    // logout branch below does the same, which is why the padding reset above is
                    // needed.
                    int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
                    holder.menuIcon.setPadding(padding,padding,padding,padding);
                } else if (MenuInfoTags.LOG_OUT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
                    holder.menuIcon.setImageResource(R.drawable.ic_logout);
                    int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
                    holder.menuIcon.setPadding(padding,padding,padding,padding);
                } else {
                    // Any tag this method has no icon for is collapsed to zero height instead of
                    // being shown with a stale icon from a recycled view; the row still keeps its
                    // list position.
                    hideView(holder.container);
                }

                // A new listener is set on every bind. It reads the index from the tag set above,
                // runs the action through handleMenuAction with a fresh location from
                // getCurrentLocation, and then logs an analytics event for seven of the tags.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = (int) v.getTag();
                            String menuTag = menuItems.get(pos).getTag();
                            handleMenuAction(menuTag, activity, getCurrentLocation());
                            if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Free Gift Clicked ", "");
                            } else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Wallet Clicked ", "");
                            } else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Inbox Clicked ", "");
                            } else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Promotions Clicked ", "");
                            } else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "History Clicked ", "");
                            } else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Support Clicked ", "");
                            } else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(menuTag)) {
                                GAUtils.trackEvent("Side Menu ", "Mivevex Star Clicked ", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch(Exception e){
                // A failure in any step above leaves the row partly bound and without a new click
                // listener; the trace is only printed.
                e.printStackTrace();

            }
        } else if(pHolder instanceof ViewHeaderHolder) {
            ViewHeaderHolder headerHolder = ((ViewHeaderHolder) pHolder);
            headerHolder.categoriesLabel.setText(R.string.categories);
            try {
                // Both layouts and the arrow are reset before updateCategoryVisibility runs, so
                // the header starts collapsed with the arrow at 270 degrees on every bind.
                headerHolder.categoriesLayout.setVisibility(View.GONE);
                headerHolder.subCategoriesLayout.setVisibility(View.GONE);

                headerHolder.arrowIcon.setVisibility(View.VISIBLE);
                headerHolder.arrowIcon.setRotation(270);

                updateCategoryVisibility(headerHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Toggles the sub-category list. When the list is visible, a click collapses it and
            // turns the arrow to 270. When it is hidden, a click expands it, turns the arrow to 90
            // and logs an expansion event.
            headerHolder.categoriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerHolder.subCategoriesLayout.getVisibility() == View.VISIBLE) {
                        headerHolder.subCategoriesLayout.setVisibility(View.GONE);
                        headerHolder.arrowIcon.setRotation(270);
                    } else {
                        headerHolder.subCategoriesLayout.setVisibility(View.VISIBLE);
                        headerHolder.arrowIcon.setRotation(90);
                        GAUtils.trackEvent("Side Menu ", "Category Expanded ", "");
                    }
                }
            });

            // Each category row gets the same scaled 81-unit height as the menu rows. The cast
            // inside requires these rows to be LinearLayout children.
            setLinearItemHeight(headerHolder.subAutosLayout);
            setLinearItemHeight(headerHolder.subFeedLayout);
            setLinearItemHeight(headerHolder.subFreshLayout);
            setLinearItemHeight(headerHolder.subGroceryLayout);
            setLinearItemHeight(headerHolder.subMenusLayout);
            setLinearItemHeight(headerHolder.subPayLayout);
            setLinearItemHeight(headerHolder.subMealsLayout);
            setLinearItemHeight(headerHolder.subProsLayout);
            setLinearItemHeight(headerHolder.deliveryCustomerLayout);

            // Every category row runs handleMenuAction with its service tag and the current
            // location, turns the arrow back to 270, and logs a click event naming the category.
            // The pay row logs one extra event.
            headerHolder.subAutosLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.GET_A_RIDE.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Rides "); 
                }
            });
            headerHolder.subFreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.FRESH.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Fresh ");
                }
            });
            headerHolder.subMealsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.MEALS.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Meals ");
                }
            });
            headerHolder.subGroceryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.GROCERY.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Fresh ");
                }
            });
            headerHolder.subMenusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.MENUS.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Menus ");
                }
            });
            headerHolder.deliveryCustomerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.DELIVERY_CUSTOMER.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Delivery Customer ");
                }
            });
            headerHolder.subPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.PAY.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Mivevex ", "Pay Home ", "Left Menu Icon Clicked ");
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Pay ");
                }
            });
            headerHolder.subFeedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.FEED.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Feed ");
                }
            });
            headerHolder.subProsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMenuAction(MenuInfoTags.PROS.getTag(), activity, getCurrentLocation());
                    headerHolder.arrowIcon.setRotation(270);
                    GAUtils.trackEvent("Side Menu ", "Category Clicked ", "Pros ");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 2, which getItemViewType returns only for position 0, inflates the header
        // layout; every other type gets a menu row. Both root views get a width of 585 and
        // wrap-content height before ASSL.scaleView is applied to them.
        if(viewType == 2){
            View viewHeader = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_profile_account, viewGroup, false);
            viewHeader.setLayoutParams(new RecyclerView.LayoutParams(585, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(viewHeader);
            return new ViewHeaderHolder(viewHeader, activity);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_menu, viewGroup, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(585, RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(itemView);
        return new ViewHolder(itemView, activity);
    }

    /**
     * Builds a two-state drawable. The pressed state is added before the empty state set because
     * StateListDrawable uses the first entry that matches, and an empty set matches every state;
     * in the reverse order the pressed image would never show.
     */
    public StateListDrawable createPressedSelector(Context context, int pressedResId, int normalResId) {
        StateListDrawable sd = new StateListDrawable();
        Drawable pressedDrawable = context.getResources().getDrawable(pressedResId);
        Drawable normalDrawable = context.getResources().getDrawable(normalResId);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        sd.addState(new int[] {}, normalDrawable);
        return sd;
    }

    /**
     * Replaces the list reference and asks for a full rebind, then appends the logout entry to the
     * new list if it lacks one. As in the constructor, the new list is kept by reference, so the
     * caller's list is changed.
     */
    public void setList(ArrayList<MenuInfo> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
        if(activity!=null){
            ensureLogoutItem(activity);
        }
    }
    /**
     * Holds the four views of a menu row and applies the regular font to its three labels once,
     * when the holder is created. The container is the view whose layout params and tag
     * onBindViewHolder changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView menuIcon;
        public TextView menuLabel;
        public TextView newLabel;
        public TextView valueLabel;
        public RelativeLayout container;

        public ViewHolder(View convertView ,Activity activity) {
            super(convertView);
            menuLabel = (TextView) convertView.findViewById(R.id.textViewMenu);
            menuLabel.setTypeface(Fonts.regular(activity));
            newLabel = (TextView) convertView.findViewById(R.id.textViewNew);
            newLabel.setTypeface(Fonts.regular(activity));
            valueLabel = (TextView) convertView.findViewById(R.id.textViewValue);
            valueLabel.setTypeface(Fonts.regular(activity));
            menuIcon = (ImageView) convertView.findViewById(R.id.imageViewMenuIcon);
            container = (RelativeLayout) convertView.findViewById(R.id.relative);
        }

    }

    /**
     * Holds the header's toggle row, sub-category list, nine category rows and eight labels. The
     * category rows get their heights and click handlers again on every bind.
     */
    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public ImageView arrowIcon;
        public TextView categoriesLabel;

        public LinearLayout categoriesLayout;
        public LinearLayout subCategoriesLayout;
        public LinearLayout subAutosLayout;
        public LinearLayout subFreshLayout;
        public LinearLayout subMealsLayout;
        public LinearLayout subGroceryLayout;
        public LinearLayout subMenusLayout;
        public LinearLayout subPayLayout;
        public LinearLayout subFeedLayout;
        public LinearLayout subProsLayout;
        public LinearLayout deliveryCustomerLayout;

        public TextView autosLabel;
        public TextView freshLabel;
        public TextView mealsLabel;
        public TextView groceryLabel;
        public TextView menusLabel;
        public TextView payLabel;
        public TextView feedLabel;
        public TextView prosLabel;


        /**
         * Looks up every header view by id and sets the regular font on the category label and the
         * eight service labels once per holder.
         */
        public ViewHeaderHolder(View convertView ,Activity activity) {
            super(convertView);
            arrowIcon = (ImageView) convertView.findViewById(R.id.imageViewArrow);

            categoriesLabel = (TextView) convertView.findViewById(R.id.textViewCategories);
            categoriesLabel.setTypeface(Fonts.regular(activity));
            autosLabel = (TextView) convertView.findViewById(R.id.textViewAutos);
            autosLabel.setTypeface(Fonts.regular(activity));
            freshLabel = (TextView) convertView.findViewById(R.id.textViewFresh);
            freshLabel.setTypeface(Fonts.regular(activity));
            mealsLabel = (TextView) convertView.findViewById(R.id.textViewMeals);
            mealsLabel.setTypeface(Fonts.regular(activity));
            groceryLabel = (TextView) convertView.findViewById(R.id.textViewGrocery);
            groceryLabel.setTypeface(Fonts.regular(activity));
            menusLabel = (TextView) convertView.findViewById(R.id.textViewMenus);
            menusLabel.setTypeface(Fonts.regular(activity));
            payLabel = (TextView) convertView.findViewById(R.id.textViewPay);
            payLabel.setTypeface(Fonts.regular(activity));
            feedLabel = (TextView) convertView.findViewById(R.id.textViewFeed);
            feedLabel.setTypeface(Fonts.regular(activity));
            prosLabel = (TextView) convertView.findViewById(R.id.textViewPros);
            prosLabel.setTypeface(Fonts.regular(activity));

            categoriesLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutCategories);
            subCategoriesLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubCategories);

            subAutosLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubAutos);
            subFreshLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubFresh);
            subMealsLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubMeals);
            subGroceryLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubGrocery);
            subMenusLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubMenus);
            subPayLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubPay);
            subFeedLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubFeed);
            subProsLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSubPros);
            deliveryCustomerLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutDeliveryCustomer);
            feedLabel.setText(R.string.delivery_new_name);
        }

    }

    /**
     * Only position 0 is the header, with type 2; every other position is type 1, matching the
     * check in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 2 : 1;
    }
}
