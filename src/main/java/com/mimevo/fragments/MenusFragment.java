/*
 * Loads and shows the delivery home list. fetchRestaurants builds a request from the selected
 * location, opened category, cuisines, quick filters and sort. showMenus hands the response to
 * DeliveryHomeAdapter, which either replaces the list or appends a page. Paging state lives in
 * pageNo, loading and complete: the scroll listener asks for the next page only while no request
 * is pending and the last response was not complete, and pageNo advances only on a successful
 * response. Each first-page response is cached in the activity and reused when the view is
 * recreated, unless a home refresh is pending. Filter-drawer closes, bus events, category taps and
 * pull to refresh all reload from page 0.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.DeliveryHomeAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The home of the Menus and Delivery verticals: the restaurants (or stores) that deliver to the
 * selected location, with the offer strip, banners, orders on their way and category tiles the
 * server sends. The list follows the filters, cuisines and sort chosen in the filter drawer and
 * the category tapped (tapping it again shows all categories); it pages in as the user scrolls.
 * A tap on a restaurant opens its menu; its info icon opens the merchant info.
 */
public class MenusFragment extends Fragment {

	private FreshActivity activity;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private TextView tvNoMenus;
	private DeliveryHomeAdapter adapter;
	private final ArrayList<String> storeNames = new ArrayList<>();
	private final ArrayList<String> storeLabels = new ArrayList<>();
	private final ArrayList<String> storeTags = new ArrayList<>();

	/**
	 * The page last loaded successfully, counting from 0; only a successful response in
	 * fetchRestaurants changes it.
	 */
	private int pageNo;
	/**
	 * True while any restaurant request is pending, not just a paging one; it keeps the scroll
	 * listener from starting another page load.
	 */
	private boolean loading;
	/**
	 * Starts true so no page is requested before the first response sets it from isComplete.
	 */
	private boolean complete = true;

	/**
	 * Closing the drawer reloads only if the activity marked the filters changed. The flag is
	 * cleared first so the same change does not reload twice.
	 */
	private final DrawerLayout.SimpleDrawerListener filterDrawerListener = new DrawerLayout.SimpleDrawerListener() {
		@Override
		public void onDrawerClosed(@NonNull View drawerView) {
			if (activity != null && activity.filtersChanged) {
				activity.filtersChanged = false;
				activity.updateTopBar();
				fetchRestaurants(true, false);
			}
		}
	};

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menus, container, false);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Home ");

		swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayoutMenus);
		swipeRefreshLayout.setColorSchemeResources(R.color.white);
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.theme_color);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchRestaurants(false, false);
			}
		});
		tvNoMenus = rootView.findViewById(R.id.tvNoMenus);
		tvNoMenus.setVisibility(View.GONE);

		recyclerView = rootView.findViewById(R.id.recyclerViewRestaurant);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DeliveryHomeAdapter(activity, new HomeCallback(), recyclerView, storeNames, storeLabels, storeTags);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// the next page loads when the last rows come into view
				if (dy > 0 && !loading && !complete
						&& layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
					// Worked case: with 20 rows, the next page starts once row 17 or later is the
					// last visible row while scrolling down; upward scrolls never page.
					fetchRestaurants(false, true);
				}
			}
		});

		// Added here and removed in onDestroyView, so each created view registers exactly one
		// listener.
		activity.getDrawerLayout().addDrawerListener(filterDrawerListener);

		// A cached response is shown as a first page without a request, unless the activity asks
		// for a home refresh.
		if (activity.getMenusResponse() != null && !activity.isRefreshHome()) {
			showMenus(activity.getMenusResponse(), false);
		} else {
			fetchRestaurants(true, false);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.getBus().register(this);
	}

	@Override
	public void onStop() {
		activity.getBus().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		activity.getDrawerLayout().removeDrawerListener(filterDrawerListener);
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			// The filter flag is cleared here, while the home-refresh flag is left for a
			// successful response to clear.
			if (activity.isRefreshHome() || activity.filtersChanged) {
				activity.filtersChanged = false;
				fetchRestaurants(true, false);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Another screen asked the home to load again (a new address, a placed order).
	 */
	@Subscribe
	public void onUpdateListEvent(UpdateMainList updateMainList) {
		if (updateMainList.refresh) {
			fetchRestaurants(false, false);
		}
	}

	/**
	 * The home's back icon shows only when this list is not the vertical's first screen.
	 */
	public boolean shouldShowBack() {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// An empty back stack gives false, and so does a bottom entry recorded under this class's
		// name.
		return fragmentManager.getBackStackEntryCount() > 0
				&& !MenusFragment.class.getName().equals(fragmentManager.getBackStackEntryAt(0).getName());
	}

	/**
	 * Loads the restaurants for the selected location, category and filters; nextPage asks for
	 * the page after the ones shown and adds it to the list.
	 */
	public void fetchRestaurants(final boolean showLoader, final boolean nextPage) {
		if (!MyApplication.getInstance().isOnline()) {
			swipeRefreshLayout.setRefreshing(false);
			showError(DialogErrorType.NO_NET, showLoader, nextPage);
			return;
		}
		final LatLng latLng = activity.getSelectedLatLng();
		// A first-page load asks for page 0 and replaces the list. A next-page load asks for
		// pageNo + 1, for example 3 after pages 0 to 2 are shown.
		final int page = nextPage ? pageNo + 1 : 0;
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(latLng.latitude));
		params.put("longitude", String.valueOf(latLng.longitude));
		params.put("client_id", Config.getClientId(activity));
		params.put("integrated", "1");
		params.put("page_no", String.valueOf(page));
		// A category id of 0 or below means none is open, and the parameter is left out.
		if (activity.getCategoryIdOpened() > 0) {
			params.put("merchant_category_id", String.valueOf(activity.getCategoryIdOpened()));
		}
		if (!activity.getSelectedCuisines().isEmpty()) {
			// Cuisine names, like quick filter keys below, are sent as a JSON array string; empty
			// selections send no parameter.
			JSONArray cuisines = new JSONArray();
			for (FilterCuisine cuisine : activity.getSelectedCuisines()) {
				cuisines.put(cuisine.getName());
			}
			params.put("cuisines", cuisines.toString());
		}
		if (!activity.getSelectedQuickFilters().isEmpty()) {
			JSONArray filters = new JSONArray();
			for (MenusResponse.KeyValuePair filter : activity.getSelectedQuickFilters()) {
				filters.put(filter.getKey());
			}
			params.put("filters", filters.toString());
		}
		if (activity.getSelectedSort() != null) {
			params.put("sorting", activity.getSelectedSort().getKey());
		}
		new HomeUtil().putDefaultParams(params);

		// loading is raised before the request and cleared in both callbacks, so the scroll
		// listener waits for either outcome.
		loading = true;
		if (showLoader) {
			// Only loader requests raise the activity's menu-loading flag, though both callbacks
			// clear it.
			activity.setMenuLoading(true);
		}
		RestClient.getMenusApiService().fetchRestaurants(params, new Callback<MenusResponse>() {
			@Override
			public void success(MenusResponse menusResponse, Response response) {
				loading = false;
				activity.setMenuLoading(false);
				swipeRefreshLayout.setRefreshing(false);
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// Trivial API errors are handled by that check and end the callback here.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						return;
					}
					// A null flag or any flag other than ACTION_COMPLETE shows the server message
					// and leaves the page number and the list unchanged.
					if (menusResponse.getFlag() != null && menusResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// Only success advances state: the page number, the cleared home-refresh
						// flag and the location the list was loaded for.
						pageNo = page;
						activity.setRefreshHome(false);
						activity.setLastLatLng(latLng);
						showMenus(menusResponse, nextPage);
					} else {
						DialogPopup.alertPopup(activity, "", menusResponse.getMessage() == null ? "" : menusResponse.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse or display failure offers a retry of the same page with the same
					// loader choice.
					showError(DialogErrorType.SERVER_ERROR, showLoader, nextPage);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				loading = false;
				activity.setMenuLoading(false);
				swipeRefreshLayout.setRefreshing(false);
				showError(DialogErrorType.CONNECTION_LOST, showLoader, nextPage);
			}
		});
	}

	private void showMenus(MenusResponse menusResponse, boolean nextPage) {
		// Only first-page responses become the activity's cached response; appended pages are not
		// stored there.
		if (!nextPage) {
			activity.setMenusResponse(menusResponse);
		}
		// The latest response, including an appended page, decides whether more pages remain.
		complete = menusResponse.isComplete();
		adapter.setData(menusResponse, nextPage, true);
		boolean empty = adapter.getItemCount() == 0;
		tvNoMenus.setVisibility(empty ? View.VISIBLE : View.GONE);
		// When the list is empty and the response marks the service unavailable with a message,
		// that message is shown; otherwise the generic no-restaurants text is used.
		if (empty && menusResponse.getServiceUnavailable() == 1 && menusResponse.getMessage() != null) {
			tvNoMenus.setText(menusResponse.getMessage());
		} else {
			tvNoMenus.setText(R.string.menus_no_restaurants);
		}
		activity.updateCartValues();
	}

	private void showError(DialogErrorType dialogErrorType, final boolean showLoader, final boolean nextPage) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				fetchRestaurants(showLoader, nextPage);
			}

			@Override
			public void negativeClick(View view) {
			}
		});
	}

	/**
	 * Matches the id against the cached response's sorted type-zero vendors, returning null if the
	 * cache, the list or a match is missing.
	 */
	private MenusResponse.Vendor findVendor(int restaurantId) {
		MenusResponse menusResponse = activity.getMenusResponse();
		if (menusResponse != null) {
			List<MenusResponse.Vendor> vendors = menusResponse.getSortedTypeZeroVendors();
			if (vendors != null) {
				for (MenusResponse.Vendor vendor : vendors) {
					if (vendor.getRestaurantId() != null && vendor.getRestaurantId() == restaurantId) {
						return vendor;
					}
				}
			}
		}
		return null;
	}

	private void openDeepIndex(int deepIndex) {
		// The index is stored in the shared Data field before the activity is asked to open it.
		Data.deepIndex = deepIndex;
		activity.openDeepIndex();
	}

	/**
	 * What the home list's rows do when tapped.
	 */
	private class HomeCallback implements DeliveryHomeAdapter.Callback {
		@Override
		public String getNoResultsText() {
			return getString(R.string.menus_no_restaurants);
		}

		@Override
		public boolean isSearchResultList() {
			return false;
		}

		@Override
		public boolean isSearchMode() {
			return false;
		}

		@Override
		public void onBannerClick(int position) {
			MenusResponse menusResponse = activity.getMenusResponse();
			// A missing cache or a position past the end of the banner list is ignored.
			if (menusResponse == null || menusResponse.getBannerInfos() == null || position >= menusResponse.getBannerInfos().size()) {
				return;
			}
			MenusResponse.BannerInfo bannerInfo = menusResponse.getBannerInfos().get(position);
			GAUtils.trackEvent(activity.getGaCategory(), "Home Banner ", String.valueOf(bannerInfo.getBannerId()));
			// A restaurant id above 0 opens that restaurant; otherwise a deep index of 0 or more
			// is opened, and a banner with neither does nothing.
			if (bannerInfo.getRestaurantId() > 0) {
				openVendor(bannerInfo.getRestaurantId(), false);
			} else if (bannerInfo.getDeepIndex() >= 0) {
				openDeepIndex(bannerInfo.getDeepIndex());
			}
		}

		@Override
		public void onStoreInfoClick(int position, String storeName, String label, String tags) {
			// findVendor matches this value against restaurant ids, and nothing opens when no
			// cached vendor matches.
			MenusResponse.Vendor vendor = findVendor(position);
			if (vendor != null) {
				activity.setSelectedVendor(vendor);
				activity.getTransactionUtils().showMerchantInfo(activity, activity.getRelativeLayoutContainer());
			}
		}

		@Override
		public void onSafetyInfoClick() {
			SafetyInfoDialog.Companion.newInstance().show(getChildFragmentManager(), SafetyInfoDialog.class.getName());
		}

		@Override
		public void onDeepIndexClick(int position) {
			openDeepIndex(position);
		}

		@Override
		public void onCategoryClick(MenusResponse.Category category) {
			// a second tap on the open category goes back to all of them
			if (category.equals(activity.getCategoryOpened())) {
				activity.setCategoryOpened(null);
			} else {
				activity.setCategoryOpened(category);
				GAUtils.trackEvent(activity.getGaCategory(), "Home Category ", category.getCategory());
			}
			// Either way the list reloads from page 0 with the loader.
			fetchRestaurants(true, false);
		}

		@Override
		public void onVendorClick(int position, boolean isFav) {
			openVendor(position, isFav);
		}

		@Override
		public void onSuggestionClick(SearchSuggestion suggestion) {
			// A suggestion tap only fills the search field with its first line.
			activity.getTopBar().searchEdit.setText(suggestion.getLine1());
		}

		@Override
		public void onVendorDirectSearchClick(VendorDirectSearch vendorDirectSearch) {
			activity.setVendorOpenFlag(false);
			activity.openVendorMenuDirect(vendorDirectSearch);
		}

		@Override
		public void onItemClick(Item item, int position, boolean flag) {
		}

		/**
		 * Opens the restaurant's menu, then closes the end drawer if it is still open.
		 */
		private void openVendor(int restaurantId, boolean isFav) {
			activity.setVendorOpenFlag(isFav);
			activity.openVendorMenu(restaurantId);
			if (activity.getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
				activity.getDrawerLayout().closeDrawer(GravityCompat.END);
			}
		}
	}
}
