package com.mimevo.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mivevex.pay.activities.MainActivity;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.widgets.MySpinner;

import production.tryprides.customer.R;

import retrofit.Callback;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {
	/**
	 * The action string must match the one the ICICI payment status broadcast is sent with, or the
	 * receiver never fires.
	 */
	private static final IntentFilter ICICI_PAYMENT_STATUS_FILTER = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");
	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
	private FreshActivity freshActivity;
	private ImageView addressIcon, addressArrow, addPaytmIcon, paytmRadio, addMobikwikIcon, mobikwikRadio, addFreeChargeIcon, freeChargeRadio,
						upiRadio, addStripeIcon, stripeRadio, addNmiIcon, nmiRadio, addSavvyIcon, savvyRadio, addPayStackIcon, payStackRadio,
						iciciUpiRadio, cashRadio, mivevexPayRadio, addMivevexPayIcon, otherModesRadio, paytmIcon, mobikwikIcon,
						freeChargeIcon, mivevexPayIcon, couponIcon, couponArrow;
	private RelativeLayout deliveryAddressLayout, vehicleTypeLayout, paytmLayout, mobikwikLayout, freeChargeLayout,
			stripeCardsLayout, nmiLayout, savvyLayout, payStackLayout, iciciUpiLayout, cashLayout, rlUPI, rootLayout,
			mivevexPayLayout, otherModesLayout, addCardLayout;
	RelativeLayout addCardContainer;
	private View rootView;
	private View footerView;
	private TextView deliveryChargeText, deliverySlotTitle, chooseVehicleText, deliveryInstructionsLabel;
	private TextView couponTitleText, couponAmountText, couponDiscountText;
	private TextView addressText, addressNameText, addAddressText, deliveryAddressText;
	private TextView cashbackText, iciciDescText, tvBecomeStarHeader;
	private TextView minOrderLabel, balanceTitle, balanceSubtitle;
	private TextView cartItemsCountText, subtotalText, tvEmptyCart, cartPriceAfterDiscount;
	private TextView paytmBalanceText, mobikwikBalanceText, freeChargeBalanceText, stripeCardText, nmiCardText,
			savvyCardText, payStackCardText;
	private Button checkoutButton;
	private CardView becomeStarCard, cartSummaryCard;
	private View minOrderDivider;
	private Bus bus;
	private RecyclerView menusCartRecycler, promoCouponsRecycler, vehiclesRecycler, tipsRecycler, stripeCardsRecycler,
			nmiCardsRecycler, savvyCardsRecycler;
	RecyclerView rvDeliverySlots;
	private TipValuesAdapterMenus tipValuesAdapter;
	private int selectedTipIndex;
	private double tipAmount;
	private MySpinner slotsSpinner;
	private List<Double> tipValues;
	private LinearLayout couponApplyLayout, deliverySlotsLayout, addressLayout, couponsLayout, becomeStarLayout,
			paymentOptionsLayout, minOrderContainer, itemsLayout, cartItemsLayout;
	/**
	 * -1 means no slot chosen yet; the same holds for the vehicle and subscription positions.
	 */
	private int selectedSlotPosition = -1;
	private int selectedVehiclePosition = -1;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private VehicleTypeAdapterMenus vehicleTypeAdapter;
	private NonScrollListView chargesList;
	private CheckoutChargesAdapter chargesAdapter;
	private NonScrollListView cartItemsList;
	private FreshCartItemsAdapter cartItemsAdapter;
	private MenusCartItemsAdapter menusCartAdapter;
	private CheckBox selfPickupCheckBox;
	private int vehicleIndex;
	private ApiCancelOrder apiCancelOrder;
	private EditText iciciUpiEdit;
	private EditText tipEditText;
	EditText promoCodeEdit;
	ImageButton promoCodeButton;
	private OrderCompletDialog orderCompleteDialog;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private boolean couponApplied, isRazorPayUpiSelected, isFetchingCheckout, isPaymentRequestShown;
	private boolean couponChanged = false;
	private boolean isCheckoutFetched = false;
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
	private int checkoutType;
	private int itemCount;
	private int checkoutAttemptCount = 0;
	private BecomeStarAdapter becomeStarAdapter;
	public ArrayList<SubItem> subItems;
	private ArrayList<Tax> taxes;
	private ArrayList<Tax> menusTaxes;
	Tax initialTax;
	Tax deliveryTaxItem;
	private ArrayList<Item> menusItems = new ArrayList<>();
	private double chargesTotal = 0.0;
	private double cartPrice = 0.0;
	private double totalDiscount = 0.0;
	double checkoutAmount;
	UserCheckoutResponse userCheckoutResponse;
	private HashMap<String, String> iciciRequestParams;
	private CheckoutRequestPaymentDialog requestPaymentDialog;
	private IciciPaymentOrderStatus iciciPaymentOrderStatus;
	private ArrayList<Slot> slots = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private List<Product> analyticsProducts = new ArrayList<>();
	/**
	 * Starts as a coupon with id -1 and an empty title instead of null.
	 */
	private PromoCoupon selectedPromoCoupon = new CouponInfo(-1, "");
	private int selectedSubscriptionPosition = -1;
	private SubscriptionData.Subscription selectedSubscription = null;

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
	private Callback<IciciPaymentRequestStatus> iciciPaymentCallback;
	private long animationDelay = 150L;


	private void startWalletActivity(PaymentOption paymentOption) {
		try {
			Intent intent = new Intent(freshActivity, PaymentActivity.class);
			intent.putExtra("wallet_type", paymentOption.getOrdinal());
			if (paymentOption == PaymentOption.PAYTM) {
				// An enabled wallet (flag 1) opens add money; otherwise the user is sent to link
				// the wallet first.
				intent.putExtra("paymentActivityPath", Data.userData.getPaytmEnabled() == 1 ? PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() : PaymentActivityPath.ADD_WALLET.getOrdinal());
				// Recharge value is the payable amount minus the wallet balance, rounded up:
				// 120.40 payable with 50 in the wallet gives "71".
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


	private View.OnClickListener paymentOptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)  {
			// Cleared on every click so that only a tap on the UPI row leaves it set.
			isRazorPayUpiSelected = false;
			try {
				switch (v.getId()) {
					case R.id.relativeLayoutFreeCharge:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.FREECHARGE, paymentOptionSelector);
						break;
					case R.id.relativeLayoutCash:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.CASH, paymentOptionSelector);
						break;
					case R.id.relativeLayoutMivevexPay:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.MIVEVEX_PAY, paymentOptionSelector);
						break;
					case R.id.relativeLayoutPaytm:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.PAYTM, paymentOptionSelector);
						break;
					case R.id.relativeLayoutMobikwik:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.MOBIKWIK, paymentOptionSelector);
						break;
					case R.id.relativeLayoutStripeCard:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.STRIPE_CARDS, paymentOptionSelector);
						break;
					case R.id.relativeLayoutChargeSawy:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.SAVVY, paymentOptionSelector);
						break;
					case R.id.relativeLayoutChargeNMI:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.NMI, paymentOptionSelector);
						break;
					case R.id.relativeAddPayStackCard:
						MyApplication.getInstance().getWalletCore().requestPaymentOption(freshActivity, PaymentOption.PAY_STACK_CARD, paymentOptionSelector);
						break;
					// ICICI UPI and the UPI rows are selected directly; the other rows go through
					// the wallet core, which receives this selector as its callback.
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
				// The event records the option the activity holds once the switch above has run.
				GAUtils.trackEvent(freshActivity.getGaCategory(), "Checkout Wallet Modified ", String.valueOf(freshActivity.getPaymentOption()));
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	};


	private CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {
		@Override
		public String getAmountToPrePay() {
			// Rounded up to a whole amount, e.g. 99.2 becomes "100".
			return amountFormat.format(Math.ceil(getPayableAmount()));
		}

		@Override
		public boolean isPaymentOptionSelectionAllowed() {
			return true;
		}

		@Override
		public int getSelectedPaymentOptionOrdinal() {
			// Assumes an option is already selected; a null option here throws.
			return freshActivity.getPaymentOption().getOrdinal();
		}

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			freshActivity.setSelectedPaymentOption(paymentOption);

			updatePaymentOptionViews();


		}

		@Override
		public void setSelectedPaymentOption(PaymentOption paymentOption) {
			freshActivity.setSelectedPaymentOption(paymentOption);
		}

		@Override
		public void setSelectedPaymentOptionOrdinal(int productType) {
			freshActivity.setSelectedPaymentOption(MyApplication.getInstance().getWalletCore().getPaymentOptionFromInt(productType));
		}

		@Override
		public void onWalletAdd() {

		}
	};


	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reapplies the current selection to the activity before the screen refreshes itself
			// through onResume.
			freshActivity.setSelectedPaymentOption(getSelectedPaymentOption());
			onResume();
		}
	};


	private ApiFetchWalletBalance walletBalanceApi = null;

	HashMap<String, Object> checkoutParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();
	/**
	 * The "#" pattern prints no decimals; amounts are passed through Math.ceil first, so 71.0
	 * prints as "71".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#");
	private boolean hasDefaultAddress = false;

	/**
	 * Menu orders add the stored chargesTotal; other orders add computePayableAmount() in its
	 * place.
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
	 * Recomputes the cart total and shows or hides the minimum order notice, telling the activity
	 * whether checkout may proceed.
	 */
	private void updateMinOrderStatus() {
		try {
			Pair<Double, Integer> summary;
			if(isMenusOrder()) {
				summary = freshActivity.getMenusCartTotals();
			}else{
				summary = freshActivity.getFreshCartTotals();
			}
			// cartPrice is stored before the summary and order totals are refreshed.
			cartPrice = summary.first;
			updateCartSummary(summary);
			refreshOrderSummary();
			if (isMenusOrder() && freshActivity.getVendor() != null) {
				double remaining = freshActivity.getVendor().getMinimumOrderAmount() - cartPrice;
				// Only a shortfall shows the notice: with a minimum of 200 and a cart of 150, 50
				// remains and checkout is blocked; a cart of exactly 200 passes.
				if (remaining > 0) {
					String msg = freshActivity.getString(R.string.min_order_checkout, Utils.getMoneyDecimalFormat().format(freshActivity.getVendor().getMinimumOrderAmount()));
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
				
			} else if (freshActivity.getMinOrderCheckType() == 1 && freshActivity.getVendor() != null) {
				double remaining = freshActivity.getFreshMinOrderData().getMinOrderAmount() - cartPrice;
				if (remaining > 0) {
					String msg = freshActivity.getString(R.string.min_order_checkout, Utils.getMoneyDecimalFormat().format(freshActivity.getVendor().getMinimumOrderAmount()));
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
				freshActivity.setMinOrderSatisfied(true);
				minOrderLabel.setVisibility(View.GONE);
				minOrderContainer.setVisibility(View.GONE);
				minOrderDivider.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long refreshIntervalMs = 30000L;
	/**
	 * 240000 ms is four minutes.
	 */
	private long paymentTimeoutMs = 240000L;
	/**
	 * Reposts itself every 30000 ms (30 s), so polling continues until the runnable is removed
	 * from the handler.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	private BroadcastReceiver iciciStatusReceiverImpl = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1001 marks a broadcast with no status extra, and such broadcasts are ignored.
			Integer status = intent.getIntExtra("order_status", -1001);
			if(status!=-1001){
				if (freshActivity.getPlacedOrder() != null){
					// A missing order_id reads as 0, so the status is handled only when it names
					// the order placed in this activity.
					if (freshActivity.getPlacedOrder().getOrderId().intValue() == intent.getIntExtra("order_id", 0)){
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
		if (userCheckoutResponse.getCartItems() != null) {
			boolean isCartChanged = false;
			// The loop steps back with i-- after each removal so the item that shifts into slot i
			// is not skipped.
			for (int i = 0; i < subItems.size(); i++) {
				SubItem subItem = subItems.get(i);
				// The lookup builds a throwaway CartItem from the sub item id, so it depends on
				// CartItem equality matching on that id.
				int idx = userCheckoutResponse.getCartItems().indexOf(userCheckoutResponse.new CartItem(subItem.getSubItemId()));
				if (idx > -1) {
					// The matched entry is removed from the response list, so a second sub item
					// with the same id finds no match and is dropped from the cart.
					UserCheckoutResponse.CartItem cartItem = userCheckoutResponse.getCartItems().remove(idx);
					// Price is truncated before the check, so a price of 0.5 reads as 0 and the
					// item is dropped like an out-of-stock one; a stock of exactly 0 is kept.
					if (cartItem.getStock().intValue() >= 0 && cartItem.getPrice().intValue() > 0) {
						// Once a change is seen, the comparison is skipped by short-circuit, but
						// the fields below are still copied from the response.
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
			// The cart is saved and the list refreshed only when something changed; an unchanged
			// cart leaves storage untouched.
			if (isCartChanged) {
				freshActivity.saveCartSubItems(subItems);
				cartItemsAdapter.notifyDataSetChanged();
				freshActivity.setRefreshCart(true);
			}
		}

		// The star section is refreshed even when the response carries no cart items.
		updateStarSection(userCheckoutResponse);

	}

	private void updateCartSummary(Pair<Double, Integer> summary) {
		// summary.first is the cart price and summary.second the item count.
		initialTax.setValue(getSubtotalWithCharge(true));
		itemCount = summary.second;
		cartItemsCountText.setText(freshActivity.getString(R.string.cart_items_format, String.valueOf(summary.second)));
		deliveryTaxItem.setValue(summary.first);
		// The charges adapter may not exist yet when this runs before the charges list is set up.
		if(chargesAdapter!=null)
		chargesAdapter.notifyDataSetChanged();
	}

	private void addItemsToJson(List<Item> itemList, JSONArray products) {
		for (Item k : itemList) {
			// One JSON object is written per selected variant of each item; items with no
			// selection add nothing.
			if (k.getItemSelectedList().size() > 0) {
				for (ItemSelected itemSelected : k.getItemSelectedList()) {
					try {
						JSONObject product = new JSONObject();
						product.put("item_id", itemSelected.getItemId());
						product.put("quantity", itemSelected.getQuantity());
						product.put("key_notes", itemSelected.getNotes());
						JSONArray customizationsArr = new JSONArray();
						for (CustomizeItemSelected c : itemSelected.getCustomizeItemSelectedList()) {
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
						// The customisations key, spelled as here, is added only when at least one
						// customisation was chosen.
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

}
