package com.mimevo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.ecommerce.Product;
import com.mivevex.pay.models.MessageRequest;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;

import production.tryprides.customer.R;

/**
 * Checkout screen shared by grocery and menus orders: it gathers cart items, coupon, tip, delivery
 * slot and payment option, checks the chosen payment option and places the order. Most state lives
 * on freshActivity, so this fragment must stay attached to a FreshActivity.
 */
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback, FreshCartItemsAdapter
        .Callback, PromoCouponDialog.Callback,
		MenusCartItemsAdapter.Callback {

	private final String logTag =  FreshCheckoutMergedFragment.class.getSimpleName();

	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");

	private FreshActivity freshActivity;

	private TextView textViewCartItems;
	private EditText editTextDeliveryInstructions;
	private EditText iciciUpiEdit;
	private RelativeLayout paytmLayout;
	private RelativeLayout stripeCardsLayout;
	private RelativeLayout savvyLayout;
	private RelativeLayout nmiLayout;
	private RelativeLayout payStackLayout;
	private RelativeLayout mobikwikLayout;
	private RelativeLayout freeChargeLayout;
	private RelativeLayout mivevexPayLayout;
	private ImageView imageViewPaytmRadio;
	private ImageView imageViewMobikwikRadio;
	private ImageView imageViewFreechargeRadio;
	private ImageView imageViewMivevexPayRadio;
	private ImageView imageViewCashRadio;
	private ImageView imageViewStripeRadio;
	private ImageView imageViewIciciRadio;
	RecyclerView recyclerViewTip;
	RelativeLayout relativeLayoutTip;
	EditText tipEditText;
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

	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	public ArrayList<SubItem> subItems;
	private boolean isFetchingCheckout = false;
	private List<Product> productList = new ArrayList<>();
	private PromoCoupon appliedCoupon = new CouponInfo(-1, "");
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;

	private RelativeLayout.LayoutParams sliderLayoutParams;

	private SubscriptionData.Subscription selectedSubscription = null;

	private OrderCompletDialog orderCompleteDialog;

	private CheckoutPriceMismatchDialog priceMismatchDialog;


	private TipValuesAdapterMenus tipValuesAdapter;
	private double tipAmount;
	private int selectedTipIndex = -1;

	private int selectedSlotPosition = 0;
	private long pollIntervalMs = 150L;
	private int checkoutType;

	private HashMap<String, String> paymentParams;

	private boolean hasDefaultAddress = false;

	/**
	 * Calls onResume directly so the normal resume refresh runs with the updated payment option.
	 */
	private BroadcastReceiver paymentStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			freshActivity.setSelectedPaymentOption(getSelectedPaymentOption());
			onResume();
		}
	};

	// Refreshes the payment status and schedules itself again
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshPaymentStatus();
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	HashMap<String, Object> checkoutParams = new HashMap<>();
	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();

	/**
	 * Runs once the server has accepted an order. The status receiver is unregistered first so a
	 * late payment broadcast cannot call onResume and reload checkout for an order that is already
	 * placed.
	 */
	private void onOrderPlaced(PlaceOrderResponse placeOrderResponse) {

		LocalBroadcastManager.getInstance(freshActivity).unregisterReceiver(paymentStatusReceiver);

		isFetchingCheckout = true;
		freshActivity.setOrderPlaced(true);

		freshActivity.setUserCheckoutResponse(null);

		// Storing 0 makes the saved last balance check the epoch, so any time-since-last-check
		// comparison against it will pass next time.
		Prefs.with(freshActivity).saveLong("checkBalanceLastTime", 0L);

		freshActivity.refreshCart();

		if (placeOrderResponse.getPromoCouponsData() != null && placeOrderResponse.getPromoCouponsData().getPromoCoupons() != null
				&& placeOrderResponse.getPromoCouponsData().getPromoCoupons().size() > 0) {

			Data.userData.getCouponsList().setCoupons(placeOrderResponse.getPromoCouponsData().getPromoCoupons());
			Data.offersData.setOfferCount(placeOrderResponse.getPromoCouponsData().getOfferCount());
			Data.offersData.setPromotionCount(placeOrderResponse.getPromoCouponsData().getPromotionCount());
		}

		// Only menus orders carry a store id; grocery orders send "".
		String storeId = "";
		if (isMenusOrder()) {
			if (freshActivity.getVendorOpened() != null) {
				storeId = freshActivity.getVendorOpened().getStoreId();
			}
		}

		placeOrderResponse.setDeliveryAddress(freshActivity.getSelectedDeliveryAddress());
		placeOrderResponse.setStoreId(storeId);

		// A referral popup in the response selects the referral dialog. Both dialogs reset the
		// delivery selection when closed.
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

		// The dialog is shown before the cart is cleared. The coupon then goes back to
		// appliedCoupon, which this file only ever sets to the id -1 placeholder.
		showOrderPlacedDialog(placeOrderResponse, checkoutType, freshActivity,
				orderCompleteDialog);
		freshActivity.clearCart(freshActivity.getAppType());
		freshActivity.setPromoCoupon(appliedCoupon);

		trackPurchaseAnalytics(placeOrderResponse);
		logFacebookPurchase(paymentParams, placeOrderResponse);
	}

	/**
	 * Builds a plain-text order summary and opens the chat client with it. getVendorOpened() must
	 * be non-null. A side effect is that updateTotalPrice runs on each selected menus entry.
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
						item.updateTotalPrice(itemSelected);
						if (!TextUtils.isEmpty(itemSelected.getCustomizationText())) {
							builder.append("\n");
							builder.append(itemSelected.getCustomizationText());
						}
						if (!TextUtils.isEmpty(itemSelected.getSpecialInstructions())) {
							builder.append("\n");
							builder.append(context.getString(R.string.special_instructions));
							builder.append(": ");
							builder.append("\n");
							builder.append(itemSelected.getSpecialInstructions());
						}
						builder.append("\n");
						builder.append("\n");
						count++;
					}
				}
			}
			// Each menus entry ends in "\n\n". One newline is dropped so that, with the "\n" added
			// below, a single blank line separates the last entry from the amount line.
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

		// The amount line is always appended, so the builder is never empty here and cartDetail is
		// never null.
		if (builder.length() > 0) {cartDetail = builder.toString().trim();}
		freshActivity.setOrderViaChatData(new FreshActivity.OrderViaChatData(freshActivity.getVendorOpened().getName(),
				freshActivity.getVendorOpened().getImage(), freshActivity.getVendorOpened().getStoreId(), cartDetail,
				freshActivity.getVendorOpened().getVendorId()));
		freshActivity.openClient(Config.getChatClientId());
	}

    /**
     * "Change" clears the checkout state and the cart. "Back" reloads the delivery address and, if
     * that works, reloads checkout for the current subscription.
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
		double amount = getPayableAmount2();
		amount =  amount - computeMivevexCash();
		if(amount < 0){
			amount = 0;
		}
		return amount;
	}

	/**
	 * Checks the chosen payment option before asking for confirmation. A disabled wallet or a card
	 * option with no saved card opens that option's own flow by clicking its layout. Any path that
	 * does not place the order resets the slider.
	 */
	private void validatePaymentAndPlaceOrder() {
		try {
			boolean placeOrder = true;
			if(freshActivity.getPaymentOption() == PaymentOption.CASH
					&& freshActivity.getVendorOpened().getApplicablePaymentMode() == ApplicablePaymentMode.ONLINE.getOrdinal()){
				DialogPopup.alertPopup(freshActivity, "", getString(R.string.store_accepts_online_payment_only));
				placeOrder = false;
			} else {
				if(freshActivity.getPaymentOption() == PaymentOption.PAYTM){
					// The payable amount is rounded before the comparison. For example, 99.5
					// rounds to 100, so a balance of 99.6 is too low and goes to the wallet flow.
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
					// A stored "0" means no card has been chosen yet.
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
					if (TextUtils.isEmpty(iciciUpiEdit.getText().toString().trim())) {
						Utils.showToast(freshActivity, freshActivity.getString(R.string.error_enter_virtual_payment_address));
						resetSlider();
						return;
					}
				}
				// The button is disabled while the confirmation is open so the order cannot be
				// sent twice. Cancel turns it back on.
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
	 * Appends to the list it is given and never clears it, so an item already in the list can end
	 * up there twice. getVendorMenuResponse() must be non-null, and every subcategory must have a
	 * non-null item list.
	 */
	public static ArrayList<Item> collectSelectedItems(FreshActivity freshActivity, ArrayList<Item> itemsSelected) {
		if(itemsSelected == null) {
			itemsSelected = new ArrayList<>();
		}
		if(freshActivity.getVendorMenuResponse().getCategories() != null) {
			for(Category category : freshActivity.getVendorMenuResponse().getCategories()) {
				// When a category has subcategories, the category's own items list is ignored.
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
	 * Returns true when the checkout response asks for a refresh on cart change, and only then
	 * reloads checkout.
	 */
	private boolean handleFullWalletPayment() {
		if (freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
			reloadCheckout(selectedSubscription, false);
			return true;
		}
		return false;
	}

	private void applyCouponIfPresent() {
		if (getSelectedCoupon() != null
				&& getSelectedCoupon().getId() > 0) {
			onOfferRemoved();
		}
	}

	/**
	 * An index of -1 means no preset tip is highlighted.
	 */
	private void resetTip() {
		tipAmount = 0.0;
		tipEditText.setText("");
		if(selectedTipIndex != -1) {
			tipValuesAdapter.selectedStates[selectedTipIndex] = false;
			tipValuesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only action 1 retries, by placing the order again. Any other value makes the positive button
	 * do nothing.
	 */
	private void showErrorWithRetry(DialogErrorType dialogErrorType, final int action) {
		DialogPopup.dialogNoInternet(freshActivity, dialogErrorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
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
	 * Moves the slider from fromX to toX. With fill-after off, the view would snap back when the
	 * animation ends, so the margins are set in onAnimationEnd. tvSlide stays disabled while it
	 * moves.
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

	private void showPaymentError(DialogErrorType errorType, final String message) {
		DialogPopup.dialogNoInternet(freshActivity, errorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View v) {
				fetchCheckoutDetails(selectedSubscription, false, message);
			}

			@Override
			public void negativeClick(View v) {
			}
		}, Data.getDataForAppType(freshActivity.getAppType()) == null);
	}

	private void showMessageError(DialogErrorType dialogErrorType, final MessageRequest request) {
		DialogPopup.dialogNoInternet(freshActivity, dialogErrorType, new product.clicklabs.jugnoo.utils.Utils.AlertCallBackWithButtonsInterface() {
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
	 * Returns the JSON for sub-items whose quantity is above zero; "[]" if there are none. Each
	 * call also appends to productList and analyticsItems, so a second call adds every entry
	 * again.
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

				// Kept in its own try block so a failure in the analytics entry does not drop the
				// item from the order JSON.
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
			int couponId = Prefs.with(freshActivity).getInt("sp_use_coupon_" + clientId, -1);
			boolean isCoupon = Prefs.with(freshActivity).getBoolean("sp_use_coupon_is_coupon_" + clientId, false);
			// A coupon matches only when both its id and its kind match, CouponInfo for coupons
			// and PromotionInfo for promotions. Returns true when a match is found even if it is
			// invalid and was not applied.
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
		// The saved choice is cleared on every call, even after an exception, so it is used at
		// most once.
		Prefs.with(freshActivity).saveInt("sp_use_coupon_" + clientId, -1);
		Prefs.with(freshActivity).saveBoolean("sp_use_coupon_is_coupon_" + clientId, false);
		return selected;
	}

	/**
	 * Unlike collectSelectedItems, this checks the menu response and categories for null and
	 * returns "[]" when they are missing.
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
	 * Returns null when there is no checkout response.
	 */
	private PromoCoupon resolveSelectedCoupon() {
		PromoCoupon selectedCoupon = null;
		if (freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
			// With refresh on cart change, the activity coupon is first reset to the placeholder.
			// The earlier coupon is kept only if its id is still in the new list, and the list's
			// own object replaces it.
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
			// The first coupon the server marks as selected becomes the activity's coupon.
			for (PromoCoupon promoCoupon : promoCoupons) {
				if (promoCoupon.getIsSelected() == 1) {
					freshActivity.setPromoCoupon(promoCoupon);
					break;
				}
			}
		} else if (freshActivity.getUserCheckoutResponse() != null) {
			selectedCoupon = freshActivity.getAppliedCoupon();
			// With an empty offer list, the activity coupon goes back to the placeholder. The
			// earlier coupon is still returned.
			if(promoCoupons.size() == 0){
				freshActivity.setPromoCoupon(appliedCoupon);
			}
		}
		return selectedCoupon;
	}
}
