/*
 * Shows the user's transaction history and lets them filter it by product type from checkboxes in
 * an end-side drawer. The chosen product ordinals live in selectedProductTypes. They are read from
 * Paper storage in onCreate, written back in onPause, and handed to the list fragment through
 * getSelectedProductTypes. Each checkbox change sets needsRefresh, and the drawer listener reloads
 * the list on close only when a change happened while it was open. onCreate either opens an
 * order's status directly or pushes the list fragment. handleBack then routes back presses through
 * the order status fragment, the drawer and the fragment back stack.
 */
package product.clicklabs.mivevex;


import product.clicklabs.jugnoo.MyApplication;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.analytics.GAUtils;
import com.mimevo.fragments.FeedbackFragment;

import io.paperdb.Paper;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.fragments.RideTransactionsFragment;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.KeyboardLayoutListener;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class RideTransactionsActivity extends BaseAppCompatActivity implements FeedbackFragment.ParentActivityMethods {

    DrawerLayout drawerLayout;
    RelativeLayout containerLayout;
    public RelativeLayout filterLayout;
    ImageView backArrow, ridesRadio, mealsRadio, freshRadio, menusRadio, deliveryCustomerRadio, prosRadio, feedRadio, filterAppliedIcon;
    TextView resetButton, feedLabel;
    RelativeLayout ridesLayout, mealsLayout, freshLayout, menusLayout, deliveryCustomerLayout, prosLayout, feedLayout;
    public TextView titleView;
    ImageView backButton;
    /**
     * Holds ProductType ordinals, not list positions. The list object is replaced in onCreate by
     * the stored one, and getSelectedProductTypes returns that live list, so the fragment sees
     * every later toggle.
     */
    ArrayList<Integer> selectedProductTypes = new ArrayList<>();
    /**
     * Set by every refreshCheckboxes call, cleared when the drawer opens and after the initial
     * restore, and read when the drawer closes.
     */
    boolean needsRefresh;
    /**
     * Filled once by getAppTitle, so a later change to the stored app type is not reflected until
     * the activity is recreated.
     */
    private String cachedTitle;
    private Handler handler;

    /**
     * Redraws each of the seven checkboxes from list membership, then marks the filter as changed
     * and shows the filter-applied icon whenever at least one type is selected.
     */
    private void refreshCheckboxes() {
        ridesRadio.setImageResource(selectedProductTypes.contains(ProductType.AUTO.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        mealsRadio.setImageResource(selectedProductTypes.contains(ProductType.MEALS.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        freshRadio.setImageResource(selectedProductTypes.contains(ProductType.FRESH.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        menusRadio.setImageResource(selectedProductTypes.contains(ProductType.MENUS.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        deliveryCustomerRadio.setImageResource(selectedProductTypes.contains(ProductType.DELIVERY_CUSTOMER.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        prosRadio.setImageResource(selectedProductTypes.contains(ProductType.PROS.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        feedRadio.setImageResource(selectedProductTypes.contains(ProductType.FEED.getOrdinal()) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
        needsRefresh = true;
        filterAppliedIcon.setVisibility(selectedProductTypes.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by all seven product rows: it maps the clicked row's id to its ordinal and toggles
     * that ordinal in or out of the selection.
     */
    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view id that matches no case falls back to the AUTO ordinal, so it toggles the
            // rides entry.
            int productType = ProductType.AUTO.getOrdinal();
            switch(v.getId()){
                case R.id.rlRides:
                    productType = ProductType.AUTO.getOrdinal();
                    break;
                case R.id.rlMeals:
                    productType = ProductType.MEALS.getOrdinal();
                    break;
                case R.id.rlFresh:
                    productType = ProductType.FRESH.getOrdinal();
                    break;
                case R.id.rlMenus:
                    productType = ProductType.MENUS.getOrdinal();
                    break;
                case R.id.rlDeliveryCustomer:
                    productType = ProductType.DELIVERY_CUSTOMER.getOrdinal();
                    break;
                case R.id.rlPros:
                    productType = ProductType.PROS.getOrdinal();
                    break;
                case R.id.rlFeed:
                    productType = ProductType.FEED.getOrdinal();
                    break;
            }

            // remove must get an Integer so the value is removed rather than an index; with list
            // [5, 3] and ordinal 3, remove(3) as an int would throw IndexOutOfBounds, while
            // remove(Integer.valueOf(3)) leaves [5].
            if (selectedProductTypes.contains(productType))
                selectedProductTypes.remove(Integer.valueOf(productType));
            else
                selectedProductTypes.add(productType);

            refreshCheckboxes();
        }
    };


    @Override
    public View getContainerView() {
        return getContainerLayout();
    }

    /**
     * Keyboard state changes are ignored by this activity.
     */
    @Override
    public void setKeyboardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler keyboardStateHandler) {

    }

    /**
     * Created lazily on the first call and reused afterwards; the no-argument constructor binds it
     * to the Looper of whichever thread makes that first call.
     */
    @Override
    public Handler getHandler() {
        if(handler == null){
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Finishing feedback needs no action here.
     */
    @Override
    public void onFeedbackDone() {

    }


    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rides_transactions);

        GAUtils.trackPromotion("History ");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Built over the drawer layout; ASSL.releaseViews in onDestroy is paired with this.
        new ASSL(this, drawerLayout, 1134, 720, false);

        RelativeLayout relativeLayoutMain = (RelativeLayout) findViewById(R.id.relative);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setTypeface(Fonts.titleFont(this));

        backButton = (ImageView) findViewById(R.id.imageViewBack);

        containerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutContainer);

        // The title comes from a value stored on the application instance rather than from
        // getAppTitle.
        titleView.setText(MyApplication.getInstance().transactionsTitle);

        titleView.getPaint().setShader(Utils.getTitleShader(this, titleView));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleBack();
            }
        });

        backArrow = (ImageView) findViewById(R.id.ivBack);
        resetButton = (TextView) findViewById(R.id.tvReset);

        ridesLayout = (RelativeLayout) findViewById(R.id.rlRides);
        mealsLayout = (RelativeLayout) findViewById(R.id.rlMeals);
        freshLayout = (RelativeLayout) findViewById(R.id.rlFresh);
        menusLayout = (RelativeLayout) findViewById(R.id.rlMenus);
        deliveryCustomerLayout = (RelativeLayout) findViewById(R.id.rlDeliveryCustomer);
        prosLayout = (RelativeLayout) findViewById(R.id.rlPros);
        feedLayout = (RelativeLayout) findViewById(R.id.rlFeed);

        ridesRadio = (ImageView) findViewById(R.id.ivRidesRadio);
        mealsRadio = (ImageView) findViewById(R.id.ivMealsRadio);
        freshRadio = (ImageView) findViewById(R.id.ivFreshRadio);
        menusRadio = (ImageView) findViewById(R.id.ivMenusRadio);
        deliveryCustomerRadio = (ImageView) findViewById(R.id.ivDeliveryCustomerRadio);
        prosRadio = (ImageView) findViewById(R.id.ivProsRadio);
        feedRadio = (ImageView) findViewById(R.id.ivFeedRadio);

        feedLabel = (TextView) findViewById(R.id.tvFeed);
        // Uses the same feed name source that getAppTitle uses for app type 6.
        feedLabel.setText(Data.getFeedName(this));

        filterLayout = (RelativeLayout) findViewById(R.id.rlFilter);
        filterAppliedIcon = (ImageView) findViewById(R.id.ivFilterApplied);

        filterLayout.setVisibility(View.GONE);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedProductTypes.clear();
                refreshCheckboxes();
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        ridesLayout.setOnClickListener(productClickListener);
        mealsLayout.setOnClickListener(productClickListener);
        freshLayout.setOnClickListener(productClickListener);
        menusLayout.setOnClickListener(productClickListener);
        deliveryCustomerLayout.setOnClickListener(productClickListener);
        prosLayout.setOnClickListener(productClickListener);
        feedLayout.setOnClickListener(productClickListener);

        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the end drawer open, but the
        // openDrawer call in the filter click listener still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        // A row is shown only when its user data field equals exactly 1, so 0 or 2 both hide it.
        // When userData is null, every row keeps its layout visibility, and the rides row is never
        // hidden here.
        if (Data.userData != null) {
            mealsLayout.setVisibility(Data.userData.getMealsEnabled() == 1 ? View.VISIBLE : View.GONE);
            freshLayout.setVisibility(Data.userData.getSubscriptionCount() == 1 ? View.VISIBLE : View.GONE);
            menusLayout.setVisibility(Data.userData.getDropCount() == 1 ? View.VISIBLE : View.GONE);
            deliveryCustomerLayout.setVisibility(Data.userData.getVerificationStatus() == 1 ? View.VISIBLE : View.GONE);
            prosLayout.setVisibility(Data.userData.getBookingCount() == 1 ? View.VISIBLE : View.GONE);
            feedLayout.setVisibility(Data.userData.getComplaintCount() == 1 ? View.VISIBLE : View.GONE);
        }

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Resets the flag on each opening so that only toggles made during this opening
                // trigger a reload.
                needsRefresh = false;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // reload the list only if the filter was changed while the drawer was open
                if (needsRefresh && getTopFragment() instanceof RideTransactionsFragment) {
                    getRideTransactionsFragment().refreshTransactions(RideTransactionsActivity.this, true);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Falls back to an empty list when nothing is stored under the key, which leaves every box
        // unchecked and the filter-applied icon hidden.
        selectedProductTypes = Paper.book().read("history_product_types", new ArrayList<Integer>());
        refreshCheckboxes();
        // refreshCheckboxes just set the flag, so clearing it stops the restored selection from
        // counting as a change on the first drawer close.
        needsRefresh = false;

        // The single-argument overload applies the lock to every drawer edge, not just the end
        // one.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterLayout.setVisibility(View.GONE);

        // A nonzero order_id extra opens that order's status instead of the list. In that case no
        // list fragment is added, and getRideTransactionsFragment returns null. product_type
        // defaults to the MEALS ordinal and open_live_tracking to 0.
        if(getIntent().getIntExtra("order_id", 0) != 0) {
            TransactionUtils transactionUtils = new TransactionUtils();
            transactionUtils.showOrderStatus(this, containerLayout, getIntent().getIntExtra("order_id", 0),
                    getIntent().getIntExtra("product_type", ProductType.MEALS.getOrdinal()),
                    getIntent().getIntExtra("open_live_tracking", 0), false, true);
        } else{
            FragmentManager fragmentTransaction = getSupportFragmentManager();
            FragmentTransaction ft = fragmentTransaction.beginTransaction();
            // The class name is used both as the fragment tag and as the back-stack entry name;
            // getTopFragment depends on the two matching.
            ft.add(containerLayout.getId(), new RideTransactionsFragment(), RideTransactionsFragment.class.getName());
            ft.addToBackStack(RideTransactionsFragment.class.getName());
            ft.commit();
        }

        if(getIntent().getExtras() != null) {
            getIntent().getExtras().containsKey("fugu_channel_id");
        }
    }

    /**
     * Reads the app type from preferences key sp_apptype, defaulting to Data.defaultAppType when
     * it is unset.
     */
    public int getAppType() {
        return Prefs.with(this).getInt("sp_apptype", Data.defaultAppType);
    }


    @Override
    protected void onDestroy() {
        // Any exception from teardown is swallowed, so the open flag may stay set if
        // super.onDestroy throws first.
        try {
            super.onDestroy();

            Data.rideTransactionsOpen = false;

            ASSL.releaseViews(drawerLayout);
            System.gc();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes under the same key onCreate reads, so the selection survives leaving and
        // relaunching the screen.
        Paper.book().write("history_product_types", selectedProductTypes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The access token check runs each time the screen returns to the foreground, not only on
        // creation.
        HomeActivity.checkAccessToken(this);
    }

    public RelativeLayout getContainerLayout() {
        return containerLayout;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Maps the app type to a label with a trailing space in every branch: 4 gives "Menus ", 6
     * gives the feed name plus a space, and any unlisted value, including 1, gives "Fresh ".
     */
    public String getAppTitle() {
        if (cachedTitle == null) {
            int appType = getAppType();
            if (appType == 2) {
                cachedTitle = "Meals" + " ";
            } else if (appType == 4) {
                cachedTitle = "Menus" + " ";
            } else if (appType == 8) {
                cachedTitle = "Delivery Customer" + " ";
            } else if (appType == 7) {
                cachedTitle = "Pros" + " ";
            } else if (appType == 6) {
                cachedTitle = Data.getFeedName(this) + " ";
            } else {
                cachedTitle = "Fresh" + " ";
            }
        }
        return cachedTitle;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Returns null when no fragment is registered under the OrderStatusFragment class name.
     */
    public OrderStatusFragment getOrderStatusFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OrderStatusFragment.class.getName());
        if (fragment != null) {
            return (OrderStatusFragment) fragment;
        } else {
            return null;
        }
    }

    public ArrayList<Integer> getSelectedProductTypes() {
        return selectedProductTypes;
    }

    /**
     * Casting a missing fragment yields null, so callers must null-check, as handleBack does.
     */
    public RideTransactionsFragment getRideTransactionsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RideTransactionsFragment.class.getName());
        return (RideTransactionsFragment) fragment;
    }

    /**
     * Looks up the newest back-stack entry's name as a fragment tag. With an empty back stack,
     * getBackStackEntryAt(-1) throws, the exception is caught, and the method returns null.
     */
    public Fragment getTopFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            Fragment fragment = fragmentManager
                    .findFragmentByTag(fragmentManager
                            .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
                            .getName());
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The order matters. The keyboard is hidden first, then an open order status fragment may
     * consume the press. Otherwise the list is reloaded on every such press, an open drawer is
     * closed, or else the screen finishes or pops one entry.
     */
    public void handleBack() {
        Utils.hideSoftKeyboard(RideTransactionsActivity.this, containerLayout);

        OrderStatusFragment orderStatusFragment = getOrderStatusFragment();
        if (orderStatusFragment == null || !orderStatusFragment.handleBackPressed()) {
            RideTransactionsFragment rideTransactionsFragment = getRideTransactionsFragment();
            if (rideTransactionsFragment != null) {
                rideTransactionsFragment.refreshTransactions(this, true);
            }
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                // When one entry remains, the activity finishes with a slide animation instead of
                // popping it; popping would leave an empty container on screen.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {

                    super.onBackPressed();

                }
            }
        }
    }

}
