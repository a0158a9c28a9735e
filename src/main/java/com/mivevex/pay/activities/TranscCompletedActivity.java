/*
 * Shows the details of one transaction that arrives as JSON in the txn_object extra. onCreate sets
 * the fonts and the default contact icon, then parses the JSON with Gson and finishes at once if
 * the result is missing or unreadable. showTransaction fills the views from the parsed
 * TransactionInfo, using HomeUtils to pick the type label, its colour and the status text. The
 * line under the name shows the EXTRA_PHONE value when one is given, and otherwise the
 * transaction's date and time.
 */
package com.mivevex.pay.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mivevex.pay.utils.HomeUtils;

import butterknife.Unbinder;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.models.TransactionInfo;
import production.tryprides.customer.R;

/**
 * Shows one pay transaction: whether money was paid or received, the amount, the status, the
 * message and the other party. The transaction comes as the "txn_object" extra (a TransactionInfo
 * as JSON: from the transaction list, or just made on SendMoneyActivity, which also passes the
 * other party's number or payment address).
 */
public class TranscCompletedActivity extends BaseActivity {

    /** The other party's phone number or payment address, when known. */
    public static final String EXTRA_PHONE = "contact_phone";

    /**
     * Filled by TranscCompletedActivity_ViewBinding in onCreate and released in onDestroy.
     */
    Toolbar mToolBar;
    TextView toolbarTitleTxt;
    ImageButton backBtn;
    TextView textViewPaid;
    TextView msgTxt;
    TextView textViewMessage;
    TextView contactNameTxt;
    TextView mobileTxt;
    ImageView contactImg;
    Button buttonOk;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transc_completed);
        unbinder = new TranscCompletedActivity_ViewBinding(this, getWindow().getDecorView());

        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        toolbarTitleTxt.setTypeface(Fonts.regular(this), Typeface.BOLD);
        toolbarTitleTxt.setText(R.string.transaction_details);
        textViewPaid.setTypeface(Fonts.medium(this));
        msgTxt.setTypeface(Fonts.bold(this));
        textViewMessage.setTypeface(Fonts.regular(this));
        contactNameTxt.setTypeface(Fonts.medium(this));
        mobileTxt.setTypeface(Fonts.regular(this));
        buttonOk.setTypeface(Fonts.buttonFont(this));
        // The contact image is set only here, to the default icon; no photo is loaded on this
        // screen.
        contactImg.setImageResource(R.drawable.icon_user);

        TransactionInfo transactionInfo = null;
        try {
            // A missing extra or malformed JSON yields null or throws; either way the check below
            // finishes the screen without showing anything.
            transactionInfo = new Gson().fromJson(getIntent().getStringExtra("txn_object"), TransactionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transactionInfo == null) {
            finish();
            return;
        }
        showTransaction(transactionInfo, getIntent().getStringExtra(EXTRA_PHONE));
    }

    private void showTransaction(TransactionInfo transactionInfo, String phone) {
        HomeUtils homeUtils = new HomeUtils();
        Pair<Integer, Integer> typeTextAndColor = homeUtils.getTypeTextAndColor(transactionInfo);
        // HomeUtils returns -1 when it has no text or colour for the transaction; the label is
        // then hidden instead of being filled.
        if (typeTextAndColor.first != -1 && typeTextAndColor.second != -1) {
            textViewPaid.setText(typeTextAndColor.first);
            textViewPaid.setTextColor(ContextCompat.getColor(this, typeTextAndColor.second));
        } else {
            textViewPaid.setVisibility(View.GONE);
        }
        // The amount is formatted with the transaction's own currency.
        msgTxt.setText(Utils.formatCurrencyAmount(transactionInfo.getCurrency(), transactionInfo.amount));

        int statusText = homeUtils.getStatusText(transactionInfo);
        StringBuilder message = new StringBuilder();
        // The status text comes first, then the transaction's message on a new line: a status plus
        // the message "rent" gives two lines, and with neither the text is empty and the view is
        // hidden.
        if (statusText != -1) {
            message.append(getString(statusText));
        }
        if (!TextUtils.isEmpty(transactionInfo.transactionText)) {
            if (message.length() > 0) {
                message.append("\n");
            }
            message.append(transactionInfo.transactionText);
        }
        textViewMessage.setText(message.toString());
        textViewMessage.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);

        contactNameTxt.setText(transactionInfo.getName());
        // Without the other party's number, the transaction's date and time are shown.
        mobileTxt.setText(!TextUtils.isEmpty(phone) ? phone
                : getString(R.string.date_time_format, transactionInfo.date, transactionInfo.time));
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
        onBackPressed();
    }

    void okBtnClicked() {
        onBackPressed();
    }
}
