/*
 * Asks the server for the payment status of the order stored on the FreshActivity and applies the
 * answer to app state and UI. checkStatus builds params from the order id, access token and a
 * client id, then calls the menus or Fresh service. PENDING, FAILURE and EXPIRED go to the
 * listener: a pending status updates the stored order response, and the other two clear it. Any
 * other status under ACTION_COMPLETE counts as completed, so the cart is cleared, the UI reset,
 * the order-placed dialog shown and the stored response cleared. Failures, other flags and the
 * offline case go through showRetryDialog, which can call checkStatus again with the same
 * arguments.
 */
package com.mimevo.commoncalls;

import android.view.View;

import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.FreshOrderCompleteDialog;
import com.mimevo.home.OrderCompletDialog;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiCurrentStatusIciciUpi {

    /**
     * activity.getPlaceOrderResponse() is read without a null check, so it must be set before
     * calling. isMenus chooses both the client id source and the service that is called.
     */
    public static void checkStatus(final FreshActivity activity, final boolean isMenus, final ApiCurrentStatusListener listener, final int productType) {
        if (MyApplication.getInstance().isOnline()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", String.valueOf(activity.getPlaceOrderResponse().getOrderId()));
            params.put("access_token", Data.userData.accessToken);
            if(isMenus){
                // Uses the delivery-customer client id while that screen is open, and the menus
                // client id otherwise.
                params.put("client_id", activity.isDeliveryCustomerOpen() ? Config.getDeliveryCustomerClientId(): Config.getMenusClientId());
            } else {
                // Falls back to the default client id when no last-opened client id has been
                // saved.
                params.put("client_id",
                        Prefs.with(activity).getString("last_opened_client_id", Config.getDefaultClientId()));
            }
            HomeUtil.putDefaultParams(params);

            Callback<IciciPaymentRequestStatus> callback1 = new Callback<IciciPaymentRequestStatus>() {
                @Override
                public void success(IciciPaymentRequestStatus responseModel, Response response) {
                    // When this check returns true the response stops here, with no listener call
                    // and no retry dialog.
                    if (!SplashNewActivity.checkIfTrivialApiErrors(activity, responseModel.getFlag(), responseModel.getError(),
                            responseModel.getMessage())) {


                        if (responseModel.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                            // These three statuses are the only ones passed to the listener, and
                            // every other status is handled as a completed order.
                            if (responseModel.getOrderStatus() == IciciPaymentOrderStatus.PENDING ||
                                    responseModel.getOrderStatus() == IciciPaymentOrderStatus.FAILURE ||
                                    responseModel.getOrderStatus() == IciciPaymentOrderStatus.EXPIRED ) {

                                // a pending payment keeps the stored order, anything else drops it
                                if (responseModel.getOrderStatus() == IciciPaymentOrderStatus.PENDING) {
                                    // The status is written back only when a stored response and
                                    // its UPI part both exist.
                                    PlaceOrderResponse placeOrderResponse = Data.getPlaceOrderResponse(productType);
                                    if(placeOrderResponse != null && placeOrderResponse.getIciciUpi() != null) {
                                        placeOrderResponse.getIciciUpi().setStatus(responseModel.getOrderStatus());
                                    }
                                } else {
                                    Data.clearPlaceOrderResponse(productType);
                                }
                                // The listener runs after the stored state has been updated or
                                // cleared, so it sees the new state.
                                listener.onStatus(responseModel.getOrderStatus());
                            } else {
                                activity.setOrderPlaced(true);
                                activity.clearCart(productType);
                                // Product types 4 and 8 refresh the home data. Every other type
                                // resets the cart, updates the totals and hides the bottom bar,
                                // and type 2 also clears the stored cart.
                                if( productType == 4 ||
                                        productType == 8) {
                                    activity.refreshHomeData(productType);
                                } else {
                                    activity.resetCart();
                                    activity.updateCartValues();
                                    if (productType == 2) {
                                        activity.clearStoredCart();
                                    }
                                    activity.setBottomBarVisibility(View.GONE);
                                }
                                // This is read before the clear below so the dialog still has the
                                // order details.
                                PlaceOrderResponse placeOrderResponse = Data.getPlaceOrderResponse(productType);
                                if (placeOrderResponse != null) {

                                    OrderCompletDialog orderCompletDialog;
                                    // Without referral popup content the plain completion dialog
                                    // is used, and otherwise the referral dialog; both are given
                                    // empty callbacks.
                                    if (placeOrderResponse.getReferralPopupContent() == null) {
                                        orderCompletDialog = new FreshOrderCompleteDialog(activity, new FreshOrderCompleteDialog.Callback() {
                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                    } else {
                                        orderCompletDialog = new OrderCompleteReferralDialog(activity, new OrderCompleteReferralDialog.Callback() {
                                            @Override
                                            public void onOkClicked() {
                                            }

                                            @Override
                                            public void onDialogDismiss() {
                                            }
                                        });
                                    }
                                    // A failure while showing the dialog is only logged, so the
                                    // stored response is still cleared afterwards.
                                    try {
                                        FreshCheckoutMergedFragment.showOrderPlacedDialog(placeOrderResponse, productType, activity, orderCompletDialog);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This clear runs even when no response was stored, so a repeated
                                // check finds nothing stored for this product type.
                                Data.clearPlaceOrderResponse(productType);
                            }
                        } else {
                            // A flag other than ACTION_COMPLETE is treated as a lost connection
                            // and offers a retry.
                            showRetryDialog(DialogErrorType.CONNECTION_LOST, activity, isMenus, listener, productType);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showRetryDialog(DialogErrorType.CONNECTION_LOST, activity, isMenus, listener, productType);
                }
            };

            if(isMenus) {
                RestClient.getMenusApiService().checkIciciPaymentStatus(params, callback1);
            } else {
                RestClient.getFreshApiService().checkIciciPaymentStatus(params, callback1);
            }
        } else {
            showRetryDialog(DialogErrorType.NO_NET, activity, isMenus, listener, productType);
        }
    }


    /**
     * The positive button runs checkStatus again with the same arguments, and the negative button
     * does nothing. The last argument is true only when no order response is stored for
     * productType.
     */
    public static void showRetryDialog(DialogErrorType dialogErrorType, final FreshActivity activity, final boolean isMenus, final ApiCurrentStatusListener listener, final int productType) {
        DialogPopup.showCancelableErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View v) {
                checkStatus(activity, isMenus, listener, productType);
            }

            @Override
            public void negativeClick(View v) {

            }
        }, Data.getPlaceOrderResponse(productType) == null);
    }

    /**
     * In this class onStatus is called only with PENDING, FAILURE or EXPIRED.
     */
    public interface ApiCurrentStatusListener {
        void onStatus(IciciPaymentOrderStatus orderStatus);
    }
}
