/*
 * Runs a two-step wallet link. requestOtp posts the wallet type and phone number; when the reply
 * is ACTION_COMPLETE, the OTP field and link button appear and the request button becomes resend.
 * linkWallet then posts the typed OTP, and on ACTION_COMPLETE it asks
 * PaymentActivity.fetchWalletBalance to refresh. Both requests go through call, which checks
 * connectivity, adds the default params, shows a loading dialog and picks the endpoint by the link
 * flag. Offline and failed calls go to showError, whose retry repeats the same step. The host must
 * be a PaymentActivity, and Data.userData must be set before either request, since both read its
 * token without a null check.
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

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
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
 * Links an external wallet (Paytm, Mobikwik, FreeCharge) to the user's account: the server sends
 * an OTP to the user's phone for that wallet, and the OTP typed (or read from the SMS by
 * PaymentActivity, see setOtpText) links it. A linked wallet refreshes the balances through
 * PaymentActivity, which then leaves this screen.
 */
public class AddWalletFragment extends Fragment {

    /**
     * The bundle key under which newInstance stores the wallet ordinal and onCreate reads it back.
     */
    private static final String KEY_WALLET_TYPE = "wallet_type";

    /**
     * Set in onAttach by casting the host, so a host that is not a PaymentActivity throws
     * ClassCastException there; it serves fonts, dialogs, keyboard handling and the balance
     * refresh.
     */
    private PaymentActivity paymentActivity;
    /**
     * Paytm's ordinal stays in effect when there are no arguments or the key is absent.
     */
    private int walletType = PaymentOption.PAYTM.getOrdinal();

    private EditText editTextOtp;
    private Button buttonRequestOtp, buttonLinkWallet;

    /**
     * walletType is the PaymentOption ordinal of the wallet to link.
     */
    public static AddWalletFragment newInstance(int walletType) {
        AddWalletFragment fragment = new AddWalletFragment();
        // The value travels in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment and onCreate reads it again.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WALLET_TYPE, walletType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        paymentActivity = (PaymentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            walletType = getArguments().getInt(KEY_WALLET_TYPE, PaymentOption.PAYTM.getOrdinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_wallet, container, false);

        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(paymentActivity));
        textViewTitle.setText(getAddWalletTitle());
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                Utils.hideSoftKeyboard(paymentActivity, v);
                paymentActivity.onBackPressed();
            }
        });

        TextView textViewPhone = rootView.findViewById(R.id.textViewPhone);
        textViewPhone.setTypeface(Fonts.labelFont(paymentActivity));
        if (Data.userData != null) {
            // Skipped when there is no user data, leaving the layout's own text in place.
            textViewPhone.setText(getString(R.string.wallet_otp_phone_format, Data.userData.phoneNumber));
        }

        editTextOtp = rootView.findViewById(R.id.editTextOtp);
        editTextOtp.setTypeface(Fonts.regular(paymentActivity));
        buttonRequestOtp = rootView.findViewById(R.id.buttonRequestOtp);
        buttonRequestOtp.setTypeface(Fonts.buttonFont(paymentActivity));
        buttonLinkWallet = rootView.findViewById(R.id.buttonLinkWallet);
        buttonLinkWallet.setTypeface(Fonts.buttonFont(paymentActivity));

        // The OTP field and the link button appear once an OTP was sent.
        editTextOtp.setVisibility(View.GONE);
        buttonLinkWallet.setVisibility(View.GONE);

        buttonRequestOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp();
            }
        });
        buttonLinkWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an OTP of only spaces counts as empty and shows the
                // prompt instead of a request.
                String otp = editTextOtp.getText().toString().trim();
                if (TextUtils.isEmpty(otp)) {
                    Utils.showToast(paymentActivity, getString(R.string.please_enter_otp));
                } else {
                    Utils.hideSoftKeyboard(paymentActivity, v);
                    linkWallet(otp);
                }
            }
        });
        return rootView;
    }

    /**
     * Fills the OTP field (PaymentActivity passes the OTP read from the wallet's SMS).
     */
    public void setOtpText(String otp) {
        // Before onCreateView has run the field is null and the OTP is not kept anywhere, so a
        // code passed that early is lost.
        if (editTextOtp != null) {
            editTextOtp.setVisibility(View.VISIBLE);
            buttonLinkWallet.setVisibility(View.VISIBLE);
            editTextOtp.setText(otp);
            // Puts the cursor after the filled-in code, so any further typing appends to it.
            editTextOtp.setSelection(editTextOtp.getText().length());
        }
    }

    /**
     * Any ordinal other than Mobikwik's or FreeCharge's, Paytm's included, gets the Paytm title.
     */
    private int getAddWalletTitle() {
        if (walletType == PaymentOption.MOBIKWIK.getOrdinal()) {
            return R.string.add_mobikwik_wallet;
        } else if (walletType == PaymentOption.FREECHARGE.getOrdinal()) {
            return R.string.add_freecharge_wallet;
        }
        return R.string.nl_add_paytm_wallet;
    }

    private void requestOtp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("wallet_type", String.valueOf(walletType));
        params.put("phone_no", Data.userData.phoneNumber);
        // The request step carries no OTP; the null only rides along to showError, which ignores
        // it when link is false.
        call(params, false, null);
    }

    private void linkWallet(String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("wallet_type", String.valueOf(walletType));
        params.put("otp", otp);
        // The OTP is passed on, so a retry after a failure sends the same code again.
        call(params, true, otp);
    }

    /**
     * Sends the OTP request (link false) or the link request (link true) and handles the reply.
     */
    private void call(final HashMap<String, String> params, final boolean link, final String otp) {
        // Checked first, so when offline no loading dialog appears and no request is made; the
        // error dialog still offers a retry.
        if (!MyApplication.getInstance().isOnline()) {
            showError(DialogErrorType.NO_NET, link, otp);
            return;
        }
        HomeUtil.putDefaultParams(params);
        // Dismissed at the start of both success and failure, so the dialog closes whatever the
        // outcome.
        DialogPopup.showLoadingDialog(paymentActivity, getString(R.string.loading));
        Callback<SettleUserDebt> callback = new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt reply, Response response) {
                DialogPopup.dismissProgressDialog();
                // The reply is ignored once the host is finishing, so no view or dialog is touched
                // on a closing activity.
                if (paymentActivity.isFinishing()) {
                    return;
                }
                // The null check comes before the comparison because unboxing a null flag would
                // throw; any other flag, null included, shows the server's message in an alert.
                if (reply.getFlag() != null && reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    if (link) {
                        // Passes this class's name and the wallet type to the activity, which does
                        // the balance refresh.
                        paymentActivity.fetchWalletBalance(AddWalletFragment.class.getName(), walletType);
                    } else {
                        editTextOtp.setVisibility(View.VISIBLE);
                        buttonLinkWallet.setVisibility(View.VISIBLE);
                        // After the first OTP is sent, the same button reads resend and pressing
                        // it runs requestOtp again.
                        buttonRequestOtp.setText(R.string.resend_otp);
                        editTextOtp.requestFocus();
                        if (!TextUtils.isEmpty(reply.getMessage())) {
                            Utils.showToast(paymentActivity, reply.getMessage());
                        }
                    }
                } else {
                    DialogPopup.alertPopup(paymentActivity, "", reply.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Every Retrofit failure is reported as a lost connection, whatever its cause.
                showError(DialogErrorType.CONNECTION_LOST, link, otp);
            }
        };
        // Both endpoints share one callback; only the link flag decides which is called, and it
        // also decides how that callback treats success.
        if (link) {
            RestClient.getApiService().linkWallet(params, callback);
        } else {
            RestClient.getApiService().requestWalletOtp(params, callback);
        }
    }

    private void showError(DialogErrorType dialogErrorType, final boolean link, final String otp) {
        // No dialog is shown on a finishing activity, as in the success path.
        if (paymentActivity.isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(paymentActivity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                // The retry repeats the step that failed: linking with the same OTP, or asking for
                // a new one.
                if (link) {
                    linkWallet(otp);
                } else {
                    requestOtp();
                }
            }

            // The negative choice takes no action here.
            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
