package com.mimevo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.bus.AddressAdded;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Checkout screen shared by several order types. It builds the checkout request and sends it to
 * the menus or fresh API service, applies the response to the cart, coupons, slots and payment
 * views, and refreshes itself on wallet and payment-status broadcasts.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback, FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();

	private FreshActivity freshActivity;

	private RelativeLayout rootLayout, cartTopLayout, becomeStarLayout;
	private LinearLayout cartExpansion;
	private TextView cartItemsCountText, addAddressText;

	private LinearLayout addressLayout;
	private TextView addressText;
	private RelativeLayout deliveryAddressLayout;

	private RecyclerView cartRecycler, couponsRecycler;
	private NonScrollListView cartItemsListView;
	private FreshCartItemsAdapter cartItemsAdapter;
	
	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

	private CheckBox selfPickupCheckBox;

	/**
	 * One filter is shared by all instances. The receiver using it is registered in onResume and
	 * unregistered in onPause.
	 */
	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");
	/**
	 * When true, onResume starts polling the payment status one second after resuming.
	 */
	private boolean iciciPaymentPending;
	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;
	private CheckoutRequestPaymentDialog paymentRequestDialog;

	private OrderCompletDialog orderCompleteDialog;

	/**
	 * While a fetch is marked in flight, onStop leaves the activity's cart-changed flag set.
	 */
	private boolean isFetchingCheckout = false;
	private boolean couponChanged = false;

	private TextView deliverySlotText;
	private RecyclerView deliverySlotsRecycler;

	// Stores the position of the slot selected
	private int selectedSlot = -1;

	// Stores selected Subscription
	private SubscriptionData.Subscription selectedSubscription = null;

	private TextView smsCharges;

	private ArrayList<Item> menuItems = new ArrayList<>();

	private LinearLayout llPayment;

	private String balanceTitle = "", balanceSubtitle = "";
	private RecyclerView stripeCardsRecycler;

	RelativeLayout addCardContainer;

	private int vehicleType;
	/**
	 * -1 means no vehicle is chosen. In that case vehicle_type is left out of the request.
	 */
	private int vehicleIndex = -1;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private RecyclerView vehiclesRecycler;
	EditText tipEditText;
	private TextView survBtn;
	private LinearLayout tipLayout;
	private TextView chooseVehicleText;
	private double tipAmount;

	private StripeCardAdapter stripeCardAdapter;

	private long pollIntervalMs = 150;
	
	private RelativeLayout.LayoutParams sliderLayoutParams;

	/**
	 * Copied from the activity when this fragment is hidden and written back when it is shown, so
	 * another screen's use of the shared activity flag does not leak into this one.
	 */
	private boolean isOrderPlaced = false;

	private int checkoutType;
	private int selectedPaymentPosition;

	private ImageView cartArrowImage, addressArrowImage, slotArrowImage;
	private CardView deliverySlotCard, couponApplyCard;
	private LinearLayout checkoutContentLayout;

	@Override
	public void onDestroy() {
		super.onDestroy();
		ASSL.closeActivity(rootLayout);
		System.gc();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(freshActivity).unregisterReceiver(paymentStatusReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not run onResume, so it is called by hand here to refresh
		// payment options and checkout.
		if (!hidden) {
			freshActivity.setupFragmentUi(this);
			onResume();
			freshActivity.setOrderPlaced(isOrderPlaced);
		} else {
			isOrderPlaced = freshActivity.isOrderPlaced();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the status polling and the dialog polling so neither keeps running while the
		// screen is paused.
		freshActivity.getHandler().removeCallbacks(refreshRunnable);
		if (paymentRequestDialog != null) {
			paymentRequestDialog.stopPolling();
		}
		// A failure to unregister is logged so that the rest of onPause is not cut short.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(iciciStatusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume is also reached from onHiddenChanged and the wallet broadcast. This check skips
		// the refresh unless this fragment is on top.
		if(freshActivity.getTopFragment() instanceof FreshCheckoutMergedFragment){
			try {
				freshActivity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						populatePaymentOptions();
						updatePaymentOptionViews();
						// No reload happens while the order-complete dialog or the payment-request
						// dialog is visible, so a new response cannot change the screen behind
						// them.
						if((orderCompleteDialog == null || orderCompleteDialog.getDialog() == null || !orderCompleteDialog.getDialog().isShowing())
								&& (paymentRequestDialog == null || !paymentRequestDialog.isShowing())) {
							reloadCheckout(selectedSubscription, false);
						}
					}
				}, 150);



				UserData userData = Data.userData;
				if (userData != null && userData.isCouponApplyHidden()) {
					couponApplyCard.setVisibility(View.GONE);
				}
				// Resumes the status polling that onPause removed.
				if (iciciPaymentPending) {
					freshActivity.getHandler().postDelayed(refreshRunnable, 1000);
				}

				// Restarts the dialog polling that onPause stopped.
				if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
					paymentRequestDialog.startPolling();
				}

				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(iciciStatusReceiver, iciciStatusFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Polls the ICICI payment status repeatedly while the page is open
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	/**
	 * On a wallet update, the current payment choice is saved to the activity first, so the
	 * onResume refresh keeps it.
	 */
	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			freshActivity.setSelectedPaymentOption(getSelectedPaymentOption());
			onResume();
		}
	};

	@Override
	public void onStart() {
		LocalBroadcastManager.getInstance(freshActivity).registerReceiver(paymentStatusReceiver,
				new IntentFilter("INTENT_ACTION_WALLET_UPDATE"));
		// Bus registration here is paired with unregister in onStop.
		bus.register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		bus.unregister(this);
		if(!isFetchingCheckout) {
			freshActivity.setCartChangedAtCheckout(false);
		}
		super.onStop();
	}

	@Subscribe
	public void onUpdateListEvent(AddressAdded addressAdded) {
			// Events with enabled false are ignored.
			if (addressAdded.enabled)
				updateAddressView();
	}
	private Bus bus;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The padding uses the pay bar's measured height, which stays 0 until a layout pass has
		// run. The short delay gives that pass a chance to run first.
		freshActivity.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateAddressView();
				updateDeliverySlotView("");
				updateMinOrderStatus();
				fetchWalletBalance();
				rootLayout.setPaddingRelative(0,0,0,freshActivity.llPayViewContainer.getMeasuredHeight());
			}
		}, 50);

	}


	HashMap<String, Object> checkoutParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();
	UserCheckoutResponse checkoutResponse;


	private boolean hasDefaultAddress = false;

	/**
	 * Requests checkout data for the current cart. If referralCode is null, the selected coupon's
	 * referral code is used when it has one. With no network, a NO_NET error is shown and no
	 * request is sent. Exceptions thrown while building the request are only logged.
	 */
	public void fetchCheckoutDetails(SubscriptionData.Subscription subscription, boolean skipPopup, String referralCode) {
		boolean dialogShowing = false;
		try {
			if (MyApplication.getInstance().isOnline()) {

				// A loading dialog is shown only if none is showing. finalDialogShowing records
				// whether this call opened it, so only that call dismisses it.
				if (!DialogPopup.isDialogShowing()) {
					dialogShowing = true;
					DialogPopup.showLoadingDialog(freshActivity, freshActivity.getResources().getString(R.string.loading));
				}

				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);

				// For delivery, the default address is used when one exists, otherwise the
				// selected location. Self pickup always sends the selected location.
				if (!selfPickupCheckBox.isChecked()) {
					if (hasDefaultAddress) {
						params.put("latitude", String.valueOf(freshActivity.getDefaultAddressLatLng().latitude));
						params.put("longitude", String.valueOf(freshActivity.getDefaultAddressLatLng().longitude));
					} else {
						params.put("latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
						params.put("longitude", String.valueOf(freshActivity.getSelectedLatLng().longitude));
					}
				} else {
					params.put("latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
					params.put("longitude", String.valueOf(freshActivity.getSelectedLatLng().longitude));
				}

				// The device's current position is sent apart from the delivery coordinates.
				params.put("current_latitude", String.valueOf(Data.latitude));
				params.put("current_longitude", String.valueOf(Data.longitude));
				if (selfPickupCheckBox.isChecked()) {
					params.put("self_pickup", String.valueOf(1));
				}

				// A referral code passed in by the caller takes precedence over the coupon's code.
				if(referralCode == null && getSelectedCoupon() != null && getSelectedCoupon().hasReferralCode()){
					referralCode = getSelectedCoupon().getReferralCode();
				}

				if (referralCode != null) {
					params.put("refferal_code", referralCode);
				}

				if (vehiclesList != null && !vehiclesList.isEmpty() && vehicleIndex != -1) {
					if (vehicleType != 2217) {
						params.put("vehicle_type", "" + vehicleType);
					}
				}

				if(isMenusOrder()){
					params.put("cart", buildAllItemsJson());
				} else {
					params.put("cart", buildItemsJson());
				}
				params.put("order_amount", Utils.getMoneyDecimalFormat().format(getSubtotalWithCharge(false)));

				if (checkoutType == 2) {
					params.put("store_id", "2");
					// get(0) needs at least one category. With none, the exception lands in the
					// outer catch and no request is made.
					params.put("group_id", "" + freshActivity.getProductsResponse().getCategories().get(0).getCurrentGroupId());
				} else if (isMenusOrder()) {
					params.put("restaurant_id", String.valueOf(freshActivity.getVendor().getRestaurantId()));
					params.put("restaurant_data", new Gson().u(freshActivity.getVendor(), MenusResponse.Vendor.class));
				}

				params.put("integrated", "1");
				params.put("client_id", Config.getClientId(freshActivity));

				if (selectedSlot != -1) {
					params.put("user_selected_slot", String.valueOf(selectedSlot));
				}

				if (subscription != null) {
					JSONObject subscriptionObject = new JSONObject();
					subscriptionObject.put("subscription_id", selectedSubscription.getId());
					params.put("subscription_info", subscriptionObject.toString());
				}

				if (checkoutType == 1) {
					params.put("vendor_id", String.valueOf(freshActivity.getVendorId()));
				}

				Log.i(logTag, "getAllProducts params=" + params.toString());


				// Copies that the anonymous callback can capture.
				boolean finalDialogShowing = dialogShowing;
				String finalReferralCode = referralCode;
				Callback<UserCheckoutResponse> callback = new Callback<UserCheckoutResponse>() {
					@Override
					public void success(UserCheckoutResponse checkoutResponse1, Response response) {
						// Stored before parsing, so the field holds the latest response even when
						// its flag reports an error.
						checkoutResponse = checkoutResponse1;
						final String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
						try {
							JSONObject jObj = new JSONObject(responseStr);
							String message = JSONParser.getServerMessage(jObj);
							// Responses handled as trivial errors skip everything up to the
							// self-pickup tip reset. The UI steps after the try still run.
							if (!SplashNewActivity.checkIfTrivialAPIErrors(freshActivity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									balanceTitle = checkoutResponse1.getBalanceTitle();
									balanceSubtitle = checkoutResponse1.getBalanceSubtitle();

									setupCartItems(checkoutResponse1);
									setupChargesAdapter(checkoutResponse1.getBalanceTitle(), checkoutResponse1.getBalanceSubtitle());
									// The rest of the response is applied only when no city change is pending
									if (checkoutType != 1 || checkoutResponse1.getCityId() == null
											|| !freshActivity.checkForCityChange(checkoutResponse1.getCityId(), new FreshActivity.CityChangeCallback() {
										// Marks the city as changed and goes back through the
										// fragment manager, to the FreshFragment entry when that
										// fragment exists, otherwise to this fragment's entry.
										@Override
										public void onChangeConfirmed() {
											freshActivity.cityChanged = true;
											if(freshActivity.getFreshFragment() != null) {
												freshActivity.getSupportFragmentManager().m(FreshFragment.class.getName(), 1);
											} else {
												freshActivity.getSupportFragmentManager().m(FreshCheckoutMergedFragment.class.getName(), 1);
											}
										}

										@Override
										public void onChangeCancelled() {
											// Declining the city change reloads checkout with the
											// current subscription.
											reloadCheckout(selectedSubscription, false);
										}
									})) {

										// Saved to the activity before the steps below read it
										// back through getUserCheckoutResponse.
										freshActivity.setUserCheckoutResponse(checkoutResponse1);

										// Subscription info without an id means the star was not
										// added. The user is told with a toast.
										if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getSubscriptionInfo() != null &&
												freshActivity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionId() == null) {
											Utils.showToast(freshActivity, freshActivity.getString(R.string.star_could_not_be_added, getString(com.razorpay.R.string.app_name)));
										}

										setupSubscriptionStar();

										if (isMenusOrder()) {
											updateStarSection(checkoutResponse1);
											if (checkoutResponse1.getCharges() != null) {
												freshActivity.getMenusCart().setCharges(checkoutResponse1.getCharges());

											}
										} else {
											syncCartItems(checkoutResponse1);

										}

										freshActivity.buttonPlaceOrder.setText(getActivity().getResources().getString(R.string.place_order));
										Log.d(logTag, "" + checkoutResponse1.getCheckoutData().getStatus());

										updatePriceViews(checkoutResponse1);
										selectDeliverySlot(checkoutResponse1.getDeliveryInfo());
										loadDeliverySlots();
										updateAddressView();
										updateMinOrderLabel(checkoutResponse1.getMinOrderFlag() == 1);

										if (isMenusOrder() && checkoutResponse1.getDeliveryDetails() != null && !TextUtils.isEmpty(checkoutResponse1.getDeliveryDetails().getDeliveryTime())) {
											updateDeliverySlotView(checkoutResponse1.getDeliveryDetails().getDeliveryTime());
										}


										// Each checkout type keeps its own coupon list. The list
										// is created if null, cleared, then filled with promotions
										// first and coupons after, so positions in
										// loadPromoCoupons follow that order.
										if (checkoutType == 2) {
											if (Data.getFreshData().getPromoCoupons() == null) {
												Data.getFreshData().setPromoCoupons(new ArrayList<>());
											}
											Data.getFreshData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getFreshData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getFreshData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
											boolean pnsMode = checkoutResponse1.getPnsInfo() != null && checkoutResponse1.getPnsInfo().isEnabled();
											// A PNS mode change shows a popup unless skipPopup is
											// set, and flags the cart for refresh either way.
											if(pnsMode != freshActivity.isPnsMode()) {
												if(!skipPopup) {
													DialogPopup.alertPopup(freshActivity, "", checkoutResponse1.getPnsMessage(pnsMode));
												}
												freshActivity.setPnsMode(pnsMode);
												freshActivity.setRefreshCart(true);
											}
											if (skipPopup) {
												refreshCartSummary();
											}
										} else if (checkoutType == 3) {
											if (Data.getGroceryData().getPromoCoupons() == null) {
												Data.getGroceryData().setPromoCoupons(new ArrayList<>());
											}
											Data.getGroceryData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getGroceryData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getGroceryData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
										} else if (isOrderTypeFour()) {
											if (Data.getOrderTypeFourData().getPromoCoupons() == null) {
												Data.getOrderTypeFourData().setPromoCoupons(new ArrayList<>());
											}
											Data.getOrderTypeFourData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getOrderTypeFourData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getOrderTypeFourData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
										} else if(checkoutType == 8){
											if (Data.getMeatData().getPromoCoupons() == null) {
												Data.getMeatData().setPromoCoupons(new ArrayList<>());
											}
											Data.getMeatData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getMeatData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getMeatData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
										} else {
											if (Data.getMenusData().getPromoCoupons() == null) {
												Data.getMenusData().setPromoCoupons(new ArrayList<>());
											}
											Data.getMenusData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getMenusData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getMenusData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
										}

										loadPromoCoupons();
										updateMinOrderStatus();
										updatePaymentOptionViews();
										applyPaymentMode();
										try {
											// Scrolls only after a coupon change. indexOf returns
											// -1 for a coupon not in the list, and the try keeps
											// any resulting failure from stopping the flag reset
											// below.
											if (couponChanged) {
												scrollToPromoCoupon(promoCoupons.indexOf(freshActivity.getSelectedPromoCoupon()));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										couponChanged = false;
									}
									// A pending ICICI payment for this app type is resumed after
									// every successful response, whether or not a city change is
									// pending.
									if (Data.getPendingIciciPayment(freshActivity.getAppType()) != null) {
										freshActivity.setPendingIciciPayment(Data.getPendingIciciPayment(freshActivity.getAppType()));
										resumeIciciPayment(Data.getPendingIciciPayment(freshActivity.getAppType()).getOrderId(),
												String.valueOf(Data.getPendingIciciPayment(freshActivity.getAppType()).getAmount()));
									}
								} else {
									// Error flag: the slider is reset and the server message is
									// shown. empty_cart, redirect and out_of_range default to 0
									// when absent.
									resetSlider();

									int redirect = jObj.optInt("redirect", 0),
											emptyCart = jObj.optInt("empty_cart", 0);
									int outOfRange = jObj.optInt("out_of_range", 0);

									if (isMenusOrder() && outOfRange == 1) {
										// An out-of-range menus order gets the cart-change dialog
										// instead of the plain alert.
										showCartChangeDialog(message);
									} else {
										DialogPopup.alertPopupWithListener(freshActivity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// empty_cart takes priority over redirect. A
												// redirect goes back twice when the menus fragment
												// exists and once otherwise.
												if (emptyCart == 1) {
													resetCheckoutState(true);
												} else if (redirect == 1) {
													if (freshActivity.getMenusFragment() != null) {
														freshActivity.performBackPressed(false);
													}

													freshActivity.performBackPressed(false);
												}
											}
										});
									}
									freshActivity.buttonPlaceOrder.setText(freshActivity.getString(R.string.connection_lost_try_again));
								}
							}
							// Self pickup always clears the tip, even on an error flag.
							if (selfPickupCheckBox.isChecked()) {
								tipAmount = 0;
								resetTip();
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							// The referral code is passed along so the retry offered by the error
							// dialog keeps it.
							showPaymentError(DialogErrorType.SERVER_ERROR, finalReferralCode);
						}
						// Dismissed only by the call that opened it.
						if (finalDialogShowing) {
							DialogPopup.dismissLoadingDialog();
						}
						checkoutContentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

						// Without vehicles, the vehicle chooser, tip section and list are all
						// hidden together.
						if (checkoutResponse1.getVehicles() != null && checkoutResponse1.getVehicles().size() > 0) {
							showVehicles(checkoutResponse1.getVehicles());
						} else {
							chooseVehicleText.setVisibility(View.GONE);
							tipLayout.setVisibility(View.GONE);
							vehiclesRecycler.setVisibility(View.GONE);
						}
						updateCartSummary(checkoutResponse1);
						if (selfPickupCheckBox.isChecked()) {
							addressLayout.setVisibility(View.GONE);
						} else {
							addressLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Log.e(logTag, "paytmAuthenticateRecharge error" + error.toString());
						if (finalDialogShowing) {
							DialogPopup.dismissLoadingDialog();
						}
						// Network failures show CONNECTION_LOST, keeping the referral code for
						// retry.
						showPaymentError(DialogErrorType.CONNECTION_LOST, finalReferralCode);
					}
				};

				HomeUtil homeUtil = new HomeUtil();
				// Default params are added last, right before the request is sent.
				homeUtil.putDefaultParams(params);

				// Menus orders go to the menus service. All other types go to the fresh service.
				if (isMenusOrder()) {
					RestClient.getMenusApiService().userCheckoutData(params, callback);
				} else {
					RestClient.getFreshApiService().userCheckoutData(params, callback);
				}
			} else {
				showPaymentError(DialogErrorType.NO_NET, referralCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
