/*
 * Shows a restaurant's header and its menu pages, kept in step with the host activity's shared
 * state. onCreateView reads the restaurant id and wires the header taps to the activity's
 * TransactionUtils. It then reuses the activity's loaded menu when that menu is for the same id,
 * or calls fetchVendorMenu. A successful fetch stores the menu in the activity, then showVendor
 * and showMenu redraw. Category pages are child fragments created by CategoriesPagerAdapter and
 * found again through the pager's default tags. Bus events, received between onStart and onStop,
 * refresh their quantities or start a pull-to-refresh reload, and every finished fetch posts
 * SwipeCheckout(1). A VendorDirectSearch or the activity's checkoutStep picks the tab to show.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mimevo.adapters.DisplayOffersAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * One restaurant's menu: a header with the restaurant's picture, name, cuisines, rating, delivery
 * info and offer (a tap on it shows its terms), then a tab per menu category, each tab listing
 * its items with + and - (see MenusCategoryItemsFragment). The menu is fetched for the restaurant
 * id argument; a search hit that opened it (the activity's VendorDirectSearch) selects its category and scrolls to the
 * item. The header opens the picture, the reviews and the merchant info.
 */
public class VendorMenuFragment extends Fragment {

	/**
	 * Same literal keys that FreshActivity.openVendorMenu puts in the arguments bundle.
	 */
	private static final String ARG_RESTAURANT_ID = "restaurant_id";
	private static final String ARG_IS_FAVOURITE = "is_favourite";

	private FreshActivity activity;
	/**
	 * -1 when the fragment has no arguments or no id in them.
	 */
	private int restaurantId;
	private boolean isFavourite;

	private LinearLayout llVendorHeader, llMenuError;
	private ImageView ivVendorImage;
	private TextView tvVendorName, tvVendorCuisines, tvVendorRating, tvVendorDeliveryInfo, tvVendorClosed,
			tvVendorOffer, tvVendorReviews, tvMenuError;
	private RecyclerView rvVendorOfferTerms;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private CategoriesPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_vendor_menu, container, false);
		activity = (FreshActivity) getActivity();
		Bundle args = getArguments();
		restaurantId = args == null ? -1 : args.getInt(ARG_RESTAURANT_ID, -1);
		isFavourite = args != null && args.getBoolean(ARG_IS_FAVOURITE, false);
		activity.setupFragmentUI(this);
		// isFavourite only chooses the screen name tracked here.
		GAUtils.trackScreenView(activity.getGaCategory() + (isFavourite ? "Favourite Restaurant " : "Restaurant "));

		llVendorHeader = rootView.findViewById(R.id.llVendorHeader);
		ivVendorImage = rootView.findViewById(R.id.ivVendorImage);
		tvVendorName = rootView.findViewById(R.id.tvVendorName);
		tvVendorCuisines = rootView.findViewById(R.id.tvVendorCuisines);
		tvVendorRating = rootView.findViewById(R.id.tvVendorRating);
		tvVendorDeliveryInfo = rootView.findViewById(R.id.tvVendorDeliveryInfo);
		tvVendorClosed = rootView.findViewById(R.id.tvVendorClosed);
		tvVendorOffer = rootView.findViewById(R.id.tvVendorOffer);
		tvVendorReviews = rootView.findViewById(R.id.tvVendorReviews);
		rvVendorOfferTerms = rootView.findViewById(R.id.rvVendorOfferTerms);
		rvVendorOfferTerms.setLayoutManager(new LinearLayoutManager(activity));
		tabLayout = rootView.findViewById(R.id.tabLayoutMenu);
		viewPager = rootView.findViewById(R.id.viewPagerMenu);
		llMenuError = rootView.findViewById(R.id.llMenuError);
		tvMenuError = rootView.findViewById(R.id.tvMenuError);
		Button bRetry = rootView.findViewById(R.id.bMenuRetry);
		tvVendorName.setTypeface(Fonts.bold(activity));

		// The child fragment manager owns the pages, so pageTag lookups go through
		// getChildFragmentManager.
		pagerAdapter = new CategoriesPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Tab titles come from CategoriesPagerAdapter.getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		ivVendorImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Header taps do nothing until the activity has a selected vendor.
				if (activity.getSelectedVendor() != null) {
					activity.getTransactionUtils().showRestaurantImage(activity, activity.getRelativeLayoutContainer());
				}
			}
		});
		llVendorHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSelectedVendor() != null) {
					activity.getTransactionUtils().showMerchantInfo(activity, activity.getRelativeLayoutContainer());
				}
			}
		});
		tvVendorReviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSelectedVendor() != null) {
					activity.getTransactionUtils().showRestaurantReviews(activity, activity.getRelativeLayoutContainer(),
							activity.getSelectedVendor());
				}
			}
		});
		bRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchVendorMenu(true);
			}
		});

		// Draws the header from the selected vendor before the menu arrives; a null vendor hides
		// the header.
		showVendor(activity.getSelectedVendor());
		VendorMenuResponse loaded = activity.getVendorMenuResponse();
		// Reuses the loaded menu only when its restaurant id equals this fragment's id; any other
		// case fetches with a loader.
		if (loaded != null && loaded.getRestaurantInfo() != null && loaded.getRestaurantInfo().getRestaurantId() != null
				&& loaded.getRestaurantInfo().getRestaurantId() == restaurantId) {
			showMenu(loaded);
		} else {
			fetchVendorMenu(true);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Bus events reach this fragment only while it is started.
		activity.getBus().register(this);
	}

	@Override
	public void onStop() {
		activity.getBus().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a search hit applies to this opening of the menu only
		if (activity != null) {
			activity.setVendorDirectSearch(null);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			// Redraws quantities, because the cart may have changed on the screen that was on top.
			onUpdateListEvent(new UpdateMainList(true));
			// a category picked in the item search is shown on coming back
			int categoryId = activity.getCheckoutStep();
			// -1 means no category was picked. The value is reset before use, so it applies only
			// once.
			if (categoryId != -1) {
				activity.setCheckoutStep(-1);
				selectCategory(categoryId);
			}
		}
	}

	/**
	 * Redraws the item quantities of every category page and the cart bar.
	 */
	@Subscribe
	public void onUpdateListEvent(UpdateMainList updateMainList) {
		// Only refresh events act. Pages not yet created or without a view are skipped.
		if (updateMainList.refresh && pagerAdapter != null) {
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// Finds the page by the pager's default tag rather than asking the adapter, which
				// would create a missing page.
				Fragment page = getChildFragmentManager().findFragmentByTag(pageTag(i));
				if (page instanceof MenusCategoryItemsFragment && page.getView() != null) {
					((MenusCategoryItemsFragment) page).refreshItems(updateMainList.clearList);
				}
			}
			activity.updateCartValues();
		}
	}

	/**
	 * A category page was pulled down: the menu reloads, and the page hears back when done.
	 */
	@Subscribe
	public void onSwipe(SwipeCheckout swipeCheckout) {
		// Only position 0 starts a reload. This fragment itself posts SwipeCheckout(1) when a
		// fetch ends, and it receives that event too, so the filter stops a reload loop.
		if (swipeCheckout.position == 0) {
			// No loader here, because the pulled page shows its own spinner until
			// SwipeCheckout(1).
			fetchVendorMenu(false);
		}
	}

	private String pageTag(int position) {
		// Matches FragmentPagerAdapter's default tag, "android:switcher:<pager view
		// id>:<position>".
		return "android:switcher:" + viewPager.getId() + ":" + position;
	}

	/**
	 * Fetches the menu of the restaurant; showLoader shows a progress dialog meanwhile (else the
	 * pulled page's spinner runs until SwipeCheckout(1) is posted).
	 */
	public void fetchVendorMenu(final boolean showLoader) {
		if (!MyApplication.getInstance().isOnline()) {
			// Posted even when offline, so a pulled page stops its spinner.
			activity.getBus().post(new SwipeCheckout(1));
			showError(DialogErrorType.NO_NET, showLoader);
			return;
		}
		LatLng latLng = activity.getSelectedLatLng();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("restaurant_id", String.valueOf(restaurantId));
		params.put("latitude", String.valueOf(latLng.latitude));
		params.put("longitude", String.valueOf(latLng.longitude));
		params.put("client_id", Config.getClientId(activity));
		params.put("integrated", "1");
		new HomeUtil().putDefaultParams(params);

		if (showLoader) {
			// The progress dialog is dismissed first thing in both callbacks.
			DialogPopup.showProgressDialog(activity, getString(R.string.loading));
		}
		RestClient.getMenusApiService().fetchVendorMenu(params, new Callback<VendorMenuResponse>() {
			@Override
			public void success(VendorMenuResponse vendorMenuResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				// Posted before any parsing, so every reply ends a pull-to-refresh.
				activity.getBus().post(new SwipeCheckout(1));
				try {
					// Parses the raw body again for the trivial-error check. A body that is not a
					// TypedByteArray, or bad JSON, falls into the catch and shows a server error.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// Stops here when that check has already handled the reply.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						return;
					}
					if (vendorMenuResponse.getFlag() != null
							&& vendorMenuResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// Stored even if this fragment is detached, so a later open of the same
						// restaurant reuses it. The activity also takes the response's restaurant
						// info as the selected vendor.
						activity.setVendorMenuResponse(vendorMenuResponse);
						if (isAdded()) {
							// A hidden fragment leaves the top bar to the screen on top.
							if (!isHidden()) {
								activity.setupFragmentUI(VendorMenuFragment.this);
							}
							// The vendor passed is now the one the activity took from the
							// response's restaurant info.
							showVendor(activity.getSelectedVendor());
							showMenu(vendorMenuResponse);
						}
					} else {
						// A reply without ACTION_COMPLETE shows its message in the inline error,
						// or a default when the message is empty.
						showMessage(vendorMenuResponse.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					showError(DialogErrorType.SERVER_ERROR, showLoader);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				activity.getBus().post(new SwipeCheckout(1));
				// showLoader is passed on, so a retry repeats the fetch the same way.
				showError(DialogErrorType.CONNECTION_LOST, showLoader);
			}
		});
	}

	private void showMessage(String message) {
		// A reply can arrive after the fragment is detached; nothing is drawn then.
		if (!isAdded()) {
			return;
		}
		llMenuError.setVisibility(View.VISIBLE);
		tvMenuError.setText(TextUtils.isEmpty(message) ? getString(R.string.menus_menu_not_available) : message);
	}

	private void showError(DialogErrorType dialogErrorType, final boolean showLoader) {
		// The inline error shows only when no page is loaded; otherwise the loaded menu stays and
		// only the dialog appears.
		if (isAdded() && pagerAdapter.getCount() == 0) {
			llMenuError.setVisibility(View.VISIBLE);
			tvMenuError.setText(R.string.menus_menu_not_loaded);
		}
		// The positive button retries with the same showLoader; the negative button does nothing.
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				fetchVendorMenu(showLoader);
			}

			@Override
			public void negativeClick(View view) {
			}
		});
	}

	private void showVendor(MenusResponse.Vendor vendor) {
		if (vendor == null) {
			llVendorHeader.setVisibility(View.GONE);
			return;
		}
		llVendorHeader.setVisibility(View.VISIBLE);
		tvVendorName.setText(vendor.getName());
		tvVendorCuisines.setText(vendor.getCuisinesText());
		tvVendorCuisines.setVisibility(TextUtils.isEmpty(vendor.getCuisinesText()) ? View.GONE : View.VISIBLE);
		tvVendorRating.setText(Utils.getDecimalFormat().format(vendor.getRating()));
		// Falls back to the theme colour when the rating colour cannot be parsed.
		tvVendorRating.setBackgroundColor(activity.getParsedColor(vendor.getRatingColor(), R.color.theme_color));
		// The count cast to int chooses the plural form, and the count is also the format
		// argument.
		tvVendorReviews.setText(getResources().getQuantityString(R.plurals.menus_reviews_count, (int) vendor.getReviewCount(), vendor.getReviewCount()));

		StringBuilder info = new StringBuilder();
		if (!TextUtils.isEmpty(vendor.getDeliveryTimeText())) {
			info.append(vendor.getDeliveryTimeText());
		}
		if (!TextUtils.isEmpty(vendor.getMinOrderText())) {
			// Joins the two parts with " | " only when both are present, for example "30 mins |
			// Min 100".
			info.append(info.length() > 0 ? " | " : "").append(vendor.getMinOrderText());
		}
		tvVendorDeliveryInfo.setText(info);
		tvVendorDeliveryInfo.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);

		// Closed when isClosed is 1 or isAvailable is 0; a null counts as open.
		boolean closed = (vendor.getIsClosed() != null && vendor.getIsClosed() == 1)
				|| (vendor.getIsAvailable() != null && vendor.getIsAvailable() == 0);
		tvVendorClosed.setVisibility(closed ? View.VISIBLE : View.GONE);
		// Shows the next-opening text when there is one, else the generic closed text.
		tvVendorClosed.setText(!TextUtils.isEmpty(vendor.getNextOpenText()) ? vendor.getNextOpenText()
				: getString(R.string.delivery_home_closed));

		String offer = vendor.getOfferText();
		VendorMenuResponse menu = activity.getVendorMenuResponse();
		// The vendor's own offer text comes first; the menu's promotion text is used only when
		// that is empty.
		if (TextUtils.isEmpty(offer) && menu != null && menu.getPromotionInfo() != null) {
			offer = menu.getPromotionInfo().getPromotionText();
		}
		tvVendorOffer.setText(offer);
		tvVendorOffer.setVisibility(TextUtils.isEmpty(offer) ? View.GONE : View.VISIBLE);
		// a tap on the offer shows or hides its terms
		if (menu != null && menu.getPromotionInfo() != null && !TextUtils.isEmpty(menu.getPromotionInfo().getPromotionTnc())) {
			rvVendorOfferTerms.setAdapter(new DisplayOffersAdapter(activity, true, menu.getPromotionInfo().getPromotionTnc()));
			tvVendorOffer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rvVendorOfferTerms.setVisibility(rvVendorOfferTerms.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		}

		// The placeholder shows for an empty image URL, and also while loading and on a load
		// error.
		if (TextUtils.isEmpty(vendor.getImage())) {
			ivVendorImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
		} else {
			Picasso.with(activity).load(vendor.getImage()).fit().centerCrop()
					.placeholder(R.drawable.ic_fresh_item_placeholder).error(R.drawable.ic_fresh_item_placeholder)
					.into(ivVendorImage);
		}
	}

	private void showMenu(VendorMenuResponse vendorMenuResponse) {
		List<Category> categories = vendorMenuResponse.getCategories();
		// A null or empty category list shows the error layout, with the server message or a
		// default.
		boolean empty = categories == null || categories.isEmpty();
		llMenuError.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty) {
			tvMenuError.setText(TextUtils.isEmpty(vendorMenuResponse.getMessage())
					? getString(R.string.menus_menu_not_available) : vendorMenuResponse.getMessage());
		}
		// A null list leaves the adapter with 0 pages.
		pagerAdapter.setCategories(categories);
		// Tabs show only when there are at least two categories.
		tabLayout.setVisibility(categories != null && categories.size() > 1 ? View.VISIBLE : View.GONE);

		final VendorDirectSearch vendorDirectSearch = activity.getVendorDirectSearch();
		// A search hit applies only to the restaurant it was made for.
		if (vendorDirectSearch != null && vendorDirectSearch.getRestaurantId() == restaurantId) {
			selectCategory(vendorDirectSearch.getCategoryId());
			// Waits 400 ms, so the pager can create the page for the chosen tab before it scrolls
			// to the hit.
			activity.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The fragment may have been removed during the delay.
					if (!isAdded()) {
						return;
					}
					Fragment page = getChildFragmentManager().findFragmentByTag(pageTag(viewPager.getCurrentItem()));
					if (page instanceof MenusCategoryItemsFragment) {
						((MenusCategoryItemsFragment) page).scrollAndHighlight();
					}
				}
			}, 400);
		}
		// Redraws the cart bar, since the activity collects the menus cart from the menu just
		// stored.
		activity.updateCartValues();
	}

	/**
	 * Shows the tab of the category with categoryId, if the menu has it.
	 */
	private void selectCategory(int categoryId) {
		// Uses the adapter's current categories, which are null before any menu loads.
		List<Category> categories = pagerAdapter.categories;
		if (categories == null) {
			return;
		}
		for (int i = 0; i < categories.size(); i++) {
			Integer id = categories.get(i).getCategoryId();
			// Null ids are skipped, and the first match wins without a smooth scroll. With no
			// match the current tab stays.
			if (id != null && id == categoryId) {
				viewPager.setCurrentItem(i, false);
				return;
			}
		}
	}

	/**
	 * One page (MenusCategoryItemsFragment) per category of the loaded menu, by position.
	 */
	private static class CategoriesPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Null until setCategories runs; getCount then reports 0.
		 */
		private List<Category> categories;

		CategoriesPagerAdapter(FragmentManager fragmentManager) {
			// Only the page in view is resumed; the others stay started.
			super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		void setCategories(List<Category> categories) {
			this.categories = categories;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			// Each page gets only its position and 1, not the Category object.
			return MenusCategoryItemsFragment.newInstance(position, 1);
		}

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are the category names; this is asked for only while getCount is above 0.
			return categories.get(position).getCategoryName();
		}
	}
}
