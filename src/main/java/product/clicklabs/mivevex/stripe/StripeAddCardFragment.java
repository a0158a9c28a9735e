/*
 * Collects a card for one card payment option, checks it, and posts it to the server's add-card
 * call. newInstance stores the option in the arguments, and onCreate reads it back. onCreateView
 * binds the views and shows the billing-address fields only for NMI. onViewClicked runs
 * validateCard and then addCard, and the reply goes to the listener taken from the host activity
 * in onAttach. A missing network or a failed call opens an error dialog whose retry calls addCard
 * again.
 */
package product.clicklabs.mivevex.stripe;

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

import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.stripe.model.StripeCardResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Card entry screen for the card payment options added in-app (Stripe, Accept and NMI cards):
 * number, expiry, CVV and holder name, plus a billing address for NMI. The card is sent to the
 * server, and the saved cards it answers with go to the host's StripeCardsStateListener.
 */
public class StripeAddCardFragment extends Fragment {

    private static final String KEY_PAYMENT_OPTION = "payment_option";

    Button btnAddCard;
    CardNumberEditText edtCardNumber;
    ExpiryDateEditText edtDate;
    StripeEditText edtCvv;
    TextView textViewTitle;
    EditText edtCardHolderName;
    EditText edtCardHolderNameLastName;
    TextView tvBillingAddress;
    EditText etAddress2;
    EditText etCity;
    EditText etState;
    EditText etZipcode;
    EditText etCountry;

    private Unbinder unbinder;
    /**
     * Stays STRIPE_CARDS when the arguments carry no option.
     */
    private PaymentOption paymentOption = PaymentOption.STRIPE_CARDS;
    /**
     * Set only when the host activity implements StripeCardsStateListener, and cleared on detach.
     * While it is null, a successful add reaches nobody.
     */
    private StripeCardsStateListener listener;

    /**
     * paymentOption is the card option the card is added for (STRIPE_CARDS, ACCEPT_CARD or NMI).
     */
    public static StripeAddCardFragment newInstance(PaymentOption paymentOption) {
        StripeAddCardFragment fragment = new StripeAddCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PAYMENT_OPTION, paymentOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StripeCardsStateListener) {
            listener = (StripeCardsStateListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable(KEY_PAYMENT_OPTION) != null) {
            paymentOption = (PaymentOption) getArguments().getSerializable(KEY_PAYMENT_OPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stripe_add_card, container, false);
        // The binding fills in the view fields used from here on. It is kept so that onDestroyView
        // can unbind it.
        unbinder = new StripeAddCardFragment_ViewBinding(this, rootView);

        textViewTitle.setTypeface(Fonts.titleFont(getActivity()));
        textViewTitle.setText(R.string.add_card);
        btnAddCard.setTypeface(Fonts.buttonFont(getActivity()));

        // Only NMI asks for a billing address.
        int billingVisibility = paymentOption == PaymentOption.NMI ? View.VISIBLE : View.GONE;
        // The state field is shown with the other billing fields, but validateCard does not
        // require it.
        tvBillingAddress.setVisibility(billingVisibility);
        etAddress2.setVisibility(billingVisibility);
        etCity.setVisibility(billingVisibility);
        etState.setVisibility(billingVisibility);
        etZipcode.setVisibility(billingVisibility);
        etCountry.setVisibility(billingVisibility);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references when the view is destroyed. The null check and the
        // reset make a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Handles both bound views: the add button validates and sends the card, the back image goes
     * back.
     */
    void onViewClicked(View view) {
        if (view.getId() == R.id.btn_add_card) {
            Utils.hideSoftKeyboard(getActivity(), view);
            // A failed check has already shown its toast, so nothing is sent.
            if (validateCard()) {
                addCard();
            }
        } else if (view.getId() == R.id.imageViewBack) {
            Utils.hideSoftKeyboard(getActivity(), view);
            requireActivity().onBackPressed();
        }
    }

    /**
     * The checks run in order and the first failure wins, so the user sees one message at a time:
     * number, expiry, CVV, first name, then the NMI billing address. The trimmed CVV needs at
     * least 3 characters, with no upper bound here. The last name may stay empty, and so may the
     * NMI state. Example: an NMI card with every field filled except state passes.
     */
    private boolean validateCard() {
        String message = null;
        if (!edtCardNumber.isCardNumberValid()) {
            message = getString(R.string.invalid_card_no);
        } else if (edtDate.getValidDateFields() == null) {
            message = getString(R.string.invalid_card_expiry);
        } else if (edtCvv.getText() == null || edtCvv.getText().toString().trim().length() < 3) {
            message = getString(R.string.invalid_card_cvv);
        } else if (TextUtils.isEmpty(edtCardHolderName.getText().toString().trim())) {
            message = getString(R.string.please_enter_card_holder_name);
        } else if (paymentOption == PaymentOption.NMI
                && (TextUtils.isEmpty(etAddress2.getText().toString().trim())
                || TextUtils.isEmpty(etCity.getText().toString().trim())
                || TextUtils.isEmpty(etZipcode.getText().toString().trim())
                || TextUtils.isEmpty(etCountry.getText().toString().trim()))) {
            message = getString(R.string.please_enter_billing_address);
        }
        if (message != null) {
            Utils.showToast(getActivity(), message);
            return false;
        }
        return true;
    }

    /**
     * Sends the card to the server. On success the saved cards of this payment option go to the
     * listener with the server's message; the driver tip flag is the host intent's
     * "add_card_driver_tip" extra.
     */
    private void addCard() {
        if (!MyApplication.getInstance().isOnline()) {
            showError(DialogErrorType.NO_NET);
            return;
        }
        // Index 0 goes out as the month and index 1 as the year. When the retry in showError calls
        // this, validateCard is not run again, and the fields are read as they stand at that
        // moment.
        int[] expiry = edtDate.getValidDateFields();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        // The option goes to the server as its PaymentOption ordinal, which tells the server which
        // card option the card is for.
        params.put("payment_option", String.valueOf(paymentOption.getOrdinal()));
        params.put("card_number", edtCardNumber.getCardNumber());
        params.put("exp_month", String.valueOf(expiry[0]));
        params.put("exp_year", String.valueOf(expiry[1]));
        params.put("cvv", edtCvv.getText().toString().trim());
        params.put("brand", edtCardNumber.getCardBrand());
        params.put("first_name", edtCardHolderName.getText().toString().trim());
        params.put("last_name", edtCardHolderNameLastName.getText().toString().trim());
        // Billing fields are sent only for NMI, matching the fields that onCreateView shows.
        if (paymentOption == PaymentOption.NMI) {
            params.put("address", etAddress2.getText().toString().trim());
            params.put("city", etCity.getText().toString().trim());
            params.put("state", etState.getText().toString().trim());
            params.put("zipcode", etZipcode.getText().toString().trim());
            params.put("country", etCountry.getText().toString().trim());
        }
        HomeUtil.putDefaultParams(params);

        DialogPopup.showLoadingDialog(getActivity(), getString(R.string.loading));
        RestClient.getApiService().addCard(params, new Callback<StripeCardResponse>() {
            @Override
            public void success(StripeCardResponse cardResponse, Response response) {
                // The loading dialog is dismissed before the activity check, so it never outlives
                // the call even when the screen has since closed.
                DialogPopup.dismissProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The server's message is used when present, and its error text otherwise. On
                // success this text goes to the listener; otherwise it goes into the alert.
                String message = TextUtils.isEmpty(cardResponse.getMessage()) ? cardResponse.getError() : cardResponse.getMessage();
                if (cardResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    // A missing card list becomes an empty one, so the listener never receives
                    // null.
                    ArrayList<StripeCardData> cards = cardResponse.getCardDataList() != null
                            ? cardResponse.getCardDataList() : new ArrayList<StripeCardData>();
                    if (listener != null) {
                        // False when the host was started without the "add_card_driver_tip" extra.
                        boolean fromDriverTip = getActivity().getIntent().getBooleanExtra("add_card_driver_tip", false);
                        listener.onCardsUpdated(cards, message, fromDriverTip, paymentOption);
                    }
                } else {
                    DialogPopup.alertPopup(getActivity(), "", message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Any Retrofit failure shows the connection-lost dialog, and its retry resends the
                // card.
                showError(DialogErrorType.CONNECTION_LOST);
            }
        });
    }

    private void showError(DialogErrorType dialogErrorType) {
        // No dialog is shown once the host is gone or finishing. The negative button does nothing
        // more.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(getActivity(), dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                addCard();
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
