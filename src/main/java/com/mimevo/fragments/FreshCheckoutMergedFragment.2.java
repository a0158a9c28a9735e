package com.mimevo.fragments;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.datastructure.ApplicablePaymentMode;
import com.mimevo.dialogs.CheckoutRequestPaymentDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.DeliverySlot;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.MyApplication;
import product.clicklabs.mivevex.adapters.StripeCardAdapter;
import product.clicklabs.mivevex.apis.ApiFetchWalletBalance;
import product.clicklabs.mivevex.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.mivevex.home.dialogs.PromoCouponDialog;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.NonScrollListView;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;

import production.tryprides.customer.R;

// Checkout screen: order summary, coupons, delivery slot and payment options.
public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
        FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
	private FreshActivity activity;

	private NonScrollListView itemsListView;
	private FreshCartItemsAdapter itemsAdapter;

	private CheckoutChargesAdapter chargesAdapter;

	private RelativeLayout rootLayout, itemsRow, paytmLayout, stripeCardsLayout, savvyLayout, nmiLayout, payStackLayout,
			mobikwikLayout, freeChargeLayout, walletLayout, cashLayout, razorPayLayout, packagingLayout, iciciUpiLayout;
	private LinearLayout freeChargeLayout2, couponsLayout, couponsLayout2, cartExpansion;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView walletIcon, arrowImageView, becomeStarCheckIcon, addSavyCardIcon, savvyArrowIcon,
			nmiArrowIcon, stripeCardIcon, addPayStackIcon;
	private TextView slotsText;

	private TextView deliverySlotTitle, deliverySlotText, payStackCardNumberText, couponAmountText, chargeSawyNumberText, chargeNmiNumberText , cashbackText;
	private TextView upiRazorPayText, savvyCardText, nmiCardText, stripeCardText, cartEmptyText;
	private ImageView payStackIcon, addStripeIcon, becomeStarIcon;
	private RecyclerView stripeCardsRecycler, chargeSawyRecycler, cartRecycler, payStackCardsRecycler;
	private CheckBox selfPickupCheckBox;

	private TextView couponTitleText, cartTotalUndiscountText;
	private EditText iciciUpiEdit,promoCodeEdit;

	private CardView cartSummaryCard;

	private String deliveryAddressText;


	private StripeCardAdapter stripeCardAdapter;
	private TextView iciciDescText;
	private StripeCardAdapter nmiCardAdapter,savvyCardAdapter, payStackCardAdapter;

	private ArrayList<Tax> taxItems, chargesList;
	private Tax deliveryTaxItem, initialTax;


	private int itemCount;
	private CheckoutRequestPaymentDialog paymentRequestDialog;
	private OrderCompletDialog orderCompleteDialog;
	private IciciPaymentOrderStatus iciciPaymentStatus;
	private boolean iciciPaymentPending;


	private RecyclerView promoCouponsRecycler;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

	double cartPriceTotal;
	private double tipAmount;

	private double cartPrice = 0;

	/**
	 * Id -1 marks "no coupon"; it never passes the getId() > 0 checks.
	 */
	private PromoCoupon appliedCoupon = new CouponInfo(-1, "");

	private double chargesTotal = 0;

	private int checkoutType;

	/**
	 * Defaults only; startIciciUpiPayment replaces the timeout and refresh interval with server
	 * values.
	 */
	private long pollIntervalMs = 150, paymentTimeoutMs = 240000;
	private long refreshIntervalMs = 30000;


	private ApiFetchWalletBalance walletBalanceApi = null;

	/**
	 * Formats with no fraction digits using DecimalFormat's default HALF_EVEN rounding: 12.6 gives
	 * "13", 12.5 gives "12".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#");

	private static final IntentFilter iciciStatusFilter = new IntentFilter("INTENT_ICICI_PAYMENT_STATUS_UPDATE");


	/**
	 * Posts itself again after every poll, so polling continues at refreshIntervalMs until
	 * handleIciciPaymentStatus removes it on a final status.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			activity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	private boolean autoApplyPending;

	/**
	 * Rebuilds both lists from scratch on every call. initialTax always comes first and
	 * deliveryTaxItem last, and that same object sits in both lists.
	 */
	private void refreshOrderSummary() {
		promoCodeEdit.setText(activity.getSearchText());

		taxItems.clear();
		taxItems.add(initialTax);

		chargesList.clear();
		chargesList.add(initialTax);

		// Starts at 0, adds the wallet discount and subtracts every non-delivery charge. With a
		// discount of 20, tax of 5 and packaging of 10 it ends at 5.
		cartPriceTotal = 0;

		double walletDiscount = getWalletDiscount();
		if (walletDiscount > 0) {
			cartPriceTotal += walletDiscount;
			taxItems.add(new Tax(activity.getString(R.string.discount), walletDiscount));
		}

		if ((activity.getUserCheckoutResponse() != null) && (activity.getUserCheckoutResponse().getTaxes() != null)) {
			for (Tax tax : activity.getUserCheckoutResponse().getTaxes()) {
				Tax tax1 = new Tax(tax.getDisplayName(), tax.computeTaxAmount(cartPrice, getWalletDiscount()));
				taxItems.add(tax1);
				// Rows whose name contains "delivery charges" (any case) are displayed but neither
				// subtracted nor added to chargesList.
				if (!tax1.getDisplayName().toLowerCase().contains("delivery charges")) {
					cartPriceTotal -= tax1.getValue();

					chargesList.add(tax1);

				}
			}
		}

		if(isMenusOrder()) {
			chargesTotal = 0;

			// chargesTotal sums every charge, including hidden zero rows and delivery rows.
			for (Charges charges : activity.getVendorMenuResponse().getCharges()) {
				Tax tax1 = new Tax(charges.getName(), computeChargeAmount(charges, activity.getVendorMenuResponse().getCharges()));

				// Zero-value charges are shown only when forceShow is 1.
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

		if(getPayableAmount2() > 0 && computeMivevexCash() > 0) {
			taxItems.add(new Tax(activity.getString(R.string.mivevex_cash, getString(com.razorpay.R.string.app_name)),
					computeMivevexCash()));
		}

		// Self pickup clears the stored tip itself, so the tip stays 0 even if the box is later
		// unchecked.
		if(selfPickupCheckBox.isChecked()){
			tipAmount = 0;
		}

		if(tipAmount > 0){
			taxItems.add(new Tax(activity.getString(R.string.tip), Double.parseDouble("" +tipAmount)));
		}


		if(isOrderTypeOne()) {
			double savings = getTotalItemSavings();
			if (savings > 0) {
				taxItems.add(new Tax(activity.getString(R.string.total_savings), savings));
			}
		}

		// The final total row is payable amount plus tip; for example, 240 plus a tip of 10 shows
		// 250.
		deliveryTaxItem.setValue(getPayableAmount() +tipAmount);
		taxItems.add(deliveryTaxItem);
		chargesList.add(deliveryTaxItem);

		if (chargesAdapter != null) {
			chargesAdapter.notifyDataSetChanged();
		}

		// The label is left untouched while the order-complete dialog is on screen.
		if (orderCompleteDialog == null
				|| orderCompleteDialog.getDialog() == null
				|| !orderCompleteDialog.getDialog().isShowing()) {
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

	private double computeMivevexCash() {
		// Menus orders paid in cash use no balance. Otherwise the lower of payable amount and
		// balance applies: payable 250 with balance 100 gives 100.
		if(isMenusOrder() && activity.getPaymentOption() == PaymentOption.CASH){
			return 0;
		}
		return Math.min(getPayableAmount2(), Data.userData.getMivevexBalance());
	}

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
				couponTitleText.setVisibility(View.VISIBLE);

			}

			PromoCoupon coupon = resolveSelectedCoupon();
			// Auto-apply needs a pending request, refreshOnCartChange == 1, a real coupon id above
			// 0, autoApply == 1, and the applied coupon still equal to appliedCoupon.
			if (autoApplyPending && activity.getUserCheckoutResponse() != null && activity.getUserCheckoutResponse().getRefreshOnCartChange() == 1) {
				if (coupon != null && coupon.getId() > 0 && appliedCoupon.matches(activity.getAppliedCoupon()) &&
						coupon.getAutoApply() == 1) {
					activity.setPromoCoupon(coupon);
				}
			}
			loadWalletBalance();
			promoCouponsAdapter.setList(promoCoupons);

			// The toasts compare the resolved coupon with the one now applied, using appliedCoupon
			// as the reference; nothing is shown when they match.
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
			// A null list hides the whole coupons section.
			couponsLayout.setVisibility(View.GONE);
		}
	}

	private float subtractHalfWidth(float value) {
		// Shifts a position left by half the slide width: 300 with a width of 200 gives 200.
		return (value - getSlideWidth() / 2);
	}


	private void updateDeliverySlotView(String slotTitle){
		if(isMenusOrder() && activity.getSelectedVendor() != null) {
			couponsLayout2.setVisibility(View.VISIBLE);
			deliverySlotTitle.setText(activity.getSelectedVendor().getName());
			// An empty slot title falls back to the vendor's delivery time text.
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
	 * Acts only when the status differs from the last one seen, so repeated polls or broadcasts
	 * with the same status neither place the order twice nor repeat the toast. The argument must
	 * not be null, because a switch on a null enum throws NullPointerException.
	 */
	private void handleIciciPaymentStatus(IciciPaymentOrderStatus iciciPaymentOrderStatus, String message) {
		if (iciciPaymentStatus == null || iciciPaymentOrderStatus != iciciPaymentStatus) {
			switch (iciciPaymentOrderStatus) {
				case SUCCESSFUL:
				case PROCESSED:
				case COMPLETED:
					// Polling stops and the dialog closes before onOrderPlaced runs; the pending
					// record is cleared only after that.
					iciciPaymentPending = false;
					activity.getHandler().removeCallbacks(refreshRunnable);
					if (paymentRequestDialog != null && paymentRequestDialog.isShowing()) {
						paymentRequestDialog.dismiss();
					}
					onOrderPlaced(activity.getPlaceOrderResponse());
					Data.clearPendingIciciPayment(activity.getAppType());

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
					Data.clearPendingIciciPayment(activity.getAppType());

					break;
			}
		}
		// Recorded for every status, including ones the switch ignores, so a later change is still
		// detected.
		iciciPaymentStatus = iciciPaymentOrderStatus;
	}

	/**
	 * Selects the slot whose id matches the selected slot in the given delivery info
	 */
	private void selectDeliverySlot(UserCheckoutResponse.DeliveryInfo deliveryInfo) {
		if (deliveryInfo != null) {
			// The labelled break stops at the first matching slot across all days. With no match,
			// or null deliveryInfo, the selected slot is left unchanged.
			outer:
			for (DeliverySlot d : activity.getUserCheckoutResponse().getCheckoutData().getDeliverySlots()) {
				for (Slot slot : d.getSlots()) {
					if (slot.getDeliverySlotId().equals(deliveryInfo.getSelectedSlot())) {
						activity.setSlot(slot);
						break outer;
					}
				}
			}
		}
	}

	private void startIciciUpiPayment(PlaceOrderResponse.IciciUpi iciciUpi, String virtualAddress) {
		// Resetting to null makes the first status of this payment always handled, even if it
		// equals the previous payment's final status.
		iciciPaymentStatus = null;
		iciciPaymentPending = true;
		// Server values replace the 240000 ms timeout and 30000 ms poll interval defaults.
		paymentTimeoutMs = iciciUpi.getPaymentTimeoutMs();
		refreshIntervalMs = iciciUpi.getPollingIntervalMs();
		// When the server sends no request time, the current time is used as the start of the
		// timeout.
		iciciUpi.setRequestTime(iciciUpi.getRequestTime() == null ? System.currentTimeMillis() : iciciUpi.getRequestTime().longValue());
		if(activity.getPlaceOrderResponse() != null) {
			activity.getPlaceOrderResponse().setDeliverySlot(activity.getSelectedSlot());
			String title = "";
			if(isMenusOrder() && activity.getSelectedVendor() != null){
				title = activity.getSelectedVendor().getName();
			}
			activity.getPlaceOrderResponse().setVendorName(title);
		}

		// Saved only after the slot and vendor name are set on the response, so the saved record
		// carries them.
		Data.savePendingIciciPayment(activity.getPlaceOrderResponse(), activity.getAppType());

		showPaymentRequestDialog(virtualAddress, paymentTimeoutMs, iciciUpi.getMessages(),
				iciciUpi.getRequestTime() == null ? System.currentTimeMillis() : iciciUpi.getRequestTime().longValue());
		// The first poll runs one interval after the request, not immediately.
		activity.getHandler().postDelayed(refreshRunnable, refreshIntervalMs);
	}


	private void updateCashbackView() {
		if (checkoutType == 2 || isMenusOrder()) {
			if ((Data.userData != null && Data.userData.hasSubscriptionItems()) && activity.getUserCheckoutResponse() != null) {
				if (activity.getUserCheckoutResponse().getSubscription() != null) {
					// Only checkout type 2 or menus orders with subscription items and a
					// subscription object can show cashback.
					double payableAmount = isMenusOrder() ? getSubtotalWithCharge(false) : computeGrandTotal();

					double discount = activity.getUserCheckoutResponse().getSubscription().getCashbackAmount(payableAmount);

					// Menus round the cashback directly. Other orders round the amount left after
					// cashback and take the difference: payable 199.4 with cashback 10.3 gives
					// 199.4 - 189 = 10.4, rounded to 10.
					double discountRounded = isMenusOrder() ? Math.round(discount) : Math.round(payableAmount - Math.round(payableAmount - discount));

					if (discountRounded > 0) {
						cartSummaryCard.setVisibility(View.VISIBLE);
						// An empty server message falls back to the default text. Otherwise
						// {{{cashback_value}}} is replaced with the rounded amount.
						String text = TextUtils.isEmpty(activity.getUserCheckoutResponse().getSubscription().getCashbackMessage()) ?
								activity.getString(R.string.you_will_receive_cashback_on_order, Utils.getIntegerFormat().format(discountRounded)) :
								activity.getUserCheckoutResponse().getSubscription().getCashbackMessage()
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


	private void populatePaymentOptions() {
		try {
			ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getPaymentManager().getPaymentModeConfigDatas();
			if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
				freeChargeLayout2.setVisibility(View.VISIBLE);
				// Cleared first because each call adds the same view objects again, and adding a
				// view that already has a parent throws IllegalStateException.
				freeChargeLayout2.removeAllViews();
				for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas) {
					// Only entries with sort order 1 are shown, in the order the list gives them.
					if (paymentModeConfigData.getSortOrder() == 1) {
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
							chargeSawyNumberText.setText(paymentModeConfigData.getIconUrl());

						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.UPI_RAZOR_PAY.getOrdinal()) {
							freeChargeLayout2.addView(packagingLayout);
							upiRazorPayText.setText(paymentModeConfigData.getIconUrl());
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()) {
							freeChargeLayout2.addView(iciciUpiLayout);
							// The watcher is detached while the saved value is filled in, so the
							// fill does not trigger it.
							iciciUpiEdit.removeTextChangedListener(cardNumberWatcher);
							iciciUpiEdit.setText(paymentModeConfigData.getDescription());

							// Places the cursor before the last character: "abcd" gives position
							// 3.
							if (paymentModeConfigData.getDescription() != null && paymentModeConfigData.getDescription().length() > 0)
								iciciUpiEdit.setSelection(paymentModeConfigData.getDescription().length() - 1);

							iciciUpiEdit.addTextChangedListener(cardNumberWatcher);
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
										// The card id is stored before the option is selected.
										Prefs.getInstance(activity).putString("selected_savvy_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.SAVVY);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								chargeSawyRecycler.setAdapter(savvyCardAdapter);
								savvyCardAdapter.selectSavvyCard();
							}
							freeChargeLayout2.addView(savvyLayout);
							MyApplication.getInstance().getPaymentManager().registerPaymentOption(PaymentOption.SAVVY.getOrdinal());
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
										Prefs.getInstance(activity).putString("selected_nmi_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.NMI);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								cartRecycler.setAdapter(nmiCardAdapter);
								nmiCardAdapter.selectNmiCard();
							}
							freeChargeLayout2.addView(nmiLayout);
							MyApplication.getInstance().getPaymentManager().registerPaymentOption(PaymentOption.NMI.getOrdinal());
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
										Prefs.getInstance(activity).putString("selected_stripe_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								stripeCardsRecycler.setAdapter(stripeCardAdapter);
								stripeCardAdapter.selectSavedStripeCard();
							}
							freeChargeLayout2.addView(stripeCardsLayout);
							MyApplication.getInstance().getPaymentManager().registerPaymentOption(PaymentOption.STRIPE_CARDS.getOrdinal());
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
										Prefs.getInstance(activity).putString("selected_stripe_card", cardData.getCardId());
										paymentOptionSelector.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD);
										Log.error("check", cardData.getCardId());
									}
								}, activity);
								payStackCardsRecycler.setAdapter(payStackCardAdapter);
								payStackCardAdapter.selectSavedStripeCard();
							}
							freeChargeLayout2.addView(payStackLayout);
							MyApplication.getInstance().getPaymentManager().registerPaymentOption(PaymentOption.PAY_STACK_CARD.getOrdinal());
							payStackCardNumberText.setText(getString(R.string.add_card_payments));
							payStackIcon.setImageResource(R.drawable.ic_card_default);
							addPayStackIcon.setVisibility(View.VISIBLE);
						}

					}
				}


				// The wallet row is added only for non-menus orders with a session and a rating
				// count of exactly 1.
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
		// Runs even when building the options threw, because the exception is caught above.
		applyPaymentMode();

	}

}
