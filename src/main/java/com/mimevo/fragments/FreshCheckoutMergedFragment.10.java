package com.mimevo.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.DriverTipAllowed;
import com.mimevo.datastructure.DriverTipType;
import com.mimevo.dialogs.CheckoutPriceMismatchDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import product.clicklabs.mivevex.MyApplication;
import product.clicklabs.mivevex.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.home.dialogs.PromoCouponDialog;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.wallet.WalletCore;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
        FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback, MenusCartItemsAdapter.Callback {

    private final String logTag = FreshCheckoutMergedFragment.class.getSimpleName();
    private FreshActivity freshActivity;
    private RelativeLayout cartTopLayout, bottomLayout;
    private RecyclerView couponsRecycler, stripeCardsRecycler, vehiclesRecycler;
    RecyclerView tipValuesRecycler;
    private boolean iciciPaymentPending;
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
    private PromoCoupon appliedCoupon = new CouponInfo(-1, "");
    private RelativeLayout rootLayout;
    RelativeLayout addCardContainer;
    private TextView tipAmountText, tipText, cartItemsCountText, chooseVehicleText;
    EditText tipEditText;
    private LinearLayout tipLayout;
    private CheckBox selfPickupCheckBox;
    private TipValuesAdapterMenus tipValuesAdapterMenus;
    private double tipAmount;
    private int tipType;
    private VehicleTypeAdapterMenus vehicleTypeAdapter;
    private List<UserCheckoutResponse.VehiclesList> vehiclesList;
    private int vehicleType, itemCount;
    private List<Double> tipValues;
    private SubscriptionData.Subscription selectedSubscription = null;
    /**
     * -1 means no vehicle chosen yet, and likewise no tip preset below.
     */
    private int vehicleIndex = -1;
    private int selectedTipIndex = -1;
    private FreshCartItemsAdapter cartItemsAdapter;
    private CheckoutPriceMismatchDialog priceMismatchDialog;
    private CheckoutChargesAdapter chargesAdapter;
    private boolean couponApplied = false;
    private int selectedSlotPosition = 0;

    @Override
    public boolean onCouponApplied(int position) {
        boolean applySuccess = false;
        PromoCoupon coupon;
        // An out-of-range position falls back to the stored coupon, which starts as the id -1
        // placeholder. That coupon is pushed to the activity before its validity is checked.
        if (promoCoupons != null && position > -1 && position < promoCoupons.size()) {
            coupon = promoCoupons.get(position);
        } else {
            coupon = appliedCoupon;
            freshActivity.setPromoCoupon(coupon);
        }
        // An invalid coupon only shows its own message, or the terms text when it has none, and
        // returns false.
        if (coupon.getIsValid() == 0) {
            String message = freshActivity.getString(production.tryprides.customer.R.string.please_check_tnc);
            if (!TextUtils.isEmpty(coupon.getInvalidMessage())) {
                message = coupon.getInvalidMessage();
            }
            DialogPopup.showPopupOnUi(freshActivity, "", message);
        } else {
            WalletCore walletCore = MyApplication.getInstance().getWalletCore();
            // The coupon is kept only if the current payment option accepts it. The balance and
            // summary are refreshed either way.
            applySuccess = walletCore.checkCouponOption(freshActivity, freshActivity.getPaymentOption().getOrdinal(), coupon);
            if (applySuccess) {
                freshActivity.setPromoCoupon(coupon);
            }
            loadWalletBalance();
            refreshOrderSummary();

            // This logs the activity's applied coupon, which can be an earlier one when this apply
            // failed.
            if (freshActivity.getAppliedCoupon() != null) {
                GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Offer Modified ", freshActivity.getAppliedCoupon().getTitle());
            }
        }

        return applySuccess;
    }

    @Override
    public void applyPromoCode(String message) {
        // A promo code refetches checkout details with the chosen subscription and the given
        // message.
        fetchCheckoutDetails(selectedSubscription, false, message);
    }

    HashMap<String, Object> checkoutParams = new HashMap<>();

    ArrayList<HashMap<String, Object>> analyticsItems = new ArrayList<>();

    public void updateTipSection(UserCheckoutResponse userCheckoutResponse) {
        // The tip section shows only when tips are allowed and self pickup is off. Otherwise the
        // tip is reset to 0.
        if (userCheckoutResponse.getDriverTipAllowed() == DriverTipAllowed.ALLOWED.getOrdinal() && !selfPickupCheckBox.isChecked()) {
            addCardContainer.setVisibility(View.VISIBLE);
            tipType = userCheckoutResponse.getDriverTipInfo().getTipType();
            if (userCheckoutResponse.getDriverTipInfo().getTipValues() != null && userCheckoutResponse.getDriverTipInfo().getTipValues().size() > 0) {
                tipValues = userCheckoutResponse.getDriverTipInfo().getTipValues();
                // The adapter is built and the driver tip set up only on the first response that
                // has tip values. Later responses reattach the same adapter.
                if (tipValuesAdapterMenus == null) {
                    this.tipValuesAdapterMenus = new TipValuesAdapterMenus(freshActivity, tipValues, selectedTipIndex, new TipValuesAdapterMenus.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Double tipValue, int position) {
                            selectedTipIndex = position;
                            // After a preset is picked, the field can no longer take focus and its
                            // text comes from the preset.
                            tipEditText.setFocusable(false);
                            if (tipType == DriverTipType.PERCENTAGE.getOrdinal()) {
                                // Percentage tips scale the cart total, e.g. a value of 10 on a
                                // total of 450 gives 45.00.
                                double tip = ((tipValues.get(selectedTipIndex)) / 100) * freshActivity.getCartTotal();
                                tipEditText.setText("" + String.format("%.2f", (tip)));
                            } else {
                                tipEditText.setText("" + String.format("%.2f", tipValues.get(selectedTipIndex)));
                            }
                        }
                    }, tipType, userCheckoutResponse.getCurrencyCode(), userCheckoutResponse.getCurrency());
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
     * One dialog is created lazily and reused. Each show re-inits it with the current adapters and
     * item count. Cancel does nothing, confirm places the order.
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

    public void updateVehicles(List<UserCheckoutResponse.VehiclesList> vehiclesList) {
        // Without a view the widget fields cannot be updated, so the list is not stored either.
        if (getView() == null) return;
        this.vehiclesList = vehiclesList;
        // Picks the first vehicle whose default flag is 1. Until one is found each pass resets the
        // index to 0, so with no default the first vehicle is chosen. An empty list leaves the
        // index unchanged.
        for (int i = 0; i < vehiclesList.size(); i++) {
            if (vehiclesList.get(i).getDefaultSelected() != null && vehiclesList.get(i).getDefaultSelected() == 1) {
                vehicleIndex = i;
                break;
            } else {
                vehicleIndex = 0;
            }
        }

        // an empty list leaves no index to read a vehicle type from
        if (!this.vehiclesList.isEmpty()) {
            vehicleType = this.vehiclesList.get(vehicleIndex).getVehicleType();
        }

        if (vehiclesList == null || vehiclesList.isEmpty()) {
            chooseVehicleText.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            vehiclesRecycler.setVisibility(View.GONE);
        } else {
            if (vehicleTypeAdapter == null) {
                vehicleTypeAdapter = new VehicleTypeAdapterMenus(freshActivity, vehiclesList,
                        vehicleIndex, new VehicleTypeAdapterMenus.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(UserCheckoutResponse.VehiclesList iconSet, int position) {
                        vehicleIndex = position;
                        // Choosing a vehicle reloads checkout with the new vehicle type.
                        vehicleType = FreshCheckoutMergedFragment.this.vehiclesList.get(vehicleIndex).getVehicleType();

                        reloadCheckout(selectedSubscription, false);
                    }

                });

            }

            // The vehicle adapter is attached to the recycler only once, on the first call after a
            // coupon is applied. The counter then moves past 0, so later calls just swap in the
            // new list.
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

            // This runs last and overrides the visibility set above. The chooser shows only when
            // there is more than one vehicle and the resource flag allows it.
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
        // Posted so the scroll runs after the recycler has laid out its items.
        vehiclesRecycler.post(new Runnable() {
            @Override
            public void run() {
                vehiclesRecycler.smoothScrollToPosition(vehicleIndex);
            }
        });

    }

}
