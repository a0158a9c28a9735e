/*
 * Routes a numeric deep-link index to a screen of the app. handlePendingLink takes the index saved
 * in Data.deepLinkIndex, routes it and then resets it. handleDeepLink compares the index with
 * AppLinkIndex ordinals one branch at a time. Most matches become a MenuAdapter.handleMenuClick
 * with a MenuInfoTags tag, several only when the user has that service enabled; a few start an
 * activity directly or open chat. Any exception thrown while routing is caught and printed, and an
 * index that matches no branch does nothing.
 */
package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.mivevex.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;

import production.tryprides.customer.R;

public class DeepLinkAction{

    /**
     * Chat opens only when the caller is a HomeActivity; from any other activity this call does
     * nothing.
     */
    public static void openChat(Activity activity) {
        if (activity instanceof HomeActivity){
            ((HomeActivity)activity).openChat();
        }
    }

    public static void handlePendingLink(Activity activity, LatLng start){
        handleDeepLink(activity, start, Data.deepLinkIndex);
        // The reset runs after routing returns; handleDeepLink catches every Exception itself, so
        // a failing route still clears the stored index.
        Data.deepLinkIndex = -1;
    }

    /**
     * The first matching branch wins; start is passed through to handleMenuClick for the
     * menu-based routes and is unused by the direct activity launches.
     */
    public static void handleDeepLink(Activity activity, LatLng start, int linkIndex){

        try {
            if(AppLinkIndex.INVITE_AND_EARN.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.FREE_RIDES.getTag(), 0, 0, activity,
                        start);
            } else if(AppLinkIndex.MIVEVEX_CASH.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.WALLET.getTag(), 0, 0, activity,
                        start);
            } else if(AppLinkIndex.PROMOTIONS.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.OFFERS.getTag(), 0, 0, activity,
                        start);
            }else if(AppLinkIndex.RIDE_HISTORY.getOrdinal() == linkIndex){
                // Only the history route forwards the order id and product type saved in Data; all
                // other menu routes pass zeros.
                MenuAdapter.handleMenuClick(MenuInfoTags.HISTORY.getTag(), Data.deepLinkOrderId, Data.deepLinkProductType,
                        activity, start);
            }else if(AppLinkIndex.SUPPORT.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.SUPPORT.getTag(), 0, 0, activity,
                        start);
            }else if(AppLinkIndex.ABOUT.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.ABOUT.getTag(), 0, 0, activity,
                        start);
            }else if(AppLinkIndex.ACCOUNT.getOrdinal() == linkIndex){
                // Account is opened through its own MenuAdapter helper, without a tag or start
                // location.
                MenuAdapter.openAccount(activity);
            }
            else if(AppLinkIndex.NOTIFICATION_CENTER.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.INBOX.getTag(), 0, 0, activity,
                        start);
            } else if(AppLinkIndex.GAME_PAGE.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.GAME.getTag(), 0, 0, activity,
                        start);
            } else if(AppLinkIndex.FRESH_PAGE.getOrdinal() == linkIndex){
                // Service pages are gated: the page opens when its own flag equals 1 or all
                // services are enabled, and otherwise the link is silently ignored.
                if(Data.userData.getFreshEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.FRESH.getTag(), 0, 0, activity,
                            start);
            } else if(AppLinkIndex.MEAL_PAGE.getOrdinal()== linkIndex){
                if(Data.userData.getMealsEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.MEALS.getTag(), 0, 0, activity,
                            start);
            } else if(AppLinkIndex.DELIVERY_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getDeliveryEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.DELIVERY.getTag(), 0, 0, activity,
                            start);
            } else if(AppLinkIndex.AUTO_PAGE.getOrdinal() == linkIndex){
                MenuAdapter.handleMenuClick(MenuInfoTags.GET_A_RIDE.getTag(), 0, 0,
                        activity, start);
            } else if(AppLinkIndex.GROCERY_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getGroceryEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.GROCERY.getTag(), 0, 0,
                            activity, start);
            }else if(AppLinkIndex.CHAT_PAGE.getOrdinal() == linkIndex){
                // Chat needs chat info to exist with chatEnabled equal to 1, and then still
                // depends on the caller being a HomeActivity.
                if(Data.autoData.getChatInfo() != null && Data.autoData.getChatInfo().getChatEnabled() == 1)
                    openChat(activity);
            }else if(AppLinkIndex.MENUS_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getMenusEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.MENUS.getTag(), 0, 0,
                            activity, start);
            }else if(AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getDeliveryCustomerEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.DELIVERY_CUSTOMER.getTag(), 0, 0,
                            activity, start);
            } else if(AppLinkIndex.PAY_PAGE.getOrdinal() == linkIndex){
                // Unlike the other gated pages, pay has no all-services fallback and opens only
                // when its own flag is 1.
                if(Data.userData.getPayEnabled() == 1 )
                    MenuAdapter.handleMenuClick(MenuInfoTags.PAY.getTag(), 0, 0,
                            activity, start);
            } else if(AppLinkIndex.MIVEVEX_STAR.getOrdinal() == linkIndex){
                // The subscribed screen is started directly with the same right-slide transition
                // used by the wallet transactions route.
                activity.startActivity(new Intent(activity, MivevexStarSubscribedActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if(AppLinkIndex.SUBSCRIPTION_PLAN_OPTION_SCREEN.getOrdinal() == linkIndex){

                // The plan option screen is reached through the MIVEVEX_STAR menu tag rather than
                // a direct activity launch.
                MenuAdapter.handleMenuClick(MenuInfoTags.MIVEVEX_STAR.getTag(), 0, 0,
                        activity, start);

            }else if(AppLinkIndex.WALLET_TRANSACTIONS.getOrdinal() == linkIndex){
                Intent intent = new Intent();
                intent.setClass(activity, PaymentActivity.class);
                // The path extra selects the wallet section of PaymentActivity, and
                // wallet_transactions set to 1 goes along with it to that screen.
                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
                intent.putExtra("wallet_transactions", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if(AppLinkIndex.FEED_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getFeedEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.FEED.getTag(), 0, 0,
                        activity, start);
            }else if(AppLinkIndex.PROS_PAGE.getOrdinal() == linkIndex){
                if(Data.userData.getProsEnabled() == 1 || Data.userData.isAllServicesEnabled())
                    MenuAdapter.handleMenuClick(MenuInfoTags.PROS.getTag(), 0, 0,
                        activity, start);
            } else if(AppLinkIndex.FUGU_SUPPORT.getOrdinal() == linkIndex) {
                MenuAdapter.handleMenuClick(MenuInfoTags.FUGU_SUPPORT.getTag(), 0, 0,
                    activity, start);
            } else if(AppLinkIndex.TICKET_SUPPORT.getOrdinal() == linkIndex) {
                MenuAdapter.handleMenuClick(MenuInfoTags.TICKET_SUPPORT.getTag(), 0, 0,
                    activity, start);
            } else if(AppLinkIndex.REINVITE_USERS.getOrdinal() == linkIndex){
            }
        } catch (Exception e){
            // A failure in any route is only logged, so the caller gets no signal that navigation
            // did not happen.
            e.printStackTrace();
        }
    }
}
