/*
 * Submits an order rating and review to the backend and reports the outcome through a listener.
 * sendFeedback builds the request fields, picks one of three API services by product type and
 * posts the request asynchronously. The Retrofit callback passes a completed response to
 * onFeedbackResult, and otherwise offers the server message to onFeedbackError before falling back
 * to an alert. When offline, or when the call fails at the network level, showRetryPopup shows an
 * error dialog whose positive button calls sendFeedback again with the same arguments, so retries
 * can repeat as long as the user keeps pressing it.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mimevo.retrofit.model.OrderHistoryResponse;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendFeedbackQuery {

    /**
     * The retry passes the captured arguments back unchanged, so it sends the same request; the
     * negative button just closes the dialog and the listener is never called.
     */
    private void showRetryPopup(DialogErrorType dialogErrorType, final ProductType productType, final Activity activity, final int orderId
    , final int restaurantId, final int rating, final String clientAppVersion, final String comment, final String reviewDesc, FeedbackResultListener listener, String mClientId) {
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                sendFeedback(orderId, restaurantId, productType, rating, clientAppVersion, comment, reviewDesc, activity, listener, mClientId);
            }

            @Override
            public void negativeClick(View view) {

            }
        });
    }

    /**
     * Callers implement this to receive the result; onFeedbackError returns true when it has shown
     * the message itself, and false makes sendFeedback show a plain alert with the server message.
     */
    public interface FeedbackResultListener {
        void onFeedbackResult(boolean showPlaceOrderFailureDialog, int rating);

        boolean onFeedbackError(String message, int flag);
    }

    public void sendFeedback(final int orderId,
                             final int restaurantId,
                             final ProductType productType,
                             final int rating,
                             final String clientAppVersion,
                             final String comment,
                             final String reviewDesc,
                             final Activity activity,
                             final FeedbackResultListener listener,
                             String mClientId) {
        final Callback<OrderHistoryResponse> callback = new Callback<OrderHistoryResponse>() {
            @Override
            public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
                DialogPopup.dismissProgressDialog();
                // A null response body or a listener that throws lands in the catch below and is
                // only printed, with no dialog shown.
                try {

                    // Only the ACTION_COMPLETE flag counts as success, and the listener is then
                    // told true together with the rating that was sent.
                    if (orderHistoryResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        listener.onFeedbackResult(true, rating);
                    } else {
                        if(!listener.onFeedbackError(orderHistoryResponse.getMessage(), orderHistoryResponse.getFlag())) {
                            DialogPopup.alertPopup(activity, "", orderHistoryResponse.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Network-level failures lead to the retry dialog; server-side error flags are
                // handled in success instead.
                showRetryPopup(DialogErrorType.CONNECTION_LOST, productType, activity, orderId,
                        restaurantId, rating, clientAppVersion, comment,
                        reviewDesc, listener, mClientId);
            }
        };


        try {
            if (MyApplication.getInstance().isOnline()) {
                // The pending-feedback marker for the matching client is zeroed before the request
                // is made, not on success; a client id matching none of the six configured ids
                // changes nothing.
                if(orderId > 0){
                    if(mClientId.equals(Config.getFreshClientId())){
                        Data.getFreshData().setPendingFeedback(0);
                    } else if(mClientId.equals(Config.getMealsClientId())){
                        Data.getMealsData().setPendingFeedback(0);
                    } else if(mClientId.equals(Config.getGroceryClientId())){
                        Data.getGroceryData().setPendingFeedback(0);
                    } else if(mClientId.equals(Config.getMenusClientId())){
                        Data.getMenusData().setPendingFeedback(0);
                    } else if(mClientId.equals(Config.getDeliveryCustomerClientId())){
                        Data.getDeliveryCustomerData().setPendingFeedback(0);
                    } else if(mClientId.equals(Config.getFeedClientId())){
                        Data.getFeedData().setPendingFeedback(0);
                    }

                }


                // rating_type defaults to 0 and integrated is always 1; the access token comes
                // from the global user data.
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("rating_type", "0");
                params.put("integrated", "1");

                if (orderId > 0) {
                    params.put("feedback_order_id", orderId + "");
                }


                // Only the exact strings 1 or 0 replace the default rating_type; for example a
                // value of 2 or null leaves it at 0.
                if (clientAppVersion != null && (clientAppVersion.equals("1") || clientAppVersion.equals("0"))) {
                    params.put("rating_type", clientAppVersion);
                }

                // Optional fields are sent only when meaningful: a rating or restaurant id of 0 or
                // below, and an empty or null comment or description, are left out of the request.
                if (rating > 0) {
                    params.put("rating", rating + "");
                }
                if (!TextUtils.isEmpty(comment)) {
                    params.put("comment", comment);
                }
                if (!TextUtils.isEmpty(reviewDesc)) {
                    params.put("review_desc", reviewDesc);
                }
                if(restaurantId > 0) {
                    params.put("restaurant_id", String.valueOf(restaurantId));
                }

                // client_id comes from the last opened client stored in preferences, falling back
                // to the fresh client id, and can differ from the mClientId argument used above.
                params.put("client_id", ""+Prefs.with(activity).getString("last_opened_client_id", Config.getFreshClientId()));
                new HomeUtil().putDefaultParams(params);
                // FEED goes to one service, MENUS and DELIVERY_CUSTOMER to another, and every
                // other product type, including null, to the fresh service.
                if(productType == ProductType.FEED){
                    RestClient.getFatafatApiService().orderFeedback(params, callback);
                } else  if(productType == ProductType.MENUS || productType== ProductType.DELIVERY_CUSTOMER){
                    RestClient.getMenusApiService().orderFeedback(params, callback);
                } else {
                    RestClient.getFreshApiService().orderFeedback(params, callback);
                }


            } else {
                showRetryPopup(DialogErrorType.NO_NET, productType, activity, orderId,
                        restaurantId, rating, clientAppVersion, comment,
                        reviewDesc, listener, mClientId);
            }
        } catch (Exception e) {
            // Closes the progress dialog here too when building or sending the request throws,
            // because no callback will run to do it.
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
