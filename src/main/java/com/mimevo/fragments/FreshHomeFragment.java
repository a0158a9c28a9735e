/*
 * Shows the host FreshActivity's super categories in a grid, loads them from the server, and
 * switches between the grid, an empty-state layout and error dialogs. onCreateView builds the grid
 * and its adapter, then asks the activity to refresh home data. fetchSuperCategories sends
 * location, vendor and client parameters, and its callback shows the empty message, hands the data
 * to showSuperCategories (possibly after a city-change prompt), or shows an alert. Each outcome,
 * including offline and thrown exceptions, ends by stopping the swipe spinner. A successful
 * response also checks any stored UPI payment, which can trigger another refresh.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.FreshSuperCategoriesAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCurrentStatusIciciUpi;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SuperCategoriesData;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FreshHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private FreshActivity activity;
	private RecyclerView superCategoriesList;
	private FreshSuperCategoriesAdapter superCategoriesAdapter;
	private TextView nothingFoundText;
	private RelativeLayout noMenusLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout rootLayout;
	private View rootView;
	/**
	 * Stays false until the first onResume, so that first resume, which follows onCreateView's own
	 * refresh request, does not refresh again; later visible resumes do.
	 */
	private boolean resumed = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fresh_home, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.llRoot);

		try {
			activity = (FreshActivity)getActivity();
			if(rootLayout != null) {
				new ASSL(activity, rootLayout, 1134, 720, false);
			}
			GAUtils.trackScreenView("Fresh Home ");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses activity outside the try above, so it relies on the cast having succeeded.
		activity.setupFragmentUI(this);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.white);
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setEnabled(true);


		noMenusLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutNoMenus);
		((TextView) rootView.findViewById(R.id.textViewOhSnap)).setTypeface(Fonts.regular(activity), Typeface.BOLD);
		nothingFoundText = ((TextView) rootView.findViewById(R.id.textViewNothingFound)); nothingFoundText.setTypeface(Fonts.regular(activity));
		noMenusLayout.setVisibility(View.GONE);

		superCategoriesList = (RecyclerView) rootView.findViewById(R.id.rvFreshSuper);
		superCategoriesList.setItemAnimator(new DefaultItemAnimator());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		// The grid has 3 columns: view type 0 takes 2 spans, type 2 takes a full row, and any
		// other type takes 1. For example, a type-0 item followed by a type-1 item fills one row
		// (2 + 1). The lookup reads superCategoriesAdapter, which is assigned below; it only runs
		// at layout time, after setAdapter.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				switch (superCategoriesAdapter.getItemViewType(position)) {
					case 0:
						return 2;
					case 2:
						return 3;
				}
				return 1;
        	}
		});
		superCategoriesList.setLayoutManager(gridLayoutManager);
		// A bulk-order item opens a call to its number. Otherwise, only items with a non-null id
		// react: disabled ones (isEnabled 0) show a toast, enabled ones open the fresh screen and
		// close the drawer. The analytics event fires in both cases. Exceptions are printed and
		// swallowed.
		superCategoriesAdapter = new FreshSuperCategoriesAdapter(activity, new FreshSuperCategoriesAdapter.Callback() {
			@Override
			public void onCategoryClicked(int position, SuperCategoriesData.SuperCategory superCategory) {
				try {
					if(superCategory.isBulkOrder()){
						Utils.openCallIntent(activity, superCategory.getBulkOrderCellNumber());
					} else if(superCategory.getSuperCategoryId() != null) {
						if(superCategory.getIsEnabled() == 0) {
							Utils.showToast(activity, getString(R.string.coming_soon_to_your_city));
						} else {
							activity.getTransactionUtils().showFresh(activity, activity.getRelativeLayoutContainer(), superCategory);
							activity.getDrawerLayout().closeDrawers();
						}

						try {
							GAUtils.event("Fresh ", "Home Super Category Clicked ", superCategory.getSuperCategoryName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		superCategoriesList.setAdapter(superCategoriesAdapter);

		// consumes clicks so they do not reach the views below
		noMenusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		activity.refreshHomeData(1);
		try {
			// The popup is posted 300 ms later, and only when the activity has not shown one yet
			// and the stored fresh data has popup flag 1.
			if(!activity.isPopupShown() && Data.getFreshData() != null
					&& Data.getFreshData().getPopupFlag() == 1){
				activity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.showPopup(Config.getFreshClientId());
					}
				}, 300);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		try {
			if (!hidden) {
				superCategoriesAdapter.notifyDataSetChanged();

				if(!activity.isTopBarUpdated()){
					activity.updateTopBar();
				}
				activity.setupFragmentUI(this);
				// The cart refresh flag is cleared whether or not it was set, so the next show
				// skips the update unless something sets it again.
				if(activity.isRefreshCart()){
					activity.updateItemList();
					activity.updateCartValues();
				}
				activity.setRefreshCart(false);

				activity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Checked after 300 ms. Both refresh flags are cleared afterwards, so one
						// pending request causes exactly one refresh.
						if (activity.isRefreshHome() || activity.pendingRefresh) {
							activity.refreshHomeData(1);
						}
						activity.setRefreshHome(false);
						activity.pendingRefresh = false;
					}
				}, 300);
			}
			// While the empty state is shown, the search bar and bottom bar stay hidden even after
			// the activity reset its UI above.
			if (noMenusLayout.getVisibility() == View.VISIBLE) {
				activity.getTopBar().titleText.setVisibility(View.VISIBLE);
				activity.getTopBar().searchLayout.setVisibility(View.GONE);
				activity.setBottomBarVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hidden fragments do not refresh on resume, but resumed is still set so the next visible
		// resume will.
		if (!isHidden()) {
			if(resumed){
				activity.refreshHomeData(1);
			}
		}
		resumed = true;
	}



	public RecyclerView getSuperCategoriesList() {
		return superCategoriesList;
	}


	/**
	 * Stores the data in the activity and restores the normal layout before scrolling to the top
	 * and passing categories and ads to the adapter.
	 */
	private void showSuperCategories(SuperCategoriesData superCategoriesData){
		activity.getTopBar().titleText.setVisibility(View.VISIBLE);
		activity.setSuperCategoriesData(superCategoriesData);
		activity.setBottomBarVisibility(View.VISIBLE);

		activity.updateCartValues();
		showHomeContent();

		superCategoriesList.smoothScrollToPosition(0);

		superCategoriesAdapter.updateData(superCategoriesData.getSuperCategories(), superCategoriesData.getAds());
	}


	public void fetchSuperCategories(final boolean showDialog){
        try {
            if(MyApplication.getInstance().isOnline()){
                final ProgressDialog progressDialog;
                // Swipe-to-refresh passes false because the spinner already shows progress; the
                // retry dialog passes true.
                if(showDialog)
                	progressDialog = DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
                else
                    progressDialog = null;


                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", Data.userData.accessToken);
                map.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
                map.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
                map.put("client_id", Config.getFreshClientId());
                map.put("integrated", "1");
                map.put("vendor_id", String.valueOf(activity.getVendorId()));


                // Default parameters are added to the same map after the request-specific ones.
                new HomeUtil().putDefaultParams(map);

                RestClient.getFreshApiService().getSuperCategories(map, new Callback<SuperCategoriesData>() {
					@Override
					public void success(SuperCategoriesData data, Response response) {
						String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						try {
							// FRESH_NOT_AVAILABLE shows the empty state, ACTION_COMPLETE shows the
							// data, and any other flag shows the server message as an alert.
							if(data.getFlag() == ApiResponseFlags.FRESH_NOT_AVAILABLE.getOrdinal()){
								showEmptyMessage(data.getMessage());
							}

							else if(data.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()){

								// When the activity has no city yet (-1), it takes the server's
								// city before the change check runs.
								if(activity.getCityId() == -1){
									activity.setCityId(data.getDeliveryInfo().getCityId());
								}

								// A true result means display waits for the user: onContinue shows
								// the data, and onCancel leaves the current content as it is. A
								// false result shows the data at once.
								boolean toChange = activity.checkCityChange(data.getDeliveryInfo().getCityId(), new FreshActivity.CityChangeCallback() {
									@Override
									public void onContinue() {
										showSuperCategories(data);
									}

									@Override
									public void onCancel() {

									}
								});

								if(!toChange) {
									showSuperCategories(data);
								}
							}

							else{
								DialogPopup.alertPopup(activity, "", data.getMessage());
								showHomeContent();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showErrorDialog(DialogErrorType.SERVER_ERROR);
							showHomeContent();
						}
						swipeRefreshLayout.setRefreshing(false);

						// Runs after every successful response, whatever its flag.
						checkIciciPaymentStatus();
					}

					@Override
					public void failure(RetrofitError error) {
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						showErrorDialog(DialogErrorType.CONNECTION_LOST);
						showHomeContent();
						swipeRefreshLayout.setRefreshing(false);
					}
				});
            }
            else{
                // No request is made when offline, but the spinner is still stopped so a
                // pull-to-refresh does not spin forever.
                showErrorDialog(DialogErrorType.NO_NET);
				swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
			swipeRefreshLayout.setRefreshing(false);
        }
	}



	/**
	 * Acts only when a place-order response is stored for the current app type. It copies that
	 * response into the activity, and any status reported back triggers a home refresh.
	 */
	private void checkIciciPaymentStatus(){
		if(Data.getPlaceOrderResponse(activity.getAppType()) != null){
			activity.setPlaceOrderResponse(Data.getPlaceOrderResponse(activity.getAppType()));
			ApiCurrentStatusIciciUpi.checkStatus(activity, false, new ApiCurrentStatusIciciUpi.ApiCurrentStatusListener() {
				@Override
				public void onStatus(IciciPaymentOrderStatus iciciPaymentOrderStatus) {
					activity.refreshHomeData(1);
				}
			}, 1);
		}
	}






	public void showEmptyMessage(String message){
		activity.getTopBar().titleText.setVisibility(View.VISIBLE);
		activity.getTopBar().searchLayout.setVisibility(View.GONE);
		noMenusLayout.setVisibility(View.VISIBLE);
		// A null or empty server message falls back to the default "nothing found" text.
		nothingFoundText.setText(TextUtils.isEmpty(message) ? getString(R.string.nothing_found_near_you) : message);
		activity.setBottomBarVisibility(View.GONE);
		activity.setMenuLoading(false);
	}


	/**
	 * Reverses showEmptyMessage: the grid area and search bar are shown again and menu loading is
	 * cleared.
	 */
	public void showHomeContent(){
		noMenusLayout.setVisibility(View.GONE);
		activity.getTopBar().titleText.setVisibility(View.VISIBLE);
		activity.getTopBar().searchLayout.setVisibility(View.VISIBLE);
		activity.setBottomBarVisibility(View.VISIBLE);
		activity.setMenuLoading(false);
	}


	private void showErrorDialog(DialogErrorType dialogErrorType){
        swipeRefreshLayout.setVisibility(View.VISIBLE);
		// The positive button retries the fetch with a loading dialog. The last argument is true
		// only when no place-order response is stored for the app type.
		DialogPopup.showCancelableErrorDialog(activity, dialogErrorType,
				new Utils.AlertCallBackWithButtonsInterface() {
					@Override
					public void positiveClick(View v) {
						fetchSuperCategories(true);
					}

					@Override
					public void negativeClick(View v) {
					}
				}, Data.getPlaceOrderResponse(activity.getAppType()) == null);
	}

	@Override
	public void onRefresh() {
		fetchSuperCategories(false);
	}


}
