/*
 * Redeems a top-up card code into the wallet. The recharge button, also fired by the keyboard's
 * send action, rejects a code that is empty after trimming; otherwise submitTopupCode posts the
 * code with the access token and client id. An ACTION_COMPLETE flag shows the server message,
 * leaves the screen and sets the pickup payment option to cash; any other flag or a parse failure
 * shows an alert. When offline, a two-button dialog offers to retry the same code, and onResume
 * redraws the balance from Data.userData.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Needs a PaymentActivity host: onCreateView casts getActivity() to it, and every dialog, string
 * lookup and back action goes through that reference.
 */
@SuppressLint("ValidFragment")
public class WalletTopupFragment extends Fragment {
    RelativeLayout layout;
    ImageView backButton;
    TextView titleText;
    TextView tncText;
    TextView currentBalanceLabel;
    TextView currentBalanceValue;
    TextView rechargeInfoText;
    EditText cardCodeInput;
    Button rechargeButton;
    View rootView;
    /**
     * Set at the start of onCreateView. submitTopupCode, updateBalanceText and finishTopup all
     * depend on it, so none of them may run before the view is created.
     */
    PaymentActivity paymentActivity;
    private final String tag = WalletTopupFragment.class.getSimpleName();

    /**
     * The flag and message are read from the raw JSON body, not from the mapped SettleUserDebt. An
     * exception while building the request is printed and swallowed, with no dialog.
     */
    private void submitTopupCode(String cardCode) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                DialogPopup.showLoadingDialog(paymentActivity, paymentActivity.getString(R.string.loading));
                HashMap<String, String> params = new HashMap<>();
                // This line relies on Data.userData being set; the recharge button only calls in
                // when it is.
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getClientId());
                params.put("topup_card_code", cardCode);
                new HomeUtil().putDefaultParams(params);
                RestClient.getApiService().topupCardRecharge(params, new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt settleUserDebt, Response response) {
                        // Reads the raw body from TypedByteArray so the flag and message can be
                        // parsed from the JSON text.
                        String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        // The loader is dismissed before parsing, so it comes down whatever the
                        // outcome.
                        DialogPopup.dismissProgressDialog();
                        try {
                            JSONObject jObj = new JSONObject(responseStr);
                            String message = JSONParser.getServerMessage(jObj);
                            int flag = jObj.getInt("flag");
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                DialogPopup.messagePopup(paymentActivity, message);
                                // On success the order is: message popup, leave the screen, then
                                // set the pickup payment option to cash through the wallet core.
                                finishTopup();
                                MyApplication.getInstance().getWalletCore().setPickupPaymentOption(PaymentOption.CASH.getOrdinal());
                            } else {
                                DialogPopup.alertPopup(paymentActivity, "", message);
                            }
                        } catch (Exception exception) {
                            // Any parse problem, such as a missing "flag", is shown with the same
                            // lost-connection message as a network failure.
                            exception.printStackTrace();
                            DialogPopup.alertPopup(paymentActivity, "", paymentActivity.getString(R.string.connection_lost_please_try_again));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.error(tag, "paytmAddMoney error=" + error.toString());
                        // On a network or HTTP failure the loader is dismissed and the
                        // lost-connection alert is shown; the code is not retried on its own.
                        DialogPopup.dismissProgressDialog();
                        DialogPopup.alertPopup(paymentActivity, "", paymentActivity.getString(R.string.connection_lost_please_try_again));
                    }
                });
            } else {
                // When offline nothing is sent. The positive button calls submitTopupCode again
                // with the same code, which checks connectivity once more; the negative button
                // only closes the dialog.
                DialogPopup.alertPopupTwoButtons(paymentActivity, paymentActivity.getString(R.string.connection_lost_title), paymentActivity.getString(R.string.connection_lost_desc), new Utils.AlertCallBackWithButtonsInterface() {
                    @Override
                    public void positiveClick(View view) {
                        submitTopupCode(cardCode);
                    }

                    @Override
                    public void negativeClick(View view) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts Data.userData's balance, in the money decimal format, into the rupees string and colors
     * it green. With null userData the text is left as it was. It is called from onResume, so the
     * value is current each time the screen shows.
     */
    private void updateBalanceText() {
        try {
            if (Data.userData != null) {
                currentBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format),
                        Utils.getMoneyDecimalFormat().format(Data.userData.getMivevexBalance())));
                currentBalanceValue.setTextColor(paymentActivity.getResources().getColor(R.color.theme_green_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves through the activity's back handling. Both the back button and a successful top-up
     * end up here.
     */
    public void finishTopup() {
        paymentActivity.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_wallet_topup, container, false);
        paymentActivity = (PaymentActivity) getActivity();
        layout = rootView.findViewById(R.id.relative);

        // Hands the layout to ASSL with the reference values 1134 and 720. onDestroy passes the
        // same layout to ASSL.releaseViews.
        new ASSL(paymentActivity, layout, 1134, 720, false);
        backButton = rootView.findViewById(R.id.imageViewBack);

        titleText = rootView.findViewById(R.id.textViewTitle);
        titleText.setTypeface(Fonts.titleFont(paymentActivity));
        // The shader is set on the title's paint, so it applies to whatever text the title shows
        // later.
        titleText.getPaint().setShader(Utils.getTitleShader(paymentActivity, titleText));
        titleText.setText(getString(R.string.mivevex_cash, getString(production.tryprides.customer.R.string.app_name)));

        tncText = rootView.findViewById(R.id.textViewTNC);
        tncText.setTypeface(Fonts.light(paymentActivity));

        ((TextView) rootView.findViewById(R.id.textViewAddCashHelp)).setTypeface(Fonts.regular(paymentActivity));
        currentBalanceLabel = rootView.findViewById(R.id.textViewCurrentBalance);
        currentBalanceLabel.setTypeface(Fonts.regular(paymentActivity));
        currentBalanceValue = rootView.findViewById(R.id.textViewCurrentBalanceValue);
        currentBalanceValue.setTypeface(Fonts.regular(paymentActivity));
        rechargeInfoText = rootView.findViewById(R.id.textViewRechargeInfo);
        rechargeInfoText.setTypeface(Fonts.light(paymentActivity));
        rechargeInfoText.setText(getString(R.string.recharge_jc_topup_info, getString(production.tryprides.customer.R.string.app_name)));
        cardCodeInput = rootView.findViewById(R.id.editTextTopupCardCode);
        cardCodeInput.setTypeface(Fonts.regular(paymentActivity));
        rechargeButton = rootView.findViewById(R.id.buttonRecharge);
        rechargeButton.setTypeface(Fonts.regular(paymentActivity), 1);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(paymentActivity, WalletTopupFragment.this.cardCodeInput);
                WalletTopupFragment.this.finishTopup();
            }
        });

        cardCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action starts a recharge, and it reuses the button's validation.
                // Returning false leaves the action for the editor to handle as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    rechargeButton.performClick();
                }
                return false;
            }
        });

        this.rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked after trimming, so a code of only spaces counts as empty and
                // shows the inline error. A non-empty code is sent trimmed. If Data.userData is
                // null the click does nothing.
                if ("".equalsIgnoreCase(cardCodeInput.getText().toString().trim())) {
                    cardCodeInput.requestFocus();
                    cardCodeInput.setError(getResources().getString(R.string.topup_code_empty));
                } else if (Data.userData != null) {
                    submitTopupCode(cardCodeInput.getText().toString().trim());
                }
            }
        });

        tncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The terms text comes from user data. A null userData throws inside the try,
                    // so the tap only prints a stack trace.
                    DialogPopup.showAlertDialog(paymentActivity, "", Data.userData.getTopupCardTerms(), true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, until the user taps the code
        // field.
        paymentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the layout that ASSL scaled in onCreateView. System.gc only requests a
        // collection; it does not force one.
        ASSL.releaseViews(layout);
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBalanceText();
    }
}
