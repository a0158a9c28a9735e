/*
 * Shows one super category's products as category tabs in a ViewPager, loaded from the products
 * endpoint for the activity's selected location. The super category travels into the fragment as
 * JSON in its arguments: newInstance writes it and onCreateView reads it back. loadProducts sends
 * the request. Its success callback stores the response on the FreshActivity, fills the tab
 * adapter, settles the selected delivery store and switches between the main layout and the empty
 * layout. Pull-to-refresh, a SwipeCheckout event at position 0, and becoming visible while a
 * reload is flagged can each start a load. The fragment listens on the activity's bus only between
 * onStart and onStop.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.adapters.FreshCategoryFragmentsAdapter;
import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.adapters.MealAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SortSelection;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshNoDeliveriesDialog;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.retrofit.model.DeliveryStore;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SortResponseModel;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.utils.PushDialog;
import com.mimevo.widgets.PagerSlidingTabStrip;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Besides the fragment itself, it receives tab taps from the strip, push dialog callbacks,
 * pull-to-refresh and sort choices.
 */
public class FreshFragment extends Fragment implements PagerSlidingTabStrip.MyTabClickListener, PushDialog.Callback, SwipeRefreshLayout.OnRefreshListener,
		FreshSortingAdapter.Callback {
	private final String TAG = FreshFragment.class.getSimpleName();
	
	private View rootView;
	private LinearLayout rootLayout;
	private FreshActivity activity;
	
	private LinearLayout mainLayout;

    private LinearLayout noFreshsLayout;
	private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

	/**
	 * Set by onTabClick and reset to false by the next onPageSelected.
	 */
	private boolean tabClicked = false;
	private FreshCategoryFragmentsAdapter categoryAdapter;

	/**
	 * The activity's Otto bus, taken in onCreateView; this fragment is registered on it only while
	 * started.
	 */
	protected Bus bus;

	private SwipeRefreshLayout swipeContainer;

	/**
	 * Decoded from the arguments on every onCreateView. Its id, ad flag and vendor id shape the
	 * request, and its name titles the top bar and analytics events.
	 */
	private SuperCategoriesData.SuperCategory superCategory;

	private RelativeLayout selectedStoreLayout;
	private TextView storeName;
	private ImageView editStoreIcon;

	private ImageView shadowAboveTab;
	private ImageView shadowBelowTab;

	PushDialog pushDialog;

	/**
	 * Backs the MealAdapter and is handed to it by reference, so the adapter shows whatever this
	 * list holds.
	 */
	private ArrayList<SubItem> subItems = new ArrayList<>();


	/**
	 * Serialises the super category with Gson into the "super_category" argument, so the fragment
	 * can be rebuilt from its Bundle after recreation.
	 */
	public static FreshFragment newInstance(SuperCategoriesData.SuperCategory superCategory) {
		Gson gson = new Gson();
		FreshFragment freshFragment = new FreshFragment();
		Bundle bundle = new Bundle();
		bundle.putString("super_category", gson.toJson(superCategory, SuperCategoriesData.SuperCategory.class));
		freshFragment.setArguments(bundle);
		return freshFragment;
	}

	/**
	 * A missing argument falls back to "{}", which Gson turns into a SuperCategory with default
	 * fields rather than null.
	 */
	private void loadCategoryFromArguments(){
		Gson gson = new Gson();
		SuperCategoriesData.SuperCategory superCategory = gson.fromJson(getArguments().getString("super_category", "{}"),
				SuperCategoriesData.SuperCategory.class);
		this.superCategory = superCategory;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fresh, container, false);

		// Must run before anything that reads superCategory, including the page listener,
		// loadProducts and the title.
		loadCategoryFromArguments();

		// The host must be a FreshActivity, or this cast throws.
		activity = (FreshActivity) getActivity();

        bus = activity.getBus();


		// Records app type 1 both in the shared Data field and in the "sp_apptype" preference.
		Data.currentAppType = 1;
		Prefs.with(activity).save("sp_apptype", 1);
		// If the user record is unset, the default category copy throws, and the exception is only
		// logged.
		try {
			if (!TextUtils.isEmpty(Data.userData.getDefaultCategory())) {
				MyApplication.getInstance().freshSettings.setDefaultCategory(Data.userData.getDefaultCategory());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tells the activity this fragment is current; onHiddenChanged repeats this when the
		// fragment is shown again.
		activity.setCurrentFragment(this);

		rootLayout = (LinearLayout) rootView.findViewById(R.id.llRoot);
		try {
			if (rootLayout != null) {
				new ASSL(activity, rootLayout, 1134, 720, false);
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);

        noFreshsLayout = (LinearLayout)rootView.findViewById(R.id.noFreshsView);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		// Pages live in the child fragment manager, which is where onUpdateListEvent looks them up
		// by tag.
		categoryAdapter = new FreshCategoryFragmentsAdapter(activity, getChildFragmentManager());
		viewPager.setAdapter(categoryAdapter);

		shadowBelowTab = (ImageView) rootView.findViewById(R.id.ivShadowBelowTab);
		shadowAboveTab = (ImageView) rootView.findViewById(R.id.ivShadowAboveTab);

		selectedStoreLayout = (RelativeLayout) rootView.findViewById(R.id.rlSelectedStore);
		// Stays hidden until a response lists more than one delivery store.
		selectedStoreLayout.setVisibility(View.GONE);
		storeName = (TextView) rootView.findViewById(R.id.tvStoreName);
		editStoreIcon = (ImageView) rootView.findViewById(R.id.ivEditStore);

		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabStrip.setTextColorResources(R.color.text_color_dark_1, R.color.text_color);
		tabStrip.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		tabStrip.setTypeface(Fonts.regular(activity), 1);
		tabStrip.setOnMyTabClickListener(this);

		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(R.color.white);
		swipeContainer.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
		swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);
		swipeContainer.setEnabled(true);
		// Hidden at first and shown only together with the empty layout, so pull-to-refresh is
		// reachable only from the empty view.
		swipeContainer.setVisibility(View.GONE);

		RecyclerView recyclerViewProducts = rootView.findViewById(R.id.recyclerViewCategoryItems);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerViewProducts.setLayoutManager(layoutManager);
		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		recyclerViewProducts.setItemAnimator(itemAnimator);
		// The list's size can change with its content, so it is not declared fixed.
		recyclerViewProducts.setHasFixedSize(false);

		MealAdapter mealAdapter = new MealAdapter(activity, subItems);
		recyclerViewProducts.setAdapter(mealAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                if (tabClicked) {
                    tabClicked = false;
                }

                // Analytics failures are logged and do not stop the page change.
                try {
                    GAUtils.trackEvent("Fresh ", superCategory.getSuperCategoryName(), "Tabs Swipped ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

		// The first load shows the loader, so the tabs are bound to the pager and the saved tab is
		// opened.
		loadProducts(true, activity.getSelectedLatLng());


        activity.getTopBar().titleText.setText(superCategory.getSuperCategoryName());

		GAUtils.trackPromotion(activity.getGaCategory()+superCategory.getSuperCategoryName());

		// At most one popup shows per creation, in this order of priority: the offers message,
		// then the order-complete dialog, then push content.
		try {

			if(Data.userData.getOffersPopupShown() == 0){
				showOffersDialog();

			} else if(Data.getFreshData().getOrderCompletePopupShown() == 0){
				// The flag is set before the dialog shows, so the order-complete dialog will not
				// show again for the same fresh data.
				Data.getFreshData().setOrderCompletePopupShown(1);

				showOrderCompleteDialog();

			} else if(Data.getFreshData().getPushDialogContent() != null){
				pushDialog = new PushDialog(activity, this);
				pushDialog.show(Data.getFreshData().getPushDialogContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		selectedStoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store picker opens only when two or more stores exist; otherwise a toast
				// says there is no other store.
				if(activity.getProductsResponse().getDeliveryStores()!= null && activity.getProductsResponse().getDeliveryStores().size() > 1)
				{
					activity.getTransactionUtils().showDeliveryStores(activity, activity.getRelativeLayoutContainer());
					try {
						GAUtils.trackEvent(activity.getGaCategory(), superCategory.getSuperCategoryName(), "Select Store Clicked ");
					}catch(Exception e){}
				}
				else {
					Utils.showToast(activity, getString(R.string.no_other_store_available));
				}
			}
		});

		return rootView;
	}

	/**
	 * Swaps in the empty layout and makes pull-to-refresh available. The retry button reloads with
	 * showProgress, which is the loader flag of the most recent loadProducts call.
	 */
	private void showError(DialogErrorType dialogErrorType){
		noFreshsLayout.setVisibility(View.VISIBLE);
		swipeContainer.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		DialogPopup.showErrorDialog(activity, dialogErrorType,
		new Utils.AlertCallBackWithButtonsInterface() {

		@Override
		public void positiveClick(View v) {
			loadProducts(showProgress, activity.getSelectedLatLng());
		}

		@Override
		public void negativeClick(View v) {

		}
		});
	}

	/**
	 * Shows the order-complete dialog; nothing happens when it is dismissed.
	 */
	private void showOrderCompleteDialog(){
		FreshOrderCompleteDialog freshOrderCompleteDialog = new FreshOrderCompleteDialog(activity, new FreshOrderCompleteDialog.Callback() {
			@Override
			public void onDismiss() {
			}
		});
		freshOrderCompleteDialog.show();
	}

	/**
	 * Checks the shown flag again and sets it to 1 right after showing. OK runs the offers menu
	 * action at the selected location.
	 */
	private void showOffersDialog(){
		try {
			if(Data.userData.getOffersPopupShown() == 0){
				DialogPopup.showOkDialog(activity, "", Data.userData.getOffersPopupMessage(),
						new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								MenuAdapter.handleMenuAction(MenuInfoTags.OFFERS.getTag(), activity, activity.getSelectedLatLng());
							}
						});
				Data.userData.setOffersPopupShown(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Written at the start of every loadProducts call and read by the retry in showError.
	 */
	private boolean showProgress = true;
	/**
	 * Only raises the tabClicked flag; page changes are handled by the pager listener.
	 */
	@Override
	public void onTabClick(int tab) {
		tabClicked = true;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the views that ASSL scaled under the root layout.
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	private boolean resumed = false;

	/**
	 * When shown again, refreshes the tabs and the top bar and becomes the current fragment once
	 * more. If the cart was flagged as changed, it refreshes the pages by calling
	 * onUpdateListEvent directly, not through the bus.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			categoryAdapter.notifyDataSetChanged();
			tabStrip.notifyDataSetChanged();
			activity.setCurrentFragment(this);
			activity.getTopBar().titleText.setText(superCategory.getSuperCategoryName());
			activity.updateTopBar();
			if (activity.isRefreshCartNeeded()) {
				activity.updateCartValues();
				onUpdateListEvent(new UpdateMainList(true));
				activity.updateCartValues();
			}
			// Cleared whether or not a cart refresh ran.
			activity.setRefreshCartNeeded(false);
			// After 300 ms on the activity's handler, it sets up the UI. It reloads with the
			// loader only if a reload was requested and reloads are not blocked, and it clears the
			// request flag either way.
			activity.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.setupFragmentUI(FreshFragment.this);
					if (activity.isReloadProductsNeeded() && !activity.reloadBlocked) {
						loadProducts(true, activity.getSelectedLatLng());
					}
					activity.setReloadProductsNeeded(false);
				}
			}, 300);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isHidden();
		resumed = true;
	}

	@Override
	public void onStart() {
		// Registers before super.onStart and unregisters in onStop. These must stay paired,
		// because Otto throws when unregistering an object it does not hold.
		bus.register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		bus.unregister(this);
		super.onStop();
	}

    @Subscribe
    public void onSwipe(SwipeCheckout swipe){
        if(swipe.position == 0){
            loadProducts(false, activity.getSelectedLatLng());
        }
    }

	@Subscribe
	public void onUpdateListEvent(UpdateMainList updateMainList) {
		if (updateMainList.refresh) {
			for (int i = 0; i < viewPager.getChildCount(); i++) {

				// pager pages are tagged with the pager's id and their position
				Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
				if (f != null) {
					((FreshCategoryItemsFragment) f).refreshItems();
				}
			}
			try {
				categoryAdapter.notifyDataSetChanged();
				tabStrip.notifyDataSetChanged();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * showLoader picks between two modes. With true, it shows a modal progress dialog and fully
	 * rebinds the tabs. With false, it refreshes silently and posts SwipeCheckout(1) on each exit
	 * path: success, failure, offline and exception.
	 */
	public void loadProducts(final boolean showLoader, LatLng latLngGali) {
		try {
			this.showProgress = showLoader;
			if(MyApplication.getInstance().isOnline()){
				// The dialog is null for silent loads, so both callbacks check for null before
				// dismissing it.
				final ProgressDialog loadingDialog = showLoader? DialogPopup.createProgressDialog(activity, activity.getResources().getString(R.string.loading)) : null;

				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("latitude", String.valueOf(latLngGali.latitude));
				params.put("longitude", String.valueOf(latLngGali.longitude));
				params.put("is_fatafat", "1");
				params.put("client_id", Config.getClientId() + "");
				params.put("integrated", "1");
				params.put("super_category_id", String.valueOf(superCategory.getSuperCategoryId()));

				// is_ad is sent only when the super category carries a non-null, nonzero value.
				if(superCategory.getIsAd() != null && superCategory.getIsAd() != 0){
					params.put("is_ad", String.valueOf(superCategory.getIsAd()));
				}

				// The super category's own vendor wins when it is non-null and nonzero. For
				// example, a vendor id of 0 falls through and sends the activity's vendor id
				// instead.
				if(superCategory.getVendorId() != null && superCategory.getVendorId() != 0){
					params.put("vendor_id", String.valueOf(superCategory.getVendorId()));
				} else {
					params.put("vendor_id", String.valueOf(activity.getVendorId()));
				}

				// Logs a copy of the parameters with the access token removed.
				HashMap<String, String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.i(TAG, "getAllProducts params=" + loggedParams.toString());
				// Default parameters are added after logging, so they never appear in the log
				// line.
				new HomeUtil().putDefaultParams(params);
				RestClient.getFreshApiService().getAllProducts(params, new Callback<ProductsResponse>() {
					@Override
					public void success(ProductsResponse productsResponse, Response response) {
						// Reads the raw body again as JSON, because the flag and the server
						// message are taken from it alongside the parsed ProductsResponse.
						String result = new String(((TypedByteArray) response.getBody()).getBytes());
						Log.i(TAG, "getAllProducts response = " + result);
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(!showLoader) {
							bus.post(new SwipeCheckout(1));
						}
						try {
							JSONObject jObj = new JSONObject(result);
							String message = JSONParser.getServerMessage(jObj);

							// An expired session skips all setup and falls back to the empty
							// layout.
							if (!SplashNewActivity.checkIfSessionExpired(activity, jObj)) {

								// Starts from the main layout; the branches below hide it again
								// when there is nothing to show.
								noFreshsLayout.setVisibility(View.GONE);
								swipeContainer.setVisibility(View.GONE);
								mainLayout.setVisibility(View.VISIBLE);

								int flag = jObj.getInt("flag");
								// When the flag says the service is not available here, the main
								// layout is hidden and the store is marked unavailable. The
								// response is not stored, and the server message is shown.
								if (ApiResponseFlags.FRESH_NOT_AVAILABLE.getOrdinal() == flag) {
									mainLayout.setVisibility(View.GONE);
									activity.setStoreAvailable(false);
									DialogPopup.alertPopup(activity, "", message);
								} else {

									// The response is stored on the activity first, because every
									// later step reads it back through
									// activity.getProductsResponse().
									activity.setProductsResponse(productsResponse);
									activity.setupFragmentUI(FreshFragment.this);

                                    activity.setLastLatLng(new LatLng(latLngGali.latitude, latLngGali.longitude));
                                    activity.onProductsLoaded(FreshFragment.this);

									// With a null category list, tab and store handling is
									// skipped, but handleProductsJson still runs.
									if(activity.getProductsResponse() != null && activity.getProductsResponse().getCategories() != null) {
										tabStrip.setVisibility(View.VISIBLE);
										shadowAboveTab.setVisibility(View.VISIBLE);
										shadowBelowTab.setVisibility(View.VISIBLE);

										// Zero categories shows the empty layout; exactly one
										// hides the tab strip but keeps the pager.
										if(activity.getProductsResponse().getCategories().size() == 0){
										    noFreshsLayout.setVisibility(View.VISIBLE);
                                            swipeContainer.setVisibility(View.VISIBLE);
                                            mainLayout.setVisibility(View.GONE);
											tabStrip.setVisibility(View.GONE);
											shadowAboveTab.setVisibility(View.GONE);

										} else  if(activity.getProductsResponse().getCategories().size() == 1) {
											tabStrip.setVisibility(View.GONE);
											shadowBelowTab.setVisibility(View.GONE);
											shadowAboveTab.setVisibility(View.VISIBLE);
										}

										// Only the first delivery store with isSelected == 1 is
										// handled; the break ends the loop after it. A null store
										// list is treated as empty.
										for (final DeliveryStore store : activity.getProductsResponse().getDeliveryStores() != null ? activity.getProductsResponse().getDeliveryStores() : new ArrayList<DeliveryStore>()) {
											if (store.getIsSelected() != 1)
												continue;

											// The server's selected store differs from the
											// activity's store while the cart for the activity's
											// vendor has items. Clearing empties the cart store's
											// vendor cart and reloads with the loader. Cancelling
											// marks the store unavailable, and the selection is
											// left unchanged.
											if(!store.getStoreId().equals(activity.getSelectedStoreId()) && activity.getCart().getCartItems(activity.getVendorId()).size()>0){
												final DeliveryStore cartStore = activity.getSelectedStore();
												if(cartStore != null) {
													DialogPopup.showTwoButtonDialog(activity, "",
															getString(R.string.you_have_selected_cart_from_this_vendor_clear_cart, cartStore.getStoreName()),
															getString(R.string.clear_cart), getString(R.string.cancel),
															new View.OnClickListener() {
																@Override
																public void onClick(final View v) {
																	if(cartStore != null) {
																		activity.getCart().getVendorCart(cartStore.getVendorId()).clear();
																		loadProducts(true, activity.getSelectedLatLng());
																	}
																}
															},
															new View.OnClickListener() {
																@Override
																public void onClick(final View v) {
																	activity.setStoreAvailable(false);
																}
															},
															false, false);
												}
											} else {

												activity.setSelectedStore(store.getStoreId(), store);
											}
											break;
										}

										// The store name label changes only when the selected
										// store has a non-empty name.
										if(activity.getSelectedStore() != null && !TextUtils.isEmpty(activity.getSelectedStore().getStoreName())) {
											storeName.setText(activity.getSelectedStore().getStoreName());
										}

										activity.updateCartValues();
										activity.updateCartValues();

										// Uses the same more-than-one-store test as the click
										// handler, so the edit icon appears exactly when tapping
										// can open the picker.
										if(activity.getProductsResponse().getDeliveryStores() != null && activity.getProductsResponse().getDeliveryStores().size() > 1){
											editStoreIcon.setVisibility(View.VISIBLE);

										} else {
											editStoreIcon.setVisibility(View.GONE);
										}

										// A full load binds the strip to the pager and opens
										// Data.tabIndexToOpen, then resets it to 0 so the jump
										// happens once. A silent load only swaps the categories
										// and keeps the current tab.
										if(showLoader) {
											categoryAdapter.setCategories(activity.getProductsResponse().getCategories());
											tabStrip.setViewPager(viewPager);
											viewPager.setCurrentItem(Data.tabIndexToOpen);
											Data.tabIndexToOpen = 0;
											tabStrip.setBackgroundColor(activity.getResources().getColor(R.color.white_light_grey));

										} else {
											categoryAdapter.setCategories(activity.getProductsResponse().getCategories());
										}
										tabStrip.notifyDataSetChanged();

										// A pending action is cleared before it runs, so it runs
										// at most once per flag.
										if (activity.pendingAction) {
											activity.pendingAction = false;
											activity.performPendingAction();
										}

										if (productsResponse.getShowNoDeliveriesPopup() != null) {
											// Comparing with equals(1) on the boxed value avoids
											// unboxing; only a value of 1 shows the popup with the
											// server message.
											if (productsResponse.getShowNoDeliveriesPopup().equals(1)) {
												FreshNoDeliveriesDialog freshNoDeliveriesDialog = new FreshNoDeliveriesDialog(activity, new FreshNoDeliveriesDialog.Callback() {
													@Override
													public void onDismiss() {

													}
												});
												freshNoDeliveriesDialog.show(message);
											}
										}

										selectedStoreLayout.setVisibility(activity.getProductsResponse().getDeliveryStores() != null && activity.getProductsResponse().getDeliveryStores().size() > 1 ? View.VISIBLE : View.GONE);
									}

									// Runs for every response whose flag is not the unavailable
									// one, after the UI above is set.
									activity.handleProductsJson(FreshFragment.this, jObj);
								}
							} else {
							    noFreshsLayout.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.GONE);
                            }
						} catch (Exception e) {
							// Parse or UI errors are only logged; by this point the loader has
							// already been dismissed.
							e.printStackTrace();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Log.e(TAG, "paytmAuthenticateRecharge error" + error.toString());
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						showError(DialogErrorType.CONNECTION_LOST);
						if(!showLoader) {
							bus.post(new SwipeCheckout(1));
						}
					}
				});
			} else{
				if(!showLoader) {
					bus.post(new SwipeCheckout(1));
				}
				showError(DialogErrorType.NO_NET);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if(!showLoader) {
				bus.post(new SwipeCheckout(1));
			}
		}
		// Runs as soon as the call is queued, not when the response arrives, so the refresh
		// spinner stops right away on every path.
		swipeContainer.setRefreshing(false);
	}

	public SuperCategoriesData.SuperCategory getSuperCategory() {
		return superCategory;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads silently at the activity's selected location.
		loadProducts(false, activity.getSelectedLatLng());
	}

	/**
	 * The sort chosen in the top bar's sort choices: kept by the activity and told to the
	 * category pages, which sort their items by it.
	 */
	@Override
	public void onSortSelected(int position, SortResponseModel sortResponseModel) {
		// The position is saved on the activity before SortSelection is posted; the event carries
		// only the position, not the model.
		activity.setFreshSortPosition(position);
		bus.post(new SortSelection(position));
	}
}
