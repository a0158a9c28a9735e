package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.DriverTipAllowed;
import com.mimevo.datastructure.DriverTipType;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.utils.Utils;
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
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.UserDebtDialog;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();

	private FreshActivity freshActivity;
	
	private RelativeLayout rootLayout;

	private CheckBox selfPickupCheckBox;

	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;
	private double tipAmount;
	/**
	 * -1 means no vehicle picked; placeOrder then omits vehicle_type.
	 */
	private int vehicleIndex = -1;
	/**
	 * -1 means no preset tip selected, which hides the tip field.
	 */
	private int selectedTipIndex = -1;
	private int vehicleType;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private List<Double> tipValues;
	private int tipType;
	ImageButton actionButton;
	EditText tipEditText;

	RelativeLayout addCardContainer;
	private int checkoutType;
	private RecyclerView cartRecycler;
	private LinearLayout cartLayout;
	private TextView cartTotalUndiscountText;

	private ArrayList<Item> menuItems = new ArrayList<>();
	private TextView deliverySlotText;
	private RelativeLayout cartContainer, cartTopLayout;
	private LinearLayout cartExpansion;
	private ImageView arrowImageView;
	private int itemCount;

	private ImageView walletIcon;
	private TextView addressText, addAddressText;
	private TextView amountTextView;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	private ImageView payStackIcon;
	UserCheckoutResponse checkoutResponse;
	private boolean isRazorPayUpiSelected;
	private EditText promoCodeEdit;

	private View footerView;
	private StripeCardAdapter stripeCardAdapter;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private boolean autoApplyPending = false;
	private boolean couponChanged = false;
	private HashMap<String, String> paymentParams;
	private EditText iciciUpiEdit;
	private RecyclerView stripeCardsRecycler, payStackCardsRecycler, couponsRecycler;
	private ImageView mobikwikRadio;
	private List<Product> productList = new ArrayList<>();
	private PromoCoupon appliedCoupon = new CouponInfo(-1, "");
	/**
	 * When null, no subscription_info is sent with the order.
	 */
	private SubscriptionData.Subscription selectedSubscription = null;
	HashMap<String, Object> checkoutParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();

	// Polls the payment status and schedules itself again
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			// Re-posting comes after the poll call, so each wait of refreshIntervalMs starts once
			// the previous poll call has returned.
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	/**
	 * Shows the tip field only when tipping is allowed, the order is not self pickup and a preset
	 * tip is selected. In every other case the tip is reset to 0 and hidden. selectedTipIndex must
	 * be a valid index into the server's tip values.
	 */
	public void updateDriverTip(UserCheckoutResponse userCheckoutResponse){
		if((userCheckoutResponse.getDriverTipAllowed()==DriverTipAllowed.ALLOWED.getOrdinal())
				&& !selfPickupCheckBox.isChecked() && selectedTipIndex != -1){
			addCardContainer.setVisibility(View.VISIBLE);
			tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
			// With a null or empty tip list, the container stays visible but the text and order
			// summary are left unchanged.
			if(userCheckoutResponse.getDriverTipInfo().getTipValues()!=null && userCheckoutResponse.getDriverTipInfo().getTipValues().size()>0){
				tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues() ;
				// Preset tips are shown read-only.
				tipEditText.setFocusable(false);
			   if(tipType == DriverTipType.PERCENTAGE.getOrdinal())
					tipEditText.setText(""+String.format("%.2f",(tipValues.get(selectedTipIndex)/100)*freshActivity.getCartTotal()));
			   else
			   tipEditText.setText(""+String.format("%.2f",(tipValues.get(selectedTipIndex))));
			   refreshOrderSummary();
			}
		}else {
			tipAmount=0.0;
			addCardContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void onMenuItemQuantityChanged(int position, int action) {
		// Marking the coupon as changed makes the next onCheckoutRefresh reload the checkout.
		promoCodeEdit.clearFocus();
		couponChanged = true;
		updateMinOrderStatus();
		if(action==0)
		{
			// The row is removed before checkEmptyCart so the empty check sees the new size.
			menuItems.remove(position);
			checkEmptyCart();
		}
	  if(menuItems.size()>0) {
		  // The coupon is re-applied only when handleFullWalletPayment returns false.
		  if (!handleFullWalletPayment()) {
			  applyCouponIfPresent();
		  }
		  updateDriverTip(checkoutResponse);
	  }

	}

	/**
	 * Builds the order request and sends it to the menus or fresh API. Any exception while
	 * building resets the slider and sends nothing.
	 */
	public void placeOrder() {
		try {
			if (MyApplication.getInstance().isOnline()) {
			   	productList.clear();
				DialogPopup.showProgressDialog(freshActivity, freshActivity.getResources().getString(R.string.loading));
				checkoutParams.clear();
				analyticsItems.clear();
				checkoutParams.put("Payment mode", "" + freshActivity.getPaymentOption());
				
				checkoutParams.put("Total Amount", "" + getSubtotalWithCharge(false));
				checkoutParams.put("Discount Amount", "" + getWalletDiscount());
				
				if(!isMenusOrder()) {
					checkoutParams.put("Start Time", "" + freshActivity.getSelectedSlot().getStartTime());
					checkoutParams.put("End Time", "" + freshActivity.getSelectedSlot().getEndTime());  
				}
				checkoutParams.put("City", Data.userData.getCity());
				
				final HashMap<String, String> params = new HashMap<>();
				params.put("tip_amount", tipAmount+"" );
				params.put("access_token", Data.userData.accessToken);
				params.put("latitude", String.valueOf(Data.latitude));
				params.put("longitude", String.valueOf(Data.longitude));
				params.put("menu_latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
				params.put("menu_longitude", String.valueOf(freshActivity.getSelectedLatLng().longitude));
				if(!selfPickupCheckBox.isChecked()) {
					params.put("delivery_latitude", String.valueOf(freshActivity.getCurrentLatLng().latitude));
					params.put("delivery_longitude", String.valueOf(freshActivity.getCurrentLatLng().longitude));
					params.put("delivery_address", String.valueOf(freshActivity.getLocationName()));
				}else{
					params.put("delivery_latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
					params.put("delivery_longitude",String .valueOf(freshActivity.getSelectedLatLng().longitude));
					params.put("delivery_address", "");
				}
				// vehicle_type is sent only when a vehicle has been picked from a non-empty list,
				// and never for type 2217.
				if(vehiclesList!=null && !vehiclesList.isEmpty() && vehicleIndex!=-1) {
					if (vehicleType != 2217){
						params.put("vehicle_type", vehicleType + "");
					}
				}
				if(selfPickupCheckBox.isChecked()){
					params.put("self_pickup", String.valueOf(1));
				}
				// UPI through Razorpay is sent as the plain Razorpay mode. The UPI choice is
				// passed to the payment start through isRazorPayUpiSelected.
				if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()) {
					params.put("payment_mode", String.valueOf(PaymentOption.RAZOR_PAY.getOrdinal()));
				} else {
					params.put("payment_mode", String.valueOf(freshActivity.getPaymentOption().getOrdinal()));
					if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()) {
						params.put("vpa", iciciUpiEdit.getText().toString().trim());
					}
				}
				if(!isMenusOrder()){
					params.put("delivery_slot_id", String.valueOf(freshActivity.getSelectedSlot().getDeliverySlotId()));
				}
				// This overwrites the value set above, so self-pickup orders also send the
				// location name rather than an empty address.
				params.put("delivery_address", String.valueOf(freshActivity.getLocationName()));
				if(freshActivity.getCurrentTabIndex()>0){
					params.put("delivery_address_id", String.valueOf(freshActivity.getCurrentTabIndex()));
					params.put("delivery_address_type", String.valueOf(freshActivity.getSelectedAreaName()));
				}
				params.put("delivery_notes", String.valueOf(freshActivity.getSearchText()));
				params.put("client_id", Config.getClientId(freshActivity));
               if(isMenusOrder()){
				   params.put("cart", buildAllItemsJson());
			   }else {
				   params.put("cart", buildItemsJson());
			   }
				   // A stored card id of "0" means no saved card, and then card_id is left out.
				   if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
					String savedCard = Prefs.getInstance(freshActivity).getString("selected_stripe_card", "0");
					if (!savedCard.equalsIgnoreCase("0")) {
						params.put("card_id", savedCard);
					}
				}
	            if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.SAVVY.getOrdinal()) {
					String savedCard = Prefs.getInstance(freshActivity).getString("selected_savvy_card", "0");
					if (!savedCard.equalsIgnoreCase("0")) {
						params.put("card_id", savedCard);
					}
				}
				if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.NMI.getOrdinal()) {
					String savedCard = Prefs.getInstance(freshActivity).getString("selected_nmi_card", "0");
					if (!savedCard.equalsIgnoreCase("0")) {
						params.put("nmi_card_id", savedCard);
					}
				}
					// Pay Stack reads the same preference key as Stripe cards.
					if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
						String savedCard = Prefs.getInstance(freshActivity).getString("selected_stripe_card", "0");
						if (!savedCard.equalsIgnoreCase("0")) {
							params.put("card_id", savedCard);
						}
					}
				// An id of -1 marks no coupon, matching the CouponInfo(-1, "") default. Coupons
				// are sent as account_id and promotions as order_offer_id.
				if (freshActivity.getAppliedCoupon() != null && freshActivity.getAppliedCoupon().getId() > -1) {
					if(freshActivity.getAppliedCoupon() instanceof CouponInfo){
						params.put("account_id", String.valueOf(freshActivity.getAppliedCoupon().getId()));
					} else if(freshActivity.getAppliedCoupon() instanceof PromotionInfo){
						params.put("order_offer_id", String.valueOf(freshActivity.getAppliedCoupon().getId()));
					}

					if(freshActivity.getAppliedCoupon().hasReferralCode()){
						params.put("refferal_code", freshActivity.getAppliedCoupon().getReferralCode());
					}
					params.put("master_coupon", String.valueOf(freshActivity.getAppliedCoupon().getMasterCoupon()));
					GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Offer Selected ", freshActivity.getAppliedCoupon().getTitle());

				}

				// A null applied coupon throws here. The catch only drops this analytics entry.
				try {
					checkoutParams.put("Coupons Used", freshActivity.getAppliedCoupon().getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (checkoutType == 2) {
					params.put("is_early_bird_discount", freshActivity.isAddressPending() ? "1" : "0");
					params.put("store_id", "2");
					// This assumes at least one category with at least one sub-item. An empty list
					// throws into the outer catch, which resets the slider and sends nothing.
					params.put("group_id", "" +freshActivity.getProducts().getCategories().get(0).getSubItems().get(0).getGroupId());

					checkoutParams.put("Type", "Meals");
				} else if (checkoutType == 3) {
					checkoutParams.put("Type", "Grocery");
				} else  if (checkoutType == 4){
					checkoutParams.put("Type", "Menus");
				 }else if(checkoutType == 8){
					checkoutParams.put("Type", "Delivery Customer");
				} else {
					checkoutParams.put("Type", "Fresh");
				}

				params.put("integrated", "1");
				if (isMenusOrder()) {
					params.put("restaurant_id", String.valueOf(freshActivity.getSelectedVendor().getRestaurantId()));
				}
				if (selectedSubscription != null) {
					JSONObject object = new JSONObject();
					object.put("subscription_id", selectedSubscription.getId());
					params.put("subscription_info", object.toString());
				}
				// The token is removed from a copy, so the request still carries it while the log
				// does not.
				HashMap<String, String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.info(logTag, "getAllProducts params=" + loggedParams.toString());

				if (freshActivity.getSelectedSlot() != null) {
					GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Delivery Slot Selected ", freshActivity.getSelectedSlot().getDayName() + " " + freshActivity.getSelectedSlot().getTimeSlotDisplay());
				}
				GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Wallet Selected ", String.valueOf(freshActivity.getPaymentOption()));
				if (!TextUtils.isEmpty(freshActivity.getSearchText())) {
					GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Notes Added ");
				}

				if (checkoutType == 1) {
					params.put("vendor_id", String.valueOf(freshActivity.getVendorId()));
				}
				if (isMenusOrder()) {
					String key = "cart_status_reorder_id";
					// App type 4 uses the base key; other app types use the key with the
					// customer-delivery suffix.
					if (freshActivity.getAppType() == 4) {
						key = "cart_status_reorder_id";
					} else {
						key = key + "_customer_delivery";
					}
					int prevOrderId = Prefs.getInstance(freshActivity).getInt(key, -1);
					if (prevOrderId != -1) {
						params.put("prev_order_id", String.valueOf(prevOrderId));
					}
				}
				Callback callback = new Callback<PlaceOrderResponse>() {
					@Override
					public void success(PlaceOrderResponse response, Response response1) {
						String responseStr = new String(((TypedByteArray) response1.getBody()).getBytes());
						Log.info(logTag, "getAllProducts response = " + responseStr);
						// The slider is reset 200 ms after handling unless the flow continues in
						// Razorpay or the order is completed directly. Note that the
						// payment_object and ICICI UPI paths do reset it.
						boolean resetSlider = true;
						try {
							JSONObject jObj = new JSONObject(responseStr);
							String message = JSONParser.inferredMessage(jObj);
							if(!SplashNewActivity.checkIfTrivialAPIErrors(freshActivity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									if (jObj.has("payment_object")) {
										freshActivity.setPlaceOrderResponse(response);
										final ProgressDialog progressDialog = DialogPopup.createProgressDialog(freshActivity, freshActivity.getString(R.string.loading));
										// The progress dialog covers a 3 s wait and is dismissed
										// before the payment SDK starts.
										int delayMillis = 3000;
										freshActivity.getHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												if (progressDialog != null) {
													progressDialog.dismiss();
												}
												freshActivity.getPaySdkUtils().startPayment(freshActivity, freshActivity.getPlaceOrderResponse().getPaymentObject());
											}
										}, delayMillis);
									} else if (jObj.has("razorpay_payment_object")) {
										freshActivity.setPlaceOrderResponse(response);
										freshActivity.startRazorpayPayment(jObj.getJSONObject("razorpay_payment_object"), isRazorPayUpiSelected);
										resetSlider = false;
									} else {
										// A non-numeric payment mode throws here, and the outer
										// catch then shows a server error.
										if (Integer.parseInt(response.getPaymentMode()) == (PaymentOption.ICICI_UPI.getOrdinal()) && response.getIciciUpi() != null) {
											freshActivity.setPlaceOrderResponse(response);
											startIciciUpiPayment(response.getIciciUpi(), String.valueOf(response.getOrderId()));
										} else {
											// The exact params sent are kept for use after the
											// order is placed.
											paymentParams = params;
											onOrderPlaced(response);
											resetSlider = false;
										}
									}

								} else if (ApiResponseFlags.MEALS_PRICE_MISMATCH.getOrdinal() == flag) {
									reloadCheckout(selectedSubscription, true);
								} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
									String dialogMessage = jObj.optString("message", "");
									double debt = jObj.optDouble("user_debt", 0);
									Log.error("USER_IN_DEBT message", "=" + dialogMessage);

									new UserDebtDialog(freshActivity, Data.userData, new UserDebtDialog.Callback() {
										@Override
										public void onDebtPaid(double walletBalance) {
											freshActivity.setSelectedPaymentOption(getSelectedPaymentOption());
											updatePaymentOptionViews();
											freshActivity.hideMenuProgress();
										}
									}).showUserDebtDialog(debt, dialogMessage);
								} else if (ApiResponseFlags.INSUFFICIENT_BALANCE.getOrdinal() == flag) {
									DialogPopup.showOkDialog(freshActivity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fetchWalletBalance();
										}
									});
								} else if (ApiResponseFlags.INVALID_DELIVERY_SLOT.getOrdinal() == flag) {
									DialogPopup.showOkDialog(freshActivity, "", message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											reloadCheckout(selectedSubscription, false);
										}
									});
								} else {
									// A valid_stock_count of 0 or more marks a stock problem. Both
									// branches choose the same fragment, and popping inclusively
									// removes it along with everything above it.
									int validStockCount = jObj.optInt("valid_stock_count", -1);
									if (validStockCount > -1) {
										DialogPopup.showOkDialog(freshActivity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													String frag;
													if (validStockCount == 0) {
														if (checkoutType == 2 && freshActivity.hasMealCategories()) {
															frag = MealAddonItemsFragment.class.getName();
														} else {
															frag = FreshCheckoutMergedFragment.class.getName();
														}
													} else {
														if (checkoutType == 2 && freshActivity.hasMealCategories()) {
															frag = MealAddonItemsFragment.class.getName();
														} else {
															frag = FreshCheckoutMergedFragment.class.getName();
														}
													}
													freshActivity.setAddressChanged(true);
													freshActivity.getSupportFragmentManager().popBackStack(frag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
									} else {
										int redirect = jObj.optInt("redirect", 0);
										int isEmpty = jObj.optInt("is_empty", 0);
										int emptyCart = jObj.optInt("empty_cart", 0);
										int outOfRange = jObj.optInt("out_of_range", 0);

										// For menus orders, an out-of-range response goes to the
										// cart change dialog instead of the OK dialog.
										if (isMenusOrder() && outOfRange == 1) {
											showCartChangeDialog(message);
										} else {
											DialogPopup.showOkDialog(freshActivity, "", message, new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													if (emptyCart == 1) {
														resetCheckoutState(true);

													} else if (isMenusOrder() && ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag
															&& isEmpty == 1) {
														// When a vendor menu fragment exists, two back steps
														// are taken; otherwise only one.
														freshActivity.clearReorderCart(freshActivity.getAppType());
														if (freshActivity.getVendorMenuFragment() != null) {
															freshActivity.setAddressChanged(true);
															freshActivity.handleBack(false);
														}
														freshActivity.setAddressChanged(true);
														freshActivity.handleBack(false);
													} else if (redirect == 1) {
														// The redirect case always takes two back steps.
														freshActivity.setAddressChanged(true);
														freshActivity.handleBack(false);

														freshActivity.setAddressChanged(true);
														freshActivity.handleBack(false);
													}

												}
											});
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showErrorWithRetry(DialogErrorType.SERVER_ERROR, 1);
						}
						// This runs on every success path, including when the response could not
						// be parsed.
						DialogPopup.dismissProgressDialog();
						if (resetSlider) {
							freshActivity.getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									resetSlider();
								}
							}, 200);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// On network failure, the slider is reset immediately, without the 200 ms
						// delay used on success.
						resetSlider();
						Log.error(logTag, "paytmAuthenticateRecharge error " + error.toString());
						DialogPopup.dismissProgressDialog();
						showErrorWithRetry(DialogErrorType.CONNECTION_LOST, 1);

					}
				};
				(new HomeUtil()).putDefaultParams(params);
				if (isMenusOrder()) {
					RestClient.getMenusApiService().placeOrder(params, callback);
				} else {
					RestClient.getFreshApiService().placeOrder(params, callback);
				}

			} else {
				resetSlider();
				showErrorWithRetry(DialogErrorType.NO_NET, 1);
			}
		} catch (Exception e) {
			resetSlider();
			e.printStackTrace();
		}
		// The request is asynchronous, so the button is re-enabled as soon as the call is queued,
		// not when the response arrives.
		freshActivity.buttonPlaceOrder.setEnabled(true);
	}

	/**
	 * Only ACTION_COMPLETE and ACTION_FAILED act; other flags do nothing. A missing flag throws
	 * and shows the connection-lost popup.
	 */
	public void handlePaymentStatus(JSONObject jObj){
		try {
			int flag = jObj.getInt("flag");
			String message = JSONParser.inferredMessage(jObj);
			if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
				onOrderPlaced(freshActivity.getPlaceOrderResponse());
				setSliderConfirmed();
			} else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
				DialogPopup.showPopupOnUi(freshActivity, "", message);
				resetSlider();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogPopup.showPopupOnUi(freshActivity, "", freshActivity.getString(R.string.connection_lost_please_try_again));
		}
	}

	public void onOfferRemoved(){
		// appliedCoupon starts as the id -1 placeholder, which placeOrder treats as no coupon.
		freshActivity.setPromoCoupon(appliedCoupon);
		loadWalletBalance();
		refreshOrderSummary();
		promoCouponsAdapter.notifyDataSetChanged();
		Utils.showToast(freshActivity, freshActivity.getString(R.string.offer_removed_alert));
	}

	@Override
	public void onQuantityIncreased(int position, int quantity) {
		promoCodeEdit.clearFocus();
		couponChanged = true;
		updateMinOrderStatus();
		if (!handleFullWalletPayment()) {
			applyCouponIfPresent();
		}
		updateDriverTip(checkoutResponse);
	}

	@Override
	public void onCheckoutRefresh() {
		// A reload happens only after a cart change since the last one, but auto-apply is always
		// re-armed.
		if(couponChanged){
			reloadCheckout(selectedSubscription, false);
		}
		autoApplyPending = true;
	}

}
