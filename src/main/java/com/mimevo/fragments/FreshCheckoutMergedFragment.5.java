package com.mimevo.fragments;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.mimevo.adapters.BecomeStarAdapter;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.FreshWalletBalanceLowDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.CustomParams;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.widgets.MySpinner;

import production.tryprides.customer.R;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private MenusCartItemsAdapter menusCartAdapter;
	private TextView itemsText;
	private ImageView addressIcon;
	private CheckoutPriceMismatchDialog priceMismatchDialog;
	private ImageView addressArrow;
	private TextView addressNameText;
	private TextView addressText;
	private CardView deliverySlotsCard;
	private TextView addAddressText;
	private CardView becomeStarCard;
	private String paymentRequestNote;
	private RelativeLayout paytmLayout;
	private RelativeLayout mobikwikLayout;
	private RelativeLayout walletLayout;
	private RelativeLayout freechargeLayout;
	private View rootView;
	private RelativeLayout upiLayout;
	private FreshActivity freshActivity;
	private RelativeLayout cardLayout;
	private RelativeLayout chargeSawyLayout;
	private RelativeLayout cashLayout;
	private ImageView paytmRadio;
	private MySpinner slotsSpinner;
	private ImageView mobikwikRadio;
	private RelativeLayout iciciLayout;
	private ImageView freechargeRadio;
	private TextView couponDiscountText;
	private ImageView cashRadio;
	ImageButton backButton;
	private CheckBox selfPickupCheckBox;
	private RelativeLayout headerLayout;
	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;
	private TextView totalText;
	private int checkoutType;
	private BecomeStarAdapter becomeStarAdapter;
	private ImageView promoIcon;
	private String paymentTitle;
	private TextView starSubtitleText;
	private boolean placeOrderInProgress;
	private TextView starTitleText;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	UserCheckoutResponse checkoutResponse;
	private NonScrollListView itemsListView;
	private int sliderState;
	private FreshCartItemsAdapter cartItemsAdapter;
	public ArrayList<SubItem> subItems;
	private RelativeLayout netBankingLayout;
	private HashMap<String, String> paymentParams;
	private RelativeLayout payLaterLayout;
	private CheckoutRequestPaymentDialog paymentRequestDialog;
	private RecyclerView paymentOptionsRecycler;
	private ApiCancelOrder cancelOrderApi;
	private RecyclerView deliverySlotsRecycler;
	private ImageView upiRadio;
	private boolean iciciPaymentPending;
	private IciciPaymentOrderStatus iciciPaymentStatus;
	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
	/**
	 * Despite its name, cartPriceAfterDiscount holds the coupon discount amount. getWalletDiscount
	 * adds it to the discount-info amount.
	 */
	private double cartPrice = 0, cartPriceAfterDiscount = 0;
	private SubscriptionData.Subscription selectedSubscription = null;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private String balanceTitle = "", balanceSubtitle = "";
	private boolean couponApplied = false;
	private int selectedSlotPosition = 0;
	private ApiFetchWalletBalance fetchWalletBalanceApi = null;
	HashMap<String, Object> checkoutParams = new HashMap<>();
	/**
	 * The "#" pattern formats numbers with no fraction digits.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#");
	private boolean checkoutLoaded = false;
	/**
	 * Thirty seconds between payment status polls.
	 */
	private long refreshIntervalMs = 30000;
	/**
	 * Polls the payment status, then schedules itself again every refreshIntervalMs. It keeps
	 * running until removeCallbacks is called with this runnable, and posting it twice would
	 * double the polling.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};


	/**
	 * Works out one charge's amount, first adding the amounts of its dependent charges found in
	 * chargesList. Subtotal-level and item-level types apply those child amounts differently, and
	 * any other type gives 0.
	 */
	private Double computeChargeAmount(Charges charges, List<Charges> chargesList) {
		double subTotal = cartPrice;
		double taxTotal = 0;
		// The base is cartPrice, less the wallet and coupon discount only when
		// applyOnDiscountedPrice is 1. For example, a cart of 500 with a 50 discount and a 5
		// percent charge gives (450 + 0) * 0.05 = 22.5.
		double total = subTotal - (charges.getApplyOnDiscountedPrice() == 1 ? getWalletDiscount() : 0.0);
		double childTotal = 0;
		for (Integer childId : charges.getDependentChargeIds()) {
			try {
				// The child is found by looking up a Charges built from only the id. An id not in
				// the list gives index -1, so get throws and the catch below skips that child.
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
				// A flat subtotal-level charge ignores the cart total and adds the child amounts
				// directly. For example, a value of "30" with children of 10 gives 40.
				return (Double.parseDouble(charges.getValue()) + childTotal);
			}
		} else if (charges.getType().intValue() == Charges.ChargeType.ITEM_LEVEL.getOrdinal()) {
			// Each item uses its first tax whose key matches the charge value, ignoring case.
			// Items with no matching tax add nothing.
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
						// A percent tax applies to the item's total price, while a flat tax is
						// charged per unit. For example, 200 at 5 percent gives 10, and a quantity
						// of 3 at a flat 2 gives 6.
						taxTotal += (item.getTotalPrice() * (tax.getValue() / 100.0));
					} else {
						taxTotal += (item.getQuantity() * tax.getValue());
					}
				}
			}
			if (charges.getIsPercent().intValue() == 1) {
				// For percent item-level charges, only dependentPercentage of the child amounts is
				// added. For example, children of 20 at 50 gives 10 on top of the taxes.
				return (taxTotal + (childTotal * (charges.getDependentPercentage() / 100.0)));
			} else {
				return (taxTotal + childTotal);
			}
		}
		return 0.0;
	}


	/**
	 * All layouts are made visible first so that a previous mode's hiding does not carry over.
	 * CASH hides everything except the cash and wallet rows, ONLINE hides only cash, and any other
	 * mode shows all of them.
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
	 * Sets cartPriceAfterDiscount to the selected coupon's discount, but only when a coupon with
	 * id above -1 and a positive discount is selected. Every other case, including an exception,
	 * leaves it at 0.
	 */
	private void loadWalletBalance() {
		try {
			if(freshActivity.getSelectedPromoCoupon() != null && freshActivity.getSelectedPromoCoupon().getId() > -1){
				if(freshActivity.getSelectedPromoCoupon().getDiscount() != null && freshActivity.getSelectedPromoCoupon().getDiscount() > 0) {
					cartPriceAfterDiscount = freshActivity.getSelectedPromoCoupon().getDiscount();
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
	 * Animates the slider back from its current start margin to 0. The overlay stays opaque while
	 * the view is tagged "Disabled".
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
	 * checkoutType 1 reads the fresh payment info, where null means not set. Type 2 reads the
	 * meals info, where -1 means not set. Anything else, or a missing checkout response, allows
	 * both modes.
	 */
	private int resolvePaymentMode() {
		if (checkoutType == 1 && freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getFreshPaymentInfo().getApplicablePaymentMode() != null) {
			return freshActivity.getUserCheckoutResponse().getFreshPaymentInfo().getApplicablePaymentMode();
		} else if (checkoutType == 2 && freshActivity.getUserCheckoutResponse() != null
				&& freshActivity.getUserCheckoutResponse().getMealsPaymentInfo().getApplicablePaymentMode() != -1) {
			return freshActivity.getUserCheckoutResponse().getMealsPaymentInfo().getApplicablePaymentMode();
		} else {
			return ApplicablePaymentMode.BOTH.getOrdinal();
		}
	}

	private void setSliderConfirmed() {
		freshActivity.relativeLayoutSlider.setBackgroundResource(R.drawable.capsule_slider_confirm_color_bg);
		freshActivity.rlSliderContainer.setBackgroundResource(R.color.slider_green);
		freshActivity.sliderText.setVisibility(View.GONE);
		freshActivity.viewAlpha.setAlpha(1.0f);
	}

	private float getSliderMarginStart() {
		return ((RelativeLayout.LayoutParams) freshActivity.relativeLayoutSlider.getLayoutParams()).getMarginStart();
	}

	/**
	 * Shows or hides the star subscription card
	 */
	private void setupSubscriptionStar() {
		if (Data.userData.getShowSubscription() == 1 && !Data.userData.isSubscriptionActive()
				&& freshActivity.getUserCheckoutResponse().getShowStarSubscription() == 1) {
			if (freshActivity.getUserCheckoutResponse().getStarTitle() != null
					&& !freshActivity.getUserCheckoutResponse().getStarTitle().equalsIgnoreCase("")) {
				starTitleText.setText(freshActivity.getUserCheckoutResponse().getStarTitle());
			} else {
				starTitleText.setText(freshActivity.getString(R.string.become_a_mivevex_star, freshActivity.getString(com.razorpay.R.string.app_name)));
			}
			if (freshActivity.getUserCheckoutResponse().getStarSubtitle() != null
					&& !freshActivity.getUserCheckoutResponse().getStarSubtitle().equalsIgnoreCase("")) {
				starSubtitleText.setText(freshActivity.getUserCheckoutResponse().getStarSubtitle());
			} else {
				starSubtitleText.setText(freshActivity.getResources().getString(R.string.add_to_avail_unlimited_free_deliveries));
			}
			becomeStarCard.setVisibility(View.VISIBLE);
			becomeStarAdapter = new BecomeStarAdapter(getActivity(), Data.userData.getSubscriptionData().getSubscriptions());
			slotsSpinner.setAdapter(becomeStarAdapter);
			// Requires at least one subscription. paymentTitle starts as the first plan's JSON so
			// that it has a value before any selection.
			paymentTitle = new Gson().toJson(Data.userData.getSubscriptionData().getSubscriptions().get(0));
			// This fires even when the same row is picked again, so paymentTitle always matches
			// the spinner.
			slotsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					SubscriptionData.Subscription subscription = Data.userData.getSubscriptionData().getSubscriptions().get(position);
					paymentTitle = new Gson().toJson(subscription);
					GAUtils.event(freshActivity.getGACategory(), "Checkout Subscription Modified ", subscription.getPlanName());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});


		} else {
			becomeStarCard.setVisibility(View.GONE);
		}
	}

	private PaymentOption getSelectedPaymentOption() {
		return MyApplication.getInstance().getWalletCore().getDefaultPaymentOption();
	}

	/**
	 * The plan price is added only for a user without an active subscription when the response
	 * names a subscription id. For example, a cart of 300 plus a 99 plan gives 399.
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
		// When the response carries a subscription id, the plan is shown among the cart rows and
		// the separate star card is hidden. Otherwise the card invites the user to subscribe.
		if (Data.userData.getShowSubscription() == 1 && !Data.userData.isSubscriptionActive() && response.getShowStarSubscription() == 1) {
			if (response.getSubscriptionInfo() != null
					&& response.getSubscriptionInfo().getSubscriptionId() != null) {
				if (isMenusOrder())
					menusCartAdapter.setResults(menuItems, response.getSubscriptionInfo(), response.getSubscriptionMessage(), response.getSubscriptionDiscount());
				else
					cartItemsAdapter.setResults(subItems, response.getSubscriptionInfo(), response.getSubscriptionMessage(), response.getSubscriptionDiscount());

				becomeStarCard.setVisibility(View.GONE);

			} else {
				if (isMenusOrder())
					menusCartAdapter.setResults(menuItems, response.getSubscriptionInfo(), response.getSubscriptionMessage(), response.getSubscriptionDiscount());
				else
					cartItemsAdapter.setResults(subItems, null, response.getSubscriptionMessage(), response.getSubscriptionDiscount());
				becomeStarCard.setVisibility(View.VISIBLE);
			}
		} else {
			becomeStarCard.setVisibility(View.GONE);
		}
	}

	/**
	 * checkoutType maps 2 to meals, 4 to menus and 8 to delivery customer, with anything else
	 * treated as fresh. Types 4 and 8 show no slot. Every other type needs a non-null slot in the
	 * response.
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

		// The dialog is shown only when its class matches the branch, but the analytics event is
		// logged either way. The event name is prefixed with the product type ordinal.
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
	 * The total discount is the coupon amount plus the discount-info amount, which is computed on
	 * the undiscounted cartPrice.
	 */
	private double getWalletDiscount() {
		if (freshActivity.getUserCheckoutResponse() != null && freshActivity.getUserCheckoutResponse().getDiscountInfo() != null) {
			return cartPriceAfterDiscount + freshActivity.getUserCheckoutResponse().getDiscountInfo().getDiscount(cartPrice);
		} else {
			return cartPriceAfterDiscount;
		}
	}

	/**
	 * The dialog is created once and reused. Each call replaces its data, its listener and the
	 * note.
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
				// Clears the pending flag and stops the repeating poll before one final status
				// check.
				iciciPaymentPending = false;
				freshActivity.getHandler().removeCallbacks(refreshRunnable);
				pollIciciPaymentStatus();
			}

			@Override
			public void onCancelOrder(String reason) {
				// There is nothing to cancel until an order has been placed.
				if (freshActivity.getPlaceOrderResponse() == null)
					return;
				// The cancel API object is created on first use and kept for later cancels.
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
				cancelOrderApi.hit(freshActivity.getPlaceOrderResponse().getOrderId(), Prefs.with(freshActivity).getString("last_opened_client_id", Config.getDefaultClientId()),
						-1, (isMenusOrder() ? ProductType.MENUS : ProductType.FRESH).getOrdinal(), reason, "");
			}
		}, paymentRequestNote);
		paymentRequestDialog.showDialog();
	}

	/**
	 * Savings are (oldPrice - price) * quantity, summed over items that have an old price. For
	 * example, old "120", price 100 and quantity 2 give 40. An unparsable old price ends the loop,
	 * and only the sum so far is returned.
	 */
	private double getTotalItemSavings() {
		double savings = 0;
		try {
			for (SubItem item : subItems) {
				if (!TextUtils.isEmpty(item.getOldPrice()))
					savings += (Double.parseDouble(item.getOldPrice()) - item.getPrice()) * item.getQuantity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savings;
	}

	/**
	 * The balance shown is ceil(walletBalance - ceil(payable)), so a negative value is the
	 * shortfall. For example, a balance of 80 with 100.4 payable shows -21. If the chosen wallet
	 * is not enabled, this skips the dialog and opens the wallet screen.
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
	 * Without a checkout response there are no charges.
	 */
	private double getChargesTotal() {
		if (freshActivity.getUserCheckoutResponse() != null) {
			return freshActivity.getUserCheckoutResponse().calculateCharges(cartPrice, getWalletDiscount());
		} else {
			return 0;
		}
	}

	private float getSlideWidth() {
		return ((RelativeLayout.LayoutParams) (freshActivity.tvSlide.getLayoutParams())).width;
	}

	private void updateMinOrderLabel(boolean isMinOrderCheckFailed) {
		// The minimum-order label is shown only for app type 8, when the feature is on and the
		// check failed.
		if (freshActivity.isMinOrderEnabled() && isMinOrderCheckFailed && freshActivity.getAppType() == 8) {
			couponDiscountText.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.labelOrMinOrder).setVisibility(View.VISIBLE);
		} else {
			couponDiscountText.setVisibility(View.GONE);
			rootView.findViewById(R.id.labelOrMinOrder).setVisibility(View.GONE);
		}
	}

	/**
	 * With MANDATORY, the box is forced on and locked. With ENABLED, each toggle reloads checkout
	 * with the current subscription.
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

	/**
	 * The payable amount is clamped at zero when discounts exceed the total. For example, a total
	 * of 80 with a 100 discount pays 0.
	 */
	private double getPayableAfterDiscount() {
		double payableAmount = computeGrandTotal() - getWalletDiscount();
		if (payableAmount < 0) {
			payableAmount = 0;
		}
		return payableAmount;
	}

	public void updateAddressView() {
		try {
			// With no address selected, the address is taken from the checkout response before the
			// view is drawn.
			if (TextUtils.isEmpty(freshActivity.getSelectedAddress())) {
				fillAddressFromCheckout(freshActivity.getUserCheckoutResponse());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The icon, padding, name row and colour are reset on every call so that state from an
		// earlier address does not persist.
		addressIcon.setImageResource(R.drawable.ic_loc_other);
		addressIcon.setPaddingRelative(0, 0, 0, 0);
		addressNameText.setVisibility(View.GONE);
		addressText.setTextColor(freshActivity.getResources().getColor(R.color.text_color));

		if (isDeliveryInfoMissing() || TextUtils.isEmpty(freshActivity.getSelectedAddress())) {
			addressText.setText(freshActivity.getResources().getString(R.string.add_address));
			addressIcon.setImageResource(R.drawable.ic_exclamation_address);
			// mutate() keeps the red tint from reaching other views that share this drawable.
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
			checkPromoApplied();

			addressIcon.setImageResource(R.drawable.ic_loc_other);

			if (!TextUtils.isEmpty(freshActivity.getSelectedAddressType())) {
				addressNameText.setVisibility(View.VISIBLE);
				addressText.setTextColor(freshActivity.getResources().getColor(R.color.text_color_light));

				// The address type is compared with the localized home and work strings, ignoring
				// case. Any other type is shown as its own text.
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
	 * Types 4 and 8 both follow the menus flow.
	 */
	public boolean isMenusOrder() {
		return checkoutType == 4
				|| checkoutType == 8;
	}

	public boolean isPriceMismatchShowing() {
		return priceMismatchDialog != null && priceMismatchDialog.isShowing();
	}
}
