/*
 * Runs a checkout screen for several order verticals chosen by checkoutType. The cart goes to the
 * checkout API, and the reply's slots, offers, tips, vehicles, Star offer and payment rows are
 * drawn, with a charges list that ends in the amount to pay. Shared state sits on the host
 * FreshActivity (payment option, applied coupon, slot, checkout and place-order replies) and in
 * Data. Each reply flows through refreshPromoCoupons and updateMinOrderStatus into
 * refreshOrderSummary, which recomputes the totals from cartPrice. placeOrder posts the order and
 * then branches into an external payment, Razorpay, a polled ICICI_UPI collection, or
 * onOrderPlaced.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.datastructure.DriverTipAllowed;
import com.mimevo.datastructure.DriverTipType;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.FreshWalletBalanceLowDialog;
import com.mimevo.home.OrderCheckoutFailureDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SlotViewType;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.CustomParams;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import com.mivevex.pay.activities.MainActivity;
import com.mivevex.pay.models.MessageRequest;
import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DecimalDigitsInputFilter;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.wallet.UserDebtDialog;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.widgets.MySpinner;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.adapters.StripeCardAdapter;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.mivevex.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

// Checkout screen: order summary, coupons, delivery slot and payment options.
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback,
		PaymentResultWithDataListener {
	private static final IntentFilter ICICI_PAYMENT_STATUS_FILTER = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");
	/**
	 * Tag for the request and reply logs of placeOrder and fetchCheckoutDetails. Both log a copy
	 * of their params with access_token removed.
	 */
	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
	/**
	 * Host activity, cast from getActivity in onCreateView and also stored in the activity field.
	 * Nearly every method reads shared checkout state through it, so none of them may run before
	 * onCreateView has assigned it.
	 */
	private FreshActivity freshActivity;
	/**
	 * Short alias fields, filled at the end of onCreateView from the views bound under their
	 * layout names. Several aliases name the same view, so a change made through one alias shows
	 * through the others.
	 */
	private ImageView addressIcon, addressArrow, addPaytmIcon, paytmRadio, addMobikwikIcon, mobikwikRadio, addFreeChargeIcon, freeChargeRadio,
						upiRadio, addStripeIcon, stripeRadio, addNmiIcon, nmiRadio, addSavvyIcon, savvyRadio, addPayStackIcon, payStackRadio,
						iciciUpiRadio, cashRadio, mivevexPayRadio, addMivevexPayIcon, otherModesRadio, paytmIcon, mobikwikIcon,
						freeChargeIcon, mivevexPayIcon, couponIcon, couponArrow;
	private RelativeLayout deliveryAddressLayout, vehicleTypeLayout, paytmLayout, mobikwikLayout, freeChargeLayout,
			stripeCardsLayout, nmiLayout, savvyLayout, payStackLayout, iciciUpiLayout, cashLayout, rlUPI, rootLayout,
			mivevexPayLayout, otherModesLayout, addCardLayout;
	/**
	 * The tip block (rlRootTip). updateTipSection, updateDriverTip and updateDriverTip2 show it
	 * only when the reply allows driver tips and self pickup is unchecked; otherwise they hide it
	 * and set tipAmount to 0.
	 */
	RelativeLayout addCardContainer;
	private View rootView;
	private View footerView;
	private TextView deliveryChargeText, deliverySlotTitle, chooseVehicleText, deliveryInstructionsLabel;
	private TextView couponTitleText, couponAmountText, couponDiscountText;
	private TextView addressText, addressNameText, addAddressText;
	private TextView cashbackText, iciciDescText, tvBecomeStarHeader;
	private TextView minOrderLabel;
	private TextView cartItemsCountText, subtotalText, tvEmptyCart;
	private TextView paytmBalanceText, mobikwikBalanceText, freeChargeBalanceText, stripeCardText, nmiCardText,
			savvyCardText, payStackCardText;
	private Button checkoutButton;
	private CardView becomeStarCard, cartSummaryCard;
	private View minOrderDivider;
	/**
	 * Otto bus taken from the activity. It is registered in onStart and unregistered in onStop, so
	 * onUpdateListEvent receives AddressAdded events only while the fragment is started.
	 */
	private Bus bus;
	private RecyclerView menusCartRecycler, promoCouponsRecycler, vehiclesRecycler, tipsRecycler, stripeCardsRecycler,
			nmiCardsRecycler, savvyCardsRecycler;
	RecyclerView rvDeliverySlots;
	private TipValuesAdapterMenus tipValuesAdapter;
	/**
	 * Tip added to the order. refreshOrderSummary shows it as its own row and adds it to the total
	 * row and the pay button label, and placeOrder sends it as tip_amount. The tip field's watcher
	 * sets it, and it is forced to 0 while self pickup is checked.
	 */
	private double tipAmount;
	private MySpinner slotsSpinner;
	/**
	 * Tip presets from the last reply's driver tip info. Each preset is read as a percent of the
	 * cart total when tipType is PERCENTAGE, and as a flat amount otherwise.
	 */
	private List<Double> tipValues;
	private LinearLayout couponApplyLayout, deliverySlotsLayout, addressLayout, couponsLayout, becomeStarLayout,
			paymentOptionsLayout, minOrderContainer, itemsLayout, cartItemsLayout;
	private int selectedVehiclePosition = -1;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private VehicleTypeAdapterMenus vehicleTypeAdapter;
	private CheckoutChargesAdapter chargesAdapter;
	private NonScrollListView cartItemsList;
	private FreshCartItemsAdapter cartItemsAdapter;
	private MenusCartItemsAdapter menusCartAdapter;
	private CheckBox selfPickupCheckBox;
	private ApiCancelOrder apiCancelOrder;
	private EditText iciciUpiEdit;
	private EditText tipEditText;
	EditText promoCodeEdit;
	ImageButton promoCodeButton;
	private OrderCompletDialog orderCompleteDialog;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	/**
	 * couponApplied is set by checkPromoApplied when a saved address lies near the selected
	 * location, and it gates the first binding of the vehicle list. isRazorPayUpiSelected tells
	 * the UPI row from the other-modes row, since both select RAZOR_PAY. isFetchingCheckout turns
	 * true in onOrderPlaced and locks the cart through isCartLocked.
	 */
	private boolean couponApplied, isRazorPayUpiSelected, isFetchingCheckout, isPaymentRequestShown;
	/**
	 * Set by each cart-change callback and cleared after a successful checkout reply. While it is
	 * true, onCheckoutRefresh reloads, the reply scrolls the offer list to the applied coupon, and
	 * the cart-modified analytics event is not logged again.
	 */
	private boolean couponChanged = false;
	private boolean isCheckoutFetched = false;
	/**
	 * Set by onCheckoutRefresh. refreshPromoCoupons then auto-applies the server-selected coupon
	 * when the reply has refreshOnCartChange 1 and that coupon is flagged autoApply.
	 */
	private boolean autoApplyPending = false;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private StripeCardAdapter stripeCardAdapter, nmiCardAdapter, savvyCardAdapter, payStackCardAdapter;
	private String upiVpa;
	private String deliveryInstructions = "";
	private String promoCodeText = "";
	private String selectedSlotText;
	private float density;
	private DisplayMetrics displayMetrics;
	private RelativeLayout.LayoutParams layoutParams;
	private CheckoutSaveData checkoutSaveData;
	/**
	 * Vertical of this checkout, read from the sp_apptype preference in onCreateView. Types 4 and
	 * 8 are menus-style orders (isMenusOrder), 2 maps to ProductType.MEALS, 3 maps to GROCERY, and
	 * any other value uses FRESH. Payload fields, totals and the sections shown all branch on this
	 * value.
	 */
	private int checkoutType;
	private int itemCount;
	private int checkoutAttemptCount = 0;
	private BecomeStarAdapter becomeStarAdapter;
	/**
	 * Cart rows of non-menus orders, taken from freshActivity.getCartItems() in onCreateView.
	 * Menus orders keep their items in menuItems and leave this field unassigned. The cart adapter
	 * is built on this same list, so rows removed here disappear from it after
	 * notifyDataSetChanged.
	 */
	public ArrayList<SubItem> subItems;
	private ArrayList<Tax> taxes;
	private ArrayList<Tax> menusTaxes;
	/**
	 * Subtotal row (subTotalTax). refreshOrderSummary puts it first in taxItems, and
	 * updateCartSummary sets its value to the cart price plus any subscription price.
	 */
	Tax initialTax;
	/**
	 * Total row (totalTax). refreshOrderSummary appends it last with the payable amount plus tip.
	 * updateCartSummary sets it to the cart price, which holds until the next summary refresh.
	 */
	Tax deliveryTaxItem;
	private ArrayList<Item> menusItems = new ArrayList<>();
	/**
	 * Sum of the vendor menu charges, rebuilt by each refreshOrderSummary for menus orders.
	 * computeGrandTotal adds it, so a total read before the first summary refresh has no charges
	 * in it.
	 */
	private double chargesTotal = 0.0;
	private double totalDiscount = 0.0;
	double checkoutAmount;
	UserCheckoutResponse userCheckoutResponse;
	private HashMap<String, String> iciciRequestParams;
	private CheckoutRequestPaymentDialog requestPaymentDialog;
	private IciciPaymentOrderStatus iciciPaymentOrderStatus;
	private ArrayList<Slot> slots = new ArrayList<>();
	/**
	 * Offer list shared by reference with promoCouponsAdapter. loadPromoCoupons refills it in
	 * place. For checkout types 2 and 3, refreshPromoCoupons replaces it with a new list and then
	 * hands that list to the adapter with setList.
	 */
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private List<Product> analyticsProducts = new ArrayList<>();
	private PromoCoupon selectedPromoCoupon = new CouponInfo(-1, "");
	private int selectedSubscriptionPosition = -1;
	/**
	 * When null, no subscription_info is sent with the order.
	 */
	// Stores selected Subscription
	private SubscriptionData.Subscription selectedSubscription = null;

	/**
	 * populatePaymentOptions removes this watcher before it prefills the VPA field and adds it
	 * back afterwards. Only the user's own edits therefore select ICICI_UPI.
	 */
	TextWatcher cardNumberWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Switch to ICICI UPI when the user edits this field
			if (freshActivity.getPaymentOption() == null ||
				freshActivity.getPaymentOption() != PaymentOption.ICICI_UPI) {
				paymentOptionSelector.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
			}
		}
	};
	/**
	 * Built on the first poll and reused by every later poll, so all status replies go through the
	 * same handler.
	 */
	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;
	private long animationDelay = 150L;


	/**
	 * Opens the wallet screen for a payment option. For PAYTM, MOBIKWIK and FREECHARGE the path is
	 * WALLET_ADD_MONEY when that wallet is linked (enabled 1) and ADD_WALLET otherwise, and the
	 * shortfall is sent as the recharge value. MIVEVEX_PAY switches the intent to its own
	 * activity. Any other option opens the plain WALLET path. Failures are only printed.
	 */
	private void startWalletActivity(PaymentOption paymentOption) {
		try {
			Intent intent = new Intent(freshActivity, PaymentActivity.class);
			intent.putExtra("wallet_type", paymentOption.getOrdinal());
			if (paymentOption == PaymentOption.PAYTM) {
				intent.putExtra("paymentActivityPath", Data.userData.getPaytmEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				// The shortfall is rounded up and printed with no fraction digits. A payable of
				// 250.4 against a balance of 100 gives ceil(150.4) = 151, sent as "151".
				intent.putExtra("payment_recharge_value", amountFormat.format(Math.ceil(getPayableAmount()-Data.userData.getPaytmBalance())));
			} else if (paymentOption == PaymentOption.MOBIKWIK) {
				intent.putExtra("paymentActivityPath", Data.userData.getMobikwikEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				intent.putExtra("payment_recharge_value", amountFormat.format(Math.ceil(getPayableAmount()-Data.userData.getMobikwikBalance())));
			} else if (paymentOption == PaymentOption.FREECHARGE) {
				intent.putExtra("paymentActivityPath", Data.userData.getFreeChargeEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				intent.putExtra("payment_recharge_value", amountFormat.format(Math.ceil(getPayableAmount()-Data.userData.getFreeChargeBalance())));
			}else if(paymentOption == PaymentOption.MIVEVEX_PAY){
				// Mivevex Pay reuses the same intent but opens its own screen, so the wallet_type
				// extra set above is still attached.
				intent.setClass(freshActivity, MainActivity.class);
				intent.putExtra("go_back",1);
			}else {
				intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
			}
			freshActivity.startActivity(intent);
			freshActivity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Tap handler shared by the payment rows. Wallet and card rows go through
	 * WalletCore.selectPaymentOption with paymentOptionSelector as the callback. The ICICI_UPI,
	 * UPI and other-modes rows set the option directly.
	 */
	private View.OnClickListener paymentOptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)  {
			// Cleared on each tap so only the UPI row leaves it set. updatePaymentOptionViews
			// reads it to mark the UPI radio rather than the other-modes radio when the option is
			// RAZOR_PAY, and placeOrder passes it to startRazorpayPayment.
			isRazorPayUpiSelected = false;
			try {
				switch (v.getId()) {
					case R.id.relativeLayoutFreeCharge:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.FREECHARGE, paymentOptionSelector);
						break;
					case R.id.relativeLayoutCash:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.CASH, paymentOptionSelector);
						break;
					case R.id.relativeLayoutMivevexPay:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.MIVEVEX_PAY, paymentOptionSelector);
						break;
					case R.id.relativeLayoutPaytm:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.PAYTM, paymentOptionSelector);
						break;
					case R.id.relativeLayoutMobikwik:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.MOBIKWIK, paymentOptionSelector);
						break;
					case R.id.relativeLayoutStripeCard:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.STRIPE_CARDS, paymentOptionSelector);
						break;
					case R.id.relativeLayoutChargeSawy:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.SAVVY, paymentOptionSelector);
						break;
					case R.id.relativeLayoutChargeNMI:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.NMI, paymentOptionSelector);
						break;
					case R.id.relativeAddPayStackCard:
						MyApplication.getInstance().getWalletCore().selectPaymentOption(freshActivity, PaymentOption.PAY_STACK_CARD, paymentOptionSelector);
						break;
					case R.id.rlIciciUpi:
						paymentOptionSelector.onPaymentOptionSelected(PaymentOption.ICICI_UPI);
						break;
					case R.id.rlUPI:
						isRazorPayUpiSelected = true;
						paymentOptionSelector.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
					case R.id.rlOtherModesToPay:
						paymentOptionSelector.onPaymentOptionSelected(PaymentOption.RAZOR_PAY);
						break;
					default:
						break;
				}
				// Logged after the switch, so it records the option the activity holds once the
				// selection call has returned.
				GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Wallet Modified ", String.valueOf(freshActivity.getPaymentOption()));
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	};


	/**
	 * Callback handed to WalletCore. It stores the chosen option on the activity and redraws the
	 * payment rows. It reports the recharge amount as the payable amount rounded up: 99.2 gives
	 * "100".
	 */
	private CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {
		@Override
		public String getRechargeAmount() {
			return amountFormat.format(Math.ceil(getPayableAmount()));
		}

		@Override
		public boolean isRazorpayEnabled() {
			return true;
		}

		@Override
		public int getSelectedPaymentOption() {
			return freshActivity.getPaymentOption().getOrdinal();
		}

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			freshActivity.setPaymentOption(paymentOption);

			updatePaymentOptionViews();


		}

		public void setSelectedPaymentOption(PaymentOption paymentOption) {
			freshActivity.setPaymentOption(paymentOption);
		}

		@Override
		public void setSelectedPaymentOption(int productType) {
			freshActivity.setPaymentOption(MyApplication.getInstance().getWalletCore().toPaymentOption(productType));
		}

		@Override
		public void onWalletAdd(PaymentOption paymentOption) {

		}

		@Override
		public void onPaymentOptionClicked() {
			updatePaymentOptionViews();
		}
	};


	/**
	 * Registered in onStart for INTENT_ACTION_WALLET_UPDATE and unregistered in onDestroyView and
	 * onOrderPlaced. On a wallet update it resets the option to WalletCore's default and calls
	 * onResume, which reposts the payment-row rebuild and the checkout reload.
	 */
	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			freshActivity.setPaymentOption(getSelectedPaymentOption());
			onResume();
		}
	};


	/**
	 * Created by the first fetchWalletBalance call and reused afterwards.
	 */
	private ApiFetchWalletBalance walletBalanceApi = null;

	/**
	 * Analytics payload for the order. placeOrder clears and refills both collections before each
	 * attempt, and trackPurchaseAnalytics adds the order id once the order is placed.
	 */
	HashMap<String, Object> checkoutParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();
	/**
	 * Prints with no fraction digits. Callers pass Math.ceil results, so a value such as 151.0
	 * prints as "151".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#");
	/**
	 * Picks the coordinates fetchCheckoutDetails sends when self pickup is unchecked: the current
	 * location when true, the selected location when false. setCheckoutInProgress writes it, and
	 * the cart-change dialog sets it true after reloadDeliveryAddress succeeds.
	 */
	private boolean hasDefaultAddress = false;

	/**
	 * Order total before discounts: the subtotal with any subscription price, plus the server
	 * taxes from getChargesTotal, plus either the menus charges (menus orders) or the delivery
	 * charge from computePayableAmount (other orders). Example: a menus order with cart 200,
	 * charges 30 and taxes 10 totals 240.
	 */
	private double computeGrandTotal() {
		double total;
		if (isMenusOrder()) {
			total = getSubtotalWithCharge(true) + chargesTotal + getChargesTotal();
		} else {
			total = getSubtotalWithCharge(true) + computePayableAmount() + getChargesTotal();
		}
		
		return total;
	}

	private boolean isOrderTypeOne() {
		return checkoutType == 1;
	}

	private boolean isOrderTypeFour() {
		return checkoutType == 4;
	}

	/**
	 * Recomputes the cart price and redraws the summary, then decides the minimum-order banner.
	 * cartPrice must be set before refreshOrderSummary runs, because taxes, charges and discounts
	 * are all computed from it.
	 */
	private void updateMinOrderStatus() {
		try {
			Pair<Double, Integer> summary;
			if(isMenusOrder()) {
				summary = freshActivity.updateCartValuesGetTotalPrice();
			}else{
				summary = freshActivity.updateCartValuesGetTotalPrice();
			}
			cartPrice = summary.first;
			updateCartSummary(summary);
			refreshOrderSummary();
			if (isMenusOrder() && freshActivity.getSelectedVendor() != null) {
				// The check applies to menus orders, and to other orders when getMinOrderCheckType
				// is 1, in both cases only with a selected vendor. Example: with a minimum of 150
				// and a cart of 120, 30 remains, so the banner shows and the activity is marked
				// unsatisfied. A cart of exactly 150 leaves 0 and counts as satisfied.
				double remaining = freshActivity.getSelectedVendor().getMinimumOrderAmount() - cartPrice;
				if (remaining > 0) {
					String msg = freshActivity.getString(R.string.min_order_checkout, Utils.getMoneyDecimalFormat().format(freshActivity.getSelectedVendor().getMinimumOrderAmount()));
					minOrderLabel.setText(msg);
					minOrderContainer.setVisibility(View.VISIBLE);
					minOrderLabel.setVisibility(View.VISIBLE);
					minOrderDivider.setVisibility(View.VISIBLE);
					freshActivity.setMinOrderSatisfied(false);
				} else {
					freshActivity.setMinOrderSatisfied(true);
					minOrderLabel.setVisibility(View.GONE);
					minOrderContainer.setVisibility(View.GONE);
					minOrderDivider.setVisibility(View.GONE);
				}
				
			} else if (freshActivity.getMinOrderCheckType() == 1 && freshActivity.getSelectedVendor() != null) {
				double remaining = freshActivity.getSelectedVendor().getMinimumOrderAmount() - cartPrice;
				if (remaining > 0) {
					String msg = freshActivity.getString(R.string.min_order_checkout, Utils.getMoneyDecimalFormat().format(freshActivity.getSelectedVendor().getMinimumOrderAmount()));
					minOrderLabel.setText(msg);
					minOrderLabel.setVisibility(View.VISIBLE);
					minOrderContainer.setVisibility(View.VISIBLE);
					minOrderDivider.setVisibility(View.VISIBLE);
					freshActivity.setMinOrderSatisfied(false);
				} else {
					freshActivity.setMinOrderSatisfied(true);
					minOrderLabel.setVisibility(View.GONE);
					minOrderContainer.setVisibility(View.GONE);
					minOrderDivider.setVisibility(View.GONE);
				}
			} else {
				// With no vendor, or no check requested, the order is treated as meeting the
				// minimum.
				freshActivity.setMinOrderSatisfied(true);
				minOrderLabel.setVisibility(View.GONE);
				minOrderContainer.setVisibility(View.GONE);
				minOrderDivider.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults for the UPI status polling interval and the payment window. startIciciUpiPayment
	 * overwrites both with the values from the place-order reply.
	 */
	private long refreshIntervalMs = 30000L;
	private long paymentTimeoutMs = 240000L;
	// Repeat after the defined interval
	/**
	 * Polls the payment status, then schedules itself again every refreshIntervalMs. It keeps
	 * running until removeCallbacks is called with this runnable, and posting it twice would
	 * double the polling.
	 */
	// Polls the payment status and schedules itself again
	// Re-posting comes after the poll call, so each wait of refreshIntervalMs starts once
	// the previous poll call has returned.
	// Polls the payment status and reschedules itself on the activity's handler
	// It reschedules itself every time, so polling continues until this runnable is
	// removed from the handler.
	// Polls the ICICI payment status and schedules itself again
	// Reposts itself after each poll, so polling repeats every refreshIntervalMs until
	// this runnable is removed from the activity's handler.
	// Polls the ICICI payment status repeatedly while the page is open
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			// startIciciUpiPayment posts the first run. onPause removes this runnable, and
			// onResume posts it again after 1000 ms while iciciPaymentPending is true.
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	/**
	 * Registered in onResume with iciciStatusFilter and unregistered in onPause. A broadcast
	 * counts only when it carries an order_status (-1001, the default, means absent) and its
	 * order_id equals the order id of the activity's place-order reply. The status then goes to
	 * handleIciciPaymentStatus with the broadcast's message, or "" when there is none.
	 */
	private BroadcastReceiver iciciStatusReceiverImpl = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Integer status = intent.getIntExtra("order_status", -1001);
			if(status!=-1001){
				if (freshActivity.getPlaceOrderResponse() != null){
					if (freshActivity.getPlaceOrderResponse().getOrderId().intValue() == intent.getIntExtra("order_id", 0)){
						IciciPaymentOrderStatus status1 = IciciPaymentRequestStatus.resolveOrderStatus(intent.getBooleanExtra("is_menus", false), status, false);
						String msg = "";
						if(intent.hasExtra("message")){
							msg = intent.getStringExtra("message");
						}
						handleIciciPaymentStatus(status1, msg);

					}
				}
			}
		}
	};

	// Drops cart items that are missing or unavailable in the response and updates the rest
	private void syncCartItems(UserCheckoutResponse userCheckoutResponse){
		// When the reply has no cart items, the local cart is kept as is and only the Star section
		// is refreshed.
		if (userCheckoutResponse.getCartItems() != null) {
			boolean isCartChanged = false;
			// Each local row is looked up in the reply through a CartItem built from its sub-item
			// id. A matched reply row is removed from the reply list so it cannot match twice.
			// Kept rows take the server's price, name, base unit and old price. A row is dropped
			// when it is missing from the reply, has negative stock, or has a price whose int
			// value is not above 0. After a drop, i-- keeps the loop on the element that moved
			// into the freed index.
			for (int i = 0; i < subItems.size(); i++) {
				SubItem subItem = subItems.get(i);
				int idx = userCheckoutResponse.getCartItems().indexOf(userCheckoutResponse.new CartItem(subItem.getSubItemId()));
				if (idx > -1) {
					UserCheckoutResponse.CartItem cartItem = userCheckoutResponse.getCartItems().remove(idx);
					if (cartItem.getStock().intValue() >= 0 && cartItem.getPrice().intValue() > 0) {
						// Once true it stays true. Any difference in old price or price, or in
						// name or base unit ignoring case, marks the cart changed.
						isCartChanged = isCartChanged || !(subItem.getOldPrice().equals(cartItem.getOldPrice()) &&
								subItem.getPrice().equals(cartItem.getPrice()) &&
								subItem.getSubItemName().equalsIgnoreCase(cartItem.getSubItemName()) &&
								subItem.getBaseUnit().equalsIgnoreCase(cartItem.getBaseUnit()));
						subItem.setPrice(cartItem.getPrice());
						subItem.setSubItemName(cartItem.getSubItemName());
						subItem.setBaseUnit(cartItem.getBaseUnit());
						subItem.setOldPrice(cartItem.getOldPrice());
					} else {
						subItems.remove(i);
						i--;
						isCartChanged = true;
					}
				} else {
					subItems.remove(i);
					i--;
					isCartChanged = true;
				}
			}
			// Only a changed cart is saved back to the activity, redrawn and flagged for refresh
			// on the previous screen.
			if (isCartChanged) {
				freshActivity.saveCartSubItems(subItems);
				cartItemsAdapter.notifyDataSetChanged();
				freshActivity.setRefreshCart(true);
			}
		}

		updateStarSection(userCheckoutResponse);

	}

	/**
	 * Copies the activity's cart summary into the fixed rows. The subtotal row gets the cart price
	 * plus any subscription price, and itemCount and the item-count label take the count. The
	 * total row gets the cart price until refreshOrderSummary sets it to payable plus tip.
	 */
	private void updateCartSummary(Pair<Double, Integer> summary) {
		initialTax.setValue(getSubtotalWithCharge(true));
		itemCount = summary.second;
		cartItemsCountText.setText(freshActivity.getString(R.string.cart_items_format, String.valueOf(summary.second)));
		deliveryTaxItem.setValue(summary.first);
		if(chargesAdapter!=null)
		chargesAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends one JSON product per ItemSelected, so an item ordered with two different
	 * customisations gives two entries, each with item_id, quantity and key_notes. The
	 * customisations array holds each customisation's id and its options as {"id": option}, and it
	 * is added only when at least one customisation exists. A failure skips only that one
	 * selection.
	 */
	private void addItemsToJson(List<Item> itemList, JSONArray products) {
		for (Item k : itemList) {
			if (k.getItemSelectedList().size() > 0) {
				for (ItemSelected itemSelected : k.getItemSelectedList()) {
					try {
						JSONObject product = new JSONObject();
						product.put("item_id", itemSelected.getItemId());
						product.put("quantity", itemSelected.getQuantity());
						product.put("key_notes", itemSelected.getNotes());
						JSONArray customizationsArr = new JSONArray();
						for (CustomizeItemSelected c : itemSelected.getCustomizations()) {
							JSONObject selectedCustomization = new JSONObject();
							selectedCustomization.put("id", c.getCustomizeId());
							JSONArray customizationOptions = new JSONArray();
							for (Integer option : c.getCustomizeOptions()) {
								JSONObject op = new JSONObject();
								op.put("id", option);
								customizationOptions.put(op);
							}
							selectedCustomization.put("options", customizationOptions);
							customizationsArr.put(selectedCustomization);
						}
						if (customizationsArr.length() > 0) {
							product.put("customisations", customizationsArr);
						}
						products.put(product);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Same object as freshActivity; onCreateView assigns both.
	 */
	private FreshActivity activity;

	private NonScrollListView itemsListView;
	private FreshCartItemsAdapter itemsAdapter;

	/**
	 * razorPayLayout is the other-modes row and packagingLayout is the UPI row, both aliased in
	 * onCreateView. populatePaymentOptions adds them to the wallet container when their configs
	 * are enabled.
	 */
	private RelativeLayout itemsRow, razorPayLayout, packagingLayout;
	private LinearLayout freeChargeLayout2, couponsLayout2;
	private ImageView becomeStarCheckIcon, addSavyCardIcon, savvyArrowIcon, nmiArrowIcon, stripeCardIcon;
	private TextView slotsText;

	private TextView payStackCardNumberText, chargeSawyNumberText, chargeNmiNumberText;
	private TextView upiRazorPayText, cartEmptyText;
	private ImageView becomeStarIcon;
	private RecyclerView chargeSawyRecycler;

	private String deliveryAddressText;

	/**
	 * taxItems is the list given to CheckoutChargesAdapter. refreshOrderSummary clears and refills
	 * this same instance, then notifies the adapter.
	 */
	private ArrayList<Tax> taxItems, chargesList;
	private CheckoutRequestPaymentDialog paymentRequestDialog;
	private IciciPaymentOrderStatus iciciPaymentStatus;
	/**
	 * True from startIciciUpiPayment until a final status arrives or the dialog timer ends.
	 * isCartLocked reads it, and onResume restarts polling while it holds.
	 */
	private boolean iciciPaymentPending;

	double cartPriceTotal;

	/**
	 * Placeholder coupon with id -1, recreated in onCreateView with the
	 * dont_apply_coupon_on_this_ride title. Passing it to setPromoCoupon is how this class clears
	 * the applied coupon, and the id > -1 and id > 0 checks elsewhere treat it as no coupon.
	 */
	private PromoCoupon appliedCoupon = new CouponInfo(-1, "");

	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");

	/**
	 * Rebuilds the charges rows from scratch and relabels the pay button. The rows go in this
	 * order: subtotal, discount, server taxes, menus charges or the delivery charge, wallet cash,
	 * tip, total savings for type 1, and the total row last with payable plus tip.
	 */
	private void refreshOrderSummary() {
		// promoCodeEdit is the delivery-instructions field (aliased in onCreateView), refilled
		// here from the activity's saved instructions.
		promoCodeEdit.setText(activity.getSpecialInstructions());

		taxItems.clear();
		taxItems.add(initialTax);

		chargesList.clear();
		chargesList.add(initialTax);

		cartPriceTotal = 0;

		// The discount row appears only when the coupon discount plus the reply discount is above
		// 0. Its value is the same getWalletDiscount figure that later lowers the payable amount.
		double walletDiscount = getWalletDiscount();
		if (walletDiscount > 0) {
			cartPriceTotal += walletDiscount;
			taxItems.add(new Tax(activity.getString(R.string.discount), walletDiscount));
		}

		// Each server tax is recomputed from cartPrice and the current discount rather than taken
		// as a fixed value from the reply.
		if ((activity.getUserCheckoutResponse() != null) && (activity.getUserCheckoutResponse().getTaxes() != null)) {
			for (Tax tax : activity.getUserCheckoutResponse().getTaxes()) {
				Tax tax1 = new Tax(tax.getDisplayName(), tax.computeTaxAmount(cartPrice, getWalletDiscount()));
				taxItems.add(tax1);
				// Rows whose display name contains "delivery charges" (in any case) go into
				// taxItems only, not into chargesList.
				if (!tax1.getDisplayName().toLowerCase().contains("delivery charges")) {
					cartPriceTotal -= tax1.getValue();

					chargesList.add(tax1);

				}
			}
		}

		if(isMenusOrder()) {
			chargesTotal = 0;

			// Every charge is added to chargesTotal, but only charges above 0 or marked forceShow
			// 1 are listed. A zero charge with forceShow 0 adds nothing and shows nothing.
			for (Charges charges : activity.getVendorMenuResponse().getCharges()) {
				Tax tax1 = new Tax(charges.getName(), computeChargeAmount(charges, activity.getVendorMenuResponse().getCharges()));

				if (tax1.getValue() > 0 || charges.getForceShow() == 1) {
					taxItems.add(tax1);
					if (!tax1.getDisplayName().toLowerCase().contains("delivery charges")) {
						cartPriceTotal -= tax1.getValue();
						chargesList.add(tax1);
					}
				}
				chargesTotal += tax1.getValue();
			}
		} else {
			cartPriceTotal -= computePayableAmount();
			taxItems.add(new Tax(activity.getString(R.string.delivery_charges), computePayableAmount()));
		}

		// The wallet cash row is listed only when something is left to pay after discounts and
		// there is wallet cash to apply. Its value comes from computeMivevexCash.
		if(getPayableAfterDiscount() > 0 && computeMivevexCash() > 0) {
			taxItems.add(new Tax(activity.getString(R.string.mivevex_cash, getString(production.tryprides.customer.R.string.app_name)),
					computeMivevexCash()));
		}

		// A self-pickup order carries no tip, so the tip is zeroed before any total uses it.
		if(selfPickupCheckBox.isChecked()){
			tipAmount = 0;
		}

		if(tipAmount > 0){
			taxItems.add(new Tax(activity.getString(R.string.tip), Double.parseDouble("" +tipAmount)));
		}


		// Savings on old prices are listed only for checkout type 1.
		if(isOrderTypeOne()) {
			double savings = getTotalItemSavings();
			if (savings > 0) {
				taxItems.add(new Tax(activity.getString(R.string.total_savings), savings));
			}
		}

		// Total row: payable after discount and wallet cash, plus tip. A payable of 180 with a tip
		// of 10 gives 190.
		deliveryTaxItem.setValue(getPayableAmount() +tipAmount);
		taxItems.add(deliveryTaxItem);
		chargesList.add(deliveryTaxItem);

		if (chargesAdapter != null) {
			chargesAdapter.notifyDataSetChanged();
		}

		// While the order-complete dialog is showing, the button and slider labels are left as
		// they are.
		if (orderCompleteDialog == null
				|| orderCompleteDialog.getDialog() == null
				|| !orderCompleteDialog.getDialog().isShowing()) {
			// A positive amount labels both the button and the slider with pay_format and the
			// formatted total plus tip. An amount of 0, fully covered by discount or wallet cash,
			// labels them place_order.
			if (getPayableAmount() > 0) {
				activity.buttonPlaceOrder.setText(getString(R.string.pay_format, Utils.formatRupees(getPayableAmount() +tipAmount,
						activity.getUserCheckoutResponse().getCurrencyCode(),
						activity.getUserCheckoutResponse().getCurrency())));
				activity.tvSlide.setText(getString(R.string.pay_format, Utils.formatRupees(getPayableAmount() +tipAmount,
						activity.getUserCheckoutResponse().getCurrencyCode(),
						activity.getUserCheckoutResponse().getCurrency())));
			} else {
				activity.buttonPlaceOrder.setText(activity.getResources().getString(R.string.place_order));
				activity.tvSlide.setText(activity.getResources().getString(R.string.place_order));
			}
		}

		updateCashbackView();
	}

	/**
	 * Wallet cash applied to the order. A menus order paid in CASH uses none; otherwise it is the
	 * smaller of the amount left after discounts and the wallet balance. Example: 120 left with a
	 * balance of 150 uses 120, and 200 left with a balance of 50 uses 50.
	 */
	private double computeMivevexCash() {
		if(isMenusOrder() && activity.getPaymentOption() == PaymentOption.CASH){
			return 0;
		}
		return Math.min(getPayableAfterDiscount(), Data.userData.getMivevexBalance());
	}

	/**
	 * Loads the offers for this vertical and shows either the list or the no-offers label. Types 2
	 * and 3 take the user's applicable coupons directly. Types 4 and 8 filter them by the vendor's
	 * payment mode, and other types filter by resolvePaymentMode.
	 */
	private void refreshPromoCoupons() {
		try {
			// load coupons for the current checkout type
			if (checkoutType == 2) {
				promoCoupons = Data.userData.getApplicablePromoCoupons(ProductType.MEALS, activity, false);
			} else if (checkoutType == 3) {
				promoCoupons = Data.userData.getApplicablePromoCoupons(ProductType.GROCERY, activity, false);
			}else if(checkoutType == 4){
				loadPromoCoupons(activity.getSelectedVendor().getApplicablePaymentMode(), ProductType.MENUS);
			}else if(checkoutType == 8){
				loadPromoCoupons(activity.getSelectedVendor().getApplicablePaymentMode(), ProductType.DELIVERY_CUSTOMER);
			} else {
				loadPromoCoupons(resolvePaymentMode(), ProductType.FRESH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (promoCoupons != null) {
			if (promoCoupons.size() > 0) {
				promoCouponsRecycler.setVisibility(View.VISIBLE);

				couponTitleText.setVisibility(View.GONE);
			} else {

				promoCouponsRecycler.setVisibility(View.GONE);
				// couponTitleText is the label under the ICICI_UPI VPA field (both aliases point
				// to it), so the empty-list case shows that label.
				couponTitleText.setVisibility(View.VISIBLE);

			}

			PromoCoupon coupon = resolveSelectedCoupon();
			// Auto-apply needs four things: autoApplyPending, a reply with refreshOnCartChange 1,
			// a coupon with id above 0 flagged autoApply 1, and the activity holding the
			// placeholder, which resolveSelectedCoupon has just set.
			if (autoApplyPending && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
				if (coupon != null && coupon.getId() > 0 && appliedCoupon.matches(activity.getAppliedCoupon()) &&
						coupon.getAutoApply() == 1) {
					activity.setPromoCoupon(coupon);
				}
			}
			loadWalletBalance();
			promoCouponsAdapter.setList(promoCoupons);

			// When no saved coupon was applied, a toast reports how the applied coupon changed
			// from the one resolved above. Placeholder to a coupon shows offer_applied with its
			// title. A coupon to the placeholder shows offer_removed_alert. One coupon to another
			// shows offer_applied with the new title.
			if (!checkSavedCouponApplied()) {
				if (coupon != null && activity.getAppliedCoupon() != null) {
					if (!coupon.matches(activity.getAppliedCoupon())) {
						if (coupon.matches(appliedCoupon) && !activity.getAppliedCoupon().matches(appliedCoupon)) {
							Utils.showToast(activity, activity.getString(R.string.offer_applied) + ": " + activity.getAppliedCoupon().getTitle());
						} else if (!coupon.matches(appliedCoupon) && activity.getAppliedCoupon().matches(appliedCoupon)) {
							Utils.showToast(activity, activity.getString(R.string.offer_removed_alert));
						} else if (!coupon.matches(appliedCoupon) && !activity.getAppliedCoupon().matches(appliedCoupon)) {
							Utils.showToast(activity, activity.getString(R.string.offer_applied) + ": " + activity.getAppliedCoupon().getTitle());
						}
					}
				}
			}
		} else {
			// A null list hides the whole offers section.
			couponsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns a touch position on the track into the thumb's left margin by subtracting half the
	 * thumb width. A touch at 300 with a 120-wide thumb gives a margin of 240.
	 */
	private float subtractHalfWidth(float value) {
		return (value - getSlideWidth() / 2);
	}


	/**
	 * For menus orders with a vendor, shows the vendor name and the given slot text; an empty text
	 * shows the vendor's delivery time text instead. Other orders hide the delivery-from block.
	 */
	private void updateDeliverySlotView(String slotTitle){
		if(isMenusOrder() && activity.getSelectedVendor() != null) {
			couponsLayout2.setVisibility(View.VISIBLE);
			deliverySlotTitle.setText(activity.getSelectedVendor().getName());
			if (TextUtils.isEmpty(slotTitle)) {
				couponAmountText.setText(activity.getSelectedVendor().getDeliveryTimeText());
			} else {
				couponAmountText.setText(slotTitle);
			}
		} else{
			couponsLayout2.setVisibility(View.GONE);
		}
	}


	/**
	 * Acts only when the status differs from the last one seen, so repeated polls and broadcasts
	 * with the same status do not place the order or show the toast twice. Success states stop
	 * polling and complete the order through onOrderPlaced. Failure states stop polling and show
	 * the message. Both clear the saved pending payment; any other status is only remembered.
	 */
	private void handleIciciPaymentStatus(IciciPaymentOrderStatus iciciPaymentOrderStatus, String message) {
		if (iciciPaymentStatus == null || iciciPaymentOrderStatus != iciciPaymentStatus) {
			switch (iciciPaymentOrderStatus) {
				case SUCCESSFUL:
				case PROCESSED:
				case COMPLETED:
					iciciPaymentPending = false;
					activity.getHandler().removeCallbacks(refreshRunnable);
					if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
						paymentRequestDialog.dismiss();
					}
					// The order is completed before the saved pending payment is cleared, and
					// onOrderPlaced reads the activity's place-order reply.
					onOrderPlaced(activity.getPlaceOrderResponse());
					Data.clearPlaceOrderResponse(activity.getAppType());

					break;

				case FAILURE:
				case EXPIRED:
				case CANCELLED:
					iciciPaymentPending = false;
					activity.getHandler().removeCallbacks(refreshRunnable);
					if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
						paymentRequestDialog.dismiss();
					}
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					Data.clearPlaceOrderResponse(activity.getAppType());

					break;
			}
		}
		iciciPaymentStatus = iciciPaymentOrderStatus;
	}

	/**
	 * Selects the slot whose id matches the selected slot in the given delivery info
	 */
	private void selectDeliverySlot(UserCheckoutResponse.DeliveryInfo deliveryInfo) {
		if (deliveryInfo != null) {
			// The label ends both loops at the first slot whose id matches, so the earliest
			// matching day wins.
			outer:
			for (DeliverySlot d : activity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
				for (Slot slot : d.getSlots()) {
					if (slot.getDeliverySlotId().equals(deliveryInfo.getSelectedSlot())) {
						activity.setSelectedSlot(slot);
						break outer;
					}
				}
			}
		}
	}

	/**
	 * Starts the UPI collect flow for a placed order. The last seen status is reset so the first
	 * poll result is acted on, and the window and poll interval come from the reply. The reply is
	 * saved through Data.savePendingIciciPayment so a later checkout reply can resume it.
	 */
	private void startIciciUpiPayment(PlaceOrderResponse.IciciUpi iciciUpi, String virtualAddress) {
		iciciPaymentStatus = null;
		iciciPaymentPending = true;
		paymentTimeoutMs = iciciUpi.getPaymentTimeoutMs();
		refreshIntervalMs = iciciUpi.getPollingIntervalMs();
		// A reply without a request time is stamped with the current time.
		iciciUpi.setRequestTime(iciciUpi.getRequestTime() == null ? System.currentTimeMillis() : iciciUpi.getRequestTime().longValue());
		// The slot and the vendor name (menus orders only, otherwise "") are stored on the reply
		// before it is saved, so a resumed payment carries them.
		if(activity.getPlaceOrderResponse() != null) {
			activity.getPlaceOrderResponse().setDeliverySlot(activity.getSelectedSlot());
			String title = "";
			if(isMenusOrder() && activity.getSelectedVendor() != null){
				title = activity.getSelectedVendor().getName();
			}
			activity.getPlaceOrderResponse().setVendorName(title);
		}

		Data.savePendingIciciPayment(activity.getPlaceOrderResponse(), activity.getAppType());

		// The dialog receives the order id string as its first argument, the payment window in
		// milliseconds as its amount argument, the reply's messages, and the request time as its
		// order id argument.
		showPaymentRequestDialog(virtualAddress, paymentTimeoutMs, iciciUpi.getMessages(),
				iciciUpi.getRequestTime() == null ? System.currentTimeMillis() : iciciUpi.getRequestTime().longValue());
		activity.getHandler().postDelayed(refreshRunnable, refreshIntervalMs);
	}


	/**
	 * Shows the Star cashback card for type 2 and menus orders when the user has subscription
	 * items and the reply carries a subscription. The cashback base is the subtotal for menus
	 * orders and the grand total otherwise.
	 */
	private void updateCashbackView() {
		if (checkoutType == 2 || isMenusOrder()) {
			if ((Data.userData != null && Data.userData.hasSubscriptionItems()) && activity.getUserCheckoutResponse() != null) {
				if (activity.getUserCheckoutResponse().getSubscription() != null) {
					double payableAmount = isMenusOrder() ? getSubtotalWithCharge(false) : computeGrandTotal();

					double discount = activity.getUserCheckoutResponse().getSubscription().calculateCashback(payableAmount);

					// Menus orders round the cashback itself. Other orders round the payable minus
					// the rounded discounted payable. Example: a payable of 245.6 with cashback
					// 24.56 gives round(221.04) = 221, then round(245.6 - 221) = 25; a menus order
					// gives round(24.56) = 25.
					double discountRounded = isMenusOrder() ? Math.round(discount) : Math.round(payableAmount - Math.round(payableAmount - discount));

					if (discountRounded > 0) {
						cartSummaryCard.setVisibility(View.VISIBLE);
						// A server cashback text has its {{{cashback_value}}} placeholder replaced
						// with the rounded amount in rupees_value_format. Without a server text,
						// you_will_receive_cashback_on_order is used.
						String text = TextUtils.isEmpty(activity.getUserCheckoutResponse().getSubscription().getCashbackText()) ?
								activity.getString(R.string.you_will_receive_cashback_on_order, Utils.getIntegerFormat().format(discountRounded)) :
								activity.getUserCheckoutResponse().getSubscription().getCashbackText()
										.replace("{{{cashback_value}}}", activity.getString(R.string.rupees_value_format,
												Utils.getIntegerFormat().format(discountRounded)));
						cashbackText.setText(text);
					} else {
						cartSummaryCard.setVisibility(View.GONE);
					}
				} else {
					cartSummaryCard.setVisibility(View.GONE);
				}
			} else {
				cartSummaryCard.setVisibility(View.GONE);
			}
		} else {
			cartSummaryCard.setVisibility(View.GONE);

		}
	}


	/**
	 * Rebuilds the wallet container from WalletCore's payment mode configs, adding one row per
	 * enabled config in list order. Card options are added only when the vendor accepts ONLINE or
	 * BOTH payment modes, each preceded by its saved-cards list when the config has cards.
	 * applyPaymentMode runs last, even after an exception.
	 */
	private void populatePaymentOptions() {
		try {
			ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
			if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
				freeChargeLayout2.setVisibility(View.VISIBLE);
				// Clearing first stops repeated calls, from onResume and from each wallet balance
				// fetch, from adding the rows again.
				freeChargeLayout2.removeAllViews();
				for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas) {
					// Only entries with enabled 1 are shown, in the order the list gives them.
					if (paymentModeConfigData.getEnabled() == 1) {
						if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) {
							freeChargeLayout2.addView(paytmLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) {
							freeChargeLayout2.addView(mobikwikLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) {
							freeChargeLayout2.addView(freeChargeLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal()) {
							freeChargeLayout2.addView(cashLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.RAZOR_PAY.getOrdinal()) {
							freeChargeLayout2.addView(razorPayLayout);
							// The RAZOR_PAY and UPI_RAZOR_PAY rows take their label text from the
							// config's getIconUrl() value.
							chargeSawyNumberText.setText(paymentModeConfigData.getIconUrl());

						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()) {
							freeChargeLayout2.addView(packagingLayout);
							upiRazorPayText.setText(paymentModeConfigData.getIconUrl());
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()) {
							freeChargeLayout2.addView(iciciUpiLayout);
							iciciUpiEdit.removeTextChangedListener(cardNumberWatcher);
							// The VPA field is prefilled from the config description, with the
							// cursor placed before the last character: a 10-character description
							// puts the cursor at 9.
							iciciUpiEdit.setText(paymentModeConfigData.getDescription());

							if (paymentModeConfigData.getDescription() != null && paymentModeConfigData.getDescription().length() > 0)
								iciciUpiEdit.setSelection(paymentModeConfigData.getDescription().length() - 1);

							iciciUpiEdit.addTextChangedListener(cardNumberWatcher);
							// The config code is kept and shown in the label under the VPA field.
							// The config note, or "", goes into the note below it.
							deliveryAddressText = paymentModeConfigData.getCode();
							slotsText.setText(activity.getString(R.string.label_below_icici_payment_edt, deliveryAddressText));
							iciciDescText.setText(!TextUtils.isEmpty(paymentModeConfigData.getNote()) ? paymentModeConfigData.getNote() : "");
						}
						else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.SAVVY.getOrdinal() && (activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.BOTH.getOrdinal() || activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if(paymentModeConfigData.getStripeCards() != null) {
								freeChargeLayout2.addView(chargeSawyRecycler);
								savvyCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), chargeSawyRecycler,
										Fonts.regular(activity), new StripeCardAdapter.OnSelectedCallback() {
									@Override
									public void onCardSelected(StripeCardData cardData, int position) {
										// validatePaymentAndPlaceOrder checks the id saved under
										// selected_savvy_card, and placeOrder sends it as card_id.
										Prefs.getInstance(activity).putString("selected_savvy_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.SAVVY);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								chargeSawyRecycler.setAdapter(savvyCardAdapter);
								savvyCardAdapter.selectSavvyCard();
							}
							freeChargeLayout2.addView(savvyLayout);
							MyApplication.getInstance().getWalletCore().onPaymentModeChanged(PaymentOption.SAVVY.getOrdinal());
							savvyCardText.setText(getString(R.string.add_card_payments));
							addSavyCardIcon.setImageResource(R.drawable.ic_card_default);
							savvyArrowIcon.setVisibility(View.VISIBLE);
						}
						else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal() && (activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.BOTH.getOrdinal() || activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if(paymentModeConfigData.getStripeCards() != null) {
								freeChargeLayout2.addView(cartRecycler);
								nmiCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), cartRecycler,
										Fonts.regular(activity), new StripeCardAdapter.OnSelectedCallback() {
									@Override
									public void onCardSelected(StripeCardData cardData, int position) {
										// The id saved under selected_nmi_card is checked before
										// ordering and sent as nmi_card_id.
										Prefs.getInstance(activity).putString("selected_nmi_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.NMI);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								cartRecycler.setAdapter(nmiCardAdapter);
								nmiCardAdapter.selectNmiCard();
							}
							freeChargeLayout2.addView(nmiLayout);
							MyApplication.getInstance().getWalletCore().onPaymentModeChanged(PaymentOption.NMI.getOrdinal());
							nmiCardText.setText(getString(R.string.add_card_payments));
							becomeStarIcon.setImageResource(R.drawable.ic_card_default);
							nmiArrowIcon.setVisibility(View.VISIBLE);
						}
						else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal() && (activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.BOTH.getOrdinal() || activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if(paymentModeConfigData.getStripeCards() != null) {
								freeChargeLayout2.addView(stripeCardsRecycler);
								stripeCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), stripeCardsRecycler,
										Fonts.regular(activity), new StripeCardAdapter.OnSelectedCallback() {
									@Override
									public void onCardSelected(StripeCardData cardData, int position) {
										// The id saved under selected_stripe_card is checked
										// before ordering and sent as card_id.
										Prefs.getInstance(activity).putString("selected_stripe_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								stripeCardsRecycler.setAdapter(stripeCardAdapter);
								stripeCardAdapter.selectSavedStripeCard();
							}
							freeChargeLayout2.addView(stripeCardsLayout);
							MyApplication.getInstance().getWalletCore().onPaymentModeChanged(PaymentOption.STRIPE_CARDS.getOrdinal());
							stripeCardText.setText(getString(R.string.add_card_payments));
							stripeCardIcon.setImageResource(R.drawable.ic_card_default);
							addStripeIcon.setVisibility(View.VISIBLE);
						}
						else if(paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal() && (activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.BOTH.getOrdinal() || activity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal())) {
							if(paymentModeConfigData.getStripeCards() != null) {
								freeChargeLayout2.addView(payStackCardsRecycler);
								payStackCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), payStackCardsRecycler,
										Fonts.regular(activity), new StripeCardAdapter.OnSelectedCallback() {
									@Override
									public void onCardSelected(StripeCardData cardData, int position) {
										// Writes the same selected_stripe_card key that the
										// STRIPE_CARDS list writes. placeOrder reads that key for
										// PAY_STACK_CARD as well.
										Prefs.getInstance(activity).putString("selected_stripe_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								payStackCardsRecycler.setAdapter(payStackCardAdapter);
								payStackCardAdapter.selectSavedStripeCard();
							}
							freeChargeLayout2.addView(payStackLayout);
							MyApplication.getInstance().getWalletCore().onPaymentModeChanged(PaymentOption.PAY_STACK_CARD.getOrdinal());
							payStackCardNumberText.setText(getString(R.string.add_card_payments));
							payStackIcon.setImageResource(R.drawable.ic_card_default);
							addPayStackIcon.setVisibility(View.VISIBLE);
						}

					}
				}


				// For non-menus orders with a session, the walletLayout row (the same view as the
				// MIVEVEX_PAY row) is added when the user's rating count is 1.
				if (!isMenusOrder()) {
					if (Data.getSessionData() != null) {
						if (Data.userData.getRatingCount() == 1) {
							freeChargeLayout2.addView(walletLayout);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Visibility by payment mode is applied after the rows are rebuilt, so it acts on the rows
		// just added.
		applyPaymentMode();

	}

	private TextView textViewCartItems;
	private EditText editTextDeliveryInstructions;
	private ImageView imageViewPaytmRadio;
	private ImageView imageViewMobikwikRadio;
	private ImageView imageViewFreechargeRadio;
	private ImageView imageViewMivevexPayRadio;
	private ImageView imageViewCashRadio;
	private ImageView imageViewStripeRadio;
	private ImageView imageViewIciciRadio;
	RecyclerView recyclerViewTip;
	RelativeLayout relativeLayoutTip;
	private CheckBox checkBoxSubscription;
	private RelativeLayout relativeLayoutCartTop;
	private RelativeLayout relativeLayoutDeliverySlot;
	double cartSubTotal;
	private CheckoutChargesAdapter checkoutChargesAdapter;
	private TextView textViewDeliveryAddress;
	private TextView textViewPaymentMethod;
	private TextView textViewOrderTotal;
	private NonScrollListView listViewCart;
	private FreshCartItemsAdapter freshCartItemsAdapter;
	private RecyclerView recyclerViewDeliverySlots;
	private RecyclerView recyclerViewOffers;
	private RecyclerView recyclerViewCharges;
	private List<Product> productList = new ArrayList<>();

	/**
	 * Layout params of the slider thumb, read once in onCreateView. Moving the thumb edits their
	 * margins and reapplies them.
	 */
	private RelativeLayout.LayoutParams sliderLayoutParams;
	/**
	 * Index of the marked tip preset, -1 for none. updateDriverTip2 sets it to 0 and a preset tap
	 * sets it to that row.
	 */
	private int selectedTipIndex = -1;

	private int selectedSlotPosition = 0;
	/**
	 * Duration of the slider animation, 150 ms.
	 */
	private long pollIntervalMs = 150L;

	private HashMap<String, String> paymentParams;

	/**
	 * Completes a placed order. It locks the screen, stores the reply's new offers, shows the
	 * order-complete or referral dialog, clears the cart and coupon, and logs analytics. It is
	 * reached from a direct placement, a successful UPI status, the payment callback and
	 * handlePaymentStatus.
	 */
	private void onOrderPlaced(PlaceOrderResponse placeOrderResponse) {

		// Unregistered first, so a wallet update can no longer call onResume and reload a checkout
		// that has just been placed.
		LocalBroadcastManager.getInstance(freshActivity).unregisterReceiver(paymentStatusReceiver);

		// Makes isCartLocked true, so the cart rows stop accepting changes, and stops onStop from
		// clearing the cart-changed flag.
		isFetchingCheckout = true;
		freshActivity.setOrderPlaced(true);

		freshActivity.setUserCheckoutResponse(null);

		Prefs.with(freshActivity).saveLong("checkBalanceLastTime", 0L);

		freshActivity.updateCartValues();

		// Offer data is replaced only when the reply carries at least one coupon.
		if (placeOrderResponse.getPromoCouponsData() != null && placeOrderResponse.getPromoCouponsData().getPromoCoupons() != null
				&& placeOrderResponse.getPromoCouponsData().getPromoCoupons().size() > 0) {

			Data.userData.setPromoCoupons(new ArrayList<PromoCoupon>(placeOrderResponse.getPromoCouponsData().getPromoCoupons()));
			Data.offersData.setOfferCount(placeOrderResponse.getPromoCouponsData().getOfferCount());
			Data.offersData.setPromotionCount(placeOrderResponse.getPromoCouponsData().getPromotionCount());
		}

		String storeId = "";
		if (isMenusOrder()) {
			if (freshActivity.getSelectedVendor() != null) {
				storeId = String.valueOf(freshActivity.getSelectedVendor().getStoreId());
			}
		}

		placeOrderResponse.setDeliveryAddress(freshActivity.getSelectedAddress());
		placeOrderResponse.setStoreId(storeId);

		// A reply without referral content gets FreshOrderCompleteDialog, and one with it gets
		// OrderCompleteReferralDialog. showOrderPlacedDialog shows only the dialog whose type
		// matches that choice, and both reset the delivery selection when closed.
		if (placeOrderResponse.getReferralPopupContent() == null) {
			orderCompleteDialog = new FreshOrderCompleteDialog(freshActivity, new FreshOrderCompleteDialog.Callback() {
				@Override
				public void onDismiss() {
					freshActivity.resetDeliverySelection();
				}
			});
		} else {
			orderCompleteDialog = new OrderCompleteReferralDialog(freshActivity, new OrderCompleteReferralDialog
					.Callback() {
				@Override
				public void onDialogDismiss() {
					freshActivity.resetDeliverySelection();
				}

				@Override
				public void onOkClicked() {
					freshActivity.resetDeliverySelection();

				}
			});
		}

		showOrderPlacedDialog(placeOrderResponse, checkoutType, freshActivity,
				orderCompleteDialog);
		freshActivity.clearCart(freshActivity.getAppType());
		freshActivity.setPromoCoupon(appliedCoupon);

		trackPurchaseAnalytics(placeOrderResponse);
		// paymentParams is assigned only on the direct-placement branch of placeOrder. Orders
		// completed through a payment flow therefore log the params of an earlier direct order, or
		// none.
		logFacebookPurchase(paymentParams, placeOrderResponse);
	}

	/**
	 * Builds a plain-text order summary and opens the chat client with it and the selected
	 * vendor's name, image, store id and vendor id. Menus orders list "quantity X name", the
	 * category in parentheses, and any customisation text and notes, with a blank line between
	 * items. Other orders list one "quantity X name" line per row. The approximate total follows
	 * after a blank line.
	 */
	public static void shareOrderViaChat(Context context, ArrayList<Item> itemsSelected, ArrayList<SubItem> subItems,
	 FreshActivity freshActivity, Double cartTotal, String currencyCode, String currency) {
		freshActivity.itemCount = freshActivity.getAppType();
		String cartDetail = null;
		StringBuilder builder = new StringBuilder();
		if(freshActivity.isMenusOrder()) {
			int count = 0;
			for (Item item : itemsSelected) {
				for (ItemSelected itemSelected : item.getItemSelectedList()) {
					if (itemSelected.getQuantity() > 0) {
						builder.append(itemSelected.getQuantity());
						builder.append(" X ");
						builder.append(item.getItemName() + "\n(" + item.getCategoryName() + ")");
						// Each listed item's total price is updated as a side effect.
						item.updateTotalPrice(itemSelected);
						if (!TextUtils.isEmpty(itemSelected.getCustomizeText())) {
							builder.append("\n");
							builder.append(itemSelected.getCustomizeText());
						}
						if (!TextUtils.isEmpty(itemSelected.getNotes())) {
							builder.append("\n");
							builder.append(context.getString(R.string.special_instructions));
							builder.append(": ");
							builder.append("\n");
							builder.append(itemSelected.getNotes());
						}
						builder.append("\n");
						builder.append("\n");
						count++;
					}
				}
			}
			// Drops one of the two newlines after the last item; the final trim removes any other
			// trailing whitespace.
			if(count > 0) {builder.setLength(builder.length() - 1);}
		} else {
			for (SubItem subItem : subItems) {
				builder.append(subItem.getSubItemQuantitySelected());
				builder.append(" X ");
				builder.append(subItem.getSubItemName());
				builder.append("\n");
			}
		}
		builder.append("\n");
		builder.append(context.getString(R.string.approx_order_amount));
		builder.append(": ");
		builder.append(Utils.formatCurrencyAmount(cartTotal, currencyCode, currency));

		if (builder.length() > 0) {cartDetail = builder.toString().trim();}
		freshActivity.setOrderViaChatData(new FreshActivity.OrderViaChatData(freshActivity.getSelectedVendor().getName(),
				freshActivity.getSelectedVendor().getImage(), freshActivity.getSelectedVendor().getStoreId(), cartDetail,
				freshActivity.getSelectedVendor().getVendorId()));
		freshActivity.openClient(Config.getChatClientId());
	}

    /**
     * Shown when a menus reply reports out_of_range. The first button clears the cart and leaves
     * the screen. The second reloads with the current location when reloadDeliveryAddress(true,
     * true) returns true, and otherwise leaves without clearing the cart.
     */
    private void showCartChangeDialog(String message) {
		DialogPopup.alertPopupTwoButtonsWithListeners(freshActivity, "",
				message,
				freshActivity.getString(R.string.change),
                freshActivity.getString(R.string.back),
                new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						resetCheckoutState(true);
						Utils.showToast(freshActivity,
                                freshActivity.getString(R.string.your_cart_has_been_cleared));
					}
				},
                new View.OnClickListener() {
					@Override
					public void onClick(View view) {
                        if (freshActivity.reloadDeliveryAddress(true, true)) {
							hasDefaultAddress = true;
							reloadCheckout(selectedSubscription, false);
						} else {
							resetCheckoutState(false);
						}
					}
				},
				false,
                false);
	}

	/**
	 * Subtracts Mivevex cash and floors the result at zero. For example, 120.0 - 150.0 becomes 0,
	 * not -30.
	 */
	private double getPayableAmount(){
		double amount = getPayableAfterDiscount();
		// How the amount due is built: computeGrandTotal, minus getWalletDiscount floored at 0 in
		// getPayableAfterDiscount, then minus wallet cash here.
		amount =  amount - computeMivevexCash();
		if(amount < 0){
			amount = 0;
		}
		return amount;
	}

	/**
	 * Checks the chosen payment option before confirming the order; reached from the
	 * price-mismatch dialog's confirm. A failed check opens the step that resolves it (linking a
	 * wallet, the low-balance dialog, adding a card) and resets the slider.
	 */
	private void validatePaymentAndPlaceOrder() {
		try {
			boolean placeOrder = true;
			if(freshActivity.getPaymentOption() == PaymentOption.CASH
					&& freshActivity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal()){
				DialogPopup.alertPopup(freshActivity, "", getString(R.string.store_accepts_online_payment_only));
				placeOrder = false;
			} else {
				if(freshActivity.getPaymentOption() == PaymentOption.PAYTM){
					// Wallet balances are compared with the payable rounded to the nearest unit,
					// so a payable of 99.6 needs 100 and a balance of 99.7 is not enough. An
					// unlinked wallet (enabled 0) opens its row, a negative balance shows an
					// alert, and a short positive balance opens the low-balance dialog.
					if(Data.userData.getPaytmBalance() < Math.round(getPayableAmount())){
						if(Data.userData.getPaytmEnabled() == 0){
							paytmLayout.performClick();
						} else if(Data.userData.getPaytmBalance() < 0){
							DialogPopup.alertPopup(freshActivity, "", freshActivity.getResources()
									.getString(R.string.paytm_error_cash_select_cash));
						} else {
							checkWalletBalanceThenPay(PaymentOption.PAYTM);
						}
						placeOrder = false;
					}
				} else if(freshActivity.getPaymentOption() == PaymentOption.MOBIKWIK){
					if(Data.userData.getMobikwikBalance() < Math.round(getPayableAmount())){
						if(Data.userData.getMobikwikEnabled() == 0){
							mobikwikLayout.performClick();
						} else if(Data.userData.getMobikwikBalance() < 0){
							DialogPopup.alertPopup(freshActivity, "", freshActivity.getResources()
									.getString(R.string.mobikwik_error_select_cash));
						} else {
							checkWalletBalanceThenPay(PaymentOption.MOBIKWIK);
						}
						placeOrder = false;
					}
				} else if(freshActivity.getPaymentOption() == PaymentOption.FREECHARGE){
					if(Data.userData.getFreeChargeBalance() < Math.round(getPayableAmount())){
						if(Data.userData.getFreeChargeEnabled() == 0){
							freeChargeLayout.performClick();
						} else if(Data.userData.getFreeChargeBalance() < 0){
							DialogPopup.alertPopup(freshActivity, "", freshActivity.getResources()
									.getString(R.string.freecharge_error_case_select_cash));
						} else {
							checkWalletBalanceThenPay(PaymentOption.FREECHARGE);
						}
						placeOrder = false;
					}
				}
				else if(freshActivity.getPaymentOption() == PaymentOption.MIVEVEX_PAY){
					if(Data.getPayData() == null || Data.getPayData().getPay().getHasVpa() != 1){
						mivevexPayLayout.performClick();
						placeOrder = false;
					}
				}
				else if(freshActivity.getPaymentOption() == PaymentOption.STRIPE_CARDS){
					// "0" is the default meaning no saved card. The row is tapped so a card can be
					// added or chosen.
					if(Prefs.with(freshActivity).getString("selected_stripe_card", "0").equalsIgnoreCase("0")){
						stripeCardsLayout.performClick();
						placeOrder = false;
					}
				} else if(freshActivity.getPaymentOption() == PaymentOption.SAVVY){
					if(Prefs.with(freshActivity).getString("selected_savvy_card", "0").equalsIgnoreCase("0")){
						savvyLayout.performClick();
						placeOrder = false;
					}
				} else if(freshActivity.getPaymentOption() == PaymentOption.NMI){
					if(Prefs.with(freshActivity).getString("selected_nmi_card", "0").equalsIgnoreCase("0")){
						nmiLayout.performClick();
						placeOrder = false;
					}
				} else if(freshActivity.getPaymentOption() == PaymentOption.PAY_STACK_CARD){
					if(Prefs.with(freshActivity).getString("selected_stripe_card", "0").equalsIgnoreCase("0")){
						payStackLayout.performClick();
						placeOrder = false;
					}
				}
			}

			if (placeOrder) {
				if(freshActivity.getPaymentOption() == PaymentOption.ICICI_UPI) {
					// An ICICI_UPI order without a VPA stops here with a toast, before the
					// confirmation dialog opens.
					if (TextUtils.isEmpty(iciciUpiEdit.getText().toString().trim())) {
						Utils.showToast(freshActivity, freshActivity.getString(R.string.error_enter_virtual_payment_address));
						resetSlider();
						return;
					}
				}
				// The button stays disabled while the confirmation is open. Cancel enables it
				// again and resets the slider; OK places the order.
				freshActivity.buttonPlaceOrder.setEnabled(false);
				DialogPopup.alertPopupTwoButtonsWithListeners(freshActivity, "",
						freshActivity.getResources().getString(R.string.place_order_confirmation_new),
						freshActivity.getResources().getString(R.string.ok),
						freshActivity.getResources().getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								proceedWithOrder();
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								freshActivity.buttonPlaceOrder.setEnabled(true);
								resetSlider();
							}
						},
						false, false);
			} else {
				resetSlider();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void proceedWithOrder() {
		placeOrder();
	}

	/**
	 * Appends every menu item with a total quantity above 0 to the given list, creating the list
	 * when null. Categories with subcategories contribute only their subcategories' items; other
	 * categories contribute their direct items. The list is appended to, not cleared, so
	 * onCreateView clears menuItems before calling.
	 */
	public static ArrayList<Item> collectSelectedItems(FreshActivity freshActivity, ArrayList<Item> itemsSelected) {
		if(itemsSelected == null) {
			itemsSelected = new ArrayList<>();
		}
		if(freshActivity.getVendorMenuResponse().getCategories() != null) {
			for(Category category : freshActivity.getVendorMenuResponse().getCategories()) {
				if(category.getSubcategories() != null) {
					for(Subcategory subcategory : category.getSubcategories()) {
						for(Item item : subcategory.getItems()) {
							if(item.getTotalQuantity() > 0) {
								itemsSelected.add(item);
							}
						}
					}
				} else if(category.getItems() != null) {
					for(Item item : category.getItems()) {
						if(item.getTotalQuantity() > 0) {
							itemsSelected.add(item);
						}
					}
				}
			}
		}
		return itemsSelected;
	}

	/**
	 * Reloads the checkout and returns true when the reply asks for a refresh on cart change
	 * (refreshOnCartChange 1). Callers then skip applyCouponIfPresent, because the reload
	 * recomputes the coupon on the server.
	 */
	private boolean handleFullWalletPayment() {
		if (freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
			reloadCheckout(selectedSubscription, false);
			return true;
		}
		return false;
	}

	/**
	 * Drops an applied coupon with id above 0 through onOfferRemoved. It is called after a cart
	 * change for which no reload was started.
	 */
	private void applyCouponIfPresent() {
		if (getSelectedCoupon() != null
				&& getSelectedCoupon().getId() > 0) {
			onOfferRemoved();
		}
	}

	/**
	 * Clearing the text also runs the tip field's watcher, which sets tipAmount to 0 and redraws
	 * the summary. A selected preset is unmarked in the adapter.
	 */
	private void resetTip() {
		tipAmount = 0.0;
		tipEditText.setText("");
		if(selectedTipIndex != -1) {
			tipValuesAdapter.selected[selectedTipIndex] = false;
			tipValuesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Action 1 retries placeOrder; with any other action the positive button does nothing.
	 */
	private void showErrorWithRetry(DialogErrorType dialogErrorType, final int action) {
		DialogPopup.showErrorDialog(freshActivity, dialogErrorType, new product.clicklabs.mivevex.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				if (action == 1) {
					placeOrder();
				}
			}

			@Override
			public void negativeClick(View v) {
			}
		});
	}

	/**
	 * Slides the thumb from fromX to toX over pollIntervalMs (150 ms), then moves the real margin
	 * to toX, because the animation does not keep its end position (fillAfter false). The thumb
	 * stays disabled until the animation ends. Callers pass the current margin as fromX, since the
	 * translation is toX - fromX.
	 */
	private void animateSlider(int fromX, final float toX) {
		float currentPosition = fromX;
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                toX - currentPosition, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

		anim.setDuration(pollIntervalMs);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setFillAfter(false);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				freshActivity.tvSlide.clearAnimation();

				sliderLayoutParams.leftMargin = (int) toX;
				sliderLayoutParams.setMarginStart((int) toX);
				freshActivity.relativeLayoutSlider.updateViewLayout(freshActivity.tvSlide,
						sliderLayoutParams);
				freshActivity.tvSlide.setEnabled(true);

			}
		});

		freshActivity.tvSlide.clearAnimation();
		freshActivity.tvSlide.setEnabled(false);
		freshActivity.tvSlide.startAnimation(anim);
	}

	/**
	 * The retry fetches the checkout again with the same referral code. The last argument tells
	 * the dialog whether Data.getAppData for this app type is null.
	 */
	private void showPaymentError(DialogErrorType errorType, final String message) {
		DialogPopup.showCancelableErrorDialog(freshActivity, errorType, new product.clicklabs.mivevex.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				fetchCheckoutDetails(selectedSubscription, false, message);
			}

			@Override
			public void negativeClick(View v) {
			}
		}, Data.getAppData(freshActivity.getAppType()) == null);
	}

	/**
	 * The retry repeats the payment callback with the same message.
	 */
	private void showMessageError(DialogErrorType dialogErrorType, final MessageRequest request) {
		DialogPopup.showErrorDialog(freshActivity, dialogErrorType, new product.clicklabs.mivevex.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				placeOrderWithMessage(request);
			}

			@Override
			public void negativeClick(View v) {
			}
		});
	}

	/**
	 * Builds the non-menus cart as [{"sub_item_id", "quantity"}] for rows with a quantity above 0.
	 * Each call also appends a Product and an analytics map per such row to productList and
	 * analyticsItems; placeOrder clears both before calling.
	 */
	private String buildItemsJson() {
		JSONArray items = new JSONArray();
		for (SubItem subItem : subItems) {
			if (subItem.getSubItemQuantitySelected() > 0) {
				try {
					JSONObject itemObj = new JSONObject();
					itemObj.put("sub_item_id", subItem.getSubItemId());
					itemObj.put("quantity", subItem.getSubItemQuantitySelected());
					items.put(itemObj);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					int quantity = subItem.getSubItemQuantitySelected();
					String category = subItem.getSubItemName();
					int productId = subItem.getSubItemId();
					String productName = subItem.getSubItemName();
					double price = subItem.getPrice();

					Product productFacebook = new Product().setCategory(category).setId(productId + "").setName
												(productName).setPrice(price).setQuantity(quantity);

					productList.add(productFacebook);

					HashMap<String, Object> itemMap = new HashMap<>();
					itemMap.put("Product Name", productName);
					itemMap.put("Product ID", productId);
					itemMap.put("Quantity", quantity);
					analyticsItems.add(itemMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return items.toString();
	}

	// Applies the coupon saved for the current client, if any, and clears the saved choice
	private boolean checkSavedCouponApplied() {
		String clientId = Config.getLastOpenedClientId(freshActivity);
		boolean selected = false;
		try {
			// The saved choice is read per client id: an offer id, and whether it is a CouponInfo
			// or a PromotionInfo. Only an offer of the matching kind and id counts, and it is
			// applied through setSelectedCoupon when valid (isValid 1). True is returned whenever
			// the offer is found, valid or not.
			int couponId = Prefs.with(freshActivity).getInt("sp_use_coupon_" + clientId, -1);
			boolean isCoupon = Prefs.with(freshActivity).getBoolean("sp_use_coupon_is_coupon_" + clientId, false);
			if (couponId > 0) {
				for (int i = 0; i < promoCoupons.size(); i++) {
					PromoCoupon promoCoupon = promoCoupons.get(i);
					if ((isCoupon && promoCoupon instanceof CouponInfo)
							|| (!isCoupon && promoCoupon instanceof PromotionInfo)) {
						if (promoCoupon.getId() == couponId) {
							if (promoCoupon.getIsValid() == 1) {
								if (setSelectedCoupon(i)) {
									Utils.showToast(freshActivity, freshActivity.getString(R.string.offer_applied), 1);
								}
							}
							selected = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both keys are reset even when nothing matched, so a saved choice is tried only once.
		Prefs.with(freshActivity).saveInt("sp_use_coupon_" + clientId, -1);
		Prefs.with(freshActivity).saveBoolean("sp_use_coupon_is_coupon_" + clientId, false);
		return selected;
	}

	/**
	 * Builds the menus cart from the whole vendor menu, walking categories and subcategories by
	 * the same rule as collectSelectedItems. Items with no selections add nothing, and a missing
	 * menu gives "[]".
	 */
	private String buildAllItemsJson() {
		JSONArray items = new JSONArray();
		if(freshActivity.getVendorMenuResponse() != null){
			if(freshActivity.getVendorMenuResponse().getCategories() != null){
				for(Category category : freshActivity.getVendorMenuResponse().getCategories()){
					if(category.getSubcategories() != null){
						for(Subcategory subcategory : category.getSubcategories()){
							addItemsToJson(subcategory.getItems(), items);
						}
					} else if(category.getItems() != null){
						addItemsToJson(category.getItems(), items);
					}
				}
			}
		}
		return items.toString();
	}

	/**
	 * Works out which offer was applied before the reply and resets the activity to the
	 * placeholder where needed. With refreshOnCartChange 1 it returns the fresh list's entry with
	 * the same id, or null when that id is gone, and then applies the first offer the server flags
	 * isSelected 1. Otherwise it returns the current coupon, clearing it only when the list is
	 * empty. Without a reply it returns null.
	 */
	private PromoCoupon resolveSelectedCoupon() {
		PromoCoupon selectedCoupon = null;
		if (freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
			boolean couponValid = false;
			selectedCoupon = freshActivity.getAppliedCoupon();
			freshActivity.setPromoCoupon(appliedCoupon);
			for (PromoCoupon promoCoupon : promoCoupons) {
				if (selectedCoupon.getId() == promoCoupon.getId()) {
					couponValid = true;
					selectedCoupon = promoCoupon;
					break;
				}
			}
			if (!couponValid) {
				selectedCoupon = null;
			}
			for (PromoCoupon promoCoupon : promoCoupons) {
				if (promoCoupon.getIsSelected() == 1) {
					freshActivity.setPromoCoupon(promoCoupon);
					break;
				}
			}
		} else if (freshActivity.getUserCheckoutResponse() != null) {
			selectedCoupon = freshActivity.getAppliedCoupon();
			if(promoCoupons.size() == 0){
				freshActivity.setPromoCoupon(appliedCoupon);
			}
		}
		return selectedCoupon;
	}

	private TextView deliveryLabel;
	private TextView headerText;

	private RecyclerView deliverySlotsRecyclerView;
	/**
	 * Slots of all days flattened into one list, shared with deliverySlotsAdapter.
	 */
	private ArrayList<Slot> deliverySlots = new ArrayList<>();
	/**
	 * Menus cart items, rebuilt in onCreateView from the vendor menu and shared with
	 * menusCartAdapter.
	 */
	private ArrayList<Item> menuItems = new ArrayList<>();


	private ImageView arrowImageView;
	private ImageView collapseImageView;

	private NonScrollListView chargesListView;
	private ImageView chargeSawyRadio;
	private ImageView chargeNmiRadio;
	private TextView paytmValueText;
	private TextView mobikwikValueText;
	private TextView freeChargeValueText;
	private ImageView otherModesIcon;
	private ImageView deliveryIcon;
	ImageButton actionButton;

	/**
	 * Asks the server for the UPI payment status of the activity's placed order, using the menus
	 * or fresh API by order type. A reply passes its status to handleIciciPaymentStatus only when
	 * it is not a trivial API error and its flag is ACTION_COMPLETE. A network failure, or being
	 * offline, dismisses a showing request dialog and turns its polling off.
	 */
	private void pollIciciPaymentStatus() {
		if (MyApplication.getInstance().isOnline()) {
			HashMap<String, String> params = new HashMap<>();
			params.put("order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getOrderId()));
			params.put("access_token", Data.userData.accessToken);
			params.put("client_id", Prefs.with(freshActivity).getString("last_opened_client_id", Config.getClientId()));
			HomeUtil.putDefaultParams(params);
			if (iciciPaymentCallback == null) {
				iciciPaymentCallback = new Callback<IciciPaymentRequestStatus>() {
					@Override
					public void success(IciciPaymentRequestStatus iciciPaymentRequestStatus, Response response) {
						if (!SplashNewActivity.checkIfTrivialApiErrors(freshActivity, iciciPaymentRequestStatus.getFlag(), iciciPaymentRequestStatus.getError(), iciciPaymentRequestStatus.getMessage())) {
							if (iciciPaymentRequestStatus.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								handleIciciPaymentStatus(iciciPaymentRequestStatus.getOrderStatus(), iciciPaymentRequestStatus.getToastMessage());

							}
						}
						// The dialog is dismissed after a successful response once the payment
						// is no longer pending.
						if (!iciciPaymentPending && paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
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
	 * Leaves the checkout once the cart is empty. Non-menus orders refresh the activity's cart
	 * values first.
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
				freshActivity.updateCartValues();
				if (freshActivity.canGoBack()) {
					freshActivity.performBackPressed(false);
				}
				freshActivity.performBackPressed(false);
			}
		}
	}

	/**
	 * Creates the cart adapter on the first successful reply only, with that reply's currency, and
	 * binds it to menuItems or subItems by order type. Later replies reuse it, and
	 * updateStarSection pushes new data into it.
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



	/**
	 * Leaves the checkout. With resetPayment true, the stored cart is cleared first and the
	 * previous screens are flagged to refresh their cart.
	 */
	private void resetCheckoutState(boolean resetPayment) {
			if (resetPayment) {
				freshActivity.clearCart(freshActivity.getAppType());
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


	/**
	 * Created once on the taxItems instance. refreshOrderSummary refills that same list in place
	 * and then notifies this adapter.
	 */
	private void setupChargesAdapter (String currencyCode, String currencySymbol)
	{
		if(chargesAdapter==null){
			chargesAdapter = new CheckoutChargesAdapter(freshActivity, taxItems, currencyCode, currencySymbol);
			chargesListView.setAdapter(chargesAdapter);
		}
	}


	/**
	 * Sets couponApplied when HomeUtil finds a saved address near the selected location. It never
	 * clears the flag; onCreateView resets it for menus orders.
	 */
	private void checkPromoApplied() {
		if (HomeUtil.getNearbySavedAddress(freshActivity, freshActivity.getSelectedLatLng(), false) != null) {
			couponApplied = true;
		}
	}

	/**
	 * Delivery charge for non-menus orders. Type 2 prefers the server's payable amount, then the
	 * meals charge, then the store's delivery terms. Other types use the store's delivery terms
	 * when they are loaded.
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
				payableAmount = freshActivity.getProductsResponse().getDeliveryInfo().calculateTotal(checkoutType,
						getSubtotalWithCharge(false));
			}
		} else {
			if(freshActivity.getProductsResponse()!=null && freshActivity.getProductsResponse().getDeliveryInfo()!=null){
				payableAmount = freshActivity.getProductsResponse().getDeliveryInfo().calculateTotal(checkoutType,
					getSubtotalWithCharge(false));
			} else {
				// Without the store's delivery terms no delivery charges apply, unless the server's
				// payable amount below replaces them.
				payableAmount = new com.mimevo.retrofit.model.DeliveryInfo().calculateTotal(checkoutType,
						getSubtotalWithCharge(false));
				if(freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount()!=null){
					payableAmount = freshActivity.getUserCheckoutResponse().getPaymentInfo().getPayableAmount();
				}
			}
		}
		// Without an active subscription, a reply discount that has both a discount and a net
		// amount replaces the figure with the net amount's int value, so 49.9 becomes 49.
		if(!Data.userData.isSubscriptionActive() && freshActivity.getUserCheckoutResponse()!=null && freshActivity.getUserCheckoutResponse().getDiscountInfo()!=null
				&& freshActivity.getUserCheckoutResponse().getDiscountInfo().getDiscount()!=null && freshActivity.getUserCheckoutResponse().getDiscountInfo().getNetAmount()!=null) {
			payableAmount = freshActivity.getUserCheckoutResponse().getDiscountInfo().getNetAmount().intValue();
		}
		return payableAmount;
	}

	/**
	 * Logs the purchase through the application's app events logger with the order params, order
	 * id, amount and a product_type by checkout type; type 3 and unlisted types get no
	 * product_type. The currency comes from the currency_code string resource, and any failure is
	 * only printed.
	 */
	private void logFacebookPurchase(HashMap<String, String> params, PlaceOrderResponse placeOrderResponse) {
		try {
			Bundle parameters = new Bundle();
			if(params!=null){
				for(String key : params.keySet()){
					parameters.putString(key, params.get(key));
				}
			}
			parameters.putString("order_id", String.valueOf(placeOrderResponse.getOrderId()));
			parameters.putString("amount", String.valueOf(placeOrderResponse.getAmount()));

			if (checkoutType == 4) {
				parameters.putString("product_type", "Menus");
			} else if (checkoutType == 2) {
				parameters.putString("product_type", "Meals");
			} else if (checkoutType == 8) {
				parameters.putString("product_type", "Delivery Customer");
			} else if (checkoutType == 1) {
				parameters.putString("product_type", "Fresh");
			}

			MyApplication.getInstance().getAppEventsLogger().logPurchase(BigDecimal.valueOf(placeOrderResponse.getAmount()),
					Currency.getInstance(getString(R.string.currency_code)), parameters);
			Log.d("FreshCheckout>>>>>>>>","fb logPurchase bundle>"+parameters.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches wallet balances. On success and on failure alike it resets the option to
	 * WalletCore's default, rebuilds the payment rows and redraws them, so the screen is redrawn
	 * even when the fetch fails.
	 */
	private void fetchWalletBalance() {
		try {
			if (walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(freshActivity, new ApiFetchWalletBalance.Callback() {
					@Override
					public void onSuccess() {
						try {
							freshActivity.setPaymentOption(getSelectedPaymentOption());
							populatePaymentOptions();
							updatePaymentOptionViews();
							freshActivity.updateTopBar();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
						try {
							freshActivity.setPaymentOption(getSelectedPaymentOption());
							populatePaymentOptions();
							updatePaymentOptionViews();
							freshActivity.updateTopBar();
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
			walletBalanceApi.fetchWalletBalance(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills deliverySlots in place from the reply, one entry per slot across all days, each
	 * tagged SLOT_TIME with its day name. A selected slot that is inactive, or no longer in any
	 * day's list, is cleared first.
	 */
	private void loadDeliverySlots() {
		if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getCheckoutData() != null) {
			if (freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots() != null) {
				deliverySlots.clear();

				if (freshActivity.getSelectedSlot() != null && freshActivity.getSelectedSlot().getIsActiveSlot() != 1) {
					freshActivity.setSelectedSlot(null);
				}

				if (freshActivity.getSelectedSlot() != null) {
					boolean available = false;
					for (DeliverySlot deliverySlot : freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
						if (deliverySlot.getSlots().contains(freshActivity.getSelectedSlot())) {
							available = true;
							break;
						}
					}
					if (!available) {
						freshActivity.setSelectedSlot(null);
					}
				}

				for (DeliverySlot deliverySlot : freshActivity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
					for (Slot slot : deliverySlot.getSlots()) {
						slot.setViewType(SlotViewType.SLOT_TIME);
						slot.setDayName(deliverySlot.getDay());
						deliverySlots.add(slot);
						// Pick an active slot only while no active slot is selected yet
						if (freshActivity.getSelectedSlot() == null || freshActivity.getSelectedSlot().getIsActiveSlot() != 1) {
							// The first active slot reached becomes the selection; after that the
							// selection is active, so this check fails for later slots. Example:
							// slots inactive, A active, B active selects A.
							if (slot.getIsActiveSlot() == 1) {
								freshActivity.setSelectedSlot(slot);
							}
						}
					}
				}
				// The no-slot label shows only for an empty list.
				if (deliverySlots.size() == 0) {
					deliveryLabel.setVisibility(View.VISIBLE);
				} else {
					deliveryLabel.setVisibility(View.GONE);
				}
				deliverySlotsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Refills the shared offer list in place with the applicable offers for productType. With a
	 * CASH payment mode, only offers whose payment option (as WalletCore reports it) is CASH are
	 * kept; other modes keep them all.
	 */
	private void loadPromoCoupons(int paymentMode, ProductType productType) {
		if (promoCoupons == null) {
			promoCoupons = new ArrayList<>();
		}
		promoCoupons.clear();
		ArrayList<PromoCoupon> promoCoupons2 = Data.userData.getApplicablePromoCoupons(productType, freshActivity, false);
		if (promoCoupons2 != null) {
			for (PromoCoupon promoCoupon : promoCoupons2) {
				// The loop stops right after removing a hidden offer, so it never steps on through
				// the list it has just changed.
				if (promoCoupon.isHidden()) {
					promoCoupons2.remove(promoCoupon);
					break;
				}
			}
		}

		if (paymentMode == ApplicablePaymentMode.CASH.getOrdinal()) {
			for (PromoCoupon promoCoupon : promoCoupons2) {
				if (MyApplication.getInstance().getWalletCore().getCouponPaymentOption(promoCoupon) == PaymentOption.CASH.getOrdinal()) {
					promoCoupons.add(promoCoupon);
				}
			}
		} else {
			promoCoupons.addAll(promoCoupons2);
		}
	}


	/**
	 * Redraws the payment rows for the activity's option: balances and link icons for each wallet,
	 * all radios reset, then the radio for the current option marked. Card options let their
	 * saved-cards adapter mark the saved card when that list exists, and otherwise mark the row's
	 * own radio.
	 */
	private void updatePaymentOptionViews() {
		try {
			// The current option is first replaced by the payment helper's valid option (ICICI UPI
			// is one of this screen's own options, so it stays). Card selections are then cleared
			// so only the branch below re-marks one.
			freshActivity.setPaymentOption(MyApplication.getInstance().getWalletCore().toPaymentOption(freshActivity.getPaymentOption().getOrdinal()));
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

			try {
				if (isMenusOrder()) {
					// A cash-only vendor, or a cash-only mode from resolvePaymentMode, forces CASH
					// whatever option was chosen.
					if (freshActivity.getSelectedVendor().getApplicablePaymentMode() == ApplicablePaymentMode.CASH.getOrdinal()) {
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
			paytmValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getFormattedPaytmBalance()));
			paytmValueText.setTextColor(Data.userData.getPaytmBalanceColor(freshActivity));
			mobikwikValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getFormattedMobikwikBalance()));
			mobikwikValueText.setTextColor(Data.userData.getMobikwikBalanceColor(freshActivity));
			freeChargeValueText.setText(String.format(freshActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getFormattedFreechargeBalance()));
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

			// The MIVEVEX_PAY add icon is hidden once pay data exists with a VPA (getHasVpa 1).
			if (Data.getPayData() != null && Data.getPayData().getPay().getHasVpa() == 1) {
				addMivevexPayIcon.setVisibility(View.GONE);
			} else {
				addMivevexPayIcon.setVisibility(View.VISIBLE);
			}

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
				if (stripeCardAdapter != null) {
					stripeCardAdapter.selectSavedStripeCard();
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
					payStackCardAdapter.selectSavedStripeCard();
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
			    // RAZOR_PAY marks the UPI radio when the UPI row was tapped and the other-modes
			    // radio otherwise. UPI_RAZOR_PAY always marks UPI and sets the flag. Any option
			    // not listed falls back to the cash radio.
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

			// Ends in updateMinOrderStatus, which reruns refreshOrderSummary. The totals depend on
			// the option, because computeMivevexCash returns 0 for a menus order paid in CASH.
			updateMinOrderStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Google Analytics ecommerce purchase action with the order id, the amount as
	 * revenue, and zero tax and shipping, and hands it to GAUtils.trackPurchase. It also logs a
	 * purchased event to an app events logger. productList holds the rows buildItemsJson added
	 * during placeOrder. A logger failure is ignored so the purchase report still runs.
	 */
	private void trackPurchaseAnalytics(PlaceOrderResponse placeOrderResponse) {
		try {
			checkoutParams.put("Charged ID", placeOrderResponse.getOrderId());
			ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
					.setTransactionId(String.valueOf(placeOrderResponse.getOrderId())).setTransactionAffiliation("Fresh Store")
					.setTransactionRevenue(placeOrderResponse.getAmount())
					.setTransactionTax(0)
					.setTransactionShipping(0);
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

	/**
	 * Menus orders take the payment mode from the vendor; other orders take it from
	 * resolvePaymentMode.
	 */
	private void applyPaymentMode() {
		try {
			if (isMenusOrder()) {
				updatePaymentVisibility(freshActivity.getSelectedVendor().getApplicablePaymentMode());
			} else {
				updatePaymentVisibility(resolvePaymentMode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView itemsText;
	private CardView deliverySlotsCard;
	private String paymentRequestNote;
	private RelativeLayout walletLayout;
	private RelativeLayout freechargeLayout;
	private RelativeLayout upiLayout;
	private RelativeLayout cardLayout;
	private RelativeLayout chargeSawyLayout;
	private RelativeLayout iciciLayout;
	private ImageView freechargeRadio;
	ImageButton backButton;
	private RelativeLayout headerLayout;
	private TextView totalText;
	private ImageView promoIcon;
	private String paymentTitle;
	private TextView starSubtitleText;
	private boolean placeOrderInProgress;
	private TextView starTitleText;
	/**
	 * Last checkout reply, set in fetchCheckoutDetails. The tip updates and the order-via link
	 * read it.
	 */
	UserCheckoutResponse checkoutResponse;
	private int sliderState;
	private RelativeLayout netBankingLayout;
	private RelativeLayout payLaterLayout;
	private RecyclerView paymentOptionsRecycler;
	private ApiCancelOrder cancelOrderApi;
	private RecyclerView deliverySlotsRecycler;
	/**
	 * cartPrice is the cart total from the activity, set in updateMinOrderStatus and used as the
	 * base of taxes, charges and discounts. cartPriceAfterDiscount holds the applied coupon's
	 * discount amount, set by loadWalletBalance; getWalletDiscount adds it to the reply's
	 * discount.
	 */
	private double cartPrice = 0, cartPriceAfterDiscount = 0;
	/**
	 * Texts from the checkout reply, shown in the low-balance dialog.
	 */
	private String balanceTitle = "", balanceSubtitle = "";
	private ApiFetchWalletBalance fetchWalletBalanceApi = null;
	private DecimalFormat decimalFormat = new DecimalFormat("#");
	private boolean checkoutLoaded = false;


	/**
	 * Amount of one menus charge, recursing into the charges it depends on; a dependent id not
	 * found in the list adds nothing. For SUBTOTAL_LEVEL, a percent applies to the cart price
	 * (less the discount when applyOnDiscountedPrice is 1) plus the dependents, and a flat value
	 * is added to the dependents. Example: 5% on cart 200 with discount 20 and a dependent of 30
	 * gives (180 + 30) × 0.05 = 10.5.
	 */
	private Double computeChargeAmount(Charges charges, List<Charges> chargesList) {
		double subTotal = cartPrice;
		double taxTotal = 0;
		double total = subTotal - (charges.getApplyOnDiscountedPrice() == 1 ? getWalletDiscount() : 0.0);
		double childTotal = 0;
		for (Integer childId : charges.getDependentChargeIds()) {
			try {
				Charges child = chargesList.get(chargesList.indexOf(new Charges(childId)));
				childTotal += computeChargeAmount(child, chargesList);
			} catch (Exception e) {
				// a missing dependent charge adds nothing
			}
		}
		if (charges.getType().intValue() == Charges.ChargeType.SUBTOTAL_LEVEL.getOrdinal()) {
			if (charges.getIsPercent().intValue() == 1) {
				return (total + childTotal) * (Double.parseDouble(charges.getValue()) / 100.0);
			} else {
				return (Double.parseDouble(charges.getValue()) + childTotal);
			}
		} else if (charges.getType().intValue() == Charges.ChargeType.ITEM_LEVEL.getOrdinal()) {
			// ITEM_LEVEL charges use each menu item's tax whose key equals the charge value,
			// ignoring case. A percent tax applies to the item's total price, and a flat tax is
			// multiplied by the item's quantity: 5% on an item totalling 100 adds 5, and a flat 2
			// on 3 units adds 6. Dependents add in full, or at dependentPercentage for percent
			// charges. Other charge types give 0.
			for (Item item : menuItems) {
				Tax tax = null;
				for (Tax t : item.getTaxes()) {
					if (t.getKey().equalsIgnoreCase(charges.getValue())) {
						tax = t;
						break;
					}
				}
				if (tax != null) {
					if (charges.getIsPercent().intValue() == 1) {
						taxTotal += (item.getTotalPrice() * (tax.getValue() / 100.0));
					} else {
						taxTotal += (item.getTotalQuantity() * tax.getValue());
					}
				}
			}
			if (charges.getIsPercent().intValue() == 1) {
				return (taxTotal + (childTotal * (charges.getDependentPercentage() / 100.0)));
			} else {
				return (taxTotal + childTotal);
			}
		}
		return 0.0;
	}


	/**
	 * Shows every payment row, then hides rows by mode. CASH hides all but the cash row and
	 * walletLayout (the MIVEVEX_PAY row). ONLINE hides only the cash row. Any other mode shows
	 * everything. paymentOptionsRecycler is the STRIPE_CARDS saved-cards list.
	 */
	private void updatePaymentVisibility(int paymentMode) {
		cashLayout.setVisibility(View.VISIBLE);
		paytmLayout.setVisibility(View.VISIBLE);
		mobikwikLayout.setVisibility(View.VISIBLE);
		walletLayout.setVisibility(View.VISIBLE);
		freechargeLayout.setVisibility(View.VISIBLE);
		upiLayout.setVisibility(View.VISIBLE);
		cardLayout.setVisibility(View.VISIBLE);
		chargeSawyLayout.setVisibility(View.VISIBLE);
		netBankingLayout.setVisibility(View.VISIBLE);
		payLaterLayout.setVisibility(View.VISIBLE);
		iciciLayout.setVisibility(View.VISIBLE);
		paymentOptionsRecycler.setVisibility(View.VISIBLE);
		if (paymentMode == ApplicablePaymentMode.CASH.getOrdinal()) {
			paytmLayout.setVisibility(View.GONE);
			upiLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.GONE);
			chargeSawyLayout.setVisibility(View.GONE);
			netBankingLayout.setVisibility(View.GONE);
			payLaterLayout.setVisibility(View.GONE);
			iciciLayout.setVisibility(View.GONE);
			mobikwikLayout.setVisibility(View.GONE);
			freechargeLayout.setVisibility(View.GONE);
			paymentOptionsRecycler.setVisibility(View.GONE);
		} else if (paymentMode == ApplicablePaymentMode.ONLINE.getOrdinal()) {
			cashLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Sets cartPriceAfterDiscount to the applied coupon's discount when a coupon with id above -1
	 * has a discount above 0, and to 0 otherwise. Any failure also leaves 0.
	 */
	private void loadWalletBalance() {
		try {
			if(freshActivity.getAppliedCoupon() != null && freshActivity.getAppliedCoupon().getId() > -1){
				if(freshActivity.getAppliedCoupon().getDiscount() != null && freshActivity.getAppliedCoupon().getDiscount() > 0) {
					cartPriceAfterDiscount = freshActivity.getAppliedCoupon().getDiscount();
				} else {
					cartPriceAfterDiscount = 0.0;
				}
			} else {
				cartPriceAfterDiscount = 0.0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			cartPriceAfterDiscount = 0.0;
		}

	}


	/**
	 * Returns the thumb to the start and restores the slider's idle look. The overlay alpha
	 * becomes 1 when viewAlpha is tagged "Disabled", and 0 otherwise.
	 */
	private void resetSlider() {
		animateSlider(sliderLayoutParams.getMarginStart(), 0f);
		freshActivity.rlSliderContainer.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
		freshActivity.relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_color_bg);
		freshActivity.sliderText.setVisibility(View.VISIBLE);
		freshActivity.viewAlpha.setAlpha(freshActivity.viewAlpha.getTag() != null && freshActivity.viewAlpha.getTag().equals("Disabled")
				? 1.0f : 0.0f);
	}

	/**
	 * Payment mode for non-menus orders. Type 1 uses the reply's mode when present, and type 2
	 * uses it when it is not -1. Everything else, including a missing reply, allows BOTH.
	 */
	private int resolvePaymentMode() {
		if (checkoutType == 1 && freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getPaymentInfo().getApplicablePaymentMode() != null) {
			return freshActivity.getUserCheckoutResponse().getPaymentInfo().getApplicablePaymentMode();
		} else if (checkoutType == 2 && freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getPaymentInfo().getApplicablePaymentMode() != -1) {
			return freshActivity.getUserCheckoutResponse().getPaymentInfo().getApplicablePaymentMode();
		} else {
			return ApplicablePaymentMode.BOTH.getOrdinal();
		}
	}

	/**
	 * Confirmed look: the capsule and the container turn green and the hint is hidden.
	 * handlePaymentStatus sets it after a successful payment.
	 */
	private void setSliderConfirmed() {
		freshActivity.relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_confirm_color_bg);
		freshActivity.rlSliderContainer.setBackgroundResource(R.color.slider_green);
		freshActivity.sliderText.setVisibility(View.GONE);
		freshActivity.viewAlpha.setAlpha(1.0f);
	}

	/**
	 * Start margin of the whole slider track. A touch position minus this value gives the position
	 * within the track.
	 */
	private float getSliderMarginStart() {
		return ((RelativeLayout.LayoutParams) freshActivity.relativeLayoutSlider.getLayoutParams()).getMarginStart();
	}

	/**
	 * Shows or hides the star subscription card
	 */
	private void setupSubscriptionStar() {
		// The card shows when the user may see subscriptions, has none active, and the reply
		// allows Star offers. The titles fall back to string resources when the reply's texts are
		// empty.
		if (Data.userData.getShowSubscription() == 1 && !Data.userData.isSubscriptionActive()
				&& freshActivity.getUserCheckoutResponse().getShowStarSubscriptions() == 1) {
			if (freshActivity.getUserCheckoutResponse().getStarSubscriptionTitle() != null
					&& !freshActivity.getUserCheckoutResponse().getStarSubscriptionTitle().equalsIgnoreCase("")) {
				starTitleText.setText(freshActivity.getUserCheckoutResponse().getStarSubscriptionTitle());
			} else {
				starTitleText.setText(freshActivity.getString(R.string.become_a_mivevex_star, freshActivity.getString(production.tryprides.customer.R.string.app_name)));
			}
			if (freshActivity.getUserCheckoutResponse().getStarSubscriptionText() != null
					&& !freshActivity.getUserCheckoutResponse().getStarSubscriptionText().equalsIgnoreCase("")) {
				starSubtitleText.setText(freshActivity.getUserCheckoutResponse().getStarSubscriptionText());
			} else {
				starSubtitleText.setText(freshActivity.getResources().getString(R.string.add_to_avail_unlimited_free_deliveries));
			}
			becomeStarCard.setVisibility(View.VISIBLE);
			becomeStarAdapter = new BecomeStarAdapter(getActivity(), Data.userData.getSubscriptionData().getSubscriptions());
			slotsSpinner.setAdapter(becomeStarAdapter);
			// paymentTitle holds the chosen plan as JSON; it is the first plan until the spinner
			// reports a selection. The add-Star button parses it back into selectedSubscription.
			paymentTitle = new Gson().toJson(Data.userData.getSubscriptionData().getSubscriptions().get(0));
			slotsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					SubscriptionData.Subscription subscription = Data.userData.getSubscriptionData().getSubscriptions().get(position);
					paymentTitle = new Gson().toJson(subscription);
					GAUtils.event(freshActivity.getGaCategory(), "Checkout Subscription Modified ", subscription.getPlanString());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});


		} else {
			becomeStarCard.setVisibility(View.GONE);
		}
	}

	/**
	 * WalletCore's default option, used whenever balances or debt change.
	 */
	private PaymentOption getSelectedPaymentOption() {
		return MyApplication.getInstance().getWalletCore().getDefaultPaymentOption();
	}

	/**
	 * With true, adds the Star plan price while the user has no active subscription and the reply
	 * carries a subscription id: cart 300 with a plan of 99 gives 399. With false, returns the
	 * cart price alone.
	 */
	private double getSubtotalWithCharge(boolean isSubscription) {
		if (isSubscription) {
			double total = cartPrice;
			if (!Data.userData.isSubscriptionActive() && freshActivity.getUserCheckoutResponse() != null
					&& freshActivity.getUserCheckoutResponse().getSubscriptionInfo() != null
					&& freshActivity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionId() != null) {
				total += freshActivity.getUserCheckoutResponse().getSubscriptionInfo().getPrice();
			}
			return total;
		} else {
			return cartPrice;
		}
	}

	/**
	 * Updates the cart adapter with the star subscription details and shows or hides the star card
	 *
	 * @param response
	 */
	private void updateStarSection(UserCheckoutResponse response) {
		// When the reply carries a plan (subscription id set), the cart adapter gets it as a row
		// and the become-Star card is hidden. Otherwise the card is shown, and the grocery cart
		// gets no subscription info.
		if (Data.userData.getShowSubscription() == 1 && !Data.userData.isSubscriptionActive() && response.getShowStarSubscriptions() == 1) {
			if (response.getSubscriptionInfo() != null
					&& response.getSubscriptionInfo().getSubscriptionId() != null) {
				if (isMenusOrder())
					menusCartAdapter.updateData(menuItems, response.getSubscriptionInfo(), response.getCurrencyCode(), response.getCurrency());
				else
					cartItemsAdapter.updateData(subItems, response.getSubscriptionInfo(), response.getCurrencyCode(), response.getCurrency());

				becomeStarCard.setVisibility(View.GONE);

			} else {
				if (isMenusOrder())
					menusCartAdapter.updateData(menuItems, response.getSubscriptionInfo(), response.getCurrencyCode(), response.getCurrency());
				else
					cartItemsAdapter.updateData(subItems, null, response.getCurrencyCode(), response.getCurrency());
				becomeStarCard.setVisibility(View.VISIBLE);
			}
		} else {
			becomeStarCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the order-complete dialog for a placed order. Menus-style types 4 and 8 show no slot;
	 * other types show "start - end" from the reply's slot, and its date. The dialog must be of
	 * the type matching the reply (referral content or not), or nothing is shown. The analytics
	 * event logs the product type's ordinal followed by its text.
	 */
	public static void showOrderPlacedDialog(PlaceOrderResponse placeOrderResponse, Integer checkoutType,
											 final FreshActivity activity, OrderCompletDialog orderCompletDialog) {
		String timeSlot = "", date = "", orderId = "";
		boolean slotVisibility = false;
		Slot slot = placeOrderResponse.getSlot();
		orderId = placeOrderResponse.getOrderNumber();
		int productType = checkoutType == 2 ? ProductType.MEALS.getOrdinal() : checkoutType == 4 ? ProductType.MENUS.getOrdinal() : checkoutType == 8 ? ProductType.DELIVERY_CUSTOMER.getOrdinal() : ProductType.FRESH.getOrdinal();
		if (((checkoutType == 4 || checkoutType == 8))) {
			slotVisibility = false;
		} else {
			timeSlot = DateOperations.formatTime(slot.getStartTime(), false) + " - " + DateOperations.formatTime(slot.getEndTime(), false);
			date = slot.getDate();
			slotVisibility = true;
		}

		if (placeOrderResponse.getReferralPopupContent() == null) {
			if (orderCompletDialog instanceof FreshOrderCompleteDialog) {
				FreshOrderCompleteDialog freshOrderCompleteDialog = (FreshOrderCompleteDialog) orderCompletDialog;
				freshOrderCompleteDialog.show(String.valueOf(placeOrderResponse.getOrderId()), timeSlot, date, slotVisibility, orderId, placeOrderResponse, checkoutType, "");
			}
			GAUtils.logEvent(productType + "Order Placed ");
		} else {
			if (orderCompletDialog instanceof OrderCompleteReferralDialog) {
				OrderCompleteReferralDialog referralDialog = (OrderCompleteReferralDialog) orderCompletDialog;
				referralDialog.show(true, timeSlot, date, activity.getResources().getString(R.string.thank_you_for_placing_order_menus_format, orderId), placeOrderResponse.getReferralPopupContent(), -1, placeOrderResponse.getOrderId(), productType);
			}
			GAUtils.logEvent(productType + "Order Placed Referral ");
		}

	}

	/**
	 * Total discount: the applied coupon's amount plus the reply's discount computed on cartPrice.
	 * A coupon of 20 and a reply discount of 15 give 35.
	 */
	private double getWalletDiscount() {
		if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getDiscountInfo() != null) {
			return cartPriceAfterDiscount + freshActivity.getUserCheckoutResponse().getDiscountInfo().getDiscount(cartPrice);
		} else {
			return cartPriceAfterDiscount;
		}
	}

	/**
	 * Reuses one dialog instance across payments. Check status polls at once. When the timer ends,
	 * automatic polling stops, the payment is marked not pending, and one final poll runs. Cancel,
	 * when a place-order reply exists, cancels the order with the given reason and treats a
	 * successful cancel as CANCELLED.
	 */
	private void showPaymentRequestDialog(String transactionId, long amount, ArrayList<String> errors, Long orderId) {
		if (paymentRequestDialog == null)
			paymentRequestDialog = CheckoutRequestPaymentDialog.newInstance(freshActivity);
		paymentRequestDialog.setData(transactionId, orderId, amount, errors, new CheckoutRequestPaymentDialog.CheckoutRequestPaymentListener() {
			@Override
			public void onCheckStatus() {
				pollIciciPaymentStatus();
			}

			@Override
			public void onTimerFinished() {
				iciciPaymentPending = false;
				freshActivity.getHandler().removeCallbacks(refreshRunnable);
				pollIciciPaymentStatus();
			}

			@Override
			public void onCancelOrder(String reason) {
				if (freshActivity.getPlaceOrderResponse() == null)
					return;
				if (cancelOrderApi == null) {
					cancelOrderApi = new ApiCancelOrder(getActivity(), new ApiCancelOrder.Callback() {
						@Override
						public void onSuccess(String message) {
							handleIciciPaymentStatus(IciciPaymentOrderStatus.CANCELLED, message);
						}

						@Override
						public void onFailure() {
						}

						@Override
						public void onRetry(View view) {
						}

						@Override
						public void onNoRetry(View view) {
						}
					});
				}
				// Product type is MENUS for every menus-style order, including type 8, and FRESH
				// for all others.
				cancelOrderApi.cancelOrderWithReasons(freshActivity.getPlaceOrderResponse().getOrderId(), Prefs.with(freshActivity).getString("last_opened_client_id", Config.getDefaultClientId()),
						-1, (isMenusOrder() ? ProductType.MENUS : ProductType.FRESH).getOrdinal(), reason, "");
			}
		}, paymentRequestNote);
		paymentRequestDialog.showDialog();
	}

	/**
	 * Sums (old price - price) × quantity over rows that have an old price: old 50, price 40 and
	 * quantity 3 save 30. A non-numeric old price ends the loop and returns the sum so far.
	 */
	private double getTotalItemSavings() {
		double savings = 0;
		try {
			for (SubItem item : subItems) {
				if (!TextUtils.isEmpty(item.getOldPrice()))
					savings += (Double.parseDouble(item.getOldPrice()) - item.getPrice()) * item.getSubItemQuantitySelected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savings;
	}

	/**
	 * For a linked PAYTM, MOBIKWIK or FREECHARGE wallet, shows the low-balance dialog with the
	 * balance minus the rounded-up payable, itself rounded up: balance 80 and payable 99.2 give
	 * ceil(80 - 100) = -20. Recharge opens the wallet screen. An unlinked or other wallet goes to
	 * the wallet screen at once.
	 */
	private void checkWalletBalanceThenPay(final PaymentOption paymentOption) {
		try {
			FreshWalletBalanceLowDialog.Callback walletBalanceLowDialogCallback = new FreshWalletBalanceLowDialog.Callback() {
				@Override
				public void onRechargeClicked() {
					startWalletActivity(paymentOption);
				}

				@Override
				public void onCancelClicked() {

				}
			};

			String balance = "";
			if (paymentOption == PaymentOption.PAYTM && Data.userData.getPaytmEnabled() == 1) {
				balance = Utils.getMoneyDecimalFormat().format(Math.ceil(Data.userData.getPaytmBalance()
						- Math.ceil(getPayableAmount())));
				new FreshWalletBalanceLowDialog(freshActivity, walletBalanceLowDialogCallback)
						.show(R.string.dont_have_enough_paytm_balance, balance, balanceTitle, balanceSubtitle, R.drawable.ic_paytm_big);
			} else if (paymentOption == PaymentOption.MOBIKWIK && Data.userData.getMobikwikEnabled() == 1) {
				balance = Utils.getMoneyDecimalFormat().format(Math.ceil(Data.userData.getMobikwikBalance()
						- Math.ceil(getPayableAmount())));
				new FreshWalletBalanceLowDialog(freshActivity, walletBalanceLowDialogCallback)
						.show(R.string.dont_have_enough_mobikwik_balance, balance, balanceTitle, balanceSubtitle, R.drawable.ic_mobikwik_big);
			} else if (paymentOption == PaymentOption.FREECHARGE && Data.userData.getFreeChargeEnabled() == 1) {
				balance = Utils.getMoneyDecimalFormat().format(Math.ceil(Data.userData.getFreeChargeBalance()
						- Math.ceil(getPayableAmount())));
				new FreshWalletBalanceLowDialog(freshActivity, walletBalanceLowDialogCallback)
						.show(R.string.dont_have_enough_freecharge_balance, balance, balanceTitle, balanceSubtitle, R.drawable.ic_freecharge_big);
			} else {
				startWalletActivity(paymentOption);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Server taxes on cartPrice after the current discount; 0 before any reply.
	 */
	private double getChargesTotal() {
		if (freshActivity.getUserCheckoutResponse() != null) {
			return freshActivity.getUserCheckoutResponse().calculateTaxes(cartPrice, getWalletDiscount());
		} else {
			return 0;
		}
	}

	/**
	 * Thumb width, read from its layout params.
	 */
	private float getSlideWidth() {
		return ((RelativeLayout.LayoutParams) (freshActivity.tvSlide.getLayoutParams())).width;
	}

	/**
	 * Shows the order-via link and its label only when the activity enables the minimum order, the
	 * reply says the check failed (minOrderFlag 1), and the app type is 8.
	 */
	private void updateMinOrderLabel(boolean isMinOrderCheckFailed) {
		if (freshActivity.isMinOrderEnabled() && isMinOrderCheckFailed && freshActivity.getAppType() == 8) {
			couponDiscountText.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.labelOrMinOrder).setVisibility(View.VISIBLE);
		} else {
			couponDiscountText.setVisibility(View.GONE);
			rootView.findViewById(R.id.labelOrMinOrder).setVisibility(View.GONE);
		}
	}

	/**
	 * ENABLED shows the self-pickup row and reloads the checkout on each toggle. MANDATORY shows
	 * the row checked and disabled, without attaching a listener. Other values hide the row.
	 */
	private synchronized void setSelfPickupVisibility(int selfPickupType, View selfPickUplayout) {
		if (selfPickupType == CustomParams.SelfPickupType.ENABLED.getType() ||
				selfPickupType == CustomParams.SelfPickupType.MANDATORY.getType()) {
			selfPickUplayout.setVisibility(View.VISIBLE);
			if (selfPickupType == CustomParams.SelfPickupType.MANDATORY.getType()) {
				selfPickupCheckBox.setChecked(true);
				selfPickupCheckBox.setEnabled(false);
			} else {
				selfPickupCheckBox.setEnabled(true);
				selfPickupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						reloadCheckout(selectedSubscription, false);
					}
				});
			}
		} else {
			selfPickUplayout.setVisibility(View.GONE);
		}
	}

	private double getPayableAfterDiscount() {
		// Floors at 0: a total of 30 with a discount of 35 gives 0, not -5.
		double payableAmount = computeGrandTotal() - getWalletDiscount();
		if (payableAmount < 0) {
			payableAmount = 0;
		}
		return payableAmount;
	}

	/**
	 * Redraws the address block. When no address is selected, the activity is first asked to
	 * restore the last one. An address without a type, or with an id of 0 or less, counts as
	 * missing, like an empty one, and shows the add-address prompt with a warning icon and a red
	 * arrow.
	 */
	public void updateAddressView() {
		try {
			if (TextUtils.isEmpty(freshActivity.getSelectedAddress())) {
				fillAddressFromCheckout(freshActivity.getUserCheckoutResponse());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addressIcon.setImageResource(R.drawable.ic_loc_other);
		addressIcon.setPaddingRelative(0, 0, 0, 0);
		addressNameText.setVisibility(View.GONE);
		addressText.setTextColor(freshActivity.getResources().getColor(R.color.text_color));

		if (isDeliveryInfoMissing() || TextUtils.isEmpty(freshActivity.getSelectedAddress())) {
			addressText.setText(freshActivity.getResources().getString(R.string.add_address));
			addressIcon.setImageResource(R.drawable.ic_exclamation_address);
			addressArrow.getDrawable().mutate().setColorFilter(ContextCompat.getColor(freshActivity, R.color.red_alert_no_address), PorterDuff.Mode.SRC_ATOP);
			int p = freshActivity.getResources().getDimensionPixelSize(R.dimen.dp_2);
			addressIcon.setPaddingRelative(p, p, p, p);

			addressText.setVisibility(View.GONE);
			addAddressText.setVisibility(View.VISIBLE);

		} else {
			addressText.setVisibility(View.VISIBLE);
			addAddressText.setVisibility(View.GONE);
			addressArrow.setImageDrawable(ContextCompat.getDrawable(freshActivity, R.drawable.ic_back_pay_selector));
			addressArrow.setVisibility(View.VISIBLE);

			addressText.setText(freshActivity.getSelectedAddress());
			// Also refreshes couponApplied from the saved places near the selected location.
			checkPromoApplied();

			addressIcon.setImageResource(R.drawable.ic_loc_other);

			// An address with a type shows its name with a home, work or generic icon, matched
			// against the home and work strings ignoring case.
			if (!TextUtils.isEmpty(freshActivity.getSelectedAddressType())) {
				addressNameText.setVisibility(View.VISIBLE);
				addressText.setTextColor(freshActivity.getResources().getColor(R.color.text_color_light));

				if (freshActivity.getSelectedAddressType().equalsIgnoreCase(freshActivity.getString(R.string.home))) {
					addressIcon.setImageResource(R.drawable.ic_home);
					addressNameText.setText(freshActivity.getString(R.string.home));
				} else if (freshActivity.getSelectedAddressType().equalsIgnoreCase(freshActivity.getString(R.string.work))) {
					addressIcon.setImageResource(R.drawable.ic_work);
					addressNameText.setText(freshActivity.getString(R.string.work));
				} else {
					addressIcon.setImageResource(R.drawable.ic_loc_other);
					addressNameText.setText(freshActivity.getSelectedAddressType());
				}
			}

		}

	}

	/**
	 * Types 4 and 8 use the menus API, the menu cart and the vendor rules. All other types use the
	 * sub-item cart and delivery slots.
	 */
	public boolean isMenusOrder() {
		return checkoutType == 4
				|| checkoutType == 8;
	}

	public boolean isPriceMismatchShowing() {
		return priceMismatchDialog != null && priceMismatchDialog.isShowing();
	}

	/**
	 * vehicleIndex stays -1 until updateVehicles runs. onCreateView sets vehicleType to 2217 for
	 * menus orders. No vehicle_type is sent while it holds that value, while the list is empty, or
	 * while the index is -1.
	 */
	private int vehicleIndex = -1;
	private int vehicleType;
	/**
	 * DriverTipType ordinal from the reply. It decides whether presets are percentages of the cart
	 * total.
	 */
	private int tipType;
	private RecyclerView cartRecycler;
	private LinearLayout cartLayout;
	private TextView cartTotalUndiscountText;
	private TextView deliverySlotText;
	private RelativeLayout cartContainer, cartTopLayout;
	private LinearLayout cartExpansion;

	private ImageView walletIcon;
	private TextView amountTextView;
	private ImageView payStackIcon;

	/**
	 * After a cart change, rewrites the tip text for the selected preset: a 10% preset on a cart
	 * of 250 gives "25.00". The field is made non-focusable before setText, so its watcher updates
	 * tipAmount without unmarking the preset. When tips are not allowed, self pickup is on, or no
	 * preset is selected, the tip becomes 0 and the block is hidden.
	 */
	public void updateDriverTip(UserCheckoutResponse userCheckoutResponse){
		if((userCheckoutResponse.getDriverTipAllowed()==DriverTipAllowed.ALLOWED.getOrdinal())
				&& !selfPickupCheckBox.isChecked() && selectedTipIndex != -1){
			addCardContainer.setVisibility(View.VISIBLE);
			tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
			if(userCheckoutResponse.getDriverTipInfo().getTipValues()!=null && userCheckoutResponse.getDriverTipInfo().getTipValues().size()>0){
				tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues() ;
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

	/**
	 * Menus cart callback. Action 0 removes the row at position before the empty-cart check. While
	 * items remain, the checkout reloads or the coupon is dropped, and the tip is recomputed from
	 * the last reply.
	 */
	@Override
	public void onQuantityDecreased(int position, int action) {
		promoCodeEdit.clearFocus();
		couponChanged = true;
		updateMinOrderStatus();
		if(action==0)
		{
			menuItems.remove(position);
			checkEmptyCart();
		}
	  if(menuItems.size()>0) {
		  if (!handleFullWalletPayment()) {
			  applyCouponIfPresent();
		  }
		  updateDriverTip(checkoutResponse);
	  }

	}

	/**
	 * Sends the order. It builds analytics params and the order payload from the activity's
	 * selections, logs the payload without access_token, and posts it to the menus or fresh API.
	 * When offline, it resets the slider and offers a retry.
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
					// Non-menus orders need a selected slot here. The place-order click handler
					// does not continue without one.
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
				// Without self pickup, the delivery point is the current location. With self
				// pickup, the selected location is sent and the address is blank.
				if(!selfPickupCheckBox.isChecked()) {
					params.put("delivery_latitude", String.valueOf(freshActivity.getCurrentLatLng().latitude));
					params.put("delivery_longitude", String.valueOf(freshActivity.getCurrentLatLng().longitude));
					params.put("delivery_address", String.valueOf(freshActivity.getSelectedAddress()));
				}else{
					params.put("delivery_latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
					params.put("delivery_longitude",String .valueOf(freshActivity.getSelectedLatLng().longitude));
					params.put("delivery_address", "");
				}
				if(vehiclesList!=null && !vehiclesList.isEmpty() && vehicleIndex!=-1) {
					if (vehicleType != 2217){
						params.put("vehicle_type", vehicleType + "");
					}
				}
				if(selfPickupCheckBox.isChecked()){
					params.put("self_pickup", String.valueOf(1));
				}
				// UPI_RAZOR_PAY is sent as RAZOR_PAY's ordinal. ICICI_UPI also sends the trimmed
				// VPA.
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
				params.put("delivery_address", String.valueOf(freshActivity.getSelectedAddress()));
				if(freshActivity.getSelectedAddressId()>0){
					params.put("delivery_address_id", String.valueOf(freshActivity.getSelectedAddressId()));
					params.put("delivery_address_type", String.valueOf(freshActivity.getSelectedAddressType()));
				}
				params.put("delivery_notes", String.valueOf(freshActivity.getSpecialInstructions()));
				params.put("client_id", Config.getClientId(freshActivity));
               if(isMenusOrder()){
				   params.put("cart", buildAllItemsJson());
			   }else {
				   params.put("cart", buildItemsJson());
			   }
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
					if (freshActivity.getPaymentOption().getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
						String savedCard = Prefs.getInstance(freshActivity).getString("selected_stripe_card", "0");
						if (!savedCard.equalsIgnoreCase("0")) {
							params.put("card_id", savedCard);
						}
					}
				// A CouponInfo is sent as account_id and a PromotionInfo as order_offer_id. The
				// placeholder (id -1) sends neither.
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
					GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Offer Selected ", freshActivity.getAppliedCoupon().getTitle());

				}

				try {
					checkoutParams.put("Coupons Used", freshActivity.getAppliedCoupon().getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (checkoutType == 2) {
					params.put("is_early_bird_discount", freshActivity.isAddressPending() ? "1" : "0");
					params.put("store_id", "2");
					params.put("group_id", "" +freshActivity.getProductsResponse().getCategories().get(0).getSubItems().get(0).getGroupId());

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
				// Only the Star plan picked with the add button is sent; onSubscriptionRowClicked
				// sets it back to null.
				if (selectedSubscription != null) {
					JSONObject object = new JSONObject();
					object.put("subscription_id", selectedSubscription.getPlanId());
					params.put("subscription_info", object.toString());
				}
				HashMap<String, String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.info(logTag, "getAllProducts params=" + loggedParams.toString());

				if (freshActivity.getSelectedSlot() != null) {
					GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Delivery Slot Selected ", freshActivity.getSelectedSlot().getDayName() + " " + freshActivity.getSelectedSlot().getDisplayTime());
				}
				GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Wallet Selected ", String.valueOf(freshActivity.getPaymentOption()));
				if (!TextUtils.isEmpty(freshActivity.getSpecialInstructions())) {
					GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Notes Added ");
				}

				if (checkoutType == 1) {
					params.put("vendor_id", String.valueOf(freshActivity.getVendorId()));
				}
				// A menus reorder sends the previous order id saved under a key that depends on
				// the app type; -1 means no reorder.
				if (isMenusOrder()) {
					String key = "cart_status_reorder_id";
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
						boolean resetSlider = true;
						try {
							JSONObject jObj = new JSONObject(responseStr);
							String message = JSONParser.getServerMessage(jObj);
							if(!SplashNewActivity.checkIfTrivialAPIErrors(freshActivity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									// The reply decides the payment flow. payment_object stores
									// the reply and starts the pay SDK after a 3000 ms progress
									// dialog. razorpay_payment_object starts Razorpay and keeps
									// the slider at its end. An ICICI_UPI reply with UPI details
									// starts the collect request. Anything else completes the
									// order now.
									if (jObj.has("payment_object")) {
										freshActivity.setPlaceOrderResponse(response);
										final ProgressDialog progressDialog = DialogPopup.createProgressDialog(freshActivity, freshActivity.getString(R.string.loading));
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
										if (Integer.parseInt(response.getPaymentMode()) == (PaymentOption.ICICI_UPI.getOrdinal()) && response.getIciciUpi() != null) {
											freshActivity.setPlaceOrderResponse(response);
											startIciciUpiPayment(response.getIciciUpi(), String.valueOf(response.getOrderId()));
										} else {
											paymentParams = params;
											onOrderPlaced(response);
											resetSlider = false;
										}
									}

								} else if (ApiResponseFlags.MEALS_PRICE_MISMATCH.getOrdinal() == flag) {
									// The reload runs with skipPopup true, which for type 2 shows
									// the price mismatch dialog; its confirm runs
									// validatePaymentAndPlaceOrder.
									reloadCheckout(selectedSubscription, true);
								} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
									String dialogMessage = jObj.optString("message", "");
									double debt = jObj.optDouble("user_debt", 0);
									Log.error("USER_IN_DEBT message", "=" + dialogMessage);

									new UserDebtDialog(freshActivity, Data.userData, new UserDebtDialog.Callback() {
										@Override
										public void onDebtSettled(double walletBalance) {
											freshActivity.setPaymentOption(getSelectedPaymentOption());
											updatePaymentOptionViews();
											freshActivity.setMenuLoading(false);
										}
									}).showDebtDialog(debt, dialogMessage);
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
									// A valid_stock_count of 0 or more pops the back stack,
									// inclusively: to the meals add-on screen when type 2 has meal
									// categories, otherwise to this screen's entry.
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

										// For an out-of-range menus order, the cart-change dialog
										// is shown. Otherwise the message is shown, and its OK
										// does one of three things: clears the cart (empty_cart
										// 1), clears a reorder cart (menus order, ACTION_FAILED,
										// is_empty 1), or goes back (redirect 1).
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
														freshActivity.clearReorderCart(freshActivity.getAppType());
														if (freshActivity.getVendorMenuFragment() != null) {
															freshActivity.setAddressChanged(true);
															freshActivity.performBackPressed(false);
														}
														freshActivity.setAddressChanged(true);
														freshActivity.performBackPressed(false);
													} else if (redirect == 1) {
														freshActivity.setAddressChanged(true);
														freshActivity.performBackPressed(false);

														freshActivity.setAddressChanged(true);
														freshActivity.performBackPressed(false);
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
						DialogPopup.dismissProgressDialog();
						// The slider is reset 200 ms after the reply, unless a payment flow or the
						// order-complete dialog keeps it at its end.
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
		// Runs as soon as the request is queued, not when the reply arrives, because the Retrofit
		// call is asynchronous.
		freshActivity.buttonPlaceOrder.setEnabled(true);
	}

	/**
	 * Applies a payment result given as JSON. ACTION_COMPLETE completes the stored order and shows
	 * the confirmed slider. ACTION_FAILED shows the server message and resets the slider. Other
	 * flags do nothing, and unparseable JSON shows the connection-lost message.
	 */
	public void handlePaymentStatus(JSONObject jObj){
		try {
			int flag = jObj.getInt("flag");
			String message = JSONParser.getServerMessage(jObj);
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

	/**
	 * Clears the applied coupon, sets the coupon discount back to 0 through loadWalletBalance,
	 * redraws the totals and the offer list, and shows a toast.
	 */
	public void onOfferRemoved(){
		freshActivity.setPromoCoupon(appliedCoupon);
		loadWalletBalance();
		refreshOrderSummary();
		promoCouponsAdapter.notifyDataSetChanged();
		Utils.showToast(freshActivity, freshActivity.getString(R.string.offer_removed_alert));
	}

	/**
	 * Menus cart callback for an increase. It redraws the totals, then reloads the checkout or
	 * drops the applied coupon, and recomputes the tip from the last reply.
	 */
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

	/**
	 * Reloads only when the cart changed since the last reply. In either case it arms
	 * autoApplyPending for the next offer refresh.
	 */
	public void onCheckoutRefresh() {
		if(couponChanged){
			reloadCheckout(selectedSubscription, false);
		}
		autoApplyPending = true;
	}

	private RecyclerView couponsRecycler;
	private RecyclerView payStackCardsRecycler;

	// Stores the position of the slot selected
	private int selectedSlot = -1;

	/**
	 * True when the selected address has no type or an id of 0 or less. Placing an order in that
	 * state requires self pickup.
	 */
	public boolean isDeliveryInfoMissing() {
		return TextUtils.isEmpty(freshActivity.getSelectedAddressType()) || freshActivity.getSelectedAddressId() <= 0;
	}

	/**
	 * Grocery cart callback for an increase. The cart-modified event is logged only for the first
	 * change since the last reply. Type 2 orders whose delivery info reloads on change fetch the
	 * checkout again; other orders reload or drop the coupon.
	 */
	@Override
	public void onItemIncremented(int position, SubItem subItem) {
		if (!couponChanged) {
			GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Cart Item Modified ");
		}

		freshActivity.saveSubItemToCart(subItem);
		freshActivity.setCheckoutPending(true);
		promoCodeEdit.clearFocus();
		couponChanged = true;
		updateMinOrderStatus();
		if (checkoutType == 2 && freshActivity.getProductsResponse().getDeliveryInfo().getReloadOnChange() == 1) {
			reloadCheckout(selectedSubscription, false);
		} else {
			if (!handleFullWalletPayment()) {
				applyCouponIfPresent();
			}

		}
		GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Cart Item Increased ");
	}

	/** Razorpay's result for the order's payment: the server settles the order or reports it unpaid. */
	@Override
	public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
		placeOrderWithMessage(null);
	}

	@Override
	public void onPaymentError(int code, String description, PaymentData paymentData) {
		placeOrderWithMessage(null);
	}

	/**
	 * Tells the server how the external payment for the stored order ended, sending order_id, the
	 * payment's own order id and an optional message. ACTION_COMPLETE completes the order.
	 * ACTION_FAILED offers to place the whole order again. Other flags and failures offer to
	 * repeat this call with the same message.
	 */
	public void placeOrderWithMessage(final MessageRequest message) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				DialogPopup.showProgressDialog(freshActivity, "");
				HashMap<String, String> params = new HashMap<>();
				params.put("order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getOrderId()));
				params.put("pay_order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getPaymentInfo().getOrderId()));
				params.put("access_token", Data.userData.accessToken);
				params.put("client_id", Prefs.getInstance(freshActivity).getString("last_opened_client_id", Config.getDefaultClientId()));

				if (message != null) {
					params.put("message", message.toString());
				}

				Callback<SendMoneyCallbackResponse> callback = new Callback<SendMoneyCallbackResponse>() {
					@Override
					public void success(SendMoneyCallbackResponse callbackResponse, Response response) {
						DialogPopup.dismissProgressDialog();
						try {
							final int flag = callbackResponse.getFlag();
							if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								onOrderPlaced(freshActivity.getPlaceOrderResponse());
							} else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
								new OrderCheckoutFailureDialog(getActivity(), new OrderCheckoutFailureDialog.Callback() {
									@Override
									public void onRetryClicked() {
										placeOrder();
									}

									@Override
									public void onDismissed() {

									}
								}).showDialog(callbackResponse.getMessage());
							} else {
								showMessageError(DialogErrorType.SERVER_ERROR, message);
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							showMessageError(DialogErrorType.SERVER_ERROR, message);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						DialogPopup.dismissProgressDialog();
						showMessageError(DialogErrorType.CONNECTION_LOST, message);
					}
				};

				new HomeUtil().putDefaultParams(params);

				if (isMenusOrder()) {
					RestClient.getMenusApiService().orderPaymentCallback(params, callback);
				} else {
					RestClient.getFreshApiService().orderPaymentCallback(params, callback);
				}
			} else {
				showMessageError(DialogErrorType.NO_NET, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean canDecrement(int position, SubItem subItem) {
		// The activity decides whether a row may go down; a refusal leads to onDecrementRejected.
		return freshActivity.checkForMinus(position, subItem);
	}

	@Override
	public void onDecrementRejected(int position, SubItem subItem) {
		freshActivity.handleMinusRejected();
	}

	/**
	 * Grocery cart callback for a decrease. A row at 0 is removed from the list before it is
	 * saved, and the empty-cart check runs before the totals are redrawn. While rows remain, the
	 * checkout reloads or the coupon is dropped, as for an increase.
	 */
	@Override
	public void onItemDecremented(int position, SubItem subItem) {
		if (!couponChanged) {
			GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Cart Item Modified ");
		}
		promoCodeEdit.clearFocus();
		freshActivity.setCheckoutPending(true);
		couponChanged = true;
		if (subItem.getSubItemQuantitySelected() == 0) {
			subItems.remove(position);
		}

		freshActivity.saveSubItemToCart(subItem);
		checkEmptyCart();
		updateMinOrderStatus();
		if (subItems.size() > 0 && checkoutType == 2 && freshActivity.getProductsResponse().getDeliveryInfo().getReloadOnChange() == 1) {
			reloadCheckout(selectedSubscription, false);
		} else if (subItems.size() > 0) {
			if (!handleFullWalletPayment()) {
				applyCouponIfPresent();
			}
		}
		GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Cart Item Decreased ");
	}

	/**
	 * Removing the Star row drops the plan and reloads without subscription_info.
	 */
	@Override
	public void onSubscriptionRowClicked() {
		selectedSubscription = null;
		reloadCheckout(null, false);
	}

	@Override
	public PromoCoupon getSelectedCoupon() {
		return freshActivity.getAppliedCoupon();
	}

	/**
	 * Empties the cart from this screen and leaves. Menus items lose their selections; grocery
	 * rows are set to 0 and saved one by one. Totals are redrawn from those zero quantities before
	 * the list is emptied and checkEmptyCart goes back.
	 */
	public void clearCart() {
		if (isMenusOrder()) {
			for (Item item : menuItems
					) {
				item.getItemSelectedList().clear();
			}
			updateMinOrderStatus();
			menuItems.clear();
			menusCartAdapter.notifyDataSetChanged();
			checkEmptyCart();
		} else {
			for (SubItem subItem : subItems
					) {
				subItem.setSubItemQuantitySelected(0);
				freshActivity.saveSubItemToCart(subItem);
			}
			updateMinOrderStatus();
			subItems.clear();
			cartItemsAdapter.notifyDataSetChanged();
			checkEmptyCart();
		}

	}

	/**
	 * First tip setup after the tip adapter is made. It selects the first preset, writes its
	 * amount into the non-focusable field and redraws, then after 60 ms taps the first row of the
	 * tip list through its view holder. rvDeliverySlots is the tip list (aliased to rvTipValues).
	 */
	public void updateDriverTip2(UserCheckoutResponse userCheckoutResponse) {
		if (userCheckoutResponse.getDriverTipAllowed() == DriverTipAllowed.ALLOWED.getOrdinal() &&
				!selfPickupCheckBox.isChecked()) {
			addCardContainer.setVisibility(View.VISIBLE);
			tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
			if (userCheckoutResponse.getDriverTipInfo().getTipValues() != null && userCheckoutResponse.getDriverTipInfo().getTipValues().size() > 0) {
				selectedTipIndex = 0;
				tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues();
				tipEditText.setFocusable(false);
				if (tipType == DriverTipType.PERCENTAGE.getOrdinal()) {
					tipEditText.setText("" + String.format("%.2f", tipValues.get(selectedTipIndex) / 100.0 * freshActivity.getCartTotal()));
				} else {
					tipEditText.setText(String.format("%.2f", tipValues.get(selectedTipIndex)));
				}
				refreshOrderSummary();
				// The tap is skipped when the index is past the adapter's selection array.
				if (selectedTipIndex < tipValuesAdapter.selected.length)
					rvDeliverySlots.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (rvDeliverySlots.findViewHolderForAdapterPosition(selectedTipIndex) != null) {
								rvDeliverySlots.findViewHolderForAdapterPosition(selectedTipIndex).itemView.performClick();
							}
						}
					}, 60);
			}
		} else {
			tipAmount = 0;
			addCardContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes hasDefaultAddress, which picks the coordinates the next fetchCheckoutDetails sends.
	 */
	public void setCheckoutInProgress(boolean checkoutInProgress) {
		hasDefaultAddress = checkoutInProgress;
	}

	/**
	 * Slot tap. A type 2 order whose delivery info reloads on change saves the slot id and fetches
	 * the checkout, which reselects the slot from the reply. Other orders select the slot locally
	 * and scroll the slot list to the first argument.
	 */
	@Override
	public void onSlotSelected(int slotId, Slot slots) {
		if (checkoutType == 2 && freshActivity.getProductsResponse().getDeliveryInfo().getReloadOnChange() == 1) {
			selectedSlot = slots.getDeliverySlotId();
			reloadCheckout(selectedSubscription, false);
		} else {
			freshActivity.setSelectedSlot(slots);
			couponsRecycler.scrollToPosition(slotId);
		}
		GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Delivery Slot Modified ", slots.getDayName() + " " + slots.getDisplayTime());

	}

	/**
	 * Reloads without a referral code; fetchCheckoutDetails then falls back to the applied
	 * coupon's code.
	 */
	public void reloadCheckout(SubscriptionData.Subscription subscription, boolean isFromReset) {
		fetchCheckoutDetails(subscription, isFromReset, null);
	}

	/**
	 * The cart can no longer be changed once the order is placed, nor while its UPI payment is
	 * pending; the cart rows disable their plus and minus buttons then.
	 */
	public boolean isCartLocked() {
		return isFetchingCheckout || iciciPaymentPending;
	}

	/**
	 * Minus on the menus cart's Star row: the Star plan is taken out of the order, as for the
	 * grocery cart's row.
	 */
	@Override
	public void onSubscriptionClicked() {
		onSubscriptionRowClicked();
	}

	/**
	 * The offers list applied a coupon: its rows are redrawn to mark the one now applied.
	 */
	@Override
	public void onCouponApplied() {
		promoCouponsAdapter.notifyDataSetChanged();
	}

	/**
	 * No address is selected: the delivery address last used at checkout, which the activity
	 * keeps, is put back (the checkout reply names no delivery address of its own).
	 */
	private void fillAddressFromCheckout(UserCheckoutResponse userCheckoutResponse) {
		freshActivity.reloadDeliveryAddress(true, false);
	}

	/**
	 * Just before the order is sent: the keyboard is closed and the place-order button is
	 * disabled so the order cannot be sent twice; placeOrder enables it again.
	 */
	private void preparePlaceOrder() {
		Utils.hideSoftKeyboard(freshActivity);
		freshActivity.buttonPlaceOrder.setEnabled(false);
	}

	/**
	 * Scrolls the offers list to the coupon at position; -1 (not in the list) does nothing.
	 */
	private void scrollToPromoCoupon(int position) {
		if (position > -1 && position < promoCouponsAdapter.getItemCount()) {
			rvOffers.smoothScrollToPosition(position);
		}
	}

	/**
	 * An order of this vertical still waits for its UPI payment (the activity holds its
	 * place-order reply): the payment-request dialog and the status polling are started again,
	 * unless they are running already.
	 */
	private void resumeIciciPayment(Integer orderId, String amount) {
		PlaceOrderResponse pending = freshActivity.getPlaceOrderResponse();
		if (!iciciPaymentPending && pending != null && pending.getIciciUpi() != null) {
			startIciciUpiPayment(pending.getIciciUpi(), String.valueOf(orderId));
		}
	}

	/**
	 * A completed swipe: the slider stays at its end, fully tinted and without its hint, until
	 * resetSlider brings it back.
	 */
	private void lockSlider() {
		freshActivity.viewAlpha.setAlpha(1.0f);
		freshActivity.sliderText.setVisibility(View.GONE);
	}

	/**
	 * Views bound by layout id in onCreateView. Most of them are then copied into the shorter
	 * alias fields at its end.
	 */
	private RecyclerView rvChargeNmi;
	private TextView tvUpi;
	private TextView textViewNoDeliverySlot;
	private LinearLayout linearLayoutOffers;
	private RecyclerView rvOffers;
	private LinearLayout llDeliveryFrom;
	private RelativeLayout relativeLayoutDeliveryAddress;
	private RelativeLayout rlDeliveryFrom;
	private LinearLayout lyDeliveryAddress;
	private TextView tvRestName;
	private ImageView imageViewAddressType;
	private LinearLayout linearLayoutMain;
	private TextView tvRestAddress;
	private ImageView imageViewDeliveryAddressForward;
	private TextView textViewDeliveryInstructions;
	private TextView textViewAddressName;
	private TextView tvNoAvailableOffers;
	private TextView textViewAddressValue;
	private CardView cvStarSavings;
	private EditText edtIciciVpa;
	private TextView tvNoAddressAlert;
	private CardView cvBecomeStar;
	private RelativeLayout relativeLayoutPaytm;
	private TextView tvStarSavingsValue;
	private TextView tvUpiCashback;
	private RelativeLayout relativeLayoutStripeCard;
	private View shadowTopMinOrder;
	private RelativeLayout relativeLayoutChargeSawy;
	private RelativeLayout relativeLayoutChargeNmi;
	private LinearLayout linearLayoutDeliveryVehicles;
	private RelativeLayout relativeAddPayStackCard;
	private RelativeLayout relativeLayoutMobikwik;
	private RelativeLayout relativeLayoutFreeCharge;
	private RelativeLayout relativeLayoutMivevexPay;
	private RelativeLayout relativeLayoutCash;
	private LinearLayout linearLayoutWalletContainer;
	private ImageView imageViewAddPaytm;
	private MySpinner spinner;
	private ImageView imageViewPayStackRadio;
	private ImageView ivPayStackIcon;
	private RelativeLayout rlIciciUpi;
	private ImageView imageViewRadioMobikwik;
	private ImageView ivRadioIciciUpi;
	private ImageView imageViewAddMobikwik;
	private TextView tvLabelBelowIciciVpa;
	private ImageView imageViewAddStripeCard;
	RecyclerView rvTipValues;
	private ImageView imageViewAddPayStackCard;
	private TextView tvOrderViaFatafaat;
	RelativeLayout rlRootTip;
	private ImageView imageViewChargeSawy;
	private TextView labelOrMinOrder;
	EditText editTextTipAmount;
	private ImageView imageViewChargeNmi;
	ImageButton ibClearTipAmount;
	private ImageView imageViewAddSavyCard;
	private View selfPickupLayout;
	private ImageView imageViewRadioFreeCharge;
	private ImageView imageViewAddFreeCharge;
	private ImageView imageViewRadioMivevexPay;
	private ImageView imageViewAddMivevexPay;
	private ImageView ivStripeCardIcon;
	private ImageView ivChargeSawyIcon;
	private ImageView imageViewCartArrow;
	private ImageView ivChargeNmiIcon;
	private ImageView imageViewDeleteCart;
	private TextView textViewPaytmValue;
	private Button addStarButton;
	private ImageView imageViewCartSep;
	private TextView tvStripeCardNumber;
	private String subscriptionJson;
	private TextView tvChargeSawyNumber;
	private float sliderStartX;
	private TextView tvBecomeStar;
	private TextView tvChargeNmiNumber;
	/**
	 * Order-placed flag, saved when the fragment is hidden and restored when it is shown again.
	 */
	private boolean isOrderPlaced;
	private TextView tvStarOffer;
	private TextView textViewMobikwikValue;
	private TextView textViewFreeChargeValue;
	private TextView tvPayStackCardNumber;
	private LinearLayout linearLayoutDeliverySlot;
	private RelativeLayout rlOtherModesToPay;
	private RelativeLayout rlUpi;
	private RecyclerView rvStripeCards;
	private ImageView ivOtherModesToPay;
	private Tax subTotalTax;
	private RecyclerView rvPayStackCards;
	private ImageView ivUpi;
	private Tax totalTax;
	private RecyclerView rvChargeSawy;
	private TextView tvOtherModesToPay;
	private CardView cvOffersAvailable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Setup order matters. checkoutType must be read before any isMenusOrder call, and the
		// alias fields are filled only at the end, so code here must not call methods that read
		// aliases before then.
		rootView = inflater.inflate(R.layout.fragment_fresh_checkout_merged, container, false);
		// The placeholder gets its display title here, which needs a context.
		appliedCoupon = new CouponInfo(-1, getString(R.string.dont_apply_coupon_on_this_ride));
		couponChanged = false;
		freshActivity = (FreshActivity)getActivity();
		activity = freshActivity;
		freshActivity.setupFragmentUI(FreshCheckoutMergedFragment.this);
		freshActivity.setCheckoutPending(false);
		// Data.DEFAULT_APP_TYPE is used when no vertical has been saved.
		checkoutType = Prefs.getInstance(freshActivity).getInt("sp_apptype", Data.DEFAULT_APP_TYPE);
		GAUtils.trackPromotion(freshActivity.getGaCategory() + "Checkout ");
		GAUtils.trackPromotion(freshActivity.getGaCategory() + "Checkout V2 ");

		labelOrMinOrder = rootView.findViewById(R.id.labelOrMinOrder);
		labelOrMinOrder.setTypeface(labelOrMinOrder.getTypeface(), Typeface.BOLD);

		rootLayout = rootView.findViewById(R.id.linearLayoutRoot);
		selfPickupLayout = rootView.findViewById(R.id.lySelfPickup);
		selfPickupCheckBox = rootView.findViewById(R.id.cbSelfPickup);

		minOrderLabel = rootView.findViewById(R.id.tv_min_order_label);
		minOrderContainer = rootView.findViewById(R.id.layout_min_order);
		tvOrderViaFatafaat = rootView.findViewById(R.id.tv_order_via_fatafaat);
		tvOrderViaFatafaat.setTypeface(tvOrderViaFatafaat.getTypeface(), Typeface.BOLD);
		tvOrderViaFatafaat.setText(getString(R.string.action_order_via_fatafat, getString(R.string.fatafat_text)));
		// Shares the current menu items, cart price and currency. Any exception is swallowed,
		// so a failure leaves the tap with no visible effect.
		tvOrderViaFatafaat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					GAUtils.trackEvent("FATAFAT 3.0 ", "Min Order ", "Order Via Fatafat ");
					FreshActivity activity = freshActivity;
					ArrayList<Item> list = menuItems;
					FreshCheckoutMergedFragment fragment = FreshCheckoutMergedFragment.this;
					FreshCheckoutMergedFragment.shareOrderViaChat(activity, list, fragment.subItems, fragment.freshActivity,
							cartPrice, checkoutResponse.getCurrencyCode(), checkoutResponse.getCurrency());
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		try {
			if (null != rootLayout) {
				new ASSL(freshActivity, rootLayout, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		hasDefaultAddress = false;

		bus = freshActivity.getBus();

		isFetchingCheckout = false;

		checkoutSaveData = new CheckoutSaveData();

		// Menus orders restart the vehicle and slot-binding state, set vehicleType to 2217 so no
		// vehicle_type is sent until a vehicle is picked, and rebuild menuItems from the vendor
		// menu. The self-pickup row follows the restaurant's delivery type.
		if(isMenusOrder()) {
			try {
				if (menuItems == null) {
					menuItems = new ArrayList<>();
				}
				menuItems.clear();
				vehicleTypeAdapter = null;
				vehicleType = 2217;
				vehicleIndex = -1;
				vehiclesList = null;
				couponApplied = false;
				selectedSlotPosition = 0;
				checkPromoApplied();
				menuItems = collectSelectedItems(freshActivity, menuItems);
				setSelfPickupVisibility(freshActivity.getVendorMenuResponse().getRestaurantInfo().getDeliveryInfo().getDeliveryType(),
						selfPickupLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			subItems = freshActivity.getCartItems();
			try {
				if (checkoutType == 2 && freshActivity.getProductsResponse() != null
						&& freshActivity.getProductsResponse().getCategories() != null) {
					((com.mimevo.retrofit.model.Category) freshActivity.getProductsResponse().getCategories().get(0))
							.getCategoryId().intValue();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		// Set address if default is present
		try {
			// A pending default address is applied only when it matches a saved place's address
			// text, but the address is marked changed whenever one was pending. It is then cleared
			// from Data, so it is used once.
			if(Data.getDefaultAddress() != null) {
				for (SearchResult searchResult : new HomeUtil().getSavedPlaces(freshActivity)) {
					if (Data.getDefaultAddress().getAddress().equals(searchResult.getAddress())) {
						freshActivity.setSelectedAddress(Data.getDefaultAddress().getAddress());
						freshActivity.setSelectedAddressType(Data.getDefaultAddress().getName());
						break;
					}
				}
				freshActivity.setAddressChanged(true);
				hasDefaultAddress = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Data.setDefaultAddress(null);

		// Remembers the current location as a new LatLng copy.
		freshActivity.setLastLatLng(new LatLng(freshActivity.getCurrentLatLng().latitude,
				freshActivity.getCurrentLatLng().longitude));

		((TextView) rootView.findViewById(R.id.textViewDeliverySlot)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewDeliveryAddress)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewPaymentVia)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewOffers)).setTypeface(Fonts.medium(freshActivity));

		cartTopLayout = rootView.findViewById(R.id.relativeLayoutCartTop);
		cartItemsCountText = rootView.findViewById(R.id.textViewCartItems);
		cartItemsCountText.setTypeface(Fonts.medium(freshActivity));
		cartTotalUndiscountText = rootView.findViewById(R.id.textViewCartTotalUndiscount);
		cartTotalUndiscountText.setTypeface(Fonts.medium(freshActivity));
		imageViewCartArrow = rootView.findViewById(R.id.imageViewCartArrow);
		imageViewDeleteCart = rootView.findViewById(R.id.imageViewDeleteCart);
		imageViewCartSep = rootView.findViewById(R.id.imageViewCartSep);
		cartExpansion = rootView.findViewById(R.id.linearLayoutCartExpansion);
		tvBecomeStar = rootView.findViewById(R.id.tvBecomeStar);
		tvBecomeStar.setTypeface(Fonts.medium(freshActivity));
		tvBecomeStar.setText(getString(R.string.become_a_mivevex_star, getString(production.tryprides.customer.R.string.app_name)));
		tvStarOffer = rootView.findViewById(R.id.tvStarOffer);
		tvStarOffer.setTypeface(Fonts.medium(freshActivity));
		listViewCart = rootView.findViewById(R.id.listViewCart);
		rvStripeCards = rootView.findViewById(R.id.rvStripeCards);
		rvChargeSawy = rootView.findViewById(R.id.rvChargeSawy);
		rvChargeNmi = rootView.findViewById(R.id.rvChargeNMI);
		rvStripeCards.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvChargeSawy.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvChargeNmi.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvStripeCards.setHasFixedSize(false);
		rvChargeSawy.setHasFixedSize(false);
		rvChargeNmi.setHasFixedSize(false);
		rvPayStackCards = rootView.findViewById(R.id.rvPayStackCards);
		rvPayStackCards.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvPayStackCards.setHasFixedSize(false);
		chargesListView = rootView.findViewById(R.id.listViewCharges);
		chargesList = new ArrayList<>();
		taxItems = new ArrayList<>();
		// Both rows start at the activity's cart total; the summary refresh replaces their values.
		subTotalTax = new Tax(freshActivity.getString(R.string.sub_total), Double.valueOf(freshActivity.getCartTotal()));
		totalTax = new Tax(freshActivity.getString(R.string.total).toUpperCase(), Double.valueOf(freshActivity.getCartTotal()));
		chargesList.add(subTotalTax);
		chargesList.add(totalTax);

		linearLayoutDeliverySlot = rootView.findViewById(R.id.linearLayoutDeliverySlot);
		recyclerViewDeliverySlots = rootView.findViewById(R.id.recyclerViewDeliverySlots);
		recyclerViewDeliverySlots.setLayoutManager(new LinearLayoutManager(freshActivity, LinearLayoutManager.HORIZONTAL, false));
		recyclerViewDeliverySlots.setItemAnimator(new DefaultItemAnimator());
		recyclerViewDeliverySlots.setHasFixedSize(false);
		// The adapter holds deliverySlots, which loadDeliverySlots refills in place.
		deliverySlotsAdapter = new DeliverySlotsAdapter(freshActivity, deliverySlots, this);
		recyclerViewDeliverySlots.setAdapter(deliverySlotsAdapter);
		textViewNoDeliverySlot = rootView.findViewById(R.id.textViewNoDeliverySlot);
		textViewNoDeliverySlot.setTypeface(Fonts.medium(freshActivity));
		textViewNoDeliverySlot.setVisibility(View.GONE);
		if (isMenusOrder()) {
			linearLayoutDeliverySlot.setVisibility(View.GONE);
		}

		textViewDeliveryInstructions = rootView.findViewById(R.id.textViewDeliveryInstructions);
		textViewDeliveryInstructions.setTypeface(Fonts.medium(freshActivity));
		editTextDeliveryInstructions = rootView.findViewById(R.id.editTextDeliveryInstructions);
		editTextDeliveryInstructions.setTypeface(Fonts.regular(freshActivity));
		if (isMenusOrder()) {
			textViewDeliveryInstructions.setText(R.string.delivery_instructions_for_menus);
			editTextDeliveryInstructions.setHint(R.string.add_special_notes_for_menus);
		} else {
			textViewDeliveryInstructions.setText(R.string.delivery_instructions);
			editTextDeliveryInstructions.setHint(R.string.add_special_notes);
		}

		relativeLayoutDeliveryAddress = rootView.findViewById(R.id.relativeLayoutDeliveryAddress);
		lyDeliveryAddress = rootView.findViewById(R.id.lyDeluveryAddress);
		imageViewAddressType = rootView.findViewById(R.id.imageViewAddressType);
		imageViewDeliveryAddressForward = rootView.findViewById(R.id.imageViewDeliveryAddressForward);
		textViewAddressName = rootView.findViewById(R.id.textViewAddressName);
		textViewAddressName.setTypeface(Fonts.medium(freshActivity));
		textViewAddressValue = rootView.findViewById(R.id.textViewAddressValue);
		textViewAddressValue.setTypeface(Fonts.regular(freshActivity));
		tvNoAddressAlert = rootView.findViewById(R.id.tv_no_address_alert);
		llDeliveryFrom = rootView.findViewById(R.id.llDeliveryFrom);
		rlDeliveryFrom = rootView.findViewById(R.id.rlDeliveryFrom);
		tvRestName = rootView.findViewById(R.id.tvRestName);
		tvRestAddress = rootView.findViewById(R.id.tvRestAddress);
		shadowTopMinOrder = rootView.findViewById(R.id.shadow_top_min_order);

		linearLayoutWalletContainer = rootView.findViewById(R.id.linearLayoutWalletContainer);
		linearLayoutWalletContainer.setVisibility(View.GONE);
		relativeLayoutPaytm = rootView.findViewById(R.id.relativeLayoutPaytm);
		relativeLayoutStripeCard = rootView.findViewById(R.id.relativeLayoutStripeCard);
		relativeLayoutChargeSawy = rootView.findViewById(R.id.relativeLayoutChargeSawy);
		relativeLayoutChargeNmi = rootView.findViewById(R.id.relativeLayoutChargeNMI);
		relativeAddPayStackCard = rootView.findViewById(R.id.relativeAddPayStackCard);
		rlIciciUpi = rootView.findViewById(R.id.rlIciciUpi);
		relativeLayoutMobikwik = rootView.findViewById(R.id.relativeLayoutMobikwik);
		relativeLayoutFreeCharge = rootView.findViewById(R.id.relativeLayoutFreeCharge);
		relativeLayoutMivevexPay = rootView.findViewById(R.id.relativeLayoutMivevexPay);
		relativeLayoutCash = rootView.findViewById(R.id.relativeLayoutCash);
		edtIciciVpa = rootView.findViewById(R.id.edtIciciVpa);
		tvLabelBelowIciciVpa = rootView.findViewById(R.id.tv_label_below_edt_icici);
		imageViewPaytmRadio = rootView.findViewById(R.id.imageViewPaytmRadio);
		imageViewPayStackRadio = rootView.findViewById(R.id.imageViewPayStackRadio);
		imageViewStripeRadio = rootView.findViewById(R.id.imageViewStripeRadio);
		imageViewChargeSawy = rootView.findViewById(R.id.imageViewChargeSawy);
		imageViewChargeNmi = rootView.findViewById(R.id.imageViewChargeNMI);
		imageViewAddStripeCard = rootView.findViewById(R.id.imageViewAddStripeCard);
		imageViewAddPayStackCard = rootView.findViewById(R.id.imageViewAddPayStackCard);
		imageViewAddSavyCard = rootView.findViewById(R.id.imageViewAddSavyCard);
		imageViewAddPaytm = rootView.findViewById(R.id.imageViewAddPaytm);
		imageViewRadioMobikwik = rootView.findViewById(R.id.imageViewRadioMobikwik);
		ivRadioIciciUpi = rootView.findViewById(R.id.ivRadioIciciUpi);
		imageViewAddMobikwik = rootView.findViewById(R.id.imageViewAddMobikwik);
		imageViewRadioFreeCharge = rootView.findViewById(R.id.imageViewRadioFreeCharge);
		imageViewAddFreeCharge = rootView.findViewById(R.id.imageViewAddFreeCharge);
		imageViewRadioMivevexPay = rootView.findViewById(R.id.imageViewRadioMivevexPay);
		imageViewAddMivevexPay = rootView.findViewById(R.id.imageViewAddMivevexPay);
		imageViewCashRadio = rootView.findViewById(R.id.imageViewCashRadio);
		textViewPaytmValue = rootView.findViewById(R.id.textViewPaytmValue);
		tvStripeCardNumber = rootView.findViewById(R.id.tvStripeCardNumber);
		tvChargeSawyNumber = rootView.findViewById(R.id.tvChargeSawyNumber);
		tvChargeNmiNumber = rootView.findViewById(R.id.tvChargeNMINumber);
		tvPayStackCardNumber = rootView.findViewById(R.id.tvPayStackCardNumber);
		ivStripeCardIcon = rootView.findViewById(R.id.ivStripeCardIcon);
		ivChargeSawyIcon = rootView.findViewById(R.id.ivChargeSawwyIcon);
		ivChargeNmiIcon = rootView.findViewById(R.id.ivChargeNMIIcon);
		ivPayStackIcon = rootView.findViewById(R.id.ivPayStackIcon);
		textViewPaytmValue.setTypeface(Fonts.medium(freshActivity));
		tvStripeCardNumber.setTypeface(Fonts.medium(freshActivity));
		tvChargeSawyNumber.setTypeface(Fonts.medium(freshActivity));
		tvChargeNmiNumber.setTypeface(Fonts.medium(freshActivity));
		tvPayStackCardNumber.setTypeface(Fonts.medium(freshActivity));
		textViewMobikwikValue = rootView.findViewById(R.id.textViewMobikwikValue);
		textViewMobikwikValue.setTypeface(Fonts.medium(freshActivity));
		textViewFreeChargeValue = rootView.findViewById(R.id.textViewFreeChargeValue);
		textViewFreeChargeValue.setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewCash)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewMivevexPay)).setTypeface(Fonts.medium(freshActivity));
		rlOtherModesToPay = rootView.findViewById(R.id.rlOtherModesToPay);
		ivOtherModesToPay = rootView.findViewById(R.id.ivOtherModesToPay);
		tvOtherModesToPay = rootView.findViewById(R.id.tvOtherModesToPay);
		rlUpi = rootView.findViewById(R.id.rlUPI);
		ivUpi = rootView.findViewById(R.id.ivUPI);
		tvUpi = rootView.findViewById(R.id.tvUPI);

		tvNoAvailableOffers = rootView.findViewById(R.id.tvNoAvailableOffers);
		tvNoAvailableOffers.setTypeface(Fonts.medium(freshActivity));
		cvOffersAvailable = rootView.findViewById(R.id.cvOffersAvailable);
		linearLayoutOffers = rootView.findViewById(R.id.linearLayoutOffers);
		rvOffers = rootView.findViewById(R.id.listViewOffers);
		rvOffers.setNestedScrollingEnabled(false);
		rvOffers.setLayoutManager(new LinearLayoutManager(freshActivity));
		// The adapter holds promoCoupons and this fragment as its callback for setSelectedCoupon,
		// onCouponApplied and applyPromoCode.
		promoCouponsAdapter = new PromoCouponsRecyclerAdapter(freshActivity,
				R.layout.list_item_fresh_promo_coupon, promoCoupons, this, rvOffers);
		rvOffers.setAdapter(promoCouponsAdapter);
		ScrollView scrollView = rootView.findViewById(production.tryprides.customer.R.id.scrollView);
		linearLayoutMain = rootView.findViewById(R.id.linearLayoutMain);
		TextView textViewScroll = rootView.findViewById(R.id.textViewScroll);

		cvStarSavings = rootView.findViewById(R.id.cvStarSavings);
		cvStarSavings.setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.tvStarSavings)).setTypeface(Fonts.medium(freshActivity));
		tvStarSavingsValue = rootView.findViewById(R.id.tvStarSavingsValue);
		tvStarSavingsValue.setTypeface(Fonts.medium(freshActivity));
		cvBecomeStar = rootView.findViewById(R.id.cvBecomeStar);
		cvBecomeStar.setVisibility(View.GONE);
		spinner = rootView.findViewById(R.id.simpleSpinner);
		addStarButton = rootView.findViewById(R.id.btnAddStar);

		linearLayoutDeliveryVehicles = rootView.findViewById(R.id.linearLayoutDeliveryVehicles);
		chooseVehicleText = rootView.findViewById(R.id.textViewChooseVehicle);
		CardView cvVehicles = rootView.findViewById(R.id.cvVehicles);
		vehiclesRecycler = rootView.findViewById(R.id.rvVehicles);
		vehiclesRecycler.setVisibility(View.GONE);
		vehiclesRecycler.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(freshActivity,
				LinearLayoutManager.HORIZONTAL, false));
		vehiclesRecycler.setItemAnimator(new DefaultItemAnimator());

		ibClearTipAmount = rootView.findViewById(R.id.ibClearTipAmount);
		ibClearTipAmount.setVisibility(View.VISIBLE);
		editTextTipAmount = rootView.findViewById(R.id.editTextTipAmount);
		editTextTipAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
		rlRootTip = rootView.findViewById(R.id.rlRootTip);
		rvTipValues = rootView.findViewById(R.id.rvTipValues);
		rvTipValues.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(freshActivity,
				LinearLayoutManager.HORIZONTAL, false));
		rvTipValues.setItemAnimator(new DefaultItemAnimator());

		// Touching the field makes it focusable again. This is how a typed tip is told apart from
		// a preset: the watcher unmarks the preset only while the field is focusable.
		editTextTipAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				editTextTipAmount.setFocusableInTouchMode(true);
				editTextTipAmount.setFocusable(true);
				return false;
			}
		});
		editTextTipAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				try {
					// Parses the tip, using 0 for empty or unparseable text, and redraws the
					// totals.
					if (!editable.toString().isEmpty() && !editTextTipAmount.toString().startsWith(".")) {
						tipAmount = Double.parseDouble(editable.toString());
					} else {
						tipAmount = 0.0;
					}
				} catch (Exception e) {
					tipAmount = 0.0;
					e.printStackTrace();
				}
				refreshOrderSummary();
				// A typed tip deselects the preset tip value
				if (editTextTipAmount.isFocusable() && selectedTipIndex != -1) {
					tipValuesAdapter.selected[selectedTipIndex] = false;
					tipValuesAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
		});
		ibClearTipAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetTip();
				refreshOrderSummary();
			}
		});

		try {
			freshActivity.sliderText.setText(getString(R.string.swipe_to_confirm));
		} catch (Exception e) {}
		displayMetrics = new DisplayMetrics();
		freshActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		sliderLayoutParams = (RelativeLayout.LayoutParams) freshActivity.tvSlide.getLayoutParams();

		tvUpiCashback = rootView.findViewById(R.id.tvUPICashback);
		tvUpiCashback.setTypeface(tvUpiCashback.getTypeface(), Typeface.ITALIC);

		// Parses the plan chosen in the spinner and reloads, so the reply prices the order with
		// that plan.
		addStarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedSubscription = new Gson().fromJson(paymentTitle, SubscriptionData.Subscription.class);
				reloadCheckout(selectedSubscription, false);
				GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Subscription Added ",
						selectedSubscription.getPlanString());
			}
		});
		// Swallows taps on the slider container.
		freshActivity.rlSliderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}
		});
		// Opens the vendor menu. When neither a menu nor a vendor is loaded, the activity is told
		// it was opened from checkout.
		rlDeliveryFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() instanceof FreshActivity && isMenusOrder()) {
					GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Delivery From Clicked ");
				}
				if (freshActivity.getVendorMenuResponse() == null && freshActivity.getSelectedVendor() == null) {
					freshActivity.openedFromCheckout = true;
				}
				freshActivity.openVendorMenu(false);
			}
		});
		// The minimum height is the design value 116 times ASSL.getMinRatio(); a scale of 1.5, for
		// example, gives 174 px.
		rlDeliveryFrom.setMinimumHeight((int) (ASSL.getMinRatio() * 116.0F));

		// All payment rows share one listener, which branches on the view id.
		relativeLayoutCash.setOnClickListener(paymentOptionClickListener);
		relativeLayoutPaytm.setOnClickListener(paymentOptionClickListener);
		relativeLayoutStripeCard.setOnClickListener(paymentOptionClickListener);
		relativeLayoutChargeSawy.setOnClickListener(paymentOptionClickListener);
		relativeLayoutChargeNmi.setOnClickListener(paymentOptionClickListener);
		relativeAddPayStackCard.setOnClickListener(paymentOptionClickListener);
		relativeLayoutMobikwik.setOnClickListener(paymentOptionClickListener);
		relativeLayoutFreeCharge.setOnClickListener(paymentOptionClickListener);
		relativeLayoutMivevexPay.setOnClickListener(paymentOptionClickListener);
		rlUpi.setOnClickListener(paymentOptionClickListener);
		rlOtherModesToPay.setOnClickListener(paymentOptionClickListener);
		rlIciciUpi.setOnClickListener(paymentOptionClickListener);

		freshActivity.setPromoCoupon(appliedCoupon);

		relativeLayoutDeliveryAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freshActivity.getTransactionUtils()
						.showDeliveryAddresses(freshActivity, freshActivity.getRelativeLayoutContainer(), false);
			}
		});

		// Validates the order before it is placed; the slider is reset on any failure
		freshActivity.buttonPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in this order and stop at the first failure: the menus minimum order,
				// the connection-lost label (which reloads instead of ordering), a delivery slot
				// for non-menus orders, an address unless self pickup, a valid tip, and
				// WalletCore's wallet check. Example: a minimum of 150 with a subtotal of 120
				// shows the minimum toast.
				if (isMenusOrder() && getSubtotalWithCharge(false) < freshActivity.getSelectedVendor().getMinimumOrderAmount()) {
					Utils.showToast(freshActivity, getResources().getString(R.string.minimum_order_amount_is_format,
							Utils.getMoneyDecimalFormat().format(freshActivity.getSelectedVendor().getMinimumOrderAmount())));
					resetSlider();
				} else if (freshActivity.buttonPlaceOrder.getText().toString()
						.equalsIgnoreCase(getActivity().getResources().getString(R.string.connection_lost_try_again))) {
					reloadCheckout(selectedSubscription, false);
				} else if (!isMenusOrder() && freshActivity.getSelectedSlot() == null) {
					product.clicklabs.mivevex.utils.Utils.showToast(freshActivity,
							freshActivity.getResources().getString(R.string.please_select_a_delivery_slot));
					resetSlider();
				} else if (!selfPickupCheckBox.isChecked() && (isDeliveryInfoMissing()
						|| TextUtils.isEmpty(freshActivity.getSelectedAddress()))) {
					product.clicklabs.mivevex.utils.Utils.showToast(freshActivity,
							freshActivity.getResources().getString(R.string.please_select_a_delivery_address));
					resetSlider();
				} else if (!product.clicklabs.mivevex.utils.Utils.isValidAmount(tipAmount)) {
					product.clicklabs.mivevex.utils.Utils.showToast(freshActivity,
							"Tip amount should be max upto 4 digits upto 2 decimal");
					resetSlider();
				} else if (MyApplication.getInstance().getWalletCore().validateWalletSelection(freshActivity,
						freshActivity.getPaymentOption().getOrdinal())) {
					// The instructions are saved before ordering so placeOrder sends them as
					// delivery_notes.
					freshActivity.setSpecialInstructions(editTextDeliveryInstructions.getText().toString().trim());
					preparePlaceOrder();
					placeOrder();
				} else {
					resetSlider();
				}
			}
		});

		imageViewDeleteCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freshActivity.deleteCart();
			}
		});

		// Collapses or expands the cart list; the delete icon stays hidden in both states.
		cartTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listViewCart.getVisibility() == View.VISIBLE) {
					imageViewCartSep.setVisibility(View.GONE);
					listViewCart.setVisibility(View.GONE);
					imageViewDeleteCart.setVisibility(View.GONE);
					imageViewCartArrow.setRotation(180.0F);
				} else {
					imageViewCartSep.setVisibility(View.VISIBLE);
					listViewCart.setVisibility(View.VISIBLE);
					imageViewDeleteCart.setVisibility(View.GONE);
					imageViewCartArrow.setRotation(0.0F);
				}
			}
		});

		editTextDeliveryInstructions.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				freshActivity.setSpecialInstructions("" + editable);
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
		});

		// Restores the saved special instructions; the summary refresh later writes them back into
		// the field.
		checkoutSaveData = freshActivity.getCheckoutSaveData();
		freshActivity.setSpecialInstructions(checkoutSaveData.getSpecialInstructions());
		cartExpansion.setVisibility(View.VISIBLE);
		imageViewDeleteCart.setVisibility(View.GONE);
		freshActivity.setShowingCheckout(true);

		// Swipe-to-pay slider: dragging past 60% of the track places the order
		freshActivity.tvSlide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				if (action != MotionEvent.ACTION_DOWN) {
					if (action != MotionEvent.ACTION_UP) {
						// A move follows the finger only while the thumb would stay inside the
						// track: the position within the track must exceed half the thumb width
						// and stay below the track width minus half the thumb width. The overlay
						// alpha follows progress, position / (track width - thumb width), and the
						// hint hides past 0.6.
						if (action == MotionEvent.ACTION_MOVE && event.getRawX() - getSliderMarginStart()
								> freshActivity.tvSlide.getWidth() / 2 && event.getRawX() - getSliderMarginStart()
								< freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth() / 2) {
							sliderLayoutParams.leftMargin = (int) subtractHalfWidth(event.getRawX() - getSliderMarginStart());
							sliderLayoutParams.setMarginStart((int) subtractHalfWidth(event.getRawX() - getSliderMarginStart()));
							freshActivity.relativeLayoutSlider.updateViewLayout(freshActivity.tvSlide, sliderLayoutParams);
							freshActivity.sliderText.setVisibility(View.VISIBLE);
							float progress = (event.getRawX() - getSliderMarginStart())
									/ (freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth());
							freshActivity.viewAlpha.setAlpha(progress);
							if (progress > 0.6F) {
								freshActivity.sliderText.setVisibility(View.GONE);
							} else {
								freshActivity.sliderText.setVisibility(View.VISIBLE);
							}
						}
					} else if (event.getRawX() - getSliderMarginStart()
							< (freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth() / 2) * 0.6F) {
						// On release, a position below 60% of (track width - half thumb width)
						// sends the thumb back. Example: a track of 600 and a thumb of 120 give a
						// threshold of 324, so a release at 300 resets and a release at 330
						// confirms.
						resetSlider();
					} else {
						// A confirmed swipe moves the thumb to the end, locks it and clicks the
						// place-order button, so the slider runs the same checks as the button.
						animateSlider(sliderLayoutParams.getMarginStart(),
								freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth());
						lockSlider();
						freshActivity.buttonPlaceOrder.performClick();
						GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Pay Slider Ended ");
					}
				} else {
					// sliderStartX records where the drag began.
					sliderStartX = event.getRawX();
					GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout ", "Pay Slider Started ");
				}
				return true;
			}
		});

		try {
			// The user's pay-slider flag picks the slider or the button, and the other is hidden.
			if (Data.userData.getPaySliderEnabled() == 1) {
				freshActivity.rlSliderContainer.setVisibility(View.VISIBLE);
				freshActivity.buttonPlaceOrder.setVisibility(View.GONE);
			} else {
				freshActivity.buttonPlaceOrder.setVisibility(View.VISIBLE);
				freshActivity.rlSliderContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rest of this class reads the views bound above under other names: they are the
		// same views.
		addressIcon = imageViewAddressType;
		addressArrow = imageViewDeliveryAddressForward;
		addressText = textViewAddressValue;
		addressNameText = textViewAddressName;
		addAddressText = tvNoAddressAlert;
		addressLayout = lyDeliveryAddress;
		couponsLayout2 = llDeliveryFrom;
		deliverySlotTitle = tvRestName;
		couponAmountText = tvRestAddress;
		couponDiscountText = tvOrderViaFatafaat;
		minOrderDivider = shadowTopMinOrder;
		itemsListView = listViewCart;
		deliveryLabel = textViewNoDeliverySlot;
		couponsRecycler = recyclerViewDeliverySlots;
		checkoutContentLayout = linearLayoutMain;
		promoCodeEdit = editTextDeliveryInstructions;
		initialTax = subTotalTax;
		deliveryTaxItem = totalTax;
		promoCouponsRecycler = rvOffers;
		couponsLayout = linearLayoutOffers;
		couponApplyCard = cvOffersAvailable;
		becomeStarCard = cvBecomeStar;
		slotsSpinner = spinner;
		starTitleText = tvBecomeStar;
		starSubtitleText = tvStarOffer;
		cartSummaryCard = cvStarSavings;
		cashbackText = tvStarSavingsValue;
		tipLayout = linearLayoutDeliveryVehicles;
		addCardContainer = rlRootTip;
		tipEditText = editTextTipAmount;
		// rvDeliverySlots and tipValuesRecycler both name the tip list.
		rvDeliverySlots = rvTipValues;
		tipValuesRecycler = rvTipValues;
		freeChargeLayout2 = linearLayoutWalletContainer;
		paytmLayout = relativeLayoutPaytm;
		mobikwikLayout = relativeLayoutMobikwik;
		freeChargeLayout = relativeLayoutFreeCharge;
		cashLayout = relativeLayoutCash;
		mivevexPayLayout = relativeLayoutMivevexPay;
		// walletLayout and mivevexPayLayout name the same row, as do couponTitleText and slotsText
		// further down.
		walletLayout = relativeLayoutMivevexPay;
		iciciUpiLayout = rlIciciUpi;
		razorPayLayout = rlOtherModesToPay;
		packagingLayout = rlUpi;
		stripeCardsLayout = relativeLayoutStripeCard;
		savvyLayout = relativeLayoutChargeSawy;
		nmiLayout = relativeLayoutChargeNmi;
		payStackLayout = relativeAddPayStackCard;
		freechargeLayout = relativeLayoutFreeCharge;
		upiLayout = rlUpi;
		cardLayout = relativeLayoutStripeCard;
		chargeSawyLayout = relativeLayoutChargeSawy;
		netBankingLayout = rlOtherModesToPay;
		payLaterLayout = relativeAddPayStackCard;
		iciciLayout = rlIciciUpi;
		paymentOptionsRecycler = rvStripeCards;
		stripeCardsRecycler = rvStripeCards;
		chargeSawyRecycler = rvChargeSawy;
		cartRecycler = rvChargeNmi;
		payStackCardsRecycler = rvPayStackCards;
		paytmRadio = imageViewPaytmRadio;
		mobikwikRadio = imageViewRadioMobikwik;
		freeChargeRadio = imageViewRadioFreeCharge;
		mivevexPayRadio = imageViewRadioMivevexPay;
		cashRadio = imageViewCashRadio;
		stripeRadio = imageViewStripeRadio;
		payStackRadio = imageViewPayStackRadio;
		chargeSawyRadio = imageViewChargeSawy;
		chargeNmiRadio = imageViewChargeNmi;
		iciciUpiRadio = ivRadioIciciUpi;
		otherModesIcon = ivOtherModesToPay;
		deliveryIcon = ivUpi;
		addPaytmIcon = imageViewAddPaytm;
		addMobikwikIcon = imageViewAddMobikwik;
		addFreeChargeIcon = imageViewAddFreeCharge;
		addMivevexPayIcon = imageViewAddMivevexPay;
		paytmValueText = textViewPaytmValue;
		mobikwikValueText = textViewMobikwikValue;
		freeChargeValueText = textViewFreeChargeValue;
		stripeCardText = tvStripeCardNumber;
		stripeCardIcon = ivStripeCardIcon;
		addStripeIcon = imageViewAddStripeCard;
		savvyCardText = tvChargeSawyNumber;
		addSavyCardIcon = ivChargeSawyIcon;
		savvyArrowIcon = imageViewAddSavyCard;
		nmiCardText = tvChargeNmiNumber;
		becomeStarIcon = ivChargeNmiIcon;
		nmiArrowIcon = rootView.findViewById(R.id.imageViewAddNMICard);
		payStackCardNumberText = tvPayStackCardNumber;
		payStackIcon = ivPayStackIcon;
		addPayStackIcon = imageViewAddPayStackCard;
		chargeSawyNumberText = tvOtherModesToPay;
		upiRazorPayText = tvUpi;
		iciciUpiEdit = edtIciciVpa;
		slotsText = tvLabelBelowIciciVpa;
		couponTitleText = tvLabelBelowIciciVpa;
		iciciDescText = rootView.findViewById(R.id.tv_icici_note);

		// The slider starts at the beginning, and hasDefaultAddress starts false.
		resetSlider();
		setCheckoutInProgress(false);
		return rootView;
	}

	private NonScrollListView cartItemsListView;

	private TextView smsCharges;

	private LinearLayout llPayment;
	private TextView survBtn;
	private LinearLayout tipLayout;
	private int selectedPaymentPosition;

	private ImageView cartArrowImage, addressArrowImage, slotArrowImage;
	private CardView deliverySlotCard, couponApplyCard;
	private LinearLayout checkoutContentLayout;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the views that ASSL scaled in onCreateView.
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration made in onStart.
		LocalBroadcastManager.getInstance(freshActivity).unregisterReceiver(paymentStatusReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, rebinds the activity's UI to this fragment and runs onResume,
		// which showing a hidden fragment does not do by itself. It then restores the order-placed
		// flag saved when the fragment was hidden.
		if (!hidden) {
			freshActivity.setupFragmentUI(this);
			onResume();
			freshActivity.setOrderPlaced(isOrderPlaced);
		} else {
			isOrderPlaced = freshActivity.isOrderPlaced();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops automatic polling, dialog polling and the status broadcasts while paused; onResume
		// restarts them.
		freshActivity.getHandler().removeCallbacks(refreshRunnable);
		if (paymentRequestDialog != null) {
			paymentRequestDialog.stopPolling();
		}
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(iciciStatusReceiverImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only while this fragment is the activity's current one. After 150 ms it rebuilds
		// the payment rows and reloads the checkout, unless the order-complete or payment-request
		// dialog is showing.
		if(freshActivity.getCurrentFragment() instanceof FreshCheckoutMergedFragment){
			try {
				freshActivity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						populatePaymentOptions();
						updatePaymentOptionViews();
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
				// A pending UPI payment resumes polling after 1000 ms.
				if (iciciPaymentPending) {
					freshActivity.getHandler().postDelayed(refreshRunnable, 1000);
				}

				if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
					paymentRequestDialog.startPolling();
				}

				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(iciciStatusReceiverImpl, iciciStatusFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		// Registered before the bus, so wallet updates reach this screen once it has started.
		LocalBroadcastManager.getInstance(freshActivity).registerReceiver(paymentStatusReceiver,
				new IntentFilter("INTENT_ACTION_WALLET_UPDATE"));
		bus.register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		bus.unregister(this);
		// The cart-changed flag is kept only after an order was placed.
		if(!isFetchingCheckout) {
			freshActivity.setCartChangedAtCheckout(false);
		}
		super.onStop();
	}

	@Subscribe
	public void onUpdateListEvent(AddressAdded addressAdded) {
			// Redraws the address when an enabled address is added.
			if (addressAdded.enabled)
				updateAddressView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs 50 ms later so the pay bar has been measured. The bottom padding equals the pay
		// bar's height so the last rows are not covered.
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

	/**
	 * Fetches prices, taxes, slots, offers, tips and vehicles for the current cart and applies
	 * them. A loading dialog is shown only when none is already up, and only that dialog is
	 * dismissed. Failures offer a retry with the same referral code.
	 */
	public void fetchCheckoutDetails(SubscriptionData.Subscription subscription, boolean skipPopup, String referralCode) {
		boolean dialogShowing = false;
		try {
			if (MyApplication.getInstance().isOnline()) {

				if (!DialogPopup.isProgressShowing()) {
					dialogShowing = true;
					DialogPopup.showLoadingDialog(freshActivity, freshActivity.getResources().getString(R.string.loading));
				}

				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);

				// Self pickup sends the selected location. Otherwise hasDefaultAddress picks the
				// current location or the selected one.
				if (!selfPickupCheckBox.isChecked()) {
					if (hasDefaultAddress) {
						params.put("latitude", String.valueOf(freshActivity.getCurrentLatLng().latitude));
						params.put("longitude", String.valueOf(freshActivity.getCurrentLatLng().longitude));
					} else {
						params.put("latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
						params.put("longitude", String.valueOf(freshActivity.getSelectedLatLng().longitude));
					}
				} else {
					params.put("latitude", String.valueOf(freshActivity.getSelectedLatLng().latitude));
					params.put("longitude", String.valueOf(freshActivity.getSelectedLatLng().longitude));
				}

				params.put("current_latitude", String.valueOf(Data.latitude));
				params.put("current_longitude", String.valueOf(Data.longitude));
				if (selfPickupCheckBox.isChecked()) {
					params.put("self_pickup", String.valueOf(1));
				}

				// Without an explicit code, the applied coupon's referral code is sent.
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
				// order_amount is the cart price without the plan price, in money format.
				params.put("order_amount", Utils.getMoneyDecimalFormat().format(getSubtotalWithCharge(false)));

				if (checkoutType == 2) {
					params.put("store_id", "2");
					params.put("group_id", "" + freshActivity.getProductsResponse().getCategories().get(0).getCurrentGroupId());
				} else if (isMenusOrder()) {
					params.put("restaurant_id", String.valueOf(freshActivity.getSelectedVendor().getRestaurantId()));
					params.put("restaurant_data", new Gson().toJson(freshActivity.getSelectedVendor(), MenusResponse.Vendor.class));
				}

				params.put("integrated", "1");
				params.put("client_id", Config.getClientId(freshActivity));

				if (selectedSlot != -1) {
					params.put("user_selected_slot", String.valueOf(selectedSlot));
				}

				// A non-null subscription argument sends the plan id of selectedSubscription.
				if (subscription != null) {
					JSONObject subscriptionObject = new JSONObject();
					subscriptionObject.put("subscription_id", selectedSubscription.getPlanId());
					params.put("subscription_info", subscriptionObject.toString());
				}

				if (checkoutType == 1) {
					params.put("vendor_id", String.valueOf(freshActivity.getVendorId()));
				}

				HashMap<String, String> loggedParams = new HashMap<>(params);
				loggedParams.remove("access_token");
				Log.i(logTag, "getAllProducts params=" + loggedParams.toString());


				// Effectively final copies for use in the callback below.
				boolean finalDialogShowing = dialogShowing;
				String finalReferralCode = referralCode;
				Callback<UserCheckoutResponse> callback = new Callback<UserCheckoutResponse>() {
					@Override
					public void success(UserCheckoutResponse checkoutResponse1, Response response) {
						// The reply is kept before its flag is checked, so the tip updates and the
						// order-via link read it even after an error reply.
						checkoutResponse = checkoutResponse1;
						final String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
						try {
							JSONObject jObj = new JSONObject(responseStr);
							String message = JSONParser.getServerMessage(jObj);
							if (!SplashNewActivity.checkIfTrivialAPIErrors(freshActivity, jObj)) {
								int flag = jObj.getInt("flag");
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									balanceTitle = checkoutResponse1.getBalanceTitle();
									balanceSubtitle = checkoutResponse1.getBalanceSubtitle();

									setupCartItems(checkoutResponse1);
									setupChargesAdapter(checkoutResponse1.getCurrencyCode(), checkoutResponse1.getCurrency());
									// The rest of the response is applied only when no city change is pending
									if (checkoutType != 1 || checkoutResponse1.getCityId() == null
											|| !freshActivity.checkCityChange(checkoutResponse1.getCityId(), new FreshActivity.CityChangeCallback() {
										@Override
										public void onContinue() {
											// Confirming a city change pops back to the fresh
											// listing when it exists, and otherwise to this
											// screen's entry. Cancelling reloads the checkout.
											freshActivity.cityChanged = true;
											if(freshActivity.getFreshFragment() != null) {
												freshActivity.getSupportFragmentManager().popBackStack(FreshFragment.class.getName(), 1);
											} else {
												freshActivity.getSupportFragmentManager().popBackStack(FreshCheckoutMergedFragment.class.getName(), 1);
											}
										}

										@Override
										public void onCancel() {
											reloadCheckout(selectedSubscription, false);
										}
									})) {

										// Each later step reads the activity's reply, so it is
										// stored first.
										freshActivity.setUserCheckoutResponse(checkoutResponse1);

										// A reply with subscription info but no subscription id
										// means the plan could not be added, and the user is told.
										if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getSubscriptionInfo() != null &&
												freshActivity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionId() == null) {
											Utils.showToast(freshActivity, freshActivity.getString(R.string.star_could_not_be_added, getString(production.tryprides.customer.R.string.app_name)));
										}

										setupSubscriptionStar();

										if (isMenusOrder()) {
											updateStarSection(checkoutResponse1);
											if (checkoutResponse1.getCharges() != null) {
												freshActivity.getVendorMenuResponse().setCharges(checkoutResponse1.getCharges());

											}
										} else {
											syncCartItems(checkoutResponse1);

										}

										freshActivity.buttonPlaceOrder.setText(getActivity().getResources().getString(R.string.place_order));
										Log.d(logTag, "" + checkoutResponse1.getCheckoutData().getStatus());

										// The rest is applied in this order: tip section, slot
										// from the reply, slot list, address, minimum-order label,
										// vendor delivery time, offers stored per vertical in
										// Data, offer list, totals, payment rows, then payment
										// mode.
										updateTipSection(checkoutResponse1);
										selectDeliverySlot(checkoutResponse1.getDeliveryInfo());
										loadDeliverySlots();
										updateAddressView();
										updateMinOrderLabel(checkoutResponse1.getMinOrderFlag() == 1);

										if (isMenusOrder() && checkoutResponse1.getDeliveryDetails() != null && !TextUtils.isEmpty(checkoutResponse1.getDeliveryDetails().getDeliveryTime())) {
											updateDeliverySlotView(checkoutResponse1.getDeliveryDetails().getDeliveryTime());
										}


										if (checkoutType == 2) {
											if (Data.getMealsData().getPromoCoupons() == null) {
												Data.getMealsData().setPromoCoupons(new ArrayList<>());
											}
											Data.getMealsData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getMealsData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getMealsData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
											// A change in PNS mode is stored and flags the cart
											// for refresh. The reply's message is shown unless
											// skipPopup is set.
											boolean pnsMode = checkoutResponse1.getPnsInfo() != null && checkoutResponse1.getPnsInfo().isEnabled();
											if(pnsMode != freshActivity.isPnsMode()) {
												if(!skipPopup) {
													DialogPopup.alertPopup(freshActivity, "", checkoutResponse1.getPnsMessage(pnsMode));
												}
												freshActivity.setPnsMode(pnsMode);
												freshActivity.setRefreshCart(true);
											}
											// skipPopup is true only for the reload after a price
											// mismatch, and it shows the mismatch dialog.
											if (skipPopup) {
												showPriceMismatchDialog();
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
										} else if(checkoutType == 8){
											if (Data.getDeliveryCustomerData().getPromoCoupons() == null) {
												Data.getDeliveryCustomerData().setPromoCoupons(new ArrayList<>());
											}
											Data.getDeliveryCustomerData().getPromoCoupons().clear();
											if (checkoutResponse1.getPromotions() != null) {
												Data.getDeliveryCustomerData().getPromoCoupons().addAll(checkoutResponse1.getPromotions());
											}
											if (checkoutResponse1.getCoupons() != null) {
												Data.getDeliveryCustomerData().getPromoCoupons().addAll(checkoutResponse1.getCoupons());
											}
										} else {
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
										}

										refreshPromoCoupons();
										updateMinOrderStatus();
										updatePaymentOptionViews();
										applyPaymentMode();
										try {
											// After a cart change, the offer list scrolls to the
											// applied coupon. indexOf gives -1 when the coupon is
											// not listed, and scrollToPromoCoupon ignores that.
											if (couponChanged) {
												scrollToPromoCoupon(promoCoupons.indexOf(freshActivity.getAppliedCoupon()));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										couponChanged = false;
									}
									// A UPI payment saved for this app type is restored and
									// resumed on every successful reply, whether or not a city
									// change is pending.
									if (Data.getPlaceOrderResponse(freshActivity.getAppType()) != null) {
										freshActivity.setPlaceOrderResponse(Data.getPlaceOrderResponse(freshActivity.getAppType()));
										resumeIciciPayment(Data.getPlaceOrderResponse(freshActivity.getAppType()).getOrderId(),
												String.valueOf(Data.getPlaceOrderResponse(freshActivity.getAppType()).getAmount()));
									}
								} else {
									// Any other flag resets the slider, shows the message or the
									// cart-change dialog, and relabels the button
									// connection_lost_try_again, which makes the next tap reload
									// instead of ordering.
									resetSlider();

									int redirect = jObj.optInt("redirect", 0),
											emptyCart = jObj.optInt("empty_cart", 0);
									int outOfRange = jObj.optInt("out_of_range", 0);

									if (isMenusOrder() && outOfRange == 1) {
										showCartChangeDialog(message);
									} else {
										DialogPopup.showOkDialog(freshActivity, "", message, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// empty_cart 1 clears the cart and leaves; redirect
												// 1 goes back.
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
							// Self pickup clears the tip after every reply.
							if (selfPickupCheckBox.isChecked()) {
								tipAmount = 0;
								resetTip();
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							showPaymentError(DialogErrorType.SERVER_ERROR, finalReferralCode);
						}
						if (finalDialogShowing) {
							DialogPopup.dismissProgressDialog();
						}
						// Focus may enter the content again once the reply is applied.
						checkoutContentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

						// Vehicles are updated only when the reply lists some; otherwise the
						// vehicle section is hidden.
						if (checkoutResponse1.getVehiclesList() != null && checkoutResponse1.getVehiclesList().size() > 0) {
							updateVehicles(checkoutResponse1.getVehiclesList());
						} else {
							chooseVehicleText.setVisibility(View.GONE);
							tipLayout.setVisibility(View.GONE);
							vehiclesRecycler.setVisibility(View.GONE);
						}
						// The cart summary from the activity is reapplied last.
						updateCartSummary(freshActivity.updateCartValuesGetTotalPrice());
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
							DialogPopup.dismissProgressDialog();
						}
						showPaymentError(DialogErrorType.CONNECTION_LOST, finalReferralCode);
					}
				};

				HomeUtil homeUtil = new HomeUtil();
				homeUtil.putDefaultParams(params);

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

    private RelativeLayout bottomLayout;
    RecyclerView tipValuesRecycler;
    private TextView tipAmountText, tipText;
    private TipValuesAdapterMenus tipValuesAdapterMenus;

    /**
     * Applies the offer at position in the offer list; an out-of-range position applies the
     * placeholder. An invalid offer (isValid 0) shows its invalid message, or please_check_tnc,
     * and returns false. A valid offer is applied only when WalletCore accepts it for the current
     * payment option, and the totals are redrawn either way.
     */
    @Override
    public boolean setSelectedCoupon(int position) {
        boolean applySuccess = false;
        PromoCoupon coupon;
        if (promoCoupons != null && position > -1 && position < promoCoupons.size()) {
            coupon = promoCoupons.get(position);
        } else {
            coupon = appliedCoupon;
            freshActivity.setPromoCoupon(coupon);
        }
        if (coupon.getIsValid() == 0) {
            String message = freshActivity.getString(production.tryprides.customer.R.string.please_check_tnc);
            if (!TextUtils.isEmpty(coupon.getInvalidMessage())) {
                message = coupon.getInvalidMessage();
            }
            DialogPopup.showPopupOnUi(freshActivity, "", message);
        } else {
            WalletCore walletCore = MyApplication.getInstance().getWalletCore();
            applySuccess = walletCore.checkCouponOption(freshActivity, freshActivity.getPaymentOption().getOrdinal(), coupon);
            if (applySuccess) {
                freshActivity.setPromoCoupon(coupon);
            }
            loadWalletBalance();
            refreshOrderSummary();

            if (freshActivity.getAppliedCoupon() != null) {
                GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Offer Modified ", freshActivity.getAppliedCoupon().getTitle());
            }
        }

        return applySuccess;
    }

    /**
     * An entered promo code is sent as the referral code of a new checkout fetch.
     */
    @Override
    public void applyPromoCode(String message) {
        fetchCheckoutDetails(selectedSubscription, false, message);
    }

    /**
     * Shows the tip block when the reply allows tips and self pickup is off. The tip adapter is
     * created once, and on that first creation updateDriverTip2 preselects the first preset; later
     * replies rebind the same adapter. A preset tap makes the field non-focusable before writing
     * the amount, so the watcher keeps the preset marked.
     */
    public void updateTipSection(UserCheckoutResponse userCheckoutResponse) {
        if (userCheckoutResponse.getDriverTipAllowed() == DriverTipAllowed.ALLOWED.getOrdinal() && !selfPickupCheckBox.isChecked()) {
            addCardContainer.setVisibility(View.VISIBLE);
            tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
            if (userCheckoutResponse.getDriverTipInfo().getTipValues() != null && userCheckoutResponse.getDriverTipInfo().getTipValues().size() > 0) {
                tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues();
                if (tipValuesAdapterMenus == null) {
                    this.tipValuesAdapterMenus = new TipValuesAdapterMenus(freshActivity, tipValues, selectedTipIndex, new TipValuesAdapterMenus.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Double tipValue, int position) {
                            selectedTipIndex = position;
                            tipEditText.setFocusable(false);
                            if (tipType == DriverTipType.PERCENTAGE.getOrdinal()) {
                                // A percent preset of 10 on a cart total of 250 gives 25, written
                                // as "25.00".
                                double tip = ((tipValues.get(selectedTipIndex)) / 100) * freshActivity.getCartTotal();
                                tipEditText.setText("" + String.format("%.2f", (tip)));
                            } else {
                                tipEditText.setText("" + String.format("%.2f", tipValues.get(selectedTipIndex)));
                            }
                        }
                    }, tipType, userCheckoutResponse.getCurrencyCode(), userCheckoutResponse.getCurrency());
                    tipValuesAdapter = tipValuesAdapterMenus;
                    tipValuesRecycler.setAdapter(tipValuesAdapterMenus);
                    updateDriverTip2(userCheckoutResponse);
                }
                tipValuesRecycler.setAdapter(tipValuesAdapterMenus);
            }
        } else {
            tipAmount = 0.0;
            addCardContainer.setVisibility(View.GONE);
        }
    }

    private void clearPendingState() {
    }

    private void handleCheckoutResponse(UserCheckoutResponse userCheckoutResponse) {
    }

    /**
     * One dialog instance is reused. It is given the cart and charges adapters and the item count,
     * and confirming validates the payment and places the order.
     */
    public void showPriceMismatchDialog() {
        if (priceMismatchDialog == null) {
            priceMismatchDialog = CheckoutPriceMismatchDialog.create(freshActivity);
        }
        CheckoutPriceMismatchDialog dialog = priceMismatchDialog;
        dialog.init(new CheckoutPriceMismatchDialog.CheckoutPriceMismatchDialogListener() {

            @Override
            public void onConfirm() {
                validatePaymentAndPlaceOrder();
            }

            @Override
            public void onCancel() {

            }
        }, cartItemsAdapter, chargesAdapter, itemCount);
        dialog.show();
    }

    /**
     * Stores the reply's vehicles and selects the first one flagged selected, or index 0 when none
     * is. It returns at once when the view is gone. Example: flags [0, 1] give index 1.
     */
    public void updateVehicles(List<UserCheckoutResponse.VehiclesList> vehiclesList) {
        if (getView() == null) return;
        this.vehiclesList = vehiclesList;
        for (int i = 0; i < vehiclesList.size(); i++) {
            if (vehiclesList.get(i).getSelected() != null && vehiclesList.get(i).getSelected() == 1) {
                vehicleIndex = i;
                break;
            } else {
                vehicleIndex = 0;
            }
        }

        // an empty list leaves no index to read a vehicle type from
        if (!this.vehiclesList.isEmpty()) {
            vehicleType = this.vehiclesList.get(vehicleIndex).getType();
        }

        if (vehiclesList == null || vehiclesList.isEmpty()) {
            chooseVehicleText.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            vehiclesRecycler.setVisibility(View.GONE);
        } else {
            // The adapter is created once. Picking a vehicle stores its type and reloads the
            // checkout.
            if (vehicleTypeAdapter == null) {
                vehicleTypeAdapter = new VehicleTypeAdapterMenus(freshActivity, vehiclesList,
                        vehicleIndex, new VehicleTypeAdapterMenus.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(UserCheckoutResponse.VehiclesList iconSet, int position) {
                        vehicleIndex = position;
                        vehicleType = FreshCheckoutMergedFragment.this.vehiclesList.get(vehicleIndex).getType();

                        reloadCheckout(selectedSubscription, false);
                    }

                });

            }

            // With couponApplied, the first call binds the adapter and later calls pass it the new
            // list; selectedSlotPosition counts that first binding.
            if (couponApplied) {
                if (selectedSlotPosition == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    vehiclesRecycler.setVisibility(View.VISIBLE);

                    vehiclesRecycler.setAdapter(vehicleTypeAdapter);
                    selectedSlotPosition += 1;
                } else {
                    vehiclesRecycler.setVisibility(View.VISIBLE);
                    vehicleTypeAdapter.setVehicles(vehiclesList);
                }
            }

            // The list is shown only when there is more than one vehicle and the
            // vehicle_list_menus flag is set; otherwise it is hidden, whatever the branch above
            // did.
            if (vehiclesList.size() > 1 && getResources().getBoolean(production.tryprides.customer.R.bool.vehicle_list_menus)) {
                tipLayout.setVisibility(View.VISIBLE);
                vehiclesRecycler.setVisibility(View.VISIBLE);
                chooseVehicleText.setVisibility(View.VISIBLE);
            } else {
                chooseVehicleText.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                vehiclesRecycler.setVisibility(View.GONE);
            }
        }
        // Scrolls to the selected vehicle once the list is laid out.
        vehiclesRecycler.post(new Runnable() {
            @Override
            public void run() {
                vehiclesRecycler.smoothScrollToPosition(vehicleIndex);
            }
        });

    }

}
