/*
 * Builds the app's top bar from views already inflated inside the given DrawerLayout, keeping
 * references to them and wiring one shared click listener to the tappable ones. Taps are routed by
 * view id to the hosting FreshActivity, which performs the action. toggleSearch plays open and
 * close animations on the search container; the close animation also restores the address and
 * search controls when the menus screen is showing. The remaining methods expose views to callers
 * or adjust the search progress spinner and background.
 */
package com.mimevo.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mimevo.analytics.GAUtils;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;

import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.ProgressWheel;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class TopBar {

    /**
     * Used to load fonts and animations, to hide the keyboard, and, when it is a FreshActivity, to
     * receive every tap action.
     */
    Activity activity;
    /**
     * Root for every view lookup except the tutorial layout; also opened, locked and unlocked as
     * the navigation drawer.
     */
    DrawerLayout drawerLayout;

    /**
     * Public so callers can change these views directly; all of them are assigned in initViews.
     */
    public RelativeLayout topLayout, searchLayout, filterLayout, freshSortLayout, freshCallLayout;
    public LinearLayout searchContainer;
    public ImageView menuIcon, filterAppliedIcon, searchCrossIcon, backIcon,
            deleteIcon, searchIcon, freshSortIcon, freshCallIcon;
    public EditText searchEdit, deliveryAddressEdit;
    public TextView titleText, deliveryAddressText;
    public ProgressWheel searchProgressWheel, deliveryAddressPinWheel;

    private RelativeLayout searchCartContainer;
    private LinearLayout searchCart, deliveryAddressLayout;
    private TextView deliveryAddressLocationText, addressLayoutTitle;

    /**
     * Looked up inside topLayout rather than the drawer, so its id must sit under the top bar
     * layout.
     */
    RelativeLayout tutorialLayout;

    /**
     * Loaded on first use in toggleSearch and reused on later calls.
     */
    private Animation searchOpenAnimation, searchCloseAnimation;

    /**
     * The drawer must already hold every id used below; a missing view makes findViewById return
     * null, and the following setTypeface or setOnClickListener call then throws a
     * NullPointerException.
     */
    public TopBar(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        initViews();
    }


    private void initViews() {
        topLayout = (RelativeLayout) drawerLayout.findViewById(R.id.topRl);
        menuIcon = (ImageView) drawerLayout.findViewById(R.id.imageViewMenu);
        titleText = (TextView) drawerLayout.findViewById(R.id.title);
        titleText.setTypeface(Fonts.titleFont(activity));
        searchCartContainer = (RelativeLayout) drawerLayout.findViewById(R.id.llSearchCartContainer);
        searchCart = (LinearLayout) drawerLayout.findViewById(R.id.llSearchCart);
        deliveryAddressLayout = (LinearLayout) drawerLayout.findViewById(R.id.llTopBarDeliveryAddress);
        deliveryAddressLocationText = (TextView) drawerLayout.findViewById(R.id.tvTopBarDeliveryAddressLocation);
        addressLayoutTitle = (TextView) drawerLayout.findViewById(R.id.tvAddressLayoutTitle);
        backIcon = (ImageView) drawerLayout.findViewById(R.id.imageViewBack);
        tutorialLayout = (RelativeLayout) topLayout.findViewById(R.id.ivTutorial);
        deliveryAddressEdit = (EditText) drawerLayout.findViewById(R.id.editTextDeliveryAddress);
        deliveryAddressEdit.setTypeface(Fonts.addressFont(activity));
        deliveryAddressText = (TextView) drawerLayout.findViewById(R.id.tvDeliveryAddress);
        // The delivery address text, the pin spinner and the filter-applied icon all start hidden.
        deliveryAddressText.setVisibility(View.GONE);
        ImageView deliveryAddressCross = (ImageView) drawerLayout.findViewById(R.id.ivDeliveryAddressCross);
        deleteIcon = (ImageView) drawerLayout.findViewById(R.id.imageViewDelete);
        deliveryAddressPinWheel = (ProgressWheel) drawerLayout.findViewById(R.id.progressWheelDeliveryAddressPin);
        deliveryAddressPinWheel.setVisibility(View.GONE);
        searchContainer = (LinearLayout) drawerLayout.findViewById(R.id.llSearchContainer);
        searchEdit = (EditText) drawerLayout.findViewById(R.id.etSearch);
        searchEdit.setTypeface(Fonts.searchFont(activity));
        searchIcon = (ImageView) drawerLayout.findViewById(R.id.ivSearch);
        searchLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rlSearch);
        searchProgressWheel = (ProgressWheel) drawerLayout.findViewById(R.id.pbSearch);
        filterLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rlFilter);
        filterAppliedIcon = (ImageView) drawerLayout.findViewById(R.id.ivFilterApplied);
        searchCrossIcon = (ImageView) drawerLayout.findViewById(R.id.ivSearchCross);
        filterAppliedIcon.setVisibility(View.GONE);

        freshSortIcon = (ImageView) drawerLayout.findViewById(R.id.ivFreshSort);
        freshCallIcon = (ImageView) drawerLayout.findViewById(R.id.ivFreshCall);
        freshSortLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rlFreshSort);
        freshCallLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rlFreshCall);



        // clickListener is a field initializer, and those run before the constructor body, so it
        // is already set when initViews registers it here.
        topLayout.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        filterLayout.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        freshSortLayout.setOnClickListener(clickListener);
        freshCallLayout.setOnClickListener(clickListener);
        tutorialLayout.setOnClickListener(clickListener);
        deliveryAddressLayout.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);

    }


    /**
     * Animates the search container open (true) or closed (false).
     */
    public void toggleSearch(boolean show) {

        // Returns without doing anything if the container was never found.
        if (searchContainer == null) {
            return;
        }

        if (show) {
            if (searchOpenAnimation == null) {
                searchOpenAnimation = AnimationUtils.loadAnimation(activity, R.anim.search_open_anim);
            }
            // Opening only plays the animation and changes no visibility; the container is
            // expected to be made visible elsewhere.
            searchContainer.startAnimation(searchOpenAnimation);


        } else {

            // The listener is attached only when the animation is first created, so each TopBar
            // has exactly one close listener.
            if (searchCloseAnimation == null) {
                searchCloseAnimation = AnimationUtils.loadAnimation(activity, R.anim.search_close_anim);
                searchCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden only once the close animation ends, so the animation plays out on
                        // screen.
                        searchContainer.setVisibility(View.GONE);
                        searchContainer.invalidate();

                        // Only when the menus screen is current are the address and search
                        // controls restored; on any other screen the close just hides the
                        // container.
                        if (activity instanceof FreshActivity && ((FreshActivity) activity).getCurrentFragment() != null && ((FreshActivity) activity).getCurrentFragment() instanceof MenusFragment) {

                            // Set to transparent before being made visible, so they fade in
                            // through the alpha animations below instead of appearing at once.
                            deliveryAddressLayout.setAlpha(0f);

                            searchLayout.setAlpha(0f);

                            deliveryAddressLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                            // The menus fragment decides between the back and menu icons; while
                            // back is shown the drawer is locked closed, so it cannot be opened by
                            // swiping either.
                            if (activity instanceof FreshActivity && ((FreshActivity) activity).getMenusFragment().shouldShowBack()) {
                                backIcon.setVisibility(View.VISIBLE);
                                backIcon.invalidate();

                                menuIcon.setVisibility(View.GONE);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START); // Lock the drawer
                            } else {
                                backIcon.setVisibility(View.GONE);
                                backIcon.invalidate();

                                menuIcon.setVisibility(View.VISIBLE);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START); // Unlock the drawer

                            }
                            // Each view fades from alpha 0 to 1 over 200 ms.
                            deliveryAddressLayout.animate().alpha(1f).setDuration(200);
                            searchLayout.animate().alpha(1f).setDuration(200);
                            menuIcon.animate().alpha(1f).setDuration(200);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            searchContainer.startAnimation(searchCloseAnimation);

        }
    }

    public ImageView getSearchIcon() {
        return searchIcon;
    }

    public LinearLayout getSearchCart() {
        return searchCart;
    }

    public RelativeLayout getSearchCartContainer() {
        return searchCartContainer;
    }

    public LinearLayout getSearchContainer() {
        return searchContainer;
    }

    public LinearLayout getDeliveryAddressLayout() {
        return deliveryAddressLayout;
    }

    public RelativeLayout getSearchLayout() {
        return searchLayout;
    }

    public TextView getAddressLayoutTitle() {
        return addressLayoutTitle;
    }

    public TextView getDeliveryAddressLocationText() {
        return deliveryAddressLocationText;
    }

    /**
     * Expects a View visibility constant: VISIBLE starts the spinner, and any other value stops
     * it. The same value is then applied as the spinner's visibility.
     */
    public void setSearchProgress(int progressState) {
        if (progressState == View.VISIBLE) {
            searchProgressWheel.spin();
        } else {
            searchProgressWheel.stopSpinning();
        }
        searchProgressWheel.setVisibility(progressState);
    }

    /**
     * Only a value of 0 sets the white stroked capsule background; any other value leaves the
     * current background unchanged.
     */
    public void setSearchBackground(int foucs) {
        if (foucs == 0) {
            searchContainer.setBackgroundResource(R.drawable.capsule_white_stroke);
        }
    }

    /**
     * Shared by every tappable top bar view. Every branch except the menu icon acts only when the
     * activity is a FreshActivity; in any other activity those taps do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no case, such as the top layout's own id, fall through and do nothing.
            switch (v.getId()) {

                // Passes true to the activity's back handling.
                case R.id.imageViewBack:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity)activity).performBackPressed(true);
                    }

                    break;

                // Opens the drawer from the start edge and hides the keyboard, then logs an
                // analytics event labelled by app type.
                case R.id.imageViewMenu:

                    drawerLayout.openDrawer(Gravity.START);
                    Utils.hideSoftKeyboard(activity, searchEdit);
                    if (activity instanceof FreshActivity) {
                        // For example, app type 2 logs "Meals Home " as the action; app types with
                        // no case log nothing.
                        switch (((FreshActivity)activity).getAppType()) {
                            case 1:
                                GAUtils.trackEvent("Mivevex ", "Fresh Home ", "Left Menu Icon Clicked ");
                                break;

                            case 2:
                                GAUtils.trackEvent("Mivevex ", "Meals Home ", "Left Menu Icon Clicked ");
                                break;

                            case 4:
                                GAUtils.trackEvent("Mivevex ", "Menus Home ", "Left Menu Icon Clicked ");
                                break;

                            case 8:
                                GAUtils.trackEvent("Mivevex ", "Delivery Customer Home ", "Left Menu Icon Clicked ");
                                break;

                            case 6:
                                GAUtils.trackEvent("Mivevex ", "Feed Home ", "Left Menu Icon Clicked ");
                                break;

                            case 7:
                                GAUtils.trackEvent("Mivevex ", "Pros Home ", "Left Menu Icon Clicked ");
                                break;

                        }

                    }

                    break;

                case R.id.rlSearch:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onSearchClicked();
                    }
                    break;


                // The keyboard is hidden before the filter drawer opens.
                case R.id.rlFilter:
                    if (activity instanceof FreshActivity) {
                        Utils.hideSoftKeyboard(activity, searchEdit);
                        ((FreshActivity) activity).openFilterDrawer();
                    }
                    break;


                // Opens the address picker only when the current fragment is a menus, meal or
                // fresh home fragment; a null fragment is ignored.
                case R.id.llTopBarDeliveryAddress:
                    if (activity instanceof FreshActivity) {
                        Fragment fragment = ((FreshActivity) activity).getCurrentFragment();
                        if (fragment != null) {
                            if (fragment instanceof MenusFragment || fragment instanceof MealFragment || fragment instanceof FreshHomeFragment) {
                                ((FreshActivity) activity).openDeliveryAddress();
                            }
                        }
                    }
                    break;

                case R.id.rlFreshSort:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).showSortDialog();
                    }
                    break;
                case R.id.rlFreshCall:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).callVendor();
                    }
                    break;

                // Tapping the tutorial layout asks the activity to refresh its home screen.
                case R.id.ivTutorial:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).refreshAnywhereHome();
                    }
                    break;
                // Tapping the title resets checkout in the activity.
                case R.id.title:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onCheckoutReset();
                    }
                    break;
            }
        }
    };
}
