/*
 * Drives the Meals home list. fetchMeals posts the selected location and the user's token to the
 * products API. On success, showMeals refills three lists shared with MealAdapter (the first
 * category's meals, recent orders and their status labels) and then updates the adapter. The list
 * reloads on creation, on pull to refresh, on a bus event while started, and when shown again with
 * a cart or home refresh flagged. Adapter callbacks route cart changes to the activity, and
 * onAddRequested keeps the cart to one vendor by comparing the meal's vendor with the activity's.
 * Failures show a retry dialog that repeats the same fetch.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.MealAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.RecentOrder;
import com.mimevo.retrofit.model.SubItem;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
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
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The home of the Meals vertical: the user's recent orders with their progress, then the meals
 * on offer at the selected location (grouped by kitchen, with likes, veg marks, stock, order
 * windows and the early-bird discount), then the bulk-order banner. Meals are added to the cart
 * from here; the cart holds the meals of one kitchen at a time. Pull to refresh reloads the list.
 */
public class MealFragment extends Fragment implements MealAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Preference key under which the chosen vendor id is saved whenever an add goes ahead.
	 */
	private static final String PREF_SELECTED_VENDOR_ID = "sp_selected_vendor_id";

	private FreshActivity activity;
	private SwipeRefreshLayout swipeContainer;
	private RecyclerView mealsList;
	private LinearLayout noMealsLayout;
	private TextView noMealsText;
	private MealAdapter mealAdapter;

	/**
	 * The adapter is handed these same list objects at construction and in updateData; showMeals
	 * clears and refills them in place rather than replacing them.
	 */
	private final ArrayList<SubItem> meals = new ArrayList<>();
	private final ArrayList<RecentOrder> recentOrders = new ArrayList<>();
	private final ArrayList<String> statusLabels = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_meal, container, false);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView("Meals Home ");

		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(R.color.white);
		swipeContainer.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);

		noMealsLayout = (LinearLayout) rootView.findViewById(R.id.llNoMeals);
		noMealsText = (TextView) rootView.findViewById(R.id.tvNoMeals);
		noMealsText.setTypeface(Fonts.regular(activity));
		noMealsLayout.setVisibility(View.GONE);

		mealsList = (RecyclerView) rootView.findViewById(R.id.rvMeals);
		mealsList.setLayoutManager(new LinearLayoutManager(activity));
		mealsList.setItemAnimator(new DefaultItemAnimator());
		mealsList.setHasFixedSize(false);
		mealAdapter = new MealAdapter(activity, meals, recentOrders, statusLabels, this, null, mealsList);
		mealsList.setAdapter(mealAdapter);

		// The first load shows the blocking loading dialog; later reloads rely on the swipe
		// spinner only.
		fetchMeals(true);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The bus subscription lasts only from onStart to onStop, so UpdateMainList events posted
		// while stopped are not received here.
		activity.getBus().register(this);
	}

	@Override
	public void onStop() {
		activity.getBus().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The adapter's timers are cancelled together with the view so they do not outlive the
		// list.
		mealAdapter.cancelTimers();
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			// Both flags are cleared before refetching so the reload happens once. With neither
			// flag set, the adapter is only redrawn from the current lists.
			if (activity.isRefreshCart() || activity.isRefreshHome()) {
				activity.setRefreshCart(false);
				activity.setRefreshHome(false);
				fetchMeals(false);
			} else {
				mealAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The vertical asks its home to reload (location changed, order placed...).
	 */
	@Subscribe
	public void onUpdateListEvent(UpdateMainList updateMainList) {
		if (updateMainList.refresh) {
			fetchMeals(false);
		}
	}

	@Override
	public void onRefresh() {
		fetchMeals(false);
	}

	/**
	 * Loads the meals, recent orders, discount and banner for the selected location. showLoader
	 * shows the loading dialog; without it only the pull-to-refresh spinner runs.
	 */
	public void fetchMeals(final boolean showLoader) {
		// When offline, the spinner stops and a no-network dialog appears; its retry repeats this
		// call with the same loader choice.
		if (!MyApplication.getInstance().isOnline()) {
			swipeContainer.setRefreshing(false);
			showError(DialogErrorType.NO_NET, showLoader);
			return;
		}
		// The dialog is null when showLoader is false, which dismiss tolerates.
		final ProgressDialog progressDialog = showLoader
				? DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading)) : null;
		// The activity's menu-loading flag is raised here and cleared in both the success and
		// failure callbacks.
		activity.setMenuLoading(true);

		HashMap<String, String> params = new HashMap<>();
		// Data.userData is dereferenced here, so it has to be set before any fetch.
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		params.put("client_id", Config.getMealsClientId());
		params.put("integrated", "1");
		HomeUtil.putDefaultParams(params);

		RestClient.getFreshApiService().getAllProducts(params, new Callback<ProductsResponse>() {
			@Override
			public void success(ProductsResponse productsResponse, Response response) {
				dismiss(progressDialog);
				swipeContainer.setRefreshing(false);
				activity.setMenuLoading(false);
				try {
					// The raw body is parsed again as JSON for the session check, the server
					// message and the flag.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// An expired session is handled inside that check, and nothing more happens
					// here.
					if (SplashNewActivity.checkIfSessionExpired(activity, jObj)) {
						return;
					}
					String message = JSONParser.getServerMessage(jObj);
					// A missing flag counts as ACTION_COMPLETE, so a body without one is shown as
					// meals.
					int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
					// The not-available flag puts the server's message in the empty state. Any
					// other flag besides these two only pops an alert and leaves the list as it
					// was.
					if (flag == ApiResponseFlags.FRESH_NOT_AVAILABLE.getOrdinal()) {
						showNoMeals(message);
					} else if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						showMeals(productsResponse);
					} else {
						DialogPopup.alertPopup(activity, "", message);
					}
				} catch (Exception e) {
					// Any exception, such as a body that is not a TypedByteArray or not valid
					// JSON, ends in a server-error dialog with retry.
					e.printStackTrace();
					showError(DialogErrorType.SERVER_ERROR, showLoader);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				dismiss(progressDialog);
				swipeContainer.setRefreshing(false);
				activity.setMenuLoading(false);
				showError(DialogErrorType.CONNECTION_LOST, showLoader);
			}
		});
	}

	/**
	 * Skips both a null dialog and one that is no longer showing.
	 */
	private static void dismiss(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showMeals(ProductsResponse productsResponse) {
		// The activity keeps the whole response, not just the parts copied into the lists below.
		activity.setProductsResponse(productsResponse);
		meals.clear();
		// Only the first category's sub items are listed; a null or empty category list leaves the
		// meals empty.
		if (productsResponse.getCategories() != null && !productsResponse.getCategories().isEmpty()
				&& productsResponse.getCategories().get(0).getSubItems() != null) {
			meals.addAll(productsResponse.getCategories().get(0).getSubItems());
		}
		recentOrders.clear();
		if (productsResponse.getRecentOrders() != null) {
			recentOrders.addAll(productsResponse.getRecentOrders());
		}
		statusLabels.clear();
		if (productsResponse.getRecentOrdersPossibleStatus() != null) {
			statusLabels.addAll(productsResponse.getRecentOrdersPossibleStatus());
		}
		mealAdapter.updateData(meals, recentOrders, statusLabels, productsResponse.getMealsBulkBanner(),
				productsResponse.getDiscountInfo());
		// with meals of one kitchen in the cart, only that kitchen's meals are listed
		if (!activity.getCartItems().isEmpty()) {
			mealAdapter.keepCartVendorItems();
		}
		// The empty state needs both meals and recent orders to be empty; recent orders alone
		// still show the list.
		if (meals.isEmpty() && recentOrders.isEmpty()) {
			showNoMeals("");
		} else {
			noMealsLayout.setVisibility(View.GONE);
			mealsList.setVisibility(View.VISIBLE);
		}
		activity.updateCartValues();
	}

	private void showNoMeals(String message) {
		mealsList.setVisibility(View.GONE);
		noMealsLayout.setVisibility(View.VISIBLE);
		noMealsText.setText(TextUtils.isEmpty(message) ? getString(R.string.nothing_found_near_you) : message);
		// The bottom bar is hidden together with the list.
		activity.setBottomBarVisibility(View.GONE);
	}

	private void showError(DialogErrorType dialogErrorType, final boolean showLoader) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				fetchMeals(showLoader);
			}

			@Override
			public void negativeClick(View v) {
			}
		});
	}

	// ---- MealAdapter.Callback ----

	@Override
	public void onItemAdded(int position, SubItem item) {
		activity.saveSubItemToCart(item);
		activity.updateCartValues();
	}

	/**
	 * The cart holds one kitchen's meals: a meal of another kitchen asks first whether to empty
	 * the cart, and is added once the user agrees (false is returned then). Otherwise the meal's
	 * kitchen becomes the cart's and the add goes ahead (true).
	 */
	@Override
	public boolean onAddRequested(final SubItem item, final MealAdapter.CallbackCheckForAdd callback) {
		// A null vendor id is treated as vendor 0 for both the comparison and the saved
		// preference.
		final Integer vendorId = item.getVendorId() == null ? 0 : item.getVendorId();
		// A conflict needs a non-empty cart and a different vendor; an empty cart accepts a meal
		// from any vendor.
		if (!activity.getCartItems().isEmpty() && activity.getVendorId() != vendorId) {
			DialogPopup.alertPopupTwoButtonsWithListeners(activity, "",
					getString(R.string.freshmeals_clear_cart_other_kitchen),
					getString(R.string.clear_cart), getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On confirmation the order is: empty the cart for the current app
							// type, save the new vendor, restore the adapter's items, then let the
							// adapter finish the pending add.
							activity.clearCart(activity.getAppType());
							Prefs.with(activity).save(PREF_SELECTED_VENDOR_ID, vendorId);
							mealAdapter.restoreItems();
							callback.onConfirmed();
						}
					}, null, false, false);
			return false;
		}
		// Saved even when the vendor is unchanged, so the preference always names the vendor of
		// the latest accepted add.
		Prefs.with(activity).save(PREF_SELECTED_VENDOR_ID, vendorId);
		return true;
	}

	@Override
	public boolean shouldDecrement(int position, SubItem item) {
		// The activity decides whether a minus tap may lower the quantity; a refusal leads the
		// adapter to onRemovalRequested.
		return activity.checkForMinus(position, item);
	}

	@Override
	public void onRemovalRequested(int position, SubItem item) {
		activity.handleMinusRejected();
	}

	@Override
	public void onItemRemoved(int position, SubItem item) {
		activity.saveSubItemToCart(item);
		activity.updateCartValues();
	}

	/**
	 * Once the cart is empty again, every kitchen's meals are listed again.
	 */
	@Override
	public boolean shouldRefreshList() {
		return activity.getCartItems().isEmpty();
	}

	/**
	 * Likes or unlikes the meal.
	 */
	@Override
	public boolean onLikeClicked(SubItem item, int position) {
		// Sets the row's like state to the opposite of the item's current value; returning true
		// reports the click as handled.
		mealAdapter.updateLikeState(position, !item.isLikedByUser());
		GAUtils.trackEvent(activity.getGaCategory(), "Home ", item.isLikedByUser() ? "Item Liked " : "Item Unliked ");
		return true;
	}
}
