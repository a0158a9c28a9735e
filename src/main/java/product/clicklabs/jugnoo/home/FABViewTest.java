/*
 * Shows a floating action menu whose buttons switch the app to other enabled offerings, each
 * identified by a client id. The constructor runs initViews, which binds the menu and eight
 * buttons under rootView, attaches one shared click listener and a menu toggle listener, and then
 * calls refreshFabs(false). refreshFabs counts the offerings enabled in Data.userData and picks
 * one of three states: hidden, a normal expanding menu, or a toggle mode in which the main button
 * switches straight to one client, styled from the static toggleModes map. Both button clicks and
 * toggle-mode taps resolve a location from the host activity, call the app switcher and log an
 * analytics event. A timed help hint is gated by prefs and Data flags.
 */
package product.clicklabs.jugnoo.home;


import product.clicklabs.mivevex.home.HomeActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.mivevex.pay.activities.MainActivity;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.jugnoo.widgets.FAB.FloatingActionButton;
import product.clicklabs.jugnoo.widgets.FAB.FloatingActionMenu;

import production.tryprides.customer.R;

public class FABViewTest {
    /**
     * initViews finds each of these by id and gives all of them the same onFabClickListener. Their
     * visibility follows the matching Data.userData flag, where only a value of 1 counts as
     * enabled.
     */
    private FloatingActionButton mealsButton, freshButton, autosButton, menusButton, payButton, feedButton, prosButton, deliveryButton;
    private RelativeLayout rootLayout, helpLayout;
    /**
     * Every mode change goes through this menu. It stays null if the lookup in initViews fails.
     */
    public FloatingActionMenu fabMenu;

    Activity activity;
    /**
     * Follows the open/closed value last passed to the toggle listener in initViews.
     * updateButtonVisibility reads it, so enabled buttons are only made visible while the menu is
     * open.
     */
    private boolean menuOpen;
    public View rootView;

    private TextView helpText, expandMessage;
    private ImageView helpImage;

    /**
     * Static, so getToggleModes builds it once and every instance shares it.
     */
    private static HashMap<String, ToggleModeData> toggleModes;

    /**
     * Holds three states. null means updateToggleMode has not run yet, and isToggleActive reports
     * that as false, while refreshFabs treats it like true and forces the normal menu on its first
     * pass with three or more offerings.
     */
    private Boolean toggleActive;
    /**
     * The client id and styling of the current shortcut target; updateToggleMode resets it to null
     * when it restores the normal menu.
     */
    private ToggleModeData toggleModeData;

    /**
     * Views are bound and refreshFabs(false) runs inside the constructor, so rootView must already
     * hold the menu layout, and Data.userData is read during construction.
     */
    public FABViewTest(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Created while the field initializers run, so it posts to the looper of the thread that
     * builds this object. The help hint is posted and removed through this same instance, which
     * lets removeCallbacks in showHelpIfNeeded find it.
     */
    private Handler handler = new Handler();

    public void onReset() {
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Shared by all eight buttons. It picks the target location, starts closing the menu,
     * schedules the switch to the tapped button's client 300 ms later, and logs which offering was
     * chosen.
     */
    private View.OnClickListener onFabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                // If the stored coordinates are both 0, the location is filled from Data.autoData; a
                // failure there leaves the zeros in place.
                if (Double.compare(Data.latitude, 0.0) == 0 && Double.compare(Data.longitude, 0.0) == 0) {
                    Data.latitude = Data.autoData.getPickupLatLng().latitude;
                    Data.longitude = Data.autoData.getPickupLatLng().longitude;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Data's coordinates are the fallback. HomeActivity and MainActivity replace them with
            // getCurrentLatLng() and FreshActivity with getSelectedLatLng(); any other activity
            // keeps the fallback.
            LatLng clientTargetLocation = new LatLng(Data.latitude, Data.longitude);
            if (activity instanceof HomeActivity) {
                clientTargetLocation = ((HomeActivity) activity).getCurrentLatLng();
            } else if (activity instanceof FreshActivity) {
                clientTargetLocation = ((FreshActivity) activity).getSelectedLatLng();
            } else if (activity instanceof MainActivity) {
                clientTargetLocation = ((MainActivity) activity).getCurrentLatLng();
            }

            // The menu starts closing at once, while the app switch itself waits 300 ms on a new
            // Handler made on the thread handling the click.
            fabMenu.close(true, false);

            // Only the label for analytics. Autos clicks, and any id not listed below, keep "Rides
            // ".
            String genieType = "Rides ";

            switch (view.getId()) {

                case R.id.fabFreshTest:
                // clientTargetLocation is reassigned above, so it is not effectively final and the
                // anonymous Runnable cannot capture it. Each case copies it into its own final
                // local for that reason.
                final LatLng finalClientTargetLocation = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getFreshClientId(), finalClientTargetLocation, false);
                        }
                    },300);
                    genieType = "Fresh ";
                    break;

                // The autos case leaves genieType at its default "Rides ".
                case R.id.fabAutosTest:
                    final LatLng finalClientTargetLocation1 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getAutosClientId(), finalClientTargetLocation1, false);
                        }
                    },300);
                    break;

                case R.id.fabMealsTest:
                    final LatLng finalClientTargetLocation2 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getMealsClientId(), finalClientTargetLocation2, false);
                        }
                    },300);
                    genieType = "Meals ";
                    break;

                case R.id.fabPayTest:
                    final LatLng finalClientTargetLocation3 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getPayClientId(), finalClientTargetLocation3, false);
                        }
                    },300);
                    genieType = "Pay ";
                    break;

                case R.id.fabMenusTest:
                    final LatLng finalClientTargetLocation4 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getMenusClientId(), finalClientTargetLocation4, false);
                        }
                    },300);
                    genieType = "Menus ";
                    break;

                case R.id.fabDeliveryCustomer:
                    final LatLng finalClientTargetLocation5 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getDeliveryCustomerClientId(), finalClientTargetLocation5, false);
                        }
                    },300);
                    genieType = "Delivery Customer ";
                    break;

                case R.id.fabFeedTest:
                    final LatLng finalClientTargetLocation6 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getFeedClientId(), finalClientTargetLocation6, false);
                        }
                    },300);
                    genieType = "Feed ";
                    break;

                case R.id.fabProsTest:
                    final LatLng finalClientTargetLocation7 = clientTargetLocation;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getProsClientId(), finalClientTargetLocation7, false);
                        }
                    },300);
                    genieType = "Pros ";
                    break;

            }

            // Runs for every click, including ids that no case matches. For example, the meals
            // button logs "Meals Selected " and the autos button logs "Rides Selected ".
            GAUtils.trackEvent("Mivevex ", "Genie Open ", genieType.concat("Selected "));
        }
    };

    /**
     * Shows the help layout, marks the help as shown through Data.setGenieHelpShown(true), and
     * hides it again 4000 ms later.
     */
    private Runnable showHelpRunnable = new Runnable() {
        @Override
        public void run() {
            helpLayout.setVisibility(View.VISIBLE);
            Data.setGenieHelpShown(true);
            // The hide is a separate Runnable, so a removeCallbacks(showHelpRunnable) issued after
            // the help appears does not cancel it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    helpLayout.setVisibility(View.GONE);
                }
            }, 4000);
        }
    };

    /**
     * Config.getGroceryClientId() and Config.getDefaultClientId() reuse the fresh and autos
     * styling; the map is static, so it is built once and shared by all instances.
     */
    private void initToggleModes() {
        // Holds ten puts. If two Config getters return the same id, the later put replaces the
        // earlier styling for that key.
        toggleModes = new HashMap<>();
        toggleModes.put(Config.getAutosClientId(),
                new ToggleModeData(Config.getAutosClientId(), R.drawable.autos_ride_txn_icon, R.color.theme_color, R.color.theme_color_alpha));
        toggleModes.put(Config.getDeliveryCustomerClientId(),
                new ToggleModeData(Config.getDeliveryCustomerClientId(), R.drawable.delivery_order_txn_icon, R.color.blue_fresh_fab, R.color.blue_fresh_fab));
        toggleModes.put(Config.getMealsClientId(),
                new ToggleModeData(Config.getMealsClientId(), R.drawable.ic_meals, R.color.pink_meals_fab, R.color.pink_meals_fab_pressed));
        toggleModes.put(Config.getFreshClientId(),
                new ToggleModeData(Config.getFreshClientId(), R.drawable.ic_groceries_new_vector, R.color.green_fresh_fab, R.color.green_fresh_fab_pressed));
        toggleModes.put(Config.getMenusClientId(),
                new ToggleModeData(Config.getMenusClientId(), R.drawable.ic_menus, R.color.purple_menus_fab, R.color.purple_menus_fab_pressed));
        toggleModes.put(Config.getPayClientId(),
                new ToggleModeData(Config.getPayClientId(), R.drawable.ic_pay, R.color.yellow_pay_fab, R.color.yellow_pay_fab_pressed));
        toggleModes.put(Config.getFeedClientId(),
                new ToggleModeData(Config.getFeedClientId(), R.drawable.anywhere_fab_icon, R.color.anywhere_fab_color_normal, R.color.anywhere_fab_color_pressed));
        toggleModes.put(Config.getProsClientId(),
                new ToggleModeData(Config.getProsClientId(), R.drawable.ic_pros, R.color.orange_pros_fab, R.color.orange_pros_fab_pressed));
        toggleModes.put(Config.getGroceryClientId(),
                new ToggleModeData(Config.getGroceryClientId(), R.drawable.ic_groceries_new_vector, R.color.green_fresh_fab, R.color.green_fresh_fab_pressed));
        toggleModes.put(Config.getDefaultClientId(),
                new ToggleModeData(Config.getDefaultClientId(), R.drawable.autos_ride_txn_icon, R.color.theme_color, R.color.theme_color_alpha));
    }

    /**
     * toggle true with a clientId known to getToggleModes turns the main button into a direct shortcut for that
     * client; anything else restores the normal expanding menu.
     */
    private void updateToggleMode(boolean toggle, String clientId) {

        if (toggle && clientId != null && getToggleModes().containsKey(clientId)) {
            toggleActive = true;
            fabMenu.setFABToggleModeOn(true);
            // The overlay is hidden only on HomeActivity, and only when close reports that the
            // menu actually closed.
            boolean fabMenuClosed = fabMenu.close(true, true);
            if (activity instanceof HomeActivity && fabMenuClosed) {
                ((HomeActivity) activity).getFabOverlay().setVisibility(View.GONE);
            }
            // clientId is a key added in initToggleModes; an unknown id restores the normal menu
            // instead.
            toggleModeData = getToggleModes().get(clientId);
            // Ripple and pressed colors both use getPressedColor(). The normal color comes from
            // getNormalColor().
            fabMenu.setMenuIcon(ContextCompat.getDrawable(activity, toggleModeData.getIconRes()));
            fabMenu.setMenuButtonColorNormal(
                    ContextCompat.getColor(activity, toggleModeData.getNormalColor()));
            fabMenu.setMenuButtonColorPressed(
                    ContextCompat.getColor(activity, toggleModeData.getPressedColor()));
            fabMenu.setMenuButtonColorRipple(
                    ContextCompat.getColor(activity, toggleModeData.getPressedColor()));
        } else {
            // the normal menu shows the buttons of the enabled offerings
            updateButtonVisibility();
            toggleModeData = null;
            toggleActive = false;
            fabMenu.setFABToggleModeOn(false);
            // Picks the cross when the menu is currently open and the bike icon otherwise, so the
            // icon matches the state at the moment the mode changes.
            fabMenu.setMenuIcon(ContextCompat.getDrawable(activity,
                    fabMenu.isOpened() ? R.drawable.ic_cross_white : R.drawable.ic_delivery_customer_bike));
            fabMenu.setMenuButtonColorNormal(activity.getResources().getColor(
                    R.color.theme_color));
            fabMenu.setMenuButtonColorPressed(activity.getResources().getColor(
                    R.color.theme_color));
            fabMenu.setMenuButtonColorRipple(activity.getResources().getColor(
                    R.color.theme_color));
            // Only the normal-menu branch installs the icon animator set. Toggle mode keeps the
            // static icon set above.
            startIconAnimation();
        }
    }

    /**
     * Builds the icon animation: the icon shrinks to 20% over 100 ms, then grows back over 150 ms
     * with an overshoot tension of 2. The new icon and colors are applied when the grow phase
     * starts, while the icon is at its smallest. The finished set is handed to fabMenu rather than
     * started here.
     */
    private void startIconAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(100);
        scaleOutY.setDuration(100);
        scaleInX.setDuration(150);
        scaleInY.setDuration(150);
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A non-zero Data.userData.getExpandJeanie() is cleared once and forces the closed icon, overriding the
                // open/closed choice below.
                if (Data.userData != null && Data.userData.getExpandJeanie() != 0) {
                    if(Data.userData != null){
                        Data.userData.setExpandJeanie(0);
                        fabMenu.getMenuIconView().setImageResource(R.drawable.ic_delivery_customer_bike);
                        fabMenu.setMenuButtonColorNormal(ContextCompat.getColor(activity, R.color.theme_color));
                    }
                }else {
                    // The choice is the inverse of isOpened(). The cross appears while the menu
                    // reports closed, and the bike while it reports open.
                    fabMenu.getMenuIconView().setImageResource(!fabMenu.isOpened() ? R.drawable.ic_cross_white : R.drawable.ic_delivery_customer_bike);
                    fabMenu.setMenuButtonColorNormal(ContextCompat.getColor(activity, R.color.theme_color));
                }
                try {
                    // Follows the same inverse rule. The overlay is shown and the bottom panel's
                    // extra image hidden while the menu reports closed, and the overlay is hidden
                    // while it reports open. Failures here are only logged, so the icon change
                    // above still takes effect.
                    if (activity instanceof HomeActivity) {
                        if (fabMenu.isOpened()) {
                            ((HomeActivity) activity).getFabOverlay().setVisibility(View.GONE);
                        } else {
                            ((HomeActivity) activity).getFabOverlay().setVisibility(View.VISIBLE);
                            ((HomeActivity) activity).getSlidingBottomPanel().getExtraImage().setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both scale-out animators run together. The scale-in pair starts only after scaleOutX
        // ends.
        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // An interpolator set on an AnimatorSet is applied to each child animator, so the shrink
        // phase overshoots as well as the grow phase.
        set.setInterpolator(new OvershootInterpolator(2));

        fabMenu.setIconToggleAnimatorSet(set);
    }

    /**
     * A failure inside the try is only logged. The toggle listener, the help click listener and
     * refreshFabs below still run against whatever fields were set.
     */
    private void initViews() {
        try {
            // rootView itself must be a RelativeLayout. If the cast fails, every field assigned
            // after it in this try stays null.
            rootLayout = (RelativeLayout) rootView;
            fabMenu = (FloatingActionMenu) rootView.findViewById(R.id.menu_labels_right_Test);

            mealsButton = (FloatingActionButton) rootView.findViewById(R.id.fabMealsTest);
            freshButton = (FloatingActionButton) rootView.findViewById(R.id.fabFreshTest);
            autosButton = (FloatingActionButton) rootView.findViewById(R.id.fabAutosTest);
            menusButton = (FloatingActionButton) rootView.findViewById(R.id.fabMenusTest);
            deliveryButton = (FloatingActionButton) rootView.findViewById(R.id.fabDeliveryCustomer);
            payButton = (FloatingActionButton) rootView.findViewById(R.id.fabPayTest);
            feedButton = (FloatingActionButton) rootView.findViewById(R.id.fabFeedTest);
            prosButton = (FloatingActionButton) rootView.findViewById(R.id.fabProsTest);

            fabMenu.setIconAnimated(true);
            fabMenu.setClosedOnTouchOutside(true);

            mealsButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            freshButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            menusButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            deliveryButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            autosButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            payButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            feedButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));
            prosButton.setLabelTextColor(ContextCompat
                    .getColor(activity, R.color.black));

            menusButton.setOnClickListener(onFabClickListener);
            deliveryButton.setOnClickListener(onFabClickListener);
            payButton.setOnClickListener(onFabClickListener);
            mealsButton.setOnClickListener(onFabClickListener);
            freshButton.setOnClickListener(onFabClickListener);
            autosButton.setOnClickListener(onFabClickListener);
            feedButton.setOnClickListener(onFabClickListener);
            prosButton.setOnClickListener(onFabClickListener);

            // The root starts hidden. refreshFabs at the end of this method decides whether to
            // show it.
            rootLayout.setVisibility(View.GONE);

            helpLayout = (RelativeLayout) rootView.findViewById(R.id.rlGenieHelp);
            helpText = (TextView) rootView.findViewById(R.id.tvGenieHelp);
            // The help string is formatted with the app name as its argument.
            helpText.setText(activity.getString(R.string.explore_more_from_mivevex, activity.getString(R.string.app_name)));
            helpImage = (ImageView) rootView.findViewById(R.id.ivJeanieHelp);
            expandMessage = (TextView) rootView.findViewById(R.id.tvGenieExpandMessage);
            expandMessage.setVisibility(View.GONE);

            // Gives the feed button the text from Data.getFeedName(activity) with the value 14.
            feedButton.setLabelText(Data.getFeedName(activity), 14);

            // Scales with ASSL.yScale(), not with display density. For example, a yScale of 1.5
            // gives a bottom margin of 255 px.
            setHelpMarginDp(170);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the try, so it starts false even when view binding failed.
        menuOpen = false;
        fabMenu.setOnMenuToggleListener(menu -> {
            try {
                // In toggle mode, any open or close reported by the menu acts as a tap on the
                // shortcut. It switches straight to that client and returns before the
                // fare-estimate update at the end.
                if (isToggleActive()) {
                    if(toggleModeData == null) return;

                    LatLng targetLatLng;
                    try {
                        // Uses the same location fallback as onFabClickListener: Data's
                        // coordinates, replaced by the host activity's location when there is one.
                        if (Double.compare(Data.latitude, 0.0) == 0 && Double.compare(Data.longitude, 0.0) == 0) {
                            Data.latitude = Data.autoData.getPickupLatLng().latitude;
                            Data.longitude = Data.autoData.getPickupLatLng().longitude;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    targetLatLng = new LatLng(Data.latitude, Data.longitude);
                    if (activity instanceof HomeActivity) {
                        targetLatLng = ((HomeActivity) activity).getCurrentLatLng();
                    } else if (activity instanceof FreshActivity) {
                        targetLatLng = ((FreshActivity) activity).getSelectedLatLng();
                    } else if (activity instanceof MainActivity) {
                        targetLatLng = ((MainActivity) activity).getCurrentLatLng();
                    }

                    // Unlike a button click, this switch runs at once, with no 300 ms delay.
                    MyApplication.getInstance().getAppSwitcher().switchApp(activity, toggleModeData.getClientId(), targetLatLng, false);
                    GAUtils.trackEvent("Mivevex ", "Genie Open ", getClientLabel(toggleModeData.getClientId()).concat("Selected "));
                    return;

                } else if (menu) {
                    // The listener has three branches: opening shows the enabled buttons, locks
                    // the bottom panel on HomeActivity and checks for the help hint.
                    showEnabledButtons();
                    menuOpen = true;
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).getSlidingBottomPanel().getSlidingPanel().setEnabled(false);
                    }
                    // Saving "geanie_help" as 1 before showHelpIfNeeded makes that check fail.
                    // Opening the menu therefore hides the help and cancels any pending hint.
                    Prefs.with(activity).save("geanie_help", 1);
                    showHelpIfNeeded();
                    Utils.hideSoftKeyboard(activity, rootLayout);
                    // The label comes from the last opened client in prefs. For example, with no
                    // saved value the id is Config.getAutosClientId(), which falls through to
                    // "Rides " and gives "Rides Home ".
                    GAUtils.trackEvent("Mivevex ", getClientLabel(null) + "Home ", "Genie Opened ");
                    GAUtils.trackScreenView("Genie Open Screen ");
                } else {
                    // Closing re-enables the sliding panel on HomeActivity and hides the help
                    // image and the expand message.
                    menuOpen = false;
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).getSlidingBottomPanel().getSlidingPanel().setEnabled(true);
                    }
                    helpImage.setVisibility(View.GONE);
                    expandMessage.setVisibility(View.GONE);
                    GAUtils.trackEvent("Mivevex ", getClientLabel(null) + "Home ", "Genie Closed ");
                }

                // Runs after both open and close, but not after a toggle-mode switch, which
                // returns earlier. Its failures are logged here, so they never reach the outer
                // catch.
                try {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).getSlidingBottomPanel().getRideOptionsFragment().updateFareEstimateVisibility();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Tapping the help hint opens the menu, which runs the open branch of the toggle listener
        // above.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.open(true);
            }
        });

        // Picks the initial state: hidden, normal menu or toggle mode.
        refreshFabs(false);
    }

    /**
     * True only when all eleven offering flags in Data.userData equal those in data; any difference
     * counts as a change.
     */
    private boolean matchesVisibility(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
        return Data.userData.getDeliveryCustomerEnabled() == data.getDeliveryCustomerEnabled() &&
            Data.userData.getAutosEnabled() == data.getAutosEnabled() &&
            Data.userData.getFreshEnabled() == data.getFreshEnabled() &&
            Data.userData.getMealsEnabled() == data.getMealsEnabled() &&
            Data.userData.getDeliveryEnabled() == data.getDeliveryEnabled() &&
            Data.userData.getGroceryEnabled() == data.getGroceryEnabled() &&
            Data.userData.getMenusEnabled() == data.getMenusEnabled() &&
            Data.userData.getPayEnabled() == data.getPayEnabled() &&
            Data.userData.getFeedEnabled() == data.getFeedEnabled() &&
            Data.userData.getProsEnabled() == data.getProsEnabled() &&
            Data.userData.getIntegratedMivevexEnabled() == data.getIntegratedMivevexEnabled();
    }

    /**
     * Only turns buttons on. A flag other than 1 leaves that button as it was, and hiding disabled
     * buttons is left to updateButtonVisibility. An exception partway through leaves the remaining
     * buttons unchanged.
     */
    private void showEnabledButtons() {
        try {
            if (Data.userData.getAutosEnabled() == 1) {
                autosButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getFreshEnabled() == 1) {
                freshButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getMealsEnabled() == 1) {
                mealsButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getMenusEnabled() == 1) {
                menusButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getDeliveryCustomerEnabled() == 1) {
                deliveryButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getPayEnabled() == 1) {
                payButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getFeedEnabled() == 1) {
                feedButton.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getProsEnabled() == 1) {
                prosButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any button whose flag is not 1 is hidden whether or not the menu is open. An enabled button
     * is only made visible while menuOpen is true. For example, with pay at 0 and fresh at 1 and
     * the menu closed, pay goes GONE and fresh keeps its current visibility. This method has no
     * catch of its own, so exceptions reach the caller.
     */
    private void updateButtonVisibility() {
        if (Data.userData.getAutosEnabled() != 1) {
            autosButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                autosButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getFreshEnabled() != 1) {
            freshButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                freshButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getMealsEnabled() != 1) {
            mealsButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                mealsButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getMenusEnabled() != 1) {
            menusButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                menusButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getDeliveryCustomerEnabled() != 1) {
            deliveryButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                deliveryButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getPayEnabled() != 1) {
            payButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                payButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getFeedEnabled() != 1) {
            feedButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                feedButton.setVisibility(View.VISIBLE);
            }
        }
        if (Data.userData.getProsEnabled() != 1) {
            prosButton.setVisibility(View.GONE);
        } else {
            if(menuOpen) {
                prosButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts with dpToPx, which uses display density, and not with the ASSL scale used by
     * setHelpMarginDp.
     */
    public void setBottomMarginDp(float marginDp) {
        setBottomPadding(dpToPx(marginDp));
    }

    /**
     * Sets 40 * ASSL.xScale() px of padding at the start and end and the given bottom padding. The
     * help sits 100 * ASSL.yScale() px above that bottom padding; for example, a bottomPadding of
     * 50 at a yScale of 1.0 gives a help margin of 150.
     */
    public void setBottomPadding(int bottomPadding) {
        if(activity instanceof FreshActivity){
            fabMenu.setPaddingRelative((int)(40 * ASSL.xScale()), 0, (int)(40 * ASSL.xScale()), bottomPadding);
            setHelpBottomMargin(bottomPadding + (int)(100 * ASSL.yScale()));
        }else {
            fabMenu.setPaddingRelative((int)(40 * ASSL.xScale()), 0, (int)(40 * ASSL.xScale()), bottomPadding);
            setHelpBottomMargin(bottomPadding + (int)(100 * ASSL.yScale()));
        }
    }

    /**
     * VISIBLE is applied only if refreshFabs(true) also returns VISIBLE. Values other than VISIBLE
     * and GONE, such as INVISIBLE, are ignored. refreshFabs calls this method only on paths where
     * fabVisibilityOnly is false, and here it passes true, so the two methods do not recurse.
     */
    public void setRootVisibility(int visibility) {
        try {
            if (visibility == View.VISIBLE) {
                if (refreshFabs(true) == View.VISIBLE) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            } else if (visibility == View.GONE) {
                rootLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pixel value is ASSL.yScale() * marginDp, truncated toward zero.
     */
    public void setHelpMarginDp(float marginDp) {
        setHelpBottomMargin((int) (ASSL.yScale() * marginDp));
    }

    public void setHelpBottomMargin(int margin) {
        // helpLayout must sit in a RelativeLayout so that its params can be cast. Only the bottom
        // margin changes; the other margins are written back with their current values.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helpLayout.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, margin);
        lp.setMarginStart(lp.getMarginStart());
        lp.setMarginEnd(lp.getMarginEnd());
        helpLayout.setLayoutParams(lp);
    }

    /**
     * The hint is scheduled 2000 ms later only when Data.userData.getGenieHelpEnabled() is 1,
     * "geanie_help" is still 0 and Data.isGenieHelpShown() is false; otherwise it is hidden and any
     * pending hint is cancelled.
     */
    public void showHelpIfNeeded() {
        try {
            if (Data.userData.getGenieHelpEnabled() == 1 &&
                    Prefs.with(activity).getInt("geanie_help", 0) == 0
                    && !Data.isGenieHelpShown()) {
                // The same Runnable instance is posted each time, which is what lets the
                // removeCallbacks below remove it.
                handler.postDelayed(showHelpRunnable, 2000);
            } else {
                helpLayout.setVisibility(View.GONE);
                handler.removeCallbacks(showHelpRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the flags changed, in which case they are saved through
     * ApiFindADriver.saveOfferingsVisibility and the menu is rebuilt; an exception returns false.
     */
    public boolean handleOfferingsUpdate(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
        try {
            // A null data or a null Data.userData throws inside matchesVisibility. That exception
            // is logged and the method returns false. When the flags differ, the save runs before
            // the refresh.
            if (!matchesVisibility(data)) {
                ApiFindADriver.saveOfferingsVisibility(data);
                refreshFabs(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void resetMenu() {
        try {
            // The bike icon is set directly on the icon view, not through the animator set built
            // in startIconAnimation.
            fabMenu.close(false, false);
            fabMenu.getMenuIconView().setImageResource(R.drawable.ic_delivery_customer_bike);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHelpText() {
        try {
            // A Data.userData.getExpandJeanie() of 1 opens the menu once and shows the message from Data.userData.getExpandedGenieText() if it
            // has any; the flag is cleared 500 ms later in both branches.
            if (Data.userData != null && Data.userData.getExpandJeanie() == 1) {
                // Opening through getMenu() runs the open branch of the toggle listener, and the
                // icon animation reads the same expand flag.
                getMenu().open(true);
                if (!TextUtils.isEmpty(Data.userData.getExpandedGenieText())) {
                    expandMessage.setText(Data.userData.getExpandedGenieText());
                    // Fades the message in over 500 ms. Because fill-after is off, the view is
                    // left at its normal full opacity when the fade ends.
                    Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                    animation1.setDuration(500);
                    animation1.setFillAfter(false);
                    expandMessage.setVisibility(View.VISIBLE);
                    expandMessage.startAnimation(animation1);
                    GAUtils.trackScreenView("Jeanie Expanded Automatic ");
                }
                // The flag stays 1 for up to 500 ms. If the icon animation starts in that window,
                // its grow phase sees the non-zero flag, clears it and forces the bike icon.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Data.userData.setExpandJeanie(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);

            } else {
                if(Data.userData != null) {
                    Data.userData.setExpandJeanie(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns up to ten ids in a fixed order: delivery customer, menus, meals, fresh, feed, pros,
     * grocery, delivery, autos, pay. That order decides get(0) and get(1) in refreshFabs, where
     * these strings are compared with Config ids and with FreshActivity.getClientId(). For
     * example, with meals and pay enabled the list is the meals id followed by the pay id.
     */
    private List<String> getEnabledClientIds() {
        List<String> list = new ArrayList<>();
        if(Data.userData.getDeliveryCustomerEnabled() == 1){list.add("DC311uhPSZV6tKjT");}
        if(Data.userData.getMenusEnabled() == 1){list.add("MEgLeJgyr1gwfv1D");}
        if(Data.userData.getMealsEnabled() == 1){list.add("MbxtwTaDolAD7cow");}
        if(Data.userData.getFreshEnabled() == 1){list.add("FHkmrtv6zn0KuGcW");}
        if(Data.userData.getFeedEnabled() == 1){list.add("F20A9fb009e282F1");}
        if(Data.userData.getProsEnabled() == 1){list.add("PR03274bbf955caF");}
        if(Data.userData.getGroceryEnabled() == 1){list.add("GhQXJfcgeY8zmZT8");}
        if(Data.userData.getDeliveryEnabled() == 1){list.add("<needed from server>");}
        if(Data.userData.getAutosEnabled() == 1){list.add("EEBUOvQq7RRJBxJm");}
        if(Data.userData.getPayEnabled() == 1){list.add("PkjfJf27lkUvjKT9");}
        return list;
    }

    /**
     * Read from prefs the first time getClientLabel runs and kept afterwards, so later changes to
     * "last_opened_client_id" are not seen by this instance.
     */
    private String lastClientId;
    /**
     * A null clientId means the last opened client from prefs, read once and cached; the default
     * is Config.getAutosClientId(). Unmatched ids are labelled "Rides ".
     */
    private String getClientLabel(String clientId){
        if(lastClientId == null){
            lastClientId = Prefs.with(activity).getString("last_opened_client_id", Config.getAutosClientId());
        }
        if(clientId == null ){
            clientId = lastClientId;
        }
        String label;

        // Comparisons ignore case. Ids for autos, grocery, the default client and anything unknown
        // all land on "Rides ".
        if(clientId.equalsIgnoreCase(Config.getFreshClientId())){
            label = "Fresh ";
        }else if(clientId.equalsIgnoreCase(Config.getMealsClientId())){
            label = "Meals ";
        }else if(clientId.equalsIgnoreCase(Config.getMenusClientId())){
            label = "Menus ";
        }else if(clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId())){
            label = "Delivery Customer ";
        }else if(clientId.equalsIgnoreCase(Config.getPayClientId())){
            label = "Pay ";
        }else if(clientId.equalsIgnoreCase(Config.getFeedClientId())){
            label = "Feed ";
        }else if(clientId.equalsIgnoreCase(Config.getProsClientId())){
            label = "Pros ";
        }else {
            label = "Rides ";
        }
        return label;
    }

    /**
     * Builds the shared map on the first call and returns that same map to every later caller and
     * instance.
     */
    public HashMap<String, ToggleModeData> getToggleModes() {
        if (toggleModes == null) {
            initToggleModes();
        }
        return toggleModes;
    }

    public boolean isToggleActive() {
        return toggleActive != null && toggleActive;
    }

    /**
     * 2 things:
     * refreshes FABs and sets menu interaction mode according to enabled FABs if fabVisibilityOnly == false,
     * returns FAB visibility
     *
     * @param fabVisibilityOnly returns FAB visibility
     * @return View.VISIBLE or View.GONE
     */
    public int refreshFabs(boolean fabVisibilityOnly) {
        // Only read on the fabVisibilityOnly path. Without that flag the method returns VISIBLE
        // whatever is decided here.
        boolean visibility = true;

        try {
            // Branches on the count: zero hides, one may enter toggle mode, two is handled in the
            // final else, and three or more shows the normal menu.
            List<String> enabledClientIds = getEnabledClientIds();
            int size = enabledClientIds.size();
            // The menu is hidden when no offering is enabled, when the user preference
            // "fab_enabled_by_user" is 0 (default 1, so absent means enabled), or when Data.userData.getIntegratedMivevexEnabled()
            // is 0.
            if (size == 0 ||
                Prefs.with(activity).getInt("fab_enabled_by_user", 1) == 0 ||
                Data.userData.getIntegratedMivevexEnabled() == 0) {
                // none of the FABs
                visibility = false;
                if (!fabVisibilityOnly) {
                    setRootVisibility(View.GONE);
                }
            } else if (size > 2) {
                // all people who have 3 or more FABs
                if (!fabVisibilityOnly) {
                    updateButtonVisibility();
                    showHelpIfNeeded();
                    // in case of fab menu open without any need of button visibility update
                    if (toggleActive == null || toggleActive) {
                        updateToggleMode(false, Config.getAutosClientId());
                    }
                    // setRootVisibility checks again through refreshFabs(true). That check keeps
                    // visibility true for three or more offerings, so the root is shown.
                    setRootVisibility(View.VISIBLE);
                }
            } else if (size == 1) {
                // for FABs that have only 1
                if (activity instanceof HomeActivity) {
                    // On HomeActivity a lone Data.userData.getAutosEnabled() offering is not shown, since that screen
                    // already covers it.
                    visibility = Data.userData.getAutosEnabled() != 1;
                } else if (activity instanceof MainActivity) {
                    // On MainActivity a lone pay offering is hidden. Any other lone offering is
                    // shown.
                    visibility = Data.userData.getPayEnabled() != 1;
                } else if (activity instanceof FreshActivity) {
                    // On FreshActivity the single offering is shown unless it is the client
                    // already open and neither Data.userData.getAutosEnabled() nor Data.userData.getPayEnabled() is 1.
                    visibility = Data.userData.getAutosEnabled() == 1 || Data.userData.getPayEnabled() == 1 || !(((FreshActivity) activity).getClientId().equals(enabledClientIds.get(0)));
                } else {
                    // Any other host activity hides a lone offering.
                    visibility = false;
                }

                if (!fabVisibilityOnly) {
                    if (visibility) {
                        // The only enabled id becomes the toggle target. An id that is not a key
                        // of getToggleModes() makes updateToggleMode restore the normal menu
                        // instead.
                        updateToggleMode(true, enabledClientIds.get(0));
                        setRootVisibility(View.VISIBLE);
                    } else {
                        setRootVisibility(View.GONE);
                    }
                }
            } else {
                // 2 FABs is a special case for which we need to show toggle mode instead of expand-button
                boolean toggle = false;
                String clientIdToBeToggled = null;
                if (!fabVisibilityOnly) {
                    if (activity instanceof HomeActivity) {
                        // The assignment inside the condition sets toggle. For example, on
                        // HomeActivity with meals and autos enabled the list is the meals id
                        // followed by the autos id; get(0) is not Config.getAutosClientId(), so
                        // the toggle targets the meals id.
                        if ((toggle = (Data.userData.getAutosEnabled() == 1))) {
                            // With exactly two offerings on HomeActivity, the toggle targets
                            // whichever id is not Config.getAutosClientId(); if neither matches, the first id is
                            // used.
                            clientIdToBeToggled = enabledClientIds.get(0).equals(Config.getAutosClientId()) ? enabledClientIds.get(1) : enabledClientIds.get(0);
                        }
                    } else if (activity instanceof MainActivity) {
                        if ((toggle = (Data.userData.getPayEnabled() == 1))) {
                            // Same rule as on HomeActivity, with Config.getPayClientId() as the id to skip.
                            clientIdToBeToggled = enabledClientIds.get(0).equals(Config.getPayClientId()) ? enabledClientIds.get(1) : enabledClientIds.get(0);
                        }
                    } else if (activity instanceof FreshActivity) {
                        String currentClientId = ((FreshActivity) activity).getClientId();
                        // FreshActivity toggles only when its current client is one of the two,
                        // and it targets the other one. For example, with the fresh id followed by
                        // the pay id and fresh open, the target is the pay id.
                        if ((toggle = (currentClientId.equals(enabledClientIds.get(0)) || currentClientId.equals(enabledClientIds.get(1))))) {
                            clientIdToBeToggled = enabledClientIds.get(0).equals(currentClientId) ? enabledClientIds.get(1) : enabledClientIds.get(0);
                        }
                    }

                    // When toggle is false, updateToggleMode also calls updateButtonVisibility, so
                    // disabled buttons are hidden in both calls.
                    if (!toggle) {
                        updateButtonVisibility();
                    }
                    updateToggleMode(toggle, clientIdToBeToggled);
                    setRootVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception makes the method report VISIBLE in both modes and skips the
            // root-visibility change for that pass.
            return View.VISIBLE;
        }

        // Without fabVisibilityOnly the return value is always VISIBLE, even when the root was
        // just hidden.
        if (fabVisibilityOnly) return visibility ? View.VISIBLE : View.GONE;
        else return View.VISIBLE;
    }

    public FloatingActionMenu getMenu(){
        return fabMenu;
    }

    /**
     * Pairs a client id with the icon resource and the normal and pressed color resources used for
     * toggle mode. Its fields are private and have no setters, and its constructor is
     * package-private.
     */
    public static class ToggleModeData {

        private String clientId;
        private int iconRes, normalColor, pressedColor;

        ToggleModeData(String clientId, int iconRes, int normalColor, int pressedColor) {
            this.clientId = clientId;
            this.iconRes = iconRes;
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        public String getClientId() {
            return clientId;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public int getPressedColor() {
            return pressedColor;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at a density of 2.75 gives 27.5 + 0.5 =
     * 28.0, which becomes 28.
     */
    public int dpToPx(float dp){
        float px = dp * activity.getResources().getDisplayMetrics().density;
        return (int)(px + 0.5f);
    }

    /**
     * Data.setGenieHelpShown(true) is set before the check, so the check fails and the help is
     * hidden and any pending hint cancelled.
     */
    public void onShowHelp(){
        Data.setGenieHelpShown(true);
        showHelpIfNeeded();
    }
}
