/*
 * Shows the home screen that greets the user and lists the service offerings they can open, with a
 * side drawer menu. onCreate builds the views, then delays filling the offering list until the
 * scroll view has been measured, so the adapter gets the height left below the top padding. The
 * pickup location comes from the launching intent, falling back to the stored coordinates, and the
 * adapter reads it back through getPickupLatLng. The wallet balance is fetched once at creation,
 * and the drawer menu is refreshed on its result and on every resume; a stored push notification
 * is handled once and then cleared.
 */
package product.clicklabs.jugnoo;


import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.adapters.OfferingListAdapter;
import product.clicklabs.jugnoo.adapters.OfferingListAdapter.Offering;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.mivevex.utils.ASSL;

import production.tryprides.customer.R;

public class HomeSwitcherActivity extends BaseAppCompatActivity {

    DrawerLayout drawerLayout;
    MenuBar menuBar;
    LatLng pickupLatLng;
    private HippoNotificationConfig notificationConfig = new HippoNotificationConfig();
    private ScrollView contentScroll;
    /**
     * Pixel size of the top padding, read at the start of onCreate so it is set before the posted
     * Runnable subtracts it from the scroll view's measured height.
     */
    private int topPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_switcher);
        topPadding = this.getResources().getDimensionPixelSize(R.dimen.top_padding_scroll_content_home_switcher);
        drawerLayout = findViewById(R.id.drawerLayout);
        new ASSL(HomeSwitcherActivity.this, drawerLayout, 1134, 720, false);

        ImageView ivMenu = findViewById(R.id.ivMenu);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        TextView tvHeading = findViewById(R.id.tvHeading);
        TextView tvGreeting = findViewById(R.id.tvGreeting);
        RecyclerView rvOfferings = findViewById(R.id.rvOfferings);
        rvOfferings.setNestedScrollingEnabled(false);
        rvOfferings.setLayoutManager(new LinearLayoutManager(this));
        // Requires Data.userData to be loaded before this screen opens; the user name is inserted
        // into the greeting format string.
        tvGreeting.setText(getString(R.string.hello_user_format, Data.userData.userName));
        tvHeading.setText(new SpannableStringBuilder(getString(R.string.what_would_you_like_to_get_done_today)));

        contentScroll = findViewById(R.id.content_scroll);
        findViewById(R.id.view_measure_height);

        Log.i("Tag ", "onCreate:Scroll" + " " + contentScroll.getMeasuredHeight() + "b: " +
                contentScroll.getLayoutParams().height + "c: ");
        // Posting to the view delays the work until the scroll view has been laid out, so
        // getMeasuredHeight returns its real size rather than the zero it reports before
        // measuring; for example, a measured height of 1500 px with a top padding of 200 px hands
        // 1300 px to the adapter.
        contentScroll.post(new Runnable() {
            @Override
            public void run() {
                // Calculate the height of the remaining area
                int remainingHeight = contentScroll.getMeasuredHeight() - topPadding;
                populateOfferings(rvOfferings, remainingHeight);
            }
        });

        // Created before fetchWalletBalance runs and before onResume, because both call
        // menuBar.refresh().
        menuBar = new MenuBar(this, drawerLayout);

        // Each coordinate falls back to Data.latitude or Data.longitude when the intent lacks that
        // extra, so pickupLatLng is set once onCreate has run.
        pickupLatLng = new LatLng(getIntent().getDoubleExtra("latitude", Data.latitude),
                getIntent().getDoubleExtra("longitude", Data.longitude));

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Only opening the drawer has an effect: each open sends an analytics event and a screen
        // view.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                GAUtils.event("Mivevex ", "Home Page ", "Side Menu Clicked ");
                GAUtils.trackScreenView("Home Page Side Menu ");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        GAUtils.trackScreenView("Mivevex Home Page ");
        fetchWalletBalance();
        // The pending notification is cleared after it is handled, so a later creation of this
        // screen does not handle it again.
        if (Data.getHippoNotificationData() != null) {
            HippoNotificationConfig.handleHippoPushNotification(this, Data.getHippoNotificationData());
            Data.setHippoNotificationData(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen: it checks the access token, reconnects the location
        // fetcher and refreshes the drawer menu.
        HomeActivity.checkAccessToken(HomeSwitcherActivity.this);
        getLocationFetcher().connect(HomeSwitcherActivity.this, 10000L);
        menuBar.refresh();

    }

    /**
     * Creates the API wrapper on the first call and reuses it afterwards, then starts a fetch with
     * false as its argument. Success clears the wallet's pickup payment option before refreshing
     * the menu, while failure only refreshes it; any exception while building or calling the
     * wrapper is printed and swallowed.
     */
    private void fetchWalletBalance() {
        try {
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onSuccess() {
                        MyApplication.getInstance().getWalletCore().setPickupPaymentOption(null);
                        menuBar.refresh();
                    }

                    @Override
                    public void onFailure() {
                        try {
                            menuBar.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeClick(View v) {

                    }

                    @Override
                    public void onPositiveClick(View v) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
            walletBalanceApi.fetchWalletBalance(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared below its first use, which Java allows for fields; it stays null until the first
     * fetchWalletBalance call.
     */
    private ApiFetchWalletBalance walletBalanceApi = null;

    /**
     * Returns the intent-based pickup point, or Data.getCurrentLatLng() if it has not been set
     * yet; the offering adapter reaches this through its callback.
     */
    public LatLng getPickupLatLng() {
        return pickupLatLng == null ? Data.getCurrentLatLng() : pickupLatLng;
    }



    /**
     * Builds the list in a fixed order: rides always come first, then the meals, fresh, menus,
     * delivery and anywhere entries, each only when its enabled flag equals 1. For example, meals
     * 1, fresh 0 and menus 1 gives rides, meals, menus.
     */
    private void populateOfferings(RecyclerView recyclerView, int heightRemaining) {

        ArrayList<Offering> offerings = new ArrayList<>();

        try {
            offerings.add(new Offering(Config.getAutosClientId(), getString(R.string.rides), getString(R.string.affordable_auto_rides_online), R.drawable.ic_rides_switcher, R.drawable.ic_graph_autos, R.drawable.bg_home_switcher_autos));

            if (Data.userData.getMealsEnabled() == 1)
                offerings.add(new Offering(Config.getMealsClientId(), getString(R.string.meals), getString(R.string.home_styled_breakfast_lunch_dinner), R.drawable.ic_meals_switcher, R.drawable.ic_graph_meals, R.drawable.bg_home_switcher_meals));
            if (Data.userData.getFreshEnabled() == 1)
                offerings.add(new Offering(Config.getFreshClientId(), getString(R.string.fatafat), getString(R.string.order_fruits_veg_groceries), R.drawable.ic_fresh_switcher, R.drawable.ic_grocery_graph, R.drawable.bg_home_switcher_grocery));
            if (Data.userData.getMenusEnabled() == 1)
                offerings.add(new Offering(Config.getMenusClientId(), getString(R.string.menus), getString(R.string.online_food_delivering), R.drawable.ic_menus_switcher, R.drawable.ic_graph_menus, R.drawable.bg_home_switcher_menus));

            if (Data.userData.getDeliveryEnabled() == 1)
                offerings.add(new Offering(Config.getDeliveryClientId(), getString(R.string.delivery_new_name), getString(R.string.order_online_from_nearby_stores), R.drawable.ic_delivery_switcher, R.drawable.ic_graph_del_customer, R.drawable.bg_home_switcher_delivery));
            if (Data.userData.getAnywhereEnabled() == 1)
                offerings.add(new Offering(Config.getAnywhereClientId(), Data.getAnywhereTitle(this), getString(R.string.get_anything_delivered_from_anywhere), R.drawable.ic_anywhere_switcher, R.drawable.ic_graph_anywhere, R.drawable.bg_home_switcher_feed));

        } catch (Exception e) {
            // If reading a flag or client id throws, the entries added so far are kept and the
            // adapter is still attached, so the list may be partial or empty.
            e.printStackTrace();
        }

        // The adapter receives the RecyclerView and the measured remaining height, and asks this
        // activity for the pickup location through getPickupLatLng whenever its callback is
        // invoked.
        OfferingListAdapter adapter = new OfferingListAdapter(this, offerings, new OfferingListAdapter.Callback() {
            @Override
            public LatLng getCurrentLatLng() {
                return getPickupLatLng();
            }
        }, recyclerView, heightRemaining);
        recyclerView.setAdapter(adapter);
    }


}
