package com.mimevo.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.PopupData;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.FreshSortDialog;
import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedClaimHandleFragment;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.fragments.FeedReserveSpotFragment;
import com.mimevo.feed.ui.fragments.FeedSpotReservedSharingFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryStoresFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFilterFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.razorpay.Checkout;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.DeepLinkAction;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.KeyboardLayoutListener;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The host of the delivery verticals (Fresh, Meals, Grocery, Menus, Delivery, Anywhere/Feed,
 * Pros): one activity with the top bar, the side drawer, a container in which TransactionUtils
 * stacks the screens, the cart bar, the checkout pay bar and the add-to-cart bar. It keeps the state
 * those screens share: the vertical (app type), the location and delivery address, the cart, the
 * loaded products or menus, the open vendor, the menus filters and the checkout choices (slot,
 * coupon, payment option, placed order).
 *
 * Started by AppSwitcher with the vertical's client id ({@link #EXTRA_CLIENT_ID}), the location
 * ({@link #EXTRA_LATITUDE}, {@link #EXTRA_LONGITUDE}; Data.latitude/longitude when absent) and,
 * optionally, the deep link as the intent's data and extra arguments for the home screen. A pending
 * restaurant deep link is read from the preference sp_restaurant_id_to_deep_link.
 */
public class FreshActivity extends RazorpayBaseActivity {

	private static final String TAG = FreshActivity.class.getSimpleName();

	public static final String EXTRA_CLIENT_ID = "client_id";
	public static final String EXTRA_LATITUDE = "latitude";
	public static final String EXTRA_LONGITUDE = "longitude";

	private static final String PREF_CART_PREFIX = "fresh_activity_cart_";
	private static final String PREF_CHECKOUT_DATA_PREFIX = "fresh_activity_checkout_data_";
	private static final String PREF_ADDRESS_PREFIX = "fresh_activity_address_";
	private static final String PREF_SELECTED_VENDOR_ID = "sp_selected_vendor_id";
	private static final String PREF_RESTAURANT_DEEP_LINK = "sp_restaurant_id_to_deep_link";
	private static final String PREF_APP_TYPE = "sp_apptype";

	private static final int APP_TYPE_FRESH = 1;
	private static final int APP_TYPE_MEALS = 2;
	private static final int APP_TYPE_GROCERY = 3;
	private static final int APP_TYPE_MENUS = 4;
	private static final int APP_TYPE_FEED = 6;
	private static final int APP_TYPE_PROS = 7;
	private static final int APP_TYPE_DELIVERY_CUSTOMER = 8;

	/**
	 * The two ways a city change can end, as asked by {@link #checkCityChange}.
	 */
	public interface CityChangeCallback {
		/** The user accepted the new city: the old cart is gone and the new city is current. */
		void onContinue();

		/** The user kept the old city; nothing was changed. */
		void onCancel();
	}

	/**
	 * A cart shared through the chat client: the store it is from and a text summary of it.
	 */
	public static class OrderViaChatData {
		private final String name;
		private final String image;
		private final Integer storeId;
		private final String cartDetail;
		private final Integer vendorId;

		public OrderViaChatData(String name, String image, Integer storeId, String cartDetail, Integer vendorId) {
			this.name = name;
			this.image = image;
			this.storeId = storeId;
			this.cartDetail = cartDetail;
			this.vendorId = vendorId;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public Integer getStoreId() {
			return storeId;
		}

		public String getCartDetail() {
			return cartDetail;
		}

		public Integer getVendorId() {
			return vendorId;
		}
	}

	/**
	 * What a screen changed that other screens must reload when they come back into view.
	 */
	public static class RefreshFlags {
		private boolean refreshFeed;
		private boolean refreshEditedReview;

		public boolean isRefreshFeed() {
			return refreshFeed;
		}

		public void setRefreshFeed(boolean refreshFeed) {
			this.refreshFeed = refreshFeed;
		}

		public boolean isRefreshEditedReview() {
			return refreshEditedReview;
		}

		public void setRefreshEditedReview(boolean refreshEditedReview) {
			this.refreshEditedReview = refreshEditedReview;
		}
	}

	// ---- views ----
	private DrawerLayout drawerLayout;
	private TopBar topBar;
	private MenuBar menuBar;
	private FABViewTest fabViewTest;
	private RelativeLayout relativeLayoutContainer;
	private LinearLayout checkoutBar;
	private TextView cartBarCountText, cartBarTotalText;
	public AppBarLayout appBarLayout;
	public int appBarVerticalOffset;
	public LinearLayout llPayViewContainer;
	public Button buttonPlaceOrder;
	public RelativeLayout rlSliderContainer, relativeLayoutSlider;
	public TextView tvSlide, sliderText;
	public View viewAlpha;
	public RelativeLayout rlAddToCart;
	public TextView tvItemTotalValue;

	private final Handler handler = new Handler();
	private final Bus bus = new Bus(ThreadEnforcer.MAIN);
	private final TransactionUtils transactionUtils = new TransactionUtils();
	private KeyboardLayoutListener keyboardLayoutListener;

	// ---- vertical and location ----
	private int appType = APP_TYPE_FRESH;
	private String clientId;
	private LatLng selectedLatLng;
	private LatLng currentLatLng;
	private LatLng lastLatLng;
	private String selectedAddress = "";
	private String selectedAddressType = "";
	private int selectedAddressId = 0;
	private int cityId = -1;
	public boolean cityChanged;

	// ---- screens ----
	private Fragment currentFragment;
	private TabbedSearchFragment tabbedSearchFragment;

	// ---- item-list verticals (Fresh, Meals, Grocery) ----
	private final FreshCart cart = new FreshCart();
	private SuperCategoriesData superCategoriesData;
	private ProductsResponse productsResponse;
	private DeliveryStore selectedStore;
	private boolean storeAvailable = true;

	// ---- restaurant verticals (Menus, Delivery) ----
	private MenusResponse menusResponse;
	private VendorMenuResponse vendorMenuResponse;
	private MenusResponse.Vendor selectedVendor;
	private int openedRestaurantId = -1;
	private boolean vendorOpenFlag;
	private VendorDirectSearch vendorDirectSearch;
	private int checkoutStep = -1;
	private final ArrayList<Item> menusCartItems = new ArrayList<>();
	private int menusCartRestaurantId = -1;
	private MenusResponse.Category categoryOpened;
	private List<FilterCuisine> cuisinesAll;
	private final ArrayList<FilterCuisine> selectedCuisines = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> filtersAll = new ArrayList<>();
	private ArrayList<MenusResponse.KeyValuePair> sortAll = new ArrayList<>();
	private final ArrayList<MenusResponse.KeyValuePair> selectedQuickFilters = new ArrayList<>();
	private MenusResponse.KeyValuePair selectedSort;
	public boolean filtersChanged;

	// ---- checkout ----
	private UserCheckoutResponse userCheckoutResponse;
	private PaymentOption paymentOption;
	private Slot selectedSlot;
	private PromoCoupon appliedCoupon;
	private PlaceOrderResponse placeOrderResponse;
	private String specialInstructions = "";
	private OrderViaChatData orderViaChatData;
	private boolean orderPlaced, checkoutPending, showingCheckout, cartChangedAtCheckout;
	private boolean minOrderSatisfied = true;
	private boolean pnsMode;
	private boolean addressPending;
	public boolean openedFromCheckout;
	public int itemCount;

	// ---- reviews ----
	private FetchFeedbackResponse.Review review;
	private int cartTypeCode;
	private final RefreshFlags refreshFlags = new RefreshFlags();

	// ---- refresh and pending work ----
	private boolean refreshCart, refreshCartNeeded, refreshHome, reloadProductsNeeded;
	private boolean popupShown, topBarUpdated, menuLoading;
	public boolean pendingAction, pendingRefresh, reloadBlocked;
	private int freshSortPosition = -1;
	private FreshSortDialog freshSortDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh);

		Intent intent = getIntent();
		clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
		if (TextUtils.isEmpty(clientId)) {
			clientId = Config.getLastOpenedClientId(this);
		}
		appType = appTypeForClientId(clientId);
		selectedLatLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, Data.latitude),
				intent.getDoubleExtra(EXTRA_LONGITUDE, Data.longitude));
		currentLatLng = selectedLatLng;
		lastLatLng = selectedLatLng;

		Data.appType = appType;
		Data.currentAppType = appType;
		Prefs.with(this).save(PREF_APP_TYPE, appType);

		drawerLayout = findViewById(R.id.drawerLayout);
		topBar = new TopBar(this, drawerLayout);
		menuBar = new MenuBar(this, drawerLayout);
		appBarLayout = findViewById(R.id.appBarLayout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
				appBarVerticalOffset = verticalOffset;
			}
		});
		relativeLayoutContainer = findViewById(R.id.relativeLayoutContainer);

		checkoutBar = findViewById(R.id.llCartBar);
		cartBarCountText = findViewById(R.id.tvCartBarCount);
		cartBarTotalText = findViewById(R.id.tvCartBarTotal);
		checkoutBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCart(appType, false);
			}
		});

		llPayViewContainer = findViewById(R.id.llPayViewContainer);
		buttonPlaceOrder = findViewById(R.id.buttonPlaceOrder);
		rlSliderContainer = findViewById(R.id.rlSliderContainer);
		relativeLayoutSlider = findViewById(R.id.relativeLayoutSlider);
		tvSlide = findViewById(R.id.tvSlide);
		sliderText = findViewById(R.id.sliderText);
		viewAlpha = findViewById(R.id.viewAlpha);
		rlAddToCart = findViewById(R.id.rlAddToCart);
		tvItemTotalValue = findViewById(R.id.tvItemTotalValue);

		topBar.titleText.setText(getVerticalTitle());
		topBar.searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				onTopBarSearchTextChanged(s.toString());
			}
		});
		topBar.searchCrossIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topBar.searchEdit.setText("");
			}
		});

		paymentOption = MyApplication.getInstance().getWalletCore().getDefaultPaymentOption();
		reloadDeliveryAddress(true, false);
		updateDeliveryAddressText();
		loadStoredCart();
		fabViewTest = new FABViewTest(this, findViewById(R.id.relativeLayoutFABTest));

		if (savedInstanceState == null) {
			openHome(intent.getExtras());
			// The restaurant's menu goes over the home, which must be on the back stack first.
			getSupportFragmentManager().executePendingTransactions();
			openRestaurantDeepLink();
			openPendingFeedback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveCheckoutData();
		storeCart();
	}

	@Override
	public void onBackPressed() {
		performBackPressed(true);
	}

	// =====================================================================================
	// Vertical
	// =====================================================================================

	private static int appTypeForClientId(String clientId) {
		if (Config.getMealsClientId().equals(clientId)) {
			return APP_TYPE_MEALS;
		} else if (Config.getGroceryClientId().equals(clientId)) {
			return APP_TYPE_GROCERY;
		} else if (Config.getMenusClientId().equals(clientId)) {
			return APP_TYPE_MENUS;
		} else if (Config.getDeliveryCustomerClientId().equals(clientId)) {
			return APP_TYPE_DELIVERY_CUSTOMER;
		} else if (Config.getFeedClientId().equals(clientId)) {
			return APP_TYPE_FEED;
		} else if (Config.getProsClientId().equals(clientId)) {
			return APP_TYPE_PROS;
		}
		return APP_TYPE_FRESH;
	}

	/**
	 * The vertical this activity shows: 1 Fresh, 2 Meals, 3 Grocery, 4 Menus, 6 Feed/Anywhere,
	 * 7 Pros, 8 Delivery customer.
	 */
	public int getAppType() {
		return appType;
	}

	/**
	 * The client id of the vertical this activity shows.
	 */
	public String getClientId() {
		return clientId;
	}

	public boolean isDeliveryCustomerOpen() {
		return appType == APP_TYPE_DELIVERY_CUSTOMER;
	}

	/**
	 * Restaurant verticals order menu items; the others order sub items of a product list.
	 */
	public boolean isMenusOrder() {
		return appType == APP_TYPE_MENUS || appType == APP_TYPE_DELIVERY_CUSTOMER;
	}

	/**
	 * The Menus vertical lists restaurants, each with its own menu.
	 */
	public boolean isRestaurantMode() {
		return appType == APP_TYPE_MENUS;
	}

	/**
	 * The Google Analytics category (and source label) of the vertical's events and screens.
	 */
	public String getGaCategory() {
		switch (appType) {
			case APP_TYPE_MEALS:
				return "Meals ";
			case APP_TYPE_GROCERY:
				return "Grocery ";
			case APP_TYPE_MENUS:
				return "Menus ";
			case APP_TYPE_FEED:
				return "Feed ";
			case APP_TYPE_PROS:
				return "Pros ";
			case APP_TYPE_DELIVERY_CUSTOMER:
				return "Delivery Customer ";
			default:
				return "Fresh ";
		}
	}

	private String getVerticalTitle() {
		switch (appType) {
			case APP_TYPE_MEALS:
				return getString(R.string.meals);
			case APP_TYPE_GROCERY:
				return getString(R.string.grocery);
			case APP_TYPE_MENUS:
				return getString(R.string.menus);
			case APP_TYPE_FEED:
				return currentFragment instanceof FeedHomeFragment ? Data.getFeedData().getFeedName() : Data.getAnywhereTitle(this);
			case APP_TYPE_PROS:
				return getString(R.string.pros);
			case APP_TYPE_DELIVERY_CUSTOMER:
				return getString(R.string.delivery_new_name);
			default:
				return getString(R.string.fresh);
		}
	}

	private LoginResponse.Menus getVerticalData(String clientId) {
		if (Config.getMealsClientId().equals(clientId)) {
			return Data.getMealsData();
		} else if (Config.getGroceryClientId().equals(clientId)) {
			return Data.getGroceryData();
		} else if (Config.getMenusClientId().equals(clientId)) {
			return Data.getMenusData();
		} else if (Config.getDeliveryCustomerClientId().equals(clientId)) {
			return Data.getDeliveryCustomerData();
		}
		return Data.getFreshData();
	}

	// =====================================================================================
	// Screens
	// =====================================================================================

	/**
	 * The vertical's first screen. The Feed client opens the Feed when the login's feed is active for
	 * the user (else Anywhere): its home once the user has a handle; without one, claiming a handle
	 * when the server asks for one, else the spot reserved with its sharing once the user has a rank,
	 * and reserving a spot before that.
	 */
	private Fragment createHomeFragment() {
		switch (appType) {
			case APP_TYPE_FRESH:
			case APP_TYPE_GROCERY:
				return new FreshHomeFragment();
			case APP_TYPE_MEALS:
				return new MealFragment();
			case APP_TYPE_MENUS:
			case APP_TYPE_DELIVERY_CUSTOMER:
				return new MenusFragment();
			case APP_TYPE_FEED:
				LoginResponse.Feed feed = Data.getFeedData();
				if (feed == null || !feed.isFeedActive()) {
					return new AnywhereHomeFragment();
				} else if (feed.hasHandle()) {
					return new FeedHomeFragment();
				} else if (feed.isShowCreateHandle()) {
					return new FeedClaimHandleFragment();
				} else if (feed.getFeedRank() != null && feed.getFeedRank() > 0) {
					return new FeedSpotReservedSharingFragment();
				}
				return new FeedReserveSpotFragment();
			case APP_TYPE_PROS:
				return new ProsHomeFragment();
			default:
				return null;
		}
	}

	private void openHome(Bundle arguments) {
		Fragment home = createHomeFragment();
		if (home == null) {
			Log.e(TAG, "no home screen for app type " + appType);
			return;
		}
		if (arguments != null) {
			home.setArguments(arguments);
		}
		// The home is the first back stack entry: TransactionUtils hides the fragment of the top
		// entry when it pushes a screen, and back never pops this one.
		getSupportFragmentManager().beginTransaction()
				.add(relativeLayoutContainer.getId(), home, home.getClass().getName())
				.addToBackStack(home.getClass().getName())
				.commit();
		currentFragment = home;
	}

	private boolean isHomeFragment(Fragment fragment) {
		return fragment instanceof FreshHomeFragment || fragment instanceof MealFragment
				|| fragment instanceof MenusFragment || fragment instanceof AnywhereHomeFragment
				|| fragment instanceof ProsHomeFragment || fragment instanceof FeedHomeFragment;
	}

	/**
	 * A restaurant deep link (stored by DeeplinkingActivity) opens that restaurant's menu once.
	 */
	private void openRestaurantDeepLink() {
		String restaurantId = Prefs.with(this).getString(PREF_RESTAURANT_DEEP_LINK, "-1");
		if (isMenusOrder()) {
			try {
				int id = Integer.parseInt(restaurantId);
				if (id > 0) {
					Prefs.with(this).save(PREF_RESTAURANT_DEEP_LINK, "-1");
					openVendorMenu(id);
				}
			} catch (NumberFormatException e) {
				Log.e(TAG, "bad restaurant deep link " + restaurantId);
			}
		}
	}

	/**
	 * The vertical's order still to be rated (its login data's pending feedback) opens the rating
	 * screen over the home.
	 */
	private void openPendingFeedback() {
		LoginResponse.FeedbackData feedbackData = Data.getAppData(appType);
		if (feedbackData != null && feedbackData.getPendingFeedback() == 1) {
			getSupportFragmentManager().executePendingTransactions();
			transactionUtils.showFeedback(this, relativeLayoutContainer, clientId, feedbackData, false);
		}
	}

	public TransactionUtils getTransactionUtils() {
		return transactionUtils;
	}

	/**
	 * The view the screens are stacked in.
	 */
	public RelativeLayout getRelativeLayoutContainer() {
		return relativeLayoutContainer;
	}

	public TopBar getTopBar() {
		return topBar;
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public Handler getHandler() {
		return handler;
	}

	public Bus getBus() {
		return bus;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public FreshHomeFragment getFreshHomeFragment() {
		return (FreshHomeFragment) getSupportFragmentManager().findFragmentByTag(FreshHomeFragment.class.getName());
	}

	public FreshFragment getFreshFragment() {
		return (FreshFragment) getSupportFragmentManager().findFragmentByTag(FreshFragment.class.getName());
	}

	public MenusFragment getMenusFragment() {
		return (MenusFragment) getSupportFragmentManager().findFragmentByTag(MenusFragment.class.getName());
	}

	public VendorMenuFragment getVendorMenuFragment() {
		return (VendorMenuFragment) getSupportFragmentManager().findFragmentByTag(VendorMenuFragment.class.getName());
	}

	public RestaurantReviewsListFragment getRestaurantReviewsListFragment() {
		return (RestaurantReviewsListFragment) getSupportFragmentManager().findFragmentByTag(RestaurantReviewsListFragment.class.getName());
	}

	public FeedAddPostFragment findFeedAddPostFragment() {
		return (FeedAddPostFragment) getSupportFragmentManager().findFragmentByTag(FeedAddPostFragment.class.getName());
	}

	/**
	 * The search screen reports here that it is on top (then sets up the top bar itself): the bars
	 * are fitted to it and the top bar search box feeds it.
	 */
	public void setTabbedSearchFragment(TabbedSearchFragment tabbedSearchFragment) {
		this.tabbedSearchFragment = tabbedSearchFragment;
		setupFragmentUI(tabbedSearchFragment);
	}

	/**
	 * Fits the bars around the screen now on top: the title, back or menu icon and the top bar
	 * actions, the drawer lock, and which of the cart bar, pay bar and add-to-cart bar shows.
	 * Every screen calls this when it is created and when it comes back into view.
	 */
	public void setupFragmentUI(Fragment fragment) {
		currentFragment = fragment;
		topBarUpdated = true;
		boolean home = isHomeFragment(fragment);
		boolean search = fragment instanceof TabbedSearchFragment || fragment instanceof MenusSearchFragment;

		topBar.menuIcon.setVisibility(home ? View.VISIBLE : View.GONE);
		topBar.backIcon.setVisibility(home ? View.GONE : View.VISIBLE);
		drawerLayout.setDrawerLockMode(home ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
		drawerLayout.setDrawerLockMode(fragment instanceof MenusFragment ? DrawerLayout.LOCK_MODE_UNLOCKED
				: DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);

		topBar.titleText.setVisibility(search ? View.GONE : View.VISIBLE);
		if (home) {
			topBar.titleText.setText(getVerticalTitle());
		} else if (fragment instanceof FreshCheckoutMergedFragment) {
			topBar.titleText.setText(R.string.fresh_activity_checkout);
		} else if (fragment instanceof MealAddonItemsFragment) {
			topBar.titleText.setText(R.string.fresh_activity_add_ons);
		} else if (fragment instanceof DeliveryStoresFragment) {
			topBar.titleText.setText(R.string.fresh_activity_select_store);
		} else if (fragment instanceof MenusItemCustomizeFragment) {
			topBar.titleText.setText(R.string.fresh_activity_customize_item);
		} else if (fragment instanceof RestaurantReviewsListFragment) {
			topBar.titleText.setText(R.string.fresh_activity_reviews);
		} else if (fragment instanceof RestaurantAddReviewFragment) {
			topBar.titleText.setText(R.string.fresh_activity_write_review);
		} else if ((fragment instanceof VendorMenuFragment || fragment instanceof ItemDetailFragment)
				&& selectedVendor != null && selectedVendor.getName() != null) {
			topBar.titleText.setText(selectedVendor.getName());
		}

		topBar.getDeliveryAddressLayout().setVisibility(home && appType != APP_TYPE_FEED && appType != APP_TYPE_PROS
				? View.VISIBLE : View.GONE);
		topBar.searchLayout.setVisibility(!search && (home || fragment instanceof FreshFragment
				|| fragment instanceof VendorMenuFragment) && appType != APP_TYPE_FEED && appType != APP_TYPE_PROS
				? View.VISIBLE : View.GONE);
		topBar.getSearchContainer().setVisibility(search ? View.VISIBLE : View.GONE);
		topBar.filterLayout.setVisibility(fragment instanceof MenusFragment ? View.VISIBLE : View.GONE);
		topBar.filterAppliedIcon.setVisibility(fragment instanceof MenusFragment && isFilterApplied() ? View.VISIBLE : View.GONE);
		topBar.freshSortLayout.setVisibility(fragment instanceof FreshSortingAdapter.Callback ? View.VISIBLE : View.GONE);
		topBar.freshCallLayout.setVisibility(fragment instanceof VendorMenuFragment
				&& !TextUtils.isEmpty(getVendorPhoneNumber()) ? View.VISIBLE : View.GONE);
		topBar.tutorialLayout.setVisibility(fragment instanceof AnywhereHomeFragment ? View.VISIBLE : View.GONE);
		topBar.getSearchCartContainer().setVisibility(View.GONE);

		llPayViewContainer.setVisibility(fragment instanceof FreshCheckoutMergedFragment ? View.VISIBLE : View.GONE);
		rlAddToCart.setVisibility(fragment instanceof MenusItemCustomizeFragment ? View.VISIBLE : View.GONE);
		updateCartValues();
	}

	/**
	 * Shows the top bar as it was set up for the screen on top.
	 */
	public void updateTopBar() {
		if (currentFragment != null) {
			setupFragmentUI(currentFragment);
		}
	}

	public boolean isTopBarUpdated() {
		return topBarUpdated;
	}

	/**
	 * Screens on which the cart bar may show when the cart holds items.
	 */
	private boolean isCartBarScreen(Fragment fragment) {
		return isHomeFragment(fragment) && appType != APP_TYPE_FEED && appType != APP_TYPE_PROS
				|| fragment instanceof FreshFragment || fragment instanceof VendorMenuFragment
				|| fragment instanceof MenusSearchFragment || fragment instanceof RestaurantReviewsListFragment;
	}

	/**
	 * Shows or hides the cart bar; it shows only with a non-empty cart.
	 */
	public void setBottomBarVisibility(int visibility) {
		checkoutBar.setVisibility(visibility == View.VISIBLE && getCartCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The cart bar; a click on it opens the cart.
	 */
	public View getCheckoutBar() {
		return checkoutBar;
	}

	/**
	 * Opens the review form of the selected restaurant from its reviews list: the review held by
	 * setReview to edit (true), or a new one (false: the held review is dropped), starting at
	 * rating stars (0 for none).
	 */
	public void updateCartBar(boolean editReview, float rating) {
		if (!editReview) {
			setReview(null);
		}
		transactionUtils.showRestaurantAddReview(this, relativeLayoutContainer, selectedVendor.getRestaurantId(), rating);
	}

	/**
	 * Spins the wheel by the delivery address while the home loads for it.
	 */
	public void setMenuLoading(boolean menuLoading) {
		this.menuLoading = menuLoading;
		topBar.deliveryAddressPinWheel.setVisibility(menuLoading ? View.VISIBLE : View.GONE);
		if (menuLoading) {
			topBar.deliveryAddressPinWheel.spin();
		} else {
			topBar.deliveryAddressPinWheel.stopSpinning();
		}
	}

	/**
	 * Goes one screen back: closes an open drawer, else pops the screen on top. With nothing left
	 * to pop, a back press by the user (fromUser) leaves the vertical.
	 */
	public void performBackPressed(boolean fromUser) {
		if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
			return;
		}
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
			return;
		}
		Utils.hideSoftKeyboard(this, topBar.searchEdit);
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStackImmediate();
			Fragment top = getTopFragment();
			if (top != null) {
				currentFragment = top;
				if (isHomeFragment(top)) {
					setupFragmentUI(top);
				}
			}
		} else if (fromUser) {
			finish();
		}
	}

	/**
	 * True when going back leaves another pushed screen (not just the home) under the one on top.
	 */
	public boolean canGoBack() {
		return getSupportFragmentManager().getBackStackEntryCount() > 2;
	}

	private Fragment getTopFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		if (count > 0) {
			return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
		}
		return null;
	}

	/**
	 * Pops every pushed screen, back to the vertical's home.
	 */
	private void popToHome() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getName(), 0);
		}
		Fragment top = getTopFragment();
		if (top != null) {
			setupFragmentUI(top);
		}
	}

	// =====================================================================================
	// Top bar actions
	// =====================================================================================

	/**
	 * Opens the search of the screen on top: the item search inside a restaurant menu, the
	 * product search inside a store, else the search of the vertical.
	 */
	public void onSearchClicked() {
		if (currentFragment instanceof VendorMenuFragment) {
			transactionUtils.showMenusSearch(this, relativeLayoutContainer);
		} else if (currentFragment instanceof FreshFragment) {
			// the open store's products, every category of it
			transactionUtils.showFreshSearch(this, relativeLayoutContainer, -1, 0);
		} else {
			Bundle bundle = null;
			if (categoryOpened != null) {
				bundle = new Bundle();
				bundle.putInt("category_id", categoryOpened.getId());
			}
			transactionUtils.showTabbedSearch(this, relativeLayoutContainer, bundle);
		}
	}

	private void onTopBarSearchTextChanged(String text) {
		topBar.searchCrossIcon.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		if (currentFragment instanceof TabbedSearchFragment && tabbedSearchFragment != null) {
			tabbedSearchFragment.onSearchTextChanged(text);
		} else if (currentFragment instanceof MenusSearchFragment) {
			((MenusSearchFragment) currentFragment).search(text.trim());
		}
	}

	/**
	 * Puts text in the top bar search box.
	 */
	public void setSearchText(String text) {
		topBar.searchEdit.setText(text);
		topBar.searchEdit.setSelection(topBar.searchEdit.getText().length());
	}

	public void clearSearchFocus() {
		topBar.searchEdit.clearFocus();
		Utils.hideSoftKeyboard(this, topBar.searchEdit);
	}

	/**
	 * Opens the restaurant filters in the end drawer.
	 */
	public void openFilterDrawer() {
		if (getSupportFragmentManager().findFragmentByTag(MenusFilterFragment.class.getName()) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flMenusFilter, new MenusFilterFragment(), MenusFilterFragment.class.getName())
					.commitNow();
		}
		drawerLayout.openDrawer(GravityCompat.END);
	}

	private boolean isFilterApplied() {
		return !selectedCuisines.isEmpty() || !selectedQuickFilters.isEmpty() || selectedSort != null;
	}

	/**
	 * Opens the delivery address picker.
	 */
	public void openDeliveryAddress() {
		transactionUtils.showDeliveryAddresses(this, relativeLayoutContainer, false);
	}

	/**
	 * Shows the sort choices under the top bar for a screen that sorts its items.
	 */
	public void showSortDialog() {
		if (currentFragment instanceof FreshSortingAdapter.Callback) {
			String[] names = getResources().getStringArray(R.array.fresh_activity_sort_options);
			ArrayList<SortResponseModel> sortList = new ArrayList<>();
			for (int i = 0; i < names.length; i++) {
				sortList.add(new SortResponseModel(i, names[i], i == freshSortPosition));
			}
			freshSortDialog = new FreshSortDialog((FreshSortingAdapter.Callback) currentFragment,
					android.R.style.Theme_Translucent_NoTitleBar, this, sortList);
			freshSortDialog.showAt(topBar.freshSortLayout);
		}
	}

	/**
	 * The index in R.array.fresh_activity_sort_options of the sort chosen for the store's items;
	 * -1 while none is.
	 */
	public int getFreshSortPosition() {
		return freshSortPosition;
	}

	/**
	 * Keeps the sort chosen in the sort choices, which then close.
	 */
	public void setFreshSortPosition(int position) {
		freshSortPosition = position;
		if (freshSortDialog != null) {
			freshSortDialog.dismiss();
			freshSortDialog = null;
		}
	}

	private String getVendorPhoneNumber() {
		if (selectedVendor == null || TextUtils.isEmpty(selectedVendor.getContactList())) {
			return "";
		}
		return selectedVendor.getContactList().split(",")[0].trim();
	}

	/**
	 * Calls the open restaurant.
	 */
	public void callVendor() {
		String phoneNumber = getVendorPhoneNumber();
		if (!TextUtils.isEmpty(phoneNumber)) {
			Utils.openCallIntent(this, phoneNumber);
		}
	}

	/**
	 * Reloads the Anywhere home, from the top bar.
	 */
	public void refreshAnywhereHome() {
		refreshHomeData(APP_TYPE_FEED);
	}

	/**
	 * A tap on the title while checking out starts the checkout over: the screen reloads with the
	 * cart as it is now.
	 */
	public void onCheckoutReset() {
		if (currentFragment instanceof FreshCheckoutMergedFragment) {
			userCheckoutResponse = null;
			selectedSlot = null;
			setRefreshCart(true);
			currentFragment.onResume();
		}
	}

	/**
	 * Runs the action of a deep index (Data.deepIndex) and clears it.
	 */
	public void openDeepIndex() {
		int deepIndex = Data.deepIndex;
		Data.deepIndex = -1;
		DeepLinkAction.handleDeepLink(this, selectedLatLng, deepIndex);
	}

	/**
	 * Switches to the vertical of clientId.
	 */
	public void openClient(String clientId) {
		MyApplication.getInstance().getAppSwitcher().switchApp(this, clientId, selectedLatLng, false);
	}

	/**
	 * The login popup of the vertical of clientId, shown once per visit.
	 */
	public void showPopup(String clientId) {
		LoginResponse.Menus data = getVerticalData(clientId);
		if (popupShown || data == null || data.getPopupData() == null) {
			return;
		}
		PopupData popupData = data.getPopupData();
		DialogPopup.alertPopup(this, popupData.getTitle() == null ? "" : popupData.getTitle(),
				popupData.message == null ? "" : popupData.message);
		popupShown = true;
	}

	public boolean isPopupShown() {
		return popupShown;
	}

	// =====================================================================================
	// Location and delivery address
	// =====================================================================================

	/**
	 * The location the vertical shows stores and restaurants for.
	 */
	public LatLng getSelectedLatLng() {
		return selectedLatLng;
	}

	/**
	 * Moves the vertical to another location; the home reloads for it.
	 */
	public void setSelectedLatLng(LatLng latLng) {
		this.selectedLatLng = latLng;
		setRefreshHome(true);
		setReloadProductsNeeded(true);
	}

	/**
	 * Where the order is delivered.
	 */
	public LatLng getCurrentLatLng() {
		return currentLatLng;
	}

	public void setCurrentLatLng(LatLng latLng) {
		this.currentLatLng = latLng;
	}

	/**
	 * The location the products were last loaded for.
	 */
	public LatLng getLastLatLng() {
		return lastLatLng;
	}

	public void setLastLatLng(LatLng lastLatLng) {
		this.lastLatLng = lastLatLng;
	}

	public String getSelectedAddress() {
		return selectedAddress;
	}

	public void setSelectedAddress(String selectedAddress) {
		this.selectedAddress = selectedAddress == null ? "" : selectedAddress;
		updateDeliveryAddressText();
	}

	/**
	 * Home, Work or the name of another saved place; empty for an unsaved address.
	 */
	public String getSelectedAddressType() {
		return selectedAddressType;
	}

	public void setSelectedAddressType(String selectedAddressType) {
		this.selectedAddressType = selectedAddressType == null ? "" : selectedAddressType;
		updateDeliveryAddressText();
	}

	/**
	 * Id of the saved address chosen for delivery, 0 when none.
	 */
	public int getSelectedAddressId() {
		return selectedAddressId;
	}

	public void setSelectedAddressId(int selectedAddressId) {
		this.selectedAddressId = selectedAddressId;
	}

	private void updateDeliveryAddressText() {
		if (topBar == null) {
			return;
		}
		topBar.getAddressLayoutTitle().setText(TextUtils.isEmpty(selectedAddressType)
				? getString(R.string.fresh_activity_delivering_to) : selectedAddressType);
		topBar.getDeliveryAddressLocationText().setText(TextUtils.isEmpty(selectedAddress)
				? getString(R.string.fresh_activity_current_location) : selectedAddress);
	}

	/**
	 * Marks the delivery address as changed, so the home and the product list reload.
	 */
	public void setAddressChanged(boolean addressChanged) {
		if (addressChanged) {
			setRefreshHome(true);
			setReloadProductsNeeded(true);
		}
	}

	/**
	 * Puts back the delivery address last used for checkout. Returns false when there is none.
	 * With setDeliveryLocation the delivery location moves to it too; with updateTopBar the top
	 * bar shows it.
	 */
	public boolean reloadDeliveryAddress(boolean setDeliveryLocation, boolean updateTopBar) {
		SavedAddress saved = null;
		String json = Prefs.with(this).getString(PREF_ADDRESS_PREFIX + appType, "");
		if (!TextUtils.isEmpty(json)) {
			try {
				saved = new Gson().fromJson(json, SavedAddress.class);
			} catch (Exception e) {
				Log.e(TAG, "stored address unreadable: " + e);
			}
		}
		if (saved == null || TextUtils.isEmpty(saved.address)) {
			return false;
		}
		selectedAddress = saved.address;
		selectedAddressType = saved.type == null ? "" : saved.type;
		selectedAddressId = saved.id;
		if (setDeliveryLocation) {
			currentLatLng = new LatLng(saved.latitude, saved.longitude);
		}
		if (updateTopBar) {
			updateDeliveryAddressText();
		}
		return true;
	}

	/**
	 * After an order: the checkout choices are dropped and the vertical's home shows again.
	 */
	public void resetDeliverySelection() {
		selectedSlot = null;
		specialInstructions = "";
		userCheckoutResponse = null;
		popToHome();
		refreshHomeData(appType);
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * Called with the city a response is for. When it differs from the current city while the
	 * cart holds items, the user is asked whether to continue in the new city (which empties the
	 * cart) and true is returned; the callback hears the answer. Otherwise the city is taken as is
	 * and false is returned.
	 */
	public boolean checkCityChange(final int newCityId, final CityChangeCallback callback) {
		if (cityId == -1 || cityId == newCityId) {
			cityId = newCityId;
			return false;
		}
		if (getCartCount() == 0) {
			cityId = newCityId;
			return false;
		}
		DialogPopup.alertPopupTwoButtonsWithListeners(this, "", getString(R.string.fresh_activity_city_changed),
				getString(R.string.fresh_activity_continue), getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearCart(appType);
						cityId = newCityId;
						callback.onContinue();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onCancel();
					}
				}, false, false);
		return true;
	}

	// =====================================================================================
	// Item-list verticals: products, stores and the cart
	// =====================================================================================

	public SuperCategoriesData getSuperCategoriesData() {
		return superCategoriesData;
	}

	public void setSuperCategoriesData(SuperCategoriesData superCategoriesData) {
		this.superCategoriesData = superCategoriesData;
	}

	public ProductsResponse getProductsResponse() {
		return productsResponse;
	}

	/**
	 * Takes a fresh product list; items already in the cart get their cart quantity.
	 */
	public void setProductsResponse(ProductsResponse productsResponse) {
		this.productsResponse = productsResponse;
		applyCartToProducts();
	}

	private void applyCartToProducts() {
		if (productsResponse == null || productsResponse.getCategories() == null) {
			return;
		}
		for (Category category : productsResponse.getCategories()) {
			if (category.getSubItems() == null) {
				continue;
			}
			for (SubItem subItem : category.getSubItems()) {
				SubItem inCart = cart.find(vendorKey(subItem), subItem.getSubItemId());
				if (inCart != null) {
					subItem.setSubItemQuantitySelected(inCart.getSubItemQuantitySelected());
					cart.update(vendorKey(subItem), subItem);
				}
			}
		}
	}

	/**
	 * Products loaded for a store screen: it is now the screen on top.
	 */
	public void onProductsLoaded(Fragment fragment) {
		storeAvailable = true;
		currentFragment = fragment;
		updateCartValues();
	}

	/**
	 * Reads the parts of a product list reply that the typed response does not carry: the city
	 * the list is for.
	 */
	public void handleProductsJson(Fragment fragment, JSONObject jObj) {
		if (jObj.has("city_id")) {
			cityId = jObj.optInt("city_id", cityId);
		}
	}

	public void setStoreAvailable(boolean storeAvailable) {
		this.storeAvailable = storeAvailable;
		if (!storeAvailable) {
			checkoutBar.setVisibility(View.GONE);
		}
	}

	public boolean isStoreAvailable() {
		return storeAvailable;
	}

	/**
	 * Items can be added while the open store delivers.
	 */
	public boolean isCartEditable() {
		return storeAvailable;
	}

	public DeliveryStore getSelectedStore() {
		return selectedStore;
	}

	public Integer getSelectedStoreId() {
		return selectedStore == null ? null : selectedStore.getStoreId();
	}

	public void setSelectedStore(Integer storeId, DeliveryStore store) {
		this.selectedStore = store;
		if (store != null && store.getVendorId() != null) {
			Prefs.with(this).save(PREF_SELECTED_VENDOR_ID, store.getVendorId());
		}
		setReloadProductsNeeded(true);
	}

	/**
	 * The vendor whose products are listed: the selected store's, else the one chosen last.
	 */
	public int getVendorId() {
		if (selectedStore != null && selectedStore.getVendorId() != null) {
			return selectedStore.getVendorId();
		}
		return Prefs.with(this).getInt(PREF_SELECTED_VENDOR_ID, 0);
	}

	private int vendorKey(SubItem subItem) {
		return subItem.getVendorId() != null ? subItem.getVendorId() : getVendorId();
	}

	public FreshCart getCart() {
		return cart;
	}

	/**
	 * Records the item's selected quantity in the cart (an item at 0 leaves it) and stores the
	 * cart.
	 */
	public void saveSubItemToCart(SubItem subItem) {
		cart.update(vendorKey(subItem), subItem);
		storeCart();
	}

	public void saveCartSubItems(ArrayList<SubItem> subItems) {
		for (SubItem subItem : subItems) {
			cart.update(vendorKey(subItem), subItem);
		}
		storeCart();
	}

	/**
	 * The items in the cart of the vendor being shown.
	 */
	public ArrayList<SubItem> getCartItems() {
		return cart.getCartItems(getVendorId());
	}

	/**
	 * Decrementing an item is possible while it is in the cart.
	 */
	public boolean checkForMinus(int position, SubItem subItem) {
		return subItem.getSubItemQuantitySelected() != null && subItem.getSubItemQuantitySelected() > 0;
	}

	/**
	 * A refused decrement: the cart bar is redrawn from the cart as it is.
	 */
	public void handleMinusRejected() {
		updateCartValues();
	}

	/**
	 * Total price of the vertical's cart.
	 */
	public double getCartTotal() {
		if (isMenusOrder()) {
			collectMenusCart();
			double total = 0;
			for (Item item : menusCartItems) {
				total += item.getTotalPrice();
			}
			return total;
		}
		return cart.getSubTotal(getVendorId());
	}

	private int getCartCount() {
		if (isMenusOrder()) {
			collectMenusCart();
			int count = 0;
			for (Item item : menusCartItems) {
				count += item.getTotalQuantity();
			}
			return count;
		}
		return cart.getItemCount(getVendorId());
	}

	/**
	 * Redraws the cart bar and returns the cart's total price and item count.
	 */
	public Pair<Double, Integer> updateCartValuesGetTotalPrice() {
		double total = getCartTotal();
		int count = getCartCount();
		cartBarCountText.setText(getResources().getQuantityString(R.plurals.fresh_activity_items_count, count, count));
		cartBarTotalText.setText(Utils.getMoneyDecimalFormat().format(total));
		checkoutBar.setVisibility(count > 0 && storeAvailable && isCartBarScreen(currentFragment) ? View.VISIBLE : View.GONE);
		return new Pair<>(total, count);
	}

	/**
	 * Redraws the cart bar from the cart.
	 */
	public void updateCartValues() {
		updateCartValuesGetTotalPrice();
	}

	/**
	 * Asks the screens listing items to redraw their quantities.
	 */
	public void updateItemList() {
		bus.post(new UpdateMainList(true));
	}

	/**
	 * Empties the cart of an app type, and the stored copy of it.
	 */
	public void clearCart(int appType) {
		Prefs.with(this).save(PREF_CART_PREFIX + appType, "");
		if (appType == this.appType) {
			cart.clear();
			resetCart();
			menusCartItems.clear();
			menusCartRestaurantId = -1;
			updateCartValues();
		}
	}

	/**
	 * Forgets the order the cart was filled from (reorder) and empties the cart.
	 */
	public void clearReorderCart(int appType) {
		Prefs.with(this).save(appType == APP_TYPE_MENUS ? "cart_status_reorder_id"
				: "cart_status_reorder_id_customer_delivery", -1);
		clearCart(appType);
	}

	/**
	 * The user emptied the cart: it is cleared and the vertical's home shows again.
	 */
	public void deleteCart() {
		clearCart(appType);
		setRefreshCart(true);
		popToHome();
	}

	/**
	 * Sets every listed product and menu item back to no quantity selected.
	 */
	public void resetCart() {
		if (productsResponse != null && productsResponse.getCategories() != null) {
			for (Category category : productsResponse.getCategories()) {
				if (category.getSubItems() != null) {
					for (SubItem subItem : category.getSubItems()) {
						subItem.setSubItemQuantitySelected(0);
					}
				}
			}
		}
		for (Item item : getVendorMenuItems()) {
			item.getItemSelectedList().clear();
		}
	}

	/**
	 * Removes the stored copy of this vertical's cart; the cart in use stays.
	 */
	public void clearStoredCart() {
		Prefs.with(this).save(PREF_CART_PREFIX + appType, "");
	}

	private void storeCart() {
		Prefs.with(this).save(PREF_CART_PREFIX + appType, new Gson().toJson(cart.toMap()));
	}

	private void loadStoredCart() {
		String json = Prefs.with(this).getString(PREF_CART_PREFIX + appType, "");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			Type type = new TypeToken<LinkedHashMap<Integer, ArrayList<SubItem>>>() {}.getType();
			LinkedHashMap<Integer, ArrayList<SubItem>> stored = new Gson().fromJson(json, type);
			if (stored != null) {
				for (Map.Entry<Integer, ArrayList<SubItem>> entry : stored.entrySet()) {
					for (SubItem subItem : entry.getValue()) {
						cart.update(entry.getKey(), subItem);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "stored cart unreadable: " + e);
		}
	}

	/**
	 * Opens the cart of appType: the Meals add-ons step first when the Meals products have add-ons
	 * and directToCheckout is false, else the checkout.
	 */
	public void openCart(int appType, boolean directToCheckout) {
		if (!isMenusOrder() && productsResponse == null) {
			// the checkout needs the products; the cart opens once they are loaded
			pendingAction = true;
			return;
		}
		if (appType == APP_TYPE_MEALS && !directToCheckout && hasMealCategories()) {
			transactionUtils.showMealAddonItems(this, relativeLayoutContainer);
		} else {
			transactionUtils.showFreshCheckoutMerged(this, relativeLayoutContainer);
		}
	}

	/**
	 * The Meals products come with an add-ons category (the second one).
	 */
	public boolean hasMealCategories() {
		return productsResponse != null && productsResponse.getCategories() != null
				&& productsResponse.getCategories().size() > 1;
	}

	// =====================================================================================
	// Restaurant verticals: restaurants, menus and the menus cart
	// =====================================================================================

	public MenusResponse getMenusResponse() {
		return menusResponse;
	}

	public void setMenusResponse(MenusResponse menusResponse) {
		this.menusResponse = menusResponse;
		if (menusResponse != null && menusResponse.getRegionData() != null) {
			fabViewTest.handleOfferingsUpdate(menusResponse.getRegionData());
		}
	}

	public VendorMenuResponse getVendorMenuResponse() {
		return vendorMenuResponse;
	}

	/**
	 * Takes the menu of the restaurant being opened; it becomes the selected vendor.
	 */
	public void setVendorMenuResponse(VendorMenuResponse vendorMenuResponse) {
		this.vendorMenuResponse = vendorMenuResponse;
		if (vendorMenuResponse != null && vendorMenuResponse.getRestaurantInfo() != null) {
			selectedVendor = vendorMenuResponse.getRestaurantInfo();
			openedRestaurantId = selectedVendor.getRestaurantId();
		}
		updateCartValues();
	}

	/**
	 * The restaurant open (or last opened) in a restaurant vertical.
	 */
	public MenusResponse.Vendor getSelectedVendor() {
		return selectedVendor;
	}

	public void setSelectedVendor(MenusResponse.Vendor selectedVendor) {
		this.selectedVendor = selectedVendor;
	}

	/**
	 * Opens the menu of a restaurant.
	 */
	public void openVendorMenu(int restaurantId) {
		openedRestaurantId = restaurantId;
		selectedVendor = findVendor(restaurantId);
		vendorMenuResponse = null;
		Bundle bundle = new Bundle();
		bundle.putInt("restaurant_id", restaurantId);
		bundle.putBoolean("is_favourite", vendorOpenFlag);
		transactionUtils.showVendorMenu(this, relativeLayoutContainer, bundle);
	}

	/**
	 * Opens the menu of the restaurant already selected (from the checkout's "delivery from").
	 * With clearCheckout the checkout closes first.
	 */
	public void openVendorMenu(boolean clearCheckout) {
		if (selectedVendor == null) {
			return;
		}
		if (getVendorMenuFragment() != null) {
			getSupportFragmentManager().popBackStackImmediate(VendorMenuFragment.class.getName(), 0);
			setupFragmentUI(getVendorMenuFragment());
			return;
		}
		if (clearCheckout) {
			popToHome();
		}
		openVendorMenu(selectedVendor.getRestaurantId());
	}

	/**
	 * Opens a restaurant's menu at a category, subcategory or item found by search.
	 */
	public void openVendorMenuDirect(VendorDirectSearch vendorDirectSearch) {
		this.vendorDirectSearch = vendorDirectSearch;
		openVendorMenu(vendorDirectSearch.getRestaurantId());
	}

	private MenusResponse.Vendor findVendor(int restaurantId) {
		if (menusResponse != null) {
			for (MenusResponse.Vendor vendor : menusResponse.getSortedTypeZeroVendors()) {
				if (vendor.getRestaurantId() != null && vendor.getRestaurantId() == restaurantId) {
					return vendor;
				}
			}
			for (MenusResponse.Vendor vendor : menusResponse.getTypeOneVendors()) {
				if (vendor.getRestaurantId() != null && vendor.getRestaurantId() == restaurantId) {
					return vendor;
				}
			}
		}
		return new MenusResponse.Vendor(restaurantId);
	}

	/**
	 * Whether the restaurant was opened from the favourites.
	 */
	public void setVendorOpenFlag(boolean vendorOpenFlag) {
		this.vendorOpenFlag = vendorOpenFlag;
	}

	public VendorDirectSearch getVendorDirectSearch() {
		return vendorDirectSearch;
	}

	public void setVendorDirectSearch(VendorDirectSearch vendorDirectSearch) {
		this.vendorDirectSearch = vendorDirectSearch;
	}

	/**
	 * The menu category to show when the restaurant menu comes back into view (picked in the
	 * item search), -1 for none.
	 */
	public int getCheckoutStep() {
		return checkoutStep;
	}

	public void setCheckoutStep(int categoryId) {
		this.checkoutStep = categoryId;
	}

	/**
	 * Opens the customisation of a menu item, given by its position in the menu.
	 */
	public void openVendorDetail(int categoryPosition, int subcategoryPosition, int itemPosition) {
		transactionUtils.showMenusItemCustomize(this, relativeLayoutContainer, categoryPosition, subcategoryPosition, itemPosition);
	}

	/**
	 * Opens the detail of a menu item.
	 */
	public void openItemDetail(int position, Item item) {
		transactionUtils.showItemDetail(this, relativeLayoutContainer, item.getItemId());
	}

	private ArrayList<Item> getVendorMenuItems() {
		ArrayList<Item> items = new ArrayList<>();
		if (vendorMenuResponse == null || vendorMenuResponse.getCategories() == null) {
			return items;
		}
		for (com.mimevo.retrofit.model.menus.Category category : vendorMenuResponse.getCategories()) {
			if (category.getSubcategories() != null) {
				for (Subcategory subcategory : category.getSubcategories()) {
					if (subcategory.getItems() != null) {
						items.addAll(subcategory.getItems());
					}
				}
			} else if (category.getItems() != null) {
				items.addAll(category.getItems());
			}
		}
		return items;
	}

	/**
	 * The menus cart holds the items of one restaurant: it is rebuilt from the open menu while
	 * that restaurant's items fill it (or it is empty).
	 */
	private void collectMenusCart() {
		if (vendorMenuResponse == null) {
			return;
		}
		if (!menusCartItems.isEmpty() && menusCartRestaurantId != openedRestaurantId) {
			return;
		}
		menusCartItems.clear();
		for (Item item : getVendorMenuItems()) {
			if (item.getTotalQuantity() > 0) {
				menusCartItems.add(item);
			}
		}
		menusCartRestaurantId = menusCartItems.isEmpty() ? -1 : openedRestaurantId;
	}

	/**
	 * Adding an item of another restaurant than the one filling the cart asks first: a confirmed
	 * add empties the cart and then adds through callbackCheckForAdd, and false is returned. Any
	 * other add may go ahead (true).
	 */
	public boolean checkForAdd(final int position, final Item item, final MenusCategoryItemsAdapter.CallbackCheckForAdd callbackCheckForAdd) {
		if (menusCartItems.isEmpty() || menusCartRestaurantId == openedRestaurantId) {
			return true;
		}
		DialogPopup.alertPopupTwoButtonsWithListeners(this, "", getString(R.string.fresh_activity_clear_cart_other_vendor),
				getString(R.string.fresh_activity_continue), getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (Item cartItem : menusCartItems) {
							cartItem.getItemSelectedList().clear();
						}
						menusCartItems.clear();
						menusCartRestaurantId = -1;
						clearCart(appType);
						callbackCheckForAdd.onAddConfirmed(position, item);
						updateCartValues();
					}
				}, null, false, false);
		return false;
	}

	/**
	 * An add to an empty menus cart: the cart starts over for the open restaurant.
	 */
	public void handleEmptyCart() {
		menusCartItems.clear();
		menusCartRestaurantId = -1;
	}

	/**
	 * Shows the restaurant's minimum order on the cart bar of the item search.
	 */
	public void updateMinOrderText(Fragment fragment) {
		updateCartValues();
		if (selectedVendor != null && selectedVendor.getMinimumOrderAmount() > 0
				&& getCartTotal() < selectedVendor.getMinimumOrderAmount()) {
			cartBarTotalText.setText(getString(R.string.fresh_activity_min_order,
					Utils.getMoneyDecimalFormat().format(selectedVendor.getMinimumOrderAmount())));
		}
	}

	// ---- menus filters ----

	public MenusResponse.Category getCategoryOpened() {
		return categoryOpened;
	}

	public void setCategoryOpened(MenusResponse.Category categoryOpened) {
		this.categoryOpened = categoryOpened;
	}

	public int getCategoryIdOpened() {
		return categoryOpened == null ? -1 : categoryOpened.getId();
	}

	public List<FilterCuisine> getCuisinesAll() {
		return cuisinesAll;
	}

	public void setCuisinesAll(List<FilterCuisine> cuisinesAll) {
		this.cuisinesAll = cuisinesAll;
	}

	public ArrayList<FilterCuisine> getSelectedCuisines() {
		return selectedCuisines;
	}

	public ArrayList<MenusResponse.KeyValuePair> getFiltersAll() {
		return filtersAll;
	}

	public void setFiltersAll(ArrayList<MenusResponse.KeyValuePair> filtersAll) {
		this.filtersAll = filtersAll;
	}

	public ArrayList<MenusResponse.KeyValuePair> getSortAll() {
		return sortAll;
	}

	public void setSortAll(ArrayList<MenusResponse.KeyValuePair> sortAll) {
		this.sortAll = sortAll;
	}

	public ArrayList<MenusResponse.KeyValuePair> getSelectedQuickFilters() {
		return selectedQuickFilters;
	}

	public MenusResponse.KeyValuePair getSelectedSort() {
		return selectedSort;
	}

	public void setSelectedSort(MenusResponse.KeyValuePair selectedSort) {
		this.selectedSort = selectedSort;
	}

	// =====================================================================================
	// Home refresh and screen flags
	// =====================================================================================

	/**
	 * Reloads the home of appType when this activity shows that vertical: the Fresh home fetches
	 * its categories again, other homes hear an UpdateMainList on the bus.
	 */
	public void refreshHomeData(int appType) {
		if (appType != this.appType) {
			return;
		}
		FreshHomeFragment freshHomeFragment = getFreshHomeFragment();
		if (freshHomeFragment != null) {
			freshHomeFragment.fetchSuperCategories(true);
		} else {
			bus.post(new UpdateMainList(true));
		}
	}

	public boolean isRefreshCart() {
		return refreshCart;
	}

	public void setRefreshCart(boolean refreshCart) {
		this.refreshCart = refreshCart;
		if (refreshCart) {
			refreshCartNeeded = true;
		}
	}

	public boolean isRefreshCartNeeded() {
		return refreshCartNeeded;
	}

	public void setRefreshCartNeeded(boolean refreshCartNeeded) {
		this.refreshCartNeeded = refreshCartNeeded;
	}

	public boolean isRefreshHome() {
		return refreshHome;
	}

	public void setRefreshHome(boolean refreshHome) {
		this.refreshHome = refreshHome;
	}

	public boolean isReloadProductsNeeded() {
		return reloadProductsNeeded;
	}

	public void setReloadProductsNeeded(boolean reloadProductsNeeded) {
		this.reloadProductsNeeded = reloadProductsNeeded;
	}

	/**
	 * Runs the work left for after the products load (pendingAction): the cart that was asked
	 * for before the list was there opens now.
	 */
	public void performPendingAction() {
		if (getCartCount() > 0) {
			openCart(appType, false);
		}
	}

	// =====================================================================================
	// Checkout
	// =====================================================================================

	public UserCheckoutResponse getUserCheckoutResponse() {
		return userCheckoutResponse;
	}

	public void setUserCheckoutResponse(UserCheckoutResponse userCheckoutResponse) {
		this.userCheckoutResponse = userCheckoutResponse;
	}

	public PaymentOption getPaymentOption() {
		return paymentOption;
	}

	public void setPaymentOption(PaymentOption paymentOption) {
		this.paymentOption = paymentOption;
	}

	public Slot getSelectedSlot() {
		return selectedSlot;
	}

	public void setSelectedSlot(Slot selectedSlot) {
		this.selectedSlot = selectedSlot;
	}

	public PromoCoupon getAppliedCoupon() {
		return appliedCoupon;
	}

	public void setPromoCoupon(PromoCoupon promoCoupon) {
		this.appliedCoupon = promoCoupon;
	}

	/**
	 * The order last placed (or with a payment pending) in this vertical.
	 */
	public PlaceOrderResponse getPlaceOrderResponse() {
		return placeOrderResponse;
	}

	public void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
		this.placeOrderResponse = placeOrderResponse;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions == null ? "" : specialInstructions;
	}

	public OrderViaChatData getOrderViaChatData() {
		return orderViaChatData;
	}

	public void setOrderViaChatData(OrderViaChatData orderViaChatData) {
		this.orderViaChatData = orderViaChatData;
	}

	public boolean isOrderPlaced() {
		return orderPlaced;
	}

	public void setOrderPlaced(boolean orderPlaced) {
		this.orderPlaced = orderPlaced;
	}

	public void setCheckoutPending(boolean checkoutPending) {
		this.checkoutPending = checkoutPending;
	}

	public void setShowingCheckout(boolean showingCheckout) {
		this.showingCheckout = showingCheckout;
	}

	public void setCartChangedAtCheckout(boolean cartChangedAtCheckout) {
		this.cartChangedAtCheckout = cartChangedAtCheckout;
	}

	public void setMinOrderSatisfied(boolean minOrderSatisfied) {
		this.minOrderSatisfied = minOrderSatisfied;
		buttonPlaceOrder.setEnabled(minOrderSatisfied);
	}

	/**
	 * The open restaurant has a minimum order amount.
	 */
	public boolean isMinOrderEnabled() {
		return selectedVendor != null && selectedVendor.getMinimumOrderAmount() > 0;
	}

	/**
	 * 1 when an order of a non-restaurant vertical is held to the selected vendor's minimum, else
	 * 0.
	 */
	public int getMinOrderCheckType() {
		return !isMenusOrder() && isMinOrderEnabled() ? 1 : 0;
	}

	public boolean isPnsMode() {
		return pnsMode;
	}

	public void setPnsMode(boolean pnsMode) {
		this.pnsMode = pnsMode;
	}

	/**
	 * Whether the Meals early-bird discount is running (sent with the order).
	 */
	public boolean isAddressPending() {
		return addressPending;
	}

	public void setAddressPending(boolean addressPending) {
		this.addressPending = addressPending;
	}

	/**
	 * The checkout choices last used in this vertical (payment, instructions, address), or the
	 * defaults.
	 */
	public CheckoutSaveData getCheckoutSaveData() {
		String json = Prefs.with(this).getString(PREF_CHECKOUT_DATA_PREFIX + appType, "");
		if (!TextUtils.isEmpty(json)) {
			try {
				CheckoutSaveData saved = new Gson().fromJson(json, CheckoutSaveData.class);
				if (saved != null) {
					return saved;
				}
			} catch (Exception e) {
				Log.e(TAG, "stored checkout data unreadable: " + e);
			}
		}
		return new CheckoutSaveData();
	}

	private void saveCheckoutData() {
		if (paymentOption == null || currentLatLng == null) {
			return;
		}
		CheckoutSaveData data = new CheckoutSaveData(paymentOption.getOrdinal(), specialInstructions, selectedAddress,
				currentLatLng, selectedAddressId, selectedAddressType);
		Prefs.with(this).save(PREF_CHECKOUT_DATA_PREFIX + appType, new Gson().toJson(data));
		if (!TextUtils.isEmpty(selectedAddress)) {
			SavedAddress address = new SavedAddress();
			address.address = selectedAddress;
			address.type = selectedAddressType;
			address.id = selectedAddressId;
			address.latitude = currentLatLng.latitude;
			address.longitude = currentLatLng.longitude;
			Prefs.with(this).save(PREF_ADDRESS_PREFIX + appType, new Gson().toJson(address));
		}
	}

	/**
	 * The delivery address last used in a vertical, as stored between visits.
	 */
	private static class SavedAddress {
		String address;
		String type;
		int id;
		double latitude;
		double longitude;
	}

	/**
	 * Opens Razorpay's checkout for a placed order with the payment object the server sent; with
	 * upi the UPI method is preselected. The result goes to the checkout (RazorpayBaseActivity).
	 */
	public void startRazorpayPayment(JSONObject paymentObject, boolean upi) {
		try {
			Checkout checkout = new Checkout();
			String key = paymentObject.optString("api_key", paymentObject.optString("key", ""));
			if (!TextUtils.isEmpty(key)) {
				checkout.setKeyID(key);
			}
			JSONObject options = new JSONObject(paymentObject.toString());
			if (upi) {
				JSONObject prefill = options.optJSONObject("prefill");
				if (prefill == null) {
					prefill = new JSONObject();
				}
				prefill.put("method", "upi");
				options.put("prefill", prefill);
			}
			checkout.open(this, options);
		} catch (Exception e) {
			Log.e(TAG, "razorpay checkout failed: " + e);
			Utils.showToast(this, getString(R.string.fresh_activity_payment_failed));
		}
	}

	// =====================================================================================
	// Reviews
	// =====================================================================================

	/**
	 * The review being looked at or edited.
	 */
	public FetchFeedbackResponse.Review getReview() {
		return review;
	}

	public void setReview(FetchFeedbackResponse.Review review) {
		this.review = review;
	}

	public void setCartTypeCode(int cartTypeCode) {
		this.cartTypeCode = cartTypeCode;
	}

	public int getCartTypeCode() {
		return cartTypeCode;
	}

	public RefreshFlags getRefreshFlags() {
		return refreshFlags;
	}

	/**
	 * How many photos a review may carry (from the user's data, 5 when not given).
	 */
	public int getMaxReviewImages() {
		if (Data.userData != null && Data.userData.getFeedMaxImages() > 0) {
			return Data.userData.getFeedMaxImages();
		}
		return 5;
	}

	/**
	 * Draws a rating as five stars in starsLayout (full, half or empty; full stars are the empty
	 * star tinted with color) and its value in ratingText; countText shows the rating count when
	 * it is above 0.
	 */
	public void populatePriceRow(LinearLayout starsLayout, TextView ratingText, Double rating, int halfStarRes,
								 int emptyStarRes, TextView countText, int ratingCount, int color) {
		double value = rating == null ? 0 : rating;
		starsLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(this);
			if (value >= i + 1) {
				star.setImageResource(emptyStarRes);
				star.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			} else if (value >= i + 0.5) {
				star.setImageResource(halfStarRes);
			} else {
				star.setImageResource(emptyStarRes);
			}
			starsLayout.addView(star, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ratingText.setText(Utils.getDecimalFormat().format(value));
		ratingText.setTextColor(color);
		if (ratingCount > 0) {
			countText.setText("(" + ratingCount + ")");
		}
	}

	/**
	 * Hands keyboard open/close changes to handler until unregisterKeyboardStateHandler.
	 */
	public void registerKeyboardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler handler) {
		unregisterKeyboardStateHandler();
		keyboardLayoutListener = new KeyboardLayoutListener(drawerLayout, null, handler);
		drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
	}

	public void unregisterKeyboardStateHandler() {
		if (keyboardLayoutListener != null) {
			drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
			keyboardLayoutListener = null;
		}
	}

	// =====================================================================================
	// Misc
	// =====================================================================================

	/**
	 * A colour given as text ("#RRGGBB"), or the colour resource fallbackColorRes when it cannot
	 * be parsed.
	 */
	public int getParsedColor(String color, int fallbackColorRes) {
		try {
			return Color.parseColor(color);
		} catch (Exception e) {
			return ContextCompat.getColor(this, fallbackColorRes);
		}
	}

	/** The pay SDK that takes an order's payment object. */
	public com.mivevex.pay.sdk.PaySdkUtils getPaySdkUtils() {
		return new com.mivevex.pay.sdk.PaySdkUtils();
	}
}
