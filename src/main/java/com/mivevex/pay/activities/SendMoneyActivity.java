/*
 * Takes an amount and an optional message for one receiver, whose name, number or payment address,
 * and photo arrive as extras, and submits them to the pay server as a send or a request.
 * sendBtnClicked checks the amount. send then builds the parameters and picks either the sendMoney
 * or the requestMoney call. A completed reply builds a TransactionInfo locally, opens
 * TranscCompletedActivity with it and finishes this screen. When offline or when the network
 * fails, an error dialog appears whose retry calls send again with the same amount and message.
 */
package com.mivevex.pay.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.mivevex.pay.utils.CallProgressWheel;
import com.mivevex.pay.utils.CommonMethods;
import com.mivevex.pay.utils.HomeUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.models.TransactionInfo;
import product.clicklabs.mivevex.wallet.models.TransactionType;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends money to, or requests money from, one contact or payment address (the extras): an amount
 * and an optional message go to the pay server, and the done transaction is shown on
 * TranscCompletedActivity.
 */
public class SendMoneyActivity extends BaseActivity {

    public static final String EXTRA_REQUEST_MONEY = "request_money";
    public static final String EXTRA_NAME = "contact_name";
    /** A phone number or a payment address (VPA). */
    public static final String EXTRA_PHONE = "contact_phone";
    public static final String EXTRA_THUMB = "contact_thumb";

    /**
     * View fields filled by SendMoneyActivity_ViewBinding in onCreate; they are null before that
     * and after unbinding in onDestroy.
     */
    Toolbar mToolBar;
    TextView toolbarTitleTxt;
    ImageButton backBtn;
    TextView contactNameTxt;
    TextView contactMobileTxt;
    ImageView contactImage;
    EditText messageET;
    EditText amountET;

    private Unbinder unbinder;
    private boolean requestMoney;
    /**
     * Kept for send and openCompleted; phoneOrVpa decides whether the receiver goes as phone_no or
     * as vpa.
     */
    private String name, phoneOrVpa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);
        // Binding runs right after setContentView, because the view fields below are used at once.
        unbinder = new SendMoneyActivity_ViewBinding(this, getWindow().getDecorView());

        // Missing extras leave name, phoneOrVpa and thumb null; a missing request flag means send.
        requestMoney = getIntent().getBooleanExtra(EXTRA_REQUEST_MONEY, false);
        name = getIntent().getStringExtra(EXTRA_NAME);
        phoneOrVpa = getIntent().getStringExtra(EXTRA_PHONE);
        String thumb = getIntent().getStringExtra(EXTRA_THUMB);

        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        toolbarTitleTxt.setTypeface(Fonts.regular(this), Typeface.BOLD);
        toolbarTitleTxt.setText(requestMoney ? R.string.request_money : R.string.send_money);

        contactNameTxt.setTypeface(Fonts.medium(this));
        contactNameTxt.setText(name);
        contactMobileTxt.setTypeface(Fonts.regular(this));
        contactMobileTxt.setText(phoneOrVpa);
        amountET.setTypeface(Fonts.regular(this));
        messageET.setTypeface(Fonts.regular(this));
        // Picasso shows the default user icon while the photo loads; a null thumb, or any
        // exception while starting the load, shows the icon directly.
        try {
            if (thumb != null) {
                Picasso.with(this).load(thumb).placeholder(R.drawable.icon_user).into(contactImage);
            } else {
                contactImage.setImageResource(R.drawable.icon_user);
            }
        } catch (Exception e) {
            contactImage.setImageResource(R.drawable.icon_user);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    void backBtnClicked() {
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        Utils.hideSoftKeyboard(this, amountET);
        onBackPressed();
    }

    void sendBtnClicked() {
        double amount;
        try {
            // Empty or non-numeric text reads as 0 and is refused by the check below: "" and "abc"
            // both give 0, and "-5" parses but is also refused.
            amount = Double.parseDouble(amountET.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Utils.showToast(this, getString(R.string.please_enter_valid_amount));
            return;
        }
        Utils.hideSoftKeyboard(this, amountET);
        send(amount, messageET.getText().toString().trim());
    }

    /**
     * The receiver goes as "phone_no" when it reads as a phone number, else as "vpa".
     */
    private void send(final double amount, final String message) {
        // Offline, nothing is sent; the dialog's retry calls send again with the same values.
        if (!MyApplication.getInstance().isOnline()) {
            showError(DialogErrorType.NO_NET, amount, message);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // The amount goes as Java double text, so an entry of 50 is sent as "50.0".
        params.put("amount", String.valueOf(amount));
        params.put("message", message);
        // An empty result from extractPhoneNumber sends the receiver as a payment address,
        // unchanged; any non-empty result is sent as the phone number.
        String phone = CommonMethods.extractPhoneNumber(phoneOrVpa);
        if (phone.length() > 0) {
            params.put("phone_no", phone);
        } else {
            params.put("vpa", phoneOrVpa);
        }
        new HomeUtil().putDefaultParams(params);

        CallProgressWheel.showLoadingDialog(this, getString(R.string.loading));
        Callback<SendMoneyCallbackResponse> callback = new Callback<SendMoneyCallbackResponse>() {
            @Override
            public void success(SendMoneyCallbackResponse reply, Response response) {
                CallProgressWheel.dismissLoadingDialog();
                // A reply that arrives after the screen has started closing is dropped, so it
                // opens no dialog or new screen.
                if (isFinishing()) {
                    return;
                }
                if (reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    openCompleted(amount, message);
                } else {
                    DialogPopup.alertPopup(SendMoneyActivity.this, "",
                            TextUtils.isEmpty(reply.getMessage()) ? reply.getError() : reply.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CallProgressWheel.dismissLoadingDialog();
                showError(DialogErrorType.CONNECTION_LOST, amount, message);
            }
        };
        // Both endpoints get the same parameters and callback; only the call differs.
        if (requestMoney) {
            RestClient.getPayApiService().requestMoney(params, callback);
        } else {
            RestClient.getPayApiService().sendMoney(params, callback);
        }
    }

    /**
     * Money sent is a successful debit, money requested a pending credit.
     */
    private void openCompleted(double amount, String message) {
        // The transaction shown is built from the values sent here, not from the reply; the time
        // is formatted as, for example, "4:05 PM" in the default locale.
        Date now = new Date();
        TransactionInfo transactionInfo = new TransactionInfo(0,
                requestMoney ? TransactionType.CREDIT.getOrdinal() : TransactionType.DEBIT.getOrdinal(),
                new SimpleDateFormat("h:mm a", Locale.getDefault()).format(now), DateOperations.formatDate(now),
                message, amount, 0, 0, 0, 0, 1,
                requestMoney ? HomeUtils.STATUS_PENDING : HomeUtils.STATUS_SUCCESS, name, null);
        Intent intent = new Intent(this, TranscCompletedActivity.class);
        // The transaction travels as JSON under txn_object, which TranscCompletedActivity parses
        // back; phoneOrVpa goes along, so that screen shows it in place of the date and time.
        intent.putExtra("txn_object", new Gson().toJson(transactionInfo, TransactionInfo.class));
        intent.putExtra("txn_type", transactionInfo.transactionType);
        intent.putExtra(TranscCompletedActivity.EXTRA_PHONE, phoneOrVpa);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        // Finishing removes this screen, so going back from the details returns to the contact
        // list.
        finish();
    }

    private void showError(DialogErrorType dialogErrorType, final double amount, final String message) {
        // Used for both offline and connection-lost errors; the positive button resends the same
        // amount and message, and the negative one only closes the dialog.
        DialogPopup.showErrorDialog(this, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                send(amount, message);
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
