/*
 * An activity either checks whether an order is paid or opens a checkout screen straight away.
 * With the "is_upi_pending" extra and a stored place-order response in slot 6, it takes the order
 * id and amount from that response and shows checkout at once. Otherwise it reads both values from
 * the extras and asks the server for the order status. A paid order gets an OK dialog that closes
 * the activity, an unpaid one opens StarSubscriptionCheckoutFragment, and a launch with no extras
 * finishes immediately.
 */
package com.mimevo.fatafatchatpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.feed.models.FetchOrderStatusResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class FatafatChatPayActivity extends RazorpayBaseActivity implements View.OnClickListener {


    /**
     * Set in onCreate from one of the two sources, then sent with the status request and passed to
     * the checkout fragment.
     */
    private int orderId;
    private double amount;

    /**
     * True only on the stored-response path; it is forwarded to the checkout fragment.
     */
    private boolean isUpiPending;


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; its listener is registered in showPaymentFragment.
        switch (view.getId()) {

            case R.id.imageViewBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            // Both the key and a non-null stored response are required. If the key is present but
            // nothing is stored, the code takes the extras path instead.
            if (bundle.containsKey("is_upi_pending") && Data.getPlaceOrderResponse(6) != null) {
                PlaceOrderResponse chatIncentive = Data.getPlaceOrderResponse(6);

                orderId = chatIncentive.getOrderId();
                amount = chatIncentive.getAmount();
                isUpiPending = true;
                showPaymentFragment();
            }else {
                // Bundle getters return 0 and 0.0 for missing keys, so an absent order_id sends
                // order id 0 to the server.
                orderId = bundle.getInt("order_id");
                amount = bundle.getDouble("amount");
                fetchOrderStatus();
            }
        }else finish();
    }

    /**
     * Sends the access token and order id, with a loader shown while the request runs.
     */
    private void fetchOrderStatus(){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("order_id", String.valueOf(orderId));

        ApiCommon<FetchOrderStatusResponse> apiCommon = new ApiCommon<>(this);
        apiCommon.showLoader(true);
        apiCommon.execute(params, ApiName.FEED_FETCH_ORDER_STATUS, new APICommonCallback<FetchOrderStatusResponse>() {
            @Override
            public boolean onPostSuccess(FetchOrderStatusResponse fetchOrderStatusResponse, String message, int flag) {
                return false;
            }

            @Override
            public boolean onTokenExpired() {
                return false;
            }

            // When ApiCommon calls onRetry, the activity closes instead of sending the request
            // again.
            @Override
            public void onRetry() {finish(); }

            @Override
            public void onSuccess(FetchOrderStatusResponse fetchOrderStatusResponse, String message, int flag) {
                // The response arrives asynchronously, so no UI is shown once the activity is
                // closing.
                if(!isFinishing()){
                    // An ACTION_COMPLETE flag with paid equal to 1 shows the success dialog, and
                    // any other paid value opens checkout. Any other flag shows the server message
                    // in a popup, but only when that message is non-null.
                    if(flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()){
                        if(fetchOrderStatusResponse.getPaid() == 1) {
                            showOrderSuccess(message);
                        }else showPaymentFragment();
                    } else if(!isFinishing() && message != null){
                        DialogPopup.showPopupOnUi(FatafatChatPayActivity.this, "", message);
                    }
                }
            }

            @Override
            public boolean onFailure(Exception error) {
                return false;
            }

            @Override
            public boolean onException(Exception exception) {
                return false;
            }
        });
    }

    /**
     * The dialog's single OK button closes the activity.
     */
    private void showOrderSuccess(String message) {
        DialogPopup.showOkDialogWithOptions(this, "", message,
                getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, false);
    }


    /**
     * The content view is set only here, so the screen stays empty until the status check reports
     * an unpaid order or the stored-response path calls this method.
     */
    private void showPaymentFragment(){
            setContentView(R.layout.activity_fatafat_chat_pay);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rlMain);
        new ASSL(this, rootLayout, 1134, 720, Boolean.FALSE);

        ((TextView) findViewById(R.id.textViewTitle)).setTypeface(Fonts.regular(this));

        ((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        // Fade in on entry; on a back-stack pop the outgoing screen fades out while the other
        // holds.
        ft.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
        // replace: a payment screen restored with the activity gives way to this one.
        ft.replace(R.id.rlFragment, StarSubscriptionCheckoutFragment
                .newInstance(amount, orderId, isUpiPending));
        ft.commit();
    }







}
