/*
 * Lets the user add money to one linked external wallet. newInstance stores the wallet's
 * PaymentOption ordinal in the arguments, onCreate reads it back, and onCreateView builds the
 * title, balance and amount field from it. The add button checks the amount and calls addMoney,
 * which posts the access token, wallet type and amount. On a complete flag it sets rechargeState
 * to STATE_MONEY_ADDED and asks the host PaymentActivity to refetch that wallet's balance.
 * Offline, parse and connection errors go through showError, whose retry calls addMoney again with
 * the same amount string. The host must be a PaymentActivity, since onAttach casts the context to
 * it.
 */
package product.clicklabs.mivevex.wallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adds money to a linked external wallet (Paytm, Mobikwik, FreeCharge): shows its balance and
 * an amount field, prefilled with PaymentActivity's rechargeValue. Once the server has added the
 * money, PaymentActivity refreshes the balances and closes this screen (performBackPressed).
 */
public class WalletRechargeFragment extends Fragment {

    /**
     * Argument key written by newInstance and read by onCreate; if the two differ, the wallet type
     * silently falls back to the default.
     */
    private static final String KEY_WALLET_TYPE = "wallet_type";

    /** Entering the amount: this screen handles back itself (see PaymentActivity.onBackPressed). */
    public static final int STATE_AMOUNT = 0;
    /** Money added, waiting for the balance refresh to close the screen. */
    public static final int STATE_MONEY_ADDED = 1;

    private PaymentActivity paymentActivity;
    /**
     * Defaults to the PAYTM ordinal, so a fragment created without arguments still names a wallet.
     */
    private int walletType = PaymentOption.PAYTM.getOrdinal();
    /**
     * Starts at STATE_AMOUNT and is set to STATE_MONEY_ADDED only after a complete server flag;
     * nothing in this class sets it back.
     */
    private int rechargeState = STATE_AMOUNT;

    private TextView textViewBalance;
    private EditText editTextAmount;

    /**
     * walletType is the PaymentOption ordinal of the wallet to add money to.
     */
    public static WalletRechargeFragment newInstance(int walletType) {
        WalletRechargeFragment fragment = new WalletRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WALLET_TYPE, walletType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity; every later call into
        // paymentActivity relies on this reference being set before the view is built.
        paymentActivity = (PaymentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives the PAYTM ordinal, the same as the field default.
            walletType = getArguments().getInt(KEY_WALLET_TYPE, PaymentOption.PAYTM.getOrdinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_recharge, container, false);

        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(paymentActivity));
        // getWalletName returns a string resource id, which setText(int) resolves.
        textViewTitle.setText(getWalletName());
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's own back handling, the same path the system back key
                // takes, instead of popping the fragment here.
                paymentActivity.onBackPressed();
            }
        });

        textViewBalance = rootView.findViewById(R.id.textViewBalance);
        textViewBalance.setTypeface(Fonts.labelFont(paymentActivity));
        editTextAmount = rootView.findViewById(R.id.editTextAmount);
        editTextAmount.setTypeface(Fonts.regular(paymentActivity));
        // Prefills from the activity's shared rechargeValue and puts the cursor at the end, e.g.
        // "500" leaves the cursor after the last 0.
        if (!TextUtils.isEmpty(paymentActivity.rechargeValue)) {
            editTextAmount.setText(paymentActivity.rechargeValue);
            editTextAmount.setSelection(editTextAmount.getText().length());
        }

        Button buttonAddMoney = rootView.findViewById(R.id.buttonAddMoney);
        buttonAddMoney.setTypeface(Fonts.buttonFont(paymentActivity));
        buttonAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text becomes 0 through the catch, so "", "abc", "0" and
                // "-5" all get the toast; "250.50" passes and is sent as the trimmed text, not as
                // the parsed double.
                double amount = 0;
                try {
                    amount = Double.parseDouble(editTextAmount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    Utils.showToast(paymentActivity, getString(R.string.please_enter_valid_amount));
                } else {
                    Utils.hideSoftKeyboard(paymentActivity, v);
                    addMoney(editTextAmount.getText().toString().trim());
                }
            }
        });
        return rootView;
    }

    /**
     * Shows the wallet's current balance; PaymentActivity calls this again after a balance refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the view exists or when user data is gone, because getWalletBalance reads
        // Data.userData directly.
        if (textViewBalance != null && Data.userData != null) {
            textViewBalance.setText(getString(R.string.wallet_balance_format,
                    Utils.getMoneyDecimalFormat().format(getWalletBalance())));
        }
    }

    public int getRechargeState() {
        return rechargeState;
    }

    /**
     * Leaves this screen (or the activity, when it is the only screen), keyboard hidden first.
     */
    public void performBackPressed() {
        // getView is null once the view is destroyed; then the keyboard step is skipped and only
        // the pop or finish runs.
        if (getView() != null) {
            Utils.hideSoftKeyboard(paymentActivity, getView());
        }
        paymentActivity.popFragmentOrFinish();
    }

    /**
     * Returns a string resource id; any ordinal other than MOBIKWIK or FREECHARGE, including an
     * unknown one, gets the PAYTM title.
     */
    private int getWalletName() {
        if (walletType == PaymentOption.MOBIKWIK.getOrdinal()) {
            return R.string.mobikwik_wallet;
        } else if (walletType == PaymentOption.FREECHARGE.getOrdinal()) {
            return R.string.freecharge_wallet;
        }
        return R.string.paytm_wallet;
    }

    /**
     * Same choice as getWalletName, so the title and the balance shown always refer to the same
     * wallet.
     */
    private double getWalletBalance() {
        if (walletType == PaymentOption.MOBIKWIK.getOrdinal()) {
            return Data.userData.getMobikwikBalance();
        } else if (walletType == PaymentOption.FREECHARGE.getOrdinal()) {
            return Data.userData.getFreeChargeBalance();
        }
        return Data.userData.getPaytmBalance();
    }

    private void addMoney(final String amount) {
        // Offline: shows the no-net dialog, whose retry re-enters here, without building params or
        // showing the loading dialog.
        if (!MyApplication.getInstance().isOnline()) {
            showError(DialogErrorType.NO_NET, amount);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("wallet_type", String.valueOf(walletType));
        params.put("amount", amount);
        HomeUtil.putDefaultParams(params);
        // Both callbacks dismiss this dialog before anything else, so it never stays up after a
        // response.
        DialogPopup.showLoadingDialog(paymentActivity, getString(R.string.loading));
        RestClient.getStringApiService().addMoney(params, new Callback<String>() {
            @Override
            public void success(String responseStr, Response response) {
                DialogPopup.dismissProgressDialog();
                // When the activity is closing, stop after the dismiss so no toast, alert or
                // refetch runs on it.
                if (paymentActivity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(responseStr);
                    String message = JSONParser.getServerMessage(jObj);
                    // Only ACTION_COMPLETE counts as success; any other flag shows the server
                    // message in an alert and leaves rechargeState at STATE_AMOUNT so the user can
                    // try again.
                    if (jObj.getInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        rechargeState = STATE_MONEY_ADDED;
                        if (!TextUtils.isEmpty(message)) {
                            Utils.showToast(paymentActivity, message);
                        }
                        // Passes this class's name as the caller tag along with the wallet type;
                        // the screen is not closed here but later by the activity once the refresh
                        // is done.
                        paymentActivity.fetchWalletBalance(WalletRechargeFragment.class.getName(), walletType);
                    } else {
                        DialogPopup.alertPopup(paymentActivity, "", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that isn't JSON or has no int flag lands here; the retry posts the
                    // same amount again.
                    showError(DialogErrorType.SERVER_ERROR, amount);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Transport failures offer the same retry as the other errors, with the amount
                // string captured when the request was made.
                showError(DialogErrorType.CONNECTION_LOST, amount);
            }
        });
    }

    /**
     * Retry calls addMoney with the captured amount, repeating the online check and the post; the
     * negative button does nothing and leaves the amount screen as it is.
     */
    private void showError(DialogErrorType dialogErrorType, final String amount) {
        if (paymentActivity.isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(paymentActivity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                addMoney(amount);
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
