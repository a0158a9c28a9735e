package com.mimevo.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.mivevex.pay.models.MessageRequest;
import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.DriverTipAllowed;
import com.mimevo.datastructure.DriverTipType;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCheckoutFailureDialog;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.adapters.StripeCardAdapter;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
        FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

	private MenusCartItemsAdapter menusCartAdapter;
	private EditText promoCodeEdit;
	private FreshActivity freshActivity;
	private TipValuesAdapterMenus tipValuesAdapter;
	private List<Double> tipValues;
	private double tipAmount;
	private int tipType;

	RecyclerView rvDeliverySlots;
	RelativeLayout addCardContainer;

	EditText tipEditText;

	private StripeCardAdapter stripeCardAdapter;
	private View footerView;
	private CheckBox selfPickupCheckBox;
	private NonScrollListView chargesListView;
	private CheckoutChargesAdapter chargesAdapter;

	private TextView cartItemsCountText;

	private int checkoutType;

	private TextView cartTotalUndiscountText;
	private ImageView arrowImageView;
	private ImageView walletIcon;
	private LinearLayout cartExpansion;
	private TextView amountTextView;
	private NonScrollListView itemsListView;

	private FreshCartItemsAdapter cartItemsAdapter;
	public ArrayList<SubItem> subItems;
	private LinearLayout cartLayout;
	private RecyclerView couponsRecycler;
	private RecyclerView payStackCardsRecycler;
	private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
	private boolean couponChanged = false;

	/**
	 * -1 means no slot has been chosen through the reload path.
	 */
	private int selectedSlot = -1;
	private SubscriptionData.Subscription selectedSubscription = null;

	private ArrayList<Item> menuItems = new ArrayList<>();

	/**
	 * -1 means no tip row is selected. It becomes 0 once tip values arrive.
	 */
	private int selectedTipIndex = -1;
	private boolean couponApplied = false;

	HashMap<String, Object> checkoutParams = new HashMap<>();

	ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();

	public boolean isDeliveryInfoMissing() {
		// Counts as missing when the area name is null or empty, or the tab index is zero or less.
		return TextUtils.isEmpty(freshActivity.getSelectedAreaName()) || freshActivity.getCurrentTabIndex() <= 0;
	}

	@Override
	public void onItemIncremented(int deliverableType, SubItem subItem) {
		// This event fires only while couponChanged is false. The handler then sets it to true, so
		// later changes skip it until something resets the flag.
		if (!couponChanged) {
			GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Cart Item Modified ");
		}

		freshActivity.addItemToCart(subItem);
		freshActivity.setCheckoutPending(true);
		promoCodeEdit.clearFocus();
		couponChanged = true;
		updateMinOrderStatus();
		// With checkout type 2 and a server request to reload on change, the whole checkout is
		// fetched again. Otherwise the coupon is reapplied only when handleFullWalletPayment
		// returns false.
		if (checkoutType == 2 && freshActivity.getProducts().getDeliveryInfo().getReloadOnChange() == 1) {
			reloadCheckout(selectedSubscription, false);
		} else {
			if (!handleFullWalletPayment()) {
				applyCouponIfPresent();
			}

		}
		GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Cart Item Increased ");
	}

	public void placeOrderWithMessage(final MessageRequest message) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				DialogPopup.showProgressDialog(freshActivity, "");
				HashMap<String, String> params = new HashMap<>();
				params.put("order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getOrderId()));
				params.put("pay_order_id", String.valueOf(freshActivity.getPlaceOrderResponse().getPaymentInfo().getOrderId()));
				params.put("access_token", Data.userData.accessToken);
				// Falls back to the default client id when no client was opened before.
				params.put("client_id", Prefs.getInstance(freshActivity).getString("last_opened_client_id", Config.getDefaultClientId()));

				// The message is optional. When it is null the key is left out of the request.
				if (message != null) {
					params.put("message", message.toString());
				}

				Callback<SendMoneyCallbackResponse> callback = new Callback<SendMoneyCallbackResponse>() {
					@Override
					public void success(SendMoneyCallbackResponse callbackResponse, Response response) {
						DialogPopup.dismissProgressDialog();
						try {
							final int flag = callbackResponse.getFlag();
							// ACTION_COMPLETE finishes the order. ACTION_FAILED shows the server
							// message, and retry runs the full placeOrder again. Any other flag,
							// or an exception while reading the response, shows a server error
							// carrying the same message.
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

				// Menus orders and fresh orders send the same params and callback to different
				// services.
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
	public boolean canDecrement(int deliverableType, SubItem subItem) {
		return freshActivity.canAddSubItem(deliverableType, subItem);
	}

	@Override
	public void onDecrementRejected(int deliverableType, SubItem subItem) {
		// A refused decrement resets the whole checkout.
		freshActivity.resetCheckout();
	}

	@Override
	public void onItemDecremented(int deliverableType, SubItem subItem) {
		if (!couponChanged) {
			GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Cart Item Modified ");
		}
		promoCodeEdit.clearFocus();
		freshActivity.setCheckoutPending(true);
		couponChanged = true;
		if (subItem.getSubItemQuantitySelected() == 0) {
			subItems.remove(deliverableType);
		}

		freshActivity.addItemToCart(subItem);
		checkEmptyCart();
		updateMinOrderStatus();
		// Reloading or reapplying the coupon happens only while items remain. An empty cart is
		// left to checkEmptyCart.
		if (subItems.size() > 0 && checkoutType == 2 && freshActivity.getProducts().getDeliveryInfo().getReloadOnChange() == 1) {
			reloadCheckout(selectedSubscription, false);
		} else if (subItems.size() > 0) {
			if (!handleFullWalletPayment()) {
				applyCouponIfPresent();
			}
		}
		GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Cart Item Decreased ");
	}

	@Override
	public void onSubscriptionRowClicked() {
		// The subscription is cleared before reloading, so the fetch runs without one.
		selectedSubscription = null;
		reloadCheckout(null, false);
	}

	@Override
	public PromoCoupon getSelectedPromoCoupon() {
		return freshActivity.getAppliedCoupon();
	}

	public void clearCart() {
		if (isMenusOrder()) {
			// Menus items are emptied by clearing each selection list.
			for (Item item : menuItems
					) {
				item.getItemSelectedList().clear();
			}
			updateMinOrderStatus();
			menuItems.clear();
			menusCartAdapter.notifyDataSetChanged();
			checkEmptyCart();
		} else {
			// Each item is set to zero and pushed to the activity cart, so the activity's cart
			// matches before the local list is emptied.
			for (SubItem subItem : subItems
					) {
				subItem.setSubItemQuantitySelected(0);
				freshActivity.addItemToCart(subItem);
			}
			updateMinOrderStatus();
			subItems.clear();
			cartItemsAdapter.notifyDataSetChanged();
			checkEmptyCart();
		}

	}

	public void updateDriverTip2(UserCheckoutResponse userCheckoutResponse) {
		if (userCheckoutResponse.getDriverTipAllowed() == DriverTipAllowed.ALLOWED.getOrdinal() &&
				!selfPickupCheckBox.isChecked()) {
			addCardContainer.setVisibility(View.VISIBLE);
			tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
			// A null or empty tip list leaves tipValues, selectedTipIndex and the tip text as they
			// were. Only tipType and the container's visibility change.
			if (userCheckoutResponse.getDriverTipInfo().getTipValues() != null && userCheckoutResponse.getDriverTipInfo().getTipValues().size() > 0) {
				selectedTipIndex = 0;
				tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues();
				tipEditText.setFocusable(false);
				if (tipType == DriverTipType.PERCENTAGE.getOrdinal()) {
					// For percentage tips the first value is a percent of the cart total: 10 on a
					// cart of 450.00 shows 45.00. Other tip types show the value itself with two
					// decimals.
					tipEditText.setText("" + String.format("%.2f", tipValues.get(selectedTipIndex) / 100.0 * freshActivity.getCartTotal()));
				} else {
					tipEditText.setText(String.format("%.2f", tipValues.get(selectedTipIndex)));
				}
				refreshOrderSummary();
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
			// If tips are not allowed or self pickup is checked, the tip is zeroed and its
			// container hidden.
			tipAmount = 0;
			addCardContainer.setVisibility(View.GONE);
		}
	}

	private boolean hasDefaultAddress = false;

	public void setCheckoutInProgress(boolean checkoutInProgress) {
		hasDefaultAddress = checkoutInProgress;
	}

	@Override
	public void onSlotSelected(int slotId, Slot slots) {
		// In reload mode only the slot id is kept and the checkout is fetched again. Otherwise the
		// slot goes to the activity directly.
		if (checkoutType == 2 && freshActivity.getProducts().getDeliveryInfo().getReloadOnChange() == 1) {
			selectedSlot = slots.getDeliverySlotId();
			reloadCheckout(selectedSubscription, false);
		} else {
			freshActivity.setSlot(slots);
			couponsRecycler.scrollToPosition(slotId);
		}
		GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Delivery Slot Modified ", slots.getAddress() + " " + slots.getDisplayTime());

	}

	public void reloadCheckout(SubscriptionData.Subscription subscription, boolean isFromReset) {
		fetchCheckoutDetails(subscription, isFromReset, null);
	}

	// Polls the payment status and reschedules itself on the activity's handler
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			// It reschedules itself every time, so polling continues until this runnable is
			// removed from the handler.
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};
}
