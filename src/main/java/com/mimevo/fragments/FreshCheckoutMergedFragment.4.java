package com.mimevo.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SlotViewType;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checkout screen merging cart items, delivery slots, charges, coupons and payment options for
 * both menus and fresh orders.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback, FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();

	private RelativeLayout rootLayout;
	private TextView deliveryLabel;
	private TextView headerText;

	private RecyclerView deliverySlotsRecyclerView;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private ArrayList<Slot> deliverySlots = new ArrayList<>();

	private NonScrollListView itemsListView;
	private FreshCartItemsAdapter cartItemsAdapter;
	private MenusCartItemsAdapter menusCartAdapter;
	public ArrayList<SubItem> subItems;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private ArrayList<Tax> taxItems;


	private ImageView arrowImageView;
	private ImageView collapseImageView;
	private RelativeLayout cartTopLayout;

	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;

	private ImageView stripeRadio;

	private StripeCardAdapter nmiCardAdapter;

	private StripeCardAdapter stripeCardAdapter;
	private StripeCardAdapter savvyCardAdapter;
	private ImageView chargeSawyRadio;
	private ImageView chargeNmiRadio;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

	private ImageView paytmRadio;
	private ImageView mivevexPayRadio;
	private ImageView mobikwikRadio;
	private ImageView freeChargeRadio;
	private ImageView addPaytmIcon;
	private ImageView addMobikwikIcon;
	private ImageView addFreeChargeIcon;
	private ImageView addMivevexPayIcon;
	private TextView paytmValueText;
	private TextView mobikwikValueText;
	private TextView freeChargeValueText;

	private ImageView payStackRadio;
	private StripeCardAdapter payStackCardAdapter;

	private View footerView;

	private ImageView cashRadio;
	private ImageView otherModesIcon;
	private ImageView deliveryIcon;

	private ImageView iciciUpiRadio;
	private EditText iciciUpiEdit;

	private TextView couponTitleText;

	private List<Product> productList = new ArrayList<>();

	private boolean couponApplied = false;

	private CheckBox selfPickupCheckBox;

	private FreshActivity freshActivity;

	private int checkoutType;

	double checkoutAmount;

	UserCheckoutResponse userCheckoutResponse;

	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;

	private CheckoutRequestPaymentDialog paymentRequestDialog;

	private long pollIntervalMs = 150;

	/**
	 * Resets the payment option to its default, then reruns this fragment's onResume directly to
	 * rebuild the checkout views.
	 */
	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			freshActivity.setPaymentOption(getDefaultPaymentOption());
			FreshCheckoutMergedFragment.this.onResume();
		}
	};

	private boolean isRazorPayUpiSelected;
	private ApiFetchWalletBalance walletBalanceApi = null;
	HashMap<String, Object> checkoutParams = new HashMap<>();
	/**
	 * Formats with no decimal digits, rounding half to even, so 149.6 prints as "150".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#");
	ImageButton actionButton;

	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();

			// Repeat after the defined interval
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	private void pollIciciPaymentStatus() {
		if (MyApplication.getInstance().isOnline()) {
			HashMap<String, String> params = new HashMap<>();
			params.put("order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getOrderId()));
			params.put("access_token", Data.userData.accessToken);
			// Falls back to the configured client id when none was stored.
			params.put("client_id", Prefs.with(freshActivity).getString("last_opened_client_id", Config.getClientId()));
			HomeUtil.putDefaultParams(params);
			// The callback is built on the first poll and reused by every later poll.
			if (iciciPaymentCallback == null) {
				iciciPaymentCallback = new Callback<IciciPaymentRequestStatus>() {
					@Override
					public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
						if (!SplashNewActivity.handleCommonApiErrors(freshActivity, iciciPaymentRequestStatus.getFlag(), iciciPaymentRequestStatus.getError(), iciciPaymentRequestStatus.getMessage())) {
							if (iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								handleIciciPaymentStatus(iciciPaymentRequestStatus.getOrderStatus(), iciciPaymentRequestStatus.getStatusMessage());

							}
						}
						// The dialog is dismissed after any successful response, whatever its
						// flag.
						if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
							paymentRequestDialog.dismiss();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
							paymentRequestDialog.dismiss();
							paymentRequestDialog.setPolling(false);
						}
					}
				};
			}
			// Menus orders poll the menus service, others the fresh service. Both share one
			// callback.
			if (isMenusOrder()) {
				RestClient.getMenusApiService().getIciciPaymentStatus(params, iciciPaymentCallback);
			}
			else RestClient.getFreshApiService().getIciciPaymentStatus(params, iciciPaymentCallback);
		} else {
			if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
				paymentRequestDialog.dismiss();
				paymentRequestDialog.setPolling(false);
			}
			Log.d("TAG","No net tried to hit get status icici api");


		}
	}

	/**
	 * Leaves checkout once the last item is removed. For non-menus orders the cart totals are
	 * zeroed first.
	 */
	private void checkEmptyCart ()
	{
		if (isMenusOrder())
		{
			if(menuItems.size()==0)
			{
				freshActivity.performBackPressed(false);
			}
		}
		else {
			if (subItems.size() == 0) {
				freshActivity.updateCartValues(0, 0);
				if (freshActivity.canGoBack()) {
					freshActivity.performBackPressed(false);
				}
				freshActivity.performBackPressed(false);
			}
		}
	}

	/**
	 * Each adapter is built only once and keeps the list it was given. Later changes must mutate
	 * menuItems or subItems in place, and the currency from the first response stays in use.
	 */
	private void setupCartItems (UserCheckoutResponse checkoutResponse)
	{
		if (isMenusOrder())
		{
			if (menusCartAdapter == null)
			{
				menusCartAdapter = new MenusCartItemsAdapter(freshActivity, menuItems, true, this, checkoutResponse.getCurrencyCode(), checkoutResponse.getCurrency());
				itemsListView.setAdapter(menusCartAdapter);
			}
		}
		else
		{
			if(cartItemsAdapter ==null){
				cartItemsAdapter = new FreshCartItemsAdapter(freshActivity, subItems, true, this, this, checkoutResponse.getCurrencyCode(), checkoutResponse.getCurrency());
				itemsListView.setAdapter(cartItemsAdapter);
			}
		}
	}



	private void resetCheckoutState(boolean resetPayment) {
			if (resetPayment) {
				freshActivity.clearCart(freshActivity.getCurrentCart());
			}
			if (freshActivity.getMenusFragment() != null) {
				if(resetPayment) {freshActivity.setRefreshCart(true); }
				freshActivity.performBackPressed(false);
			}
			if (freshActivity.getFreshFragment() != null) {
				if(resetPayment) {freshActivity.setRefreshCart(true); }
				freshActivity.performBackPressed(false);
			}
			if (resetPayment) {
				freshActivity.setRefreshCart(true); }
				freshActivity.performBackPressed(false);

	}


	private void setupChargesAdapter (String currencyCode, String currencySymbol)
	{
		// Built once over taxItems, so that list must be updated in place for the charges to
		// refresh.
		if(chargesAdapter==null){
			chargesAdapter = new CheckoutChargesAdapter(freshActivity, taxItems, currencyCode, currencySymbol);
			chargesListView.setAdapter(chargesAdapter);
		}
	}


	/**
	 * Only ever sets the flag to true, when a saved address lies near the selected location.
	 */
	private void checkPromoApplied() {
		if (HomeUtil.getNearbySavedAddress(freshActivity, freshActivity.getSelectedLatLng(), false) != null) {
			couponApplied = true;
		}
	}

	/**
	 * Type 2 takes the server's payable amount first, then the meals charge, then the local cart
	 * total. Other types use the products calculator when present, else the menus one, which the
	 * server's payable amount overrides.
	 */
	private double computePayableAmount()
	{
		double payableAmount;
		if(checkoutType == 2) {
			if(freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount()!=null){
				payableAmount = freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount();
			} else if(freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getMealsCharges()!=null && freshActivity.getUserCheckoutResponse().getMealsCharges().getAmount()!=null){
				payableAmount = freshActivity.getUserCheckoutResponse().getMealsCharges().getAmount();
			} else {
				payableAmount = freshActivity.getProductsResponse().getCartCalculator().calculateTotal(checkoutType,
						getSubtotalWithCharge(false));
			}
		} else {
			if(freshActivity.getProductsResponse()!=null && freshActivity.getProductsResponse().getCartCalculator()!=null){
				payableAmount = freshActivity.getProductsResponse().getCartCalculator().calculateTotal(checkoutType,
					getSubtotalWithCharge(false));
			} else {
				payableAmount = freshActivity.getMenusResponse().getCartCalculator().calculateTotal(checkoutType,
						getSubtotalWithCharge(false));
				if(freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount()!=null){
					payableAmount = freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount();
				}
			}
		}
		if(!Data.userData.isSubscriptionActive() && freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getDiscountInfo()!=null
				&& freshActivity.getUserCheckoutResponse().getDiscountInfo().getDiscount()!=null && freshActivity.getUserCheckoutResponse().getDiscountInfo().getNetAmount()!=null) {
			// Net amount replaces every earlier figure for non-subscribers with a discount, and
			// intValue drops the fraction: a net amount of 149.75 becomes 149.0.
			payableAmount = freshActivity.getUserCheckoutResponse().getDiscountInfo().getNetAmount().intValue();
		}
		return payableAmount;
	}

	private void logFacebookPurchase(HashMap<String, String> params, PlaceOrderResponse placeOrderResponse) {
		try {
			Bundle parameters = new Bundle();
			if(params!=null){
				for(String key : params.keySet()){
					parameters.putString(key, params.get(key));
				}
			}
			// These keys are written after the caller's params, so they override any same-named
			// entries.
			parameters.putString("order_id", String.valueOf(placeOrderResponse.getOrderId()));
			parameters.putString("amount", String.valueOf(placeOrderResponse.getAmount()));

			// Types other than 4, 2, 8 and 1 are logged without a product_type.
			if (checkoutType == 4) {
				parameters.putString("product_type", "Menus");
			} else if (checkoutType == 2) {
				parameters.putString("product_type", "Meals");
			} else if (checkoutType == 8) {
				parameters.putString("product_type", "Delivery Customer");
			} else if (checkoutType == 1) {
				parameters.putString("product_type", "Fresh");
			}

			// The currency comes from the app's currency_code resource, not the checkout response.
			MyApplication.getInstance().getAppEventsLogger().logPurchase(BigDecimal.valueOf(placeOrderResponse.getAmount()),
					Currency.getInstance(getString(R.string.currency_code)), parameters);
			Log.d("FreshCheckout>>>>>>>>","fb logPurchase bundle>"+parameters.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchWalletBalance() {
		try {
			// The API object is created once and reused for later balance requests.
			if (walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(freshActivity, new ApiFetchWalletBalance.Callback() {
					@Override
					public void onSuccess() {
						try {
							freshActivity.setPaymentOption(getDefaultPaymentOption());
							populatePaymentOptions();
							updatePaymentOptionViews();
							freshActivity.updateCheckoutViews();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
						try {
							freshActivity.setPaymentOption(getDefaultPaymentOption());
							populatePaymentOptions();
							updatePaymentOptionViews();
							freshActivity.updateCheckoutViews();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onPositiveClick(View v) {

					}

					@Override
					public void onNegativeClick(View v) {

					}
				});
			}
			walletBalanceApi.requestWalletBalance(true, false, freshActivity.getSelectedLatLng());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int itemCount;

	private void loadDeliverySlots() {
		if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getCheckoutData() != null) {
			if (freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots() != null) {
				deliverySlots.clear();

				// A remembered slot is dropped when it is inactive or missing from the server's
				// fresh slot lists. The loop below then picks a new one.
				if (freshActivity.getSelectedSlot() != null && freshActivity.getSelectedSlot().getIsActive() != 1) {
					freshActivity.setSelectedSlot(null);
				}

				if (freshActivity.getSelectedSlot() != null) {
					boolean available = false;
					for (DeliverySlot deliverySlot : freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
						// Membership depends on Slot's equals, since the remembered slot may be a
						// different object from the ones in the new response.
						if (deliverySlot.getSlots().contains(freshActivity.getSelectedSlot())) {
							available = true;
							break;
						}
					}
					if (!available) {
						freshActivity.setSelectedSlot(null);
					}
				}

				// Every slot is tagged with its day for the adapter. The first active slot in day
				// order becomes the selection when none is held. If no slot is active, the
				// selection stays null.
				for (DeliverySlot deliverySlot : freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
					for (Slot slot : deliverySlot.getSlots()) {
						slot.setSlotViewType(SlotViewType.SLOT_TIME);
						slot.setDayName(deliverySlot.getDay());
						deliverySlots.add(slot);
						// Pick an active slot only while no active slot is selected yet
						if (freshActivity.getSelectedSlot() == null || freshActivity.getSelectedSlot().getIsActive() != 1) {
							if (slot.getIsActive() == 1) {
								freshActivity.setSelectedSlot(slot);
							}
						}
					}
				}
				// The label is shown only when the server sent no slots at all.
				if (deliverySlots.size() == 0) {
					deliveryLabel.setVisibility(View.VISIBLE);
				} else {
					deliveryLabel.setVisibility(View.GONE);
				}
				deliverySlotsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadPromoCoupons(int paymentMode, ProductType productType) {
		if (promoCoupons == null) {
			promoCoupons = new ArrayList<>();
		}
		promoCoupons.clear();
		ArrayList<PromoCoupon> promoCoupons2 = Data.userData.getCoupons(productType, freshActivity, false);
		if (promoCoupons2 != null) {
			for (PromoCoupon promoCoupon : promoCoupons2) {
				if (promoCoupon.isHidden()) {
					// Breaking right after the remove keeps the for-each from touching the changed
					// list again. Only the first hidden coupon is dropped.
					promoCoupons2.remove(promoCoupon);
					break;
				}
			}
		}

		// In cash mode only coupons whose payment option maps to cash are offered. Any other mode
		// offers every remaining coupon.
		if (paymentMode == ApplicablePaymentMode.CASH.getOrdinal()) {
			for (PromoCoupon promoCoupon : promoCoupons2) {
				if (MyApplication.getInstance().getPaymentHelper().getCouponPaymentOption(promoCoupon) == PaymentOption.CASH.getOrdinal()) {
					promoCoupons.add(promoCoupon);
				}
			}
		} else {
			promoCoupons.addAll(promoCoupons2);
		}
	}


	private void updatePaymentOptionViews() {
		try {
			// The current option is first replaced by the payment helper's valid option. Card
			// selections are then cleared so only the branch below re-marks one.
			freshActivity.setPaymentOption(MyApplication.getInstance().getPaymentHelper().toPaymentOption(MyApplication.getInstance().getPaymentHelper().getValidPaymentOption(freshActivity.getPaymentOption().getOrdinal())));
			if (stripeCardAdapter != null) {
				stripeCardAdapter.clearSelection();
			}
			if (payStackCardAdapter != null) {
				payStackCardAdapter.clearSelection();
			}

			if (savvyCardAdapter != null) {
				savvyCardAdapter.clearSelection();
			}
			if (nmiCardAdapter != null) {
				nmiCardAdapter.clearSelection();
			}

			// This has its own try so a failed cash-mode lookup still lets the balances and radios
			// below refresh. A cash-only vendor or mode forces cash even after the helper's
			// choice.
			try {
				if (isMenusOrder()) {
					if (freshActivity.getVendor().getApplicablePaymentMode() == ApplicablePaymentMode.CASH.getOrdinal()) {
						freshActivity.setPaymentOption(PaymentOption.CASH);
					}
				} else {
					if (resolvePaymentMode() == ApplicablePaymentMode.CASH.getOrdinal()) {
						freshActivity.setPaymentOption(PaymentOption.CASH);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (promoCouponsAdapter != null && promoCoupons != null && promoCoupons.size() > 0) {
				if (checkSavedCouponApplied()) {
					promoCouponsAdapter.notifyDataSetChanged();
				}
			}
			paytmValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getPaytmBalanceString()));
			paytmValueText.setTextColor(Data.userData.getPaytmBalanceColor(freshActivity));
			mobikwikValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getMobikwikBalanceString()));
			mobikwikValueText.setTextColor(Data.userData.getMobikwikBalanceColor(freshActivity));
			freeChargeValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getFreeChargeBalanceString()));
			freeChargeValueText.setTextColor(Data.userData.getFreeChargeBalanceColor(freshActivity));

			if (Data.userData.getPaytmEnabled() == 1) {
				paytmValueText.setVisibility(View.VISIBLE);
				addPaytmIcon.setVisibility(View.GONE);
			} else {
				paytmValueText.setVisibility(View.GONE);
				addPaytmIcon.setVisibility(View.VISIBLE);
			}

			if (Data.userData.getMobikwikEnabled() == 1) {
				mobikwikValueText.setVisibility(View.VISIBLE);
				addMobikwikIcon.setVisibility(View.GONE);
			} else {
				mobikwikValueText.setVisibility(View.GONE);
				addMobikwikIcon.setVisibility(View.VISIBLE);
			}

			if (Data.userData.getFreeChargeEnabled() == 1) {
				freeChargeValueText.setVisibility(View.VISIBLE);
				addFreeChargeIcon.setVisibility(View.GONE);
			} else {
				freeChargeValueText.setVisibility(View.GONE);
				addFreeChargeIcon.setVisibility(View.VISIBLE);
			}

			if (Data.getPayData() != null && Data.getPayData().getPay().getHasVpa() == 1) {
				addMivevexPayIcon.setVisibility(View.GONE);
			} else {
				addMivevexPayIcon.setVisibility(View.VISIBLE);
			}

			// All radios are reset before one is set, so only the radio of the current option ends
			// up marked.
			paytmRadio.setImageResource(R.drawable.ic_radio_button_normal);
			stripeRadio.setImageResource(R.drawable.ic_radio_button_normal);
			chargeSawyRadio.setImageResource(R.drawable.ic_radio_button_normal);
			chargeNmiRadio.setImageResource(R.drawable.ic_radio_button_normal);
			mobikwikRadio.setImageResource(R.drawable.ic_radio_button_normal);
			freeChargeRadio.setImageResource(R.drawable.ic_radio_button_normal);
			mivevexPayRadio.setImageResource(R.drawable.ic_radio_button_normal);
			cashRadio.setImageResource(R.drawable.ic_radio_button_normal);
			otherModesIcon.setImageResource(R.drawable.ic_radio_button_normal);
			deliveryIcon.setImageResource(R.drawable.ic_radio_button_normal);
			iciciUpiRadio.setImageResource(R.drawable.ic_radio_button_normal);
			if (freshActivity.getPaymentOption() == PaymentOption.PAYTM) {
				paytmRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (freshActivity.getPaymentOption() == PaymentOption.STRIPE_CARDS) {
				// When a card list exists, the adapter marks the saved card itself. The plain
				// radio is marked only when there is no list.
				if (stripeCardAdapter != null) {
					stripeCardAdapter.selectCard();
				} else {
					stripeRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (freshActivity.getPaymentOption() == PaymentOption.SAVVY) {
				if (savvyCardAdapter != null) {
					savvyCardAdapter.selectSavvyCard();
				} else {
					chargeSawyRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (freshActivity.getPaymentOption() == PaymentOption.NMI) {
				if (nmiCardAdapter != null) {
					nmiCardAdapter.selectNmiCard();
				} else {
					chargeNmiRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (freshActivity.getPaymentOption() == PaymentOption.PAY_STACK_CARD) {
				if (payStackCardAdapter != null) {
					payStackCardAdapter.selectCard();
				} else {
					payStackRadio.setImageResource(R.drawable.ic_radio_button_selected);
				}
			} else if (freshActivity.getPaymentOption() == PaymentOption.MOBIKWIK) {
				mobikwikRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (freshActivity.getPaymentOption() == PaymentOption.FREECHARGE) {
				freeChargeRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if (freshActivity.getPaymentOption() == PaymentOption.MIVEVEX_PAY) {
				mivevexPayRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else if(freshActivity.getPaymentOption()== PaymentOption.RAZOR_PAY){
			    if(isRazorPayUpiSelected){
			        deliveryIcon.setImageResource(R.drawable.ic_radio_button_selected);
                } else {
                    otherModesIcon.setImageResource(R.drawable.ic_radio_button_selected);
                }
			} else if(freshActivity.getPaymentOption()== PaymentOption.UPI_RAZOR_PAY){
			    isRazorPayUpiSelected = true;
			    deliveryIcon.setImageResource(R.drawable.ic_radio_button_selected);
            } else if(freshActivity.getPaymentOption()== PaymentOption.ICICI_UPI){
				iciciUpiRadio.setImageResource(R.drawable.ic_radio_button_selected);
			} else {
				cashRadio.setImageResource(R.drawable.ic_radio_button_selected);
			}

			// Handle ICICI UPI visibility
			iciciUpiEdit.setVisibility(freshActivity.getPaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);
			couponTitleText.setVisibility(freshActivity.getPaymentOption() == PaymentOption.ICICI_UPI ? View.VISIBLE : View.GONE);

			updateMinOrderStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void trackPurchaseAnalytics(PlaceOrderResponse placeOrderResponse) {
		try {
			checkoutParams.put("Charged ID", placeOrderResponse.getOrderId());
			// Tax and shipping are reported as zero, and the affiliation is the same for every
			// checkout type.
			ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
					.setTransactionId(String.valueOf(placeOrderResponse.getOrderId())).setTransactionAffiliation("Fresh Store")
					.setTransactionRevenue(placeOrderResponse.getAmount())
					.setTransactionTax(0)
					.setTransactionShipping(0);
			// Facebook logging sits in its own try so a failure there doesn't stop the Google
			// Analytics purchase below.
			try {
				AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());

				Bundle params = new Bundle();
				params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getString(R.string.currency_code));
				params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(placeOrderResponse.getOrderId()));
				logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, placeOrderResponse.getAmount(), params);
			} catch (Exception e) {

			}
			GAUtils.addProducts(4, productList);

			GAUtils.trackPurchase(productList, productAction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyPaymentMode() {
		try {
			// Menus orders take the vendor's applicable mode, others the resolved mode.
			if (isMenusOrder()) {
				updatePaymentVisibility(freshActivity.getVendor().getApplicablePaymentMode());
			} else {
				updatePaymentVisibility(resolvePaymentMode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
