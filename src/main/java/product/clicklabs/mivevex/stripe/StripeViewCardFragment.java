/*
 * Shows the saved cards of one card payment option and keeps them in step with the server.
 * newInstance puts the cards and the option into the arguments, and onCreate copies them into the
 * cards list that the adapter built in onCreateView displays. Tapping a row's delete icon goes
 * through confirmDelete to deleteCard. Its reply replaces the list through updateCards and is also
 * passed to the host's listener. The add button either stacks StripeAddCardFragment on top or asks
 * the host activity to start another flow.
 */
package product.clicklabs.mivevex.stripe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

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
import product.clicklabs.mivevex.wallet.fragments.WalletFragment;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the saved cards of one card payment option. A card can be deleted (after a confirmation)
 * and another card added; the server's new card list goes to the host's StripeCardsStateListener.
 */
public class StripeViewCardFragment extends Fragment {

    private static final String KEY_CARDS = "cards";
    private static final String KEY_PAYMENT_OPTION = "payment_option";

    /**
     * The single list the adapter is built on. updateCards refills it in place and then notifies
     * the adapter, which is why the field is final and never reassigned.
     */
    private final ArrayList<StripeCardData> cards = new ArrayList<>();
    /**
     * Stays STRIPE_CARDS when the arguments carry no option.
     */
    private PaymentOption paymentOption = PaymentOption.STRIPE_CARDS;
    private StripeCardsAdapter cardsAdapter;
    /**
     * Taken from the host in onAttach only if the host implements StripeCardsStateListener, and
     * cleared in onDetach. While it is null, a deletion still updates this screen.
     */
    private StripeCardsStateListener listener;

    public static StripeViewCardFragment newInstance(ArrayList<StripeCardData> cards, PaymentOption paymentOption) {
        StripeViewCardFragment fragment = new StripeViewCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CARDS, cards);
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
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getSerializable(KEY_CARDS) != null) {
                // The list is stored as a Serializable ArrayList, hence the unchecked cast. A
                // missing list leaves the screen empty.
                cards.addAll((ArrayList<StripeCardData>) getArguments().getSerializable(KEY_CARDS));
            }
            if (getArguments().getSerializable(KEY_PAYMENT_OPTION) != null) {
                paymentOption = (PaymentOption) getArguments().getSerializable(KEY_PAYMENT_OPTION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stripe_view_cards, container, false);

        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(getActivity()));
        textViewTitle.setText(R.string.view_cards);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        RecyclerView recyclerViewCards = rootView.findViewById(R.id.recyclerViewCards);
        recyclerViewCards.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reports the tapped row's position, and confirmDelete checks it before use.
        cardsAdapter = new StripeCardsAdapter(getActivity(), cards, new callback() {
            @Override
            public void onResult(int position) {
                confirmDelete(position);
            }
        });
        recyclerViewCards.setAdapter(cardsAdapter);

        Button buttonAddCard = rootView.findViewById(R.id.buttonAddCard);
        buttonAddCard.setTypeface(Fonts.buttonFont(getActivity()));
        buttonAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCard();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Shows the given cards in place of the current ones.
     */
    public void updateCards(ArrayList<StripeCardData> stripeCards) {
        // A null list clears the screen. Before onCreateView the adapter is null, so only the list
        // is filled, and the adapter built later shows it.
        cards.clear();
        if (stripeCards != null) {
            cards.addAll(stripeCards);
        }
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stripe and Accept cards are entered on StripeAddCardFragment; the hosted-page options
     * (PayStack, Savvy) and NMI are started by the host activity.
     */
    private void openAddCard() {
        // StripeAddCardFragment goes into fragLayout on top of this one, which is hidden rather
        // than removed. Because of the back stack entry, Back pops the add screen and shows this
        // list again. The four animations are enter, exit, pop-enter and pop-exit.
        if (paymentOption == PaymentOption.STRIPE_CARDS || paymentOption == PaymentOption.ACCEPT_CARD) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.add(R.id.fragLayout, StripeAddCardFragment.newInstance(paymentOption),
                    StripeAddCardFragment.class.getName());
            fragmentTransaction.addToBackStack(StripeAddCardFragment.class.getName());
            fragmentTransaction.hide(this);
            fragmentTransaction.commit();
        } else if (getActivity() instanceof WalletFragment.WalletFragmentListener) {
            WalletFragment.WalletFragmentListener walletListener = (WalletFragment.WalletFragmentListener) getActivity();
            if (paymentOption == PaymentOption.PAY_STACK_CARD) {
                walletListener.onPayStackCardSelected();
            } else if (paymentOption == PaymentOption.SAVVY) {
                walletListener.onSavvySelected();
            } else if (paymentOption == PaymentOption.NMI) {
                walletListener.onNmiSelected();
            }
        }
    }

    private void confirmDelete(final int position) {
        // Ignores a position outside the current list, such as one from a row that changed before
        // the tap arrived.
        if (position < 0 || position >= cards.size()) {
            return;
        }
        // The card is taken now, so the delete after confirmation acts on the card the user saw,
        // even if the list changes while the dialog is open.
        final StripeCardData card = cards.get(position);
        DialogPopup.showTwoButtonDialog(getActivity(), "", getString(R.string.delete_card_confirm),
                getString(R.string.delete), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCard(card);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true, false);
    }

    /**
     * Deletes the card on the server; the cards left are shown here and passed to the listener.
     */
    private void deleteCard(final StripeCardData card) {
        // When offline, the error dialog's retry calls deleteCard again with the same card.
        if (!MyApplication.getInstance().isOnline()) {
            showError(DialogErrorType.NO_NET, card);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("payment_option", String.valueOf(paymentOption.getOrdinal()));
        // The card id together with the option's ordinal tells the server which card to delete.
        params.put("card_id", card.getCardId());
        HomeUtil.putDefaultParams(params);

        DialogPopup.showLoadingDialog(getActivity(), getString(R.string.loading));
        RestClient.getApiService().deleteCard(params, new Callback<StripeCardResponse>() {
            @Override
            public void success(StripeCardResponse cardResponse, Response response) {
                // Dismissed before the activity check so the loading dialog never outlives the
                // call.
                DialogPopup.dismissProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                String message = TextUtils.isEmpty(cardResponse.getMessage()) ? cardResponse.getError() : cardResponse.getMessage();
                if (cardResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    // The server answers with the cards that are left. A missing list becomes
                    // empty, so the screen is cleared rather than left stale, and the listener
                    // never gets null.
                    ArrayList<StripeCardData> cardsLeft = cardResponse.getCardDataList() != null
                            ? cardResponse.getCardDataList() : new ArrayList<StripeCardData>();
                    updateCards(cardsLeft);
                    if (listener != null) {
                        // A deletion never belongs to the driver-tip flow, so that flag is always
                        // false here.
                        listener.onCardsUpdated(cardsLeft, message, false, paymentOption);
                    }
                } else {
                    DialogPopup.alertPopup(getActivity(), "", message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Any Retrofit failure offers a retry of the same deletion.
                showError(DialogErrorType.CONNECTION_LOST, card);
            }
        });
    }

    private void showError(DialogErrorType dialogErrorType, final StripeCardData card) {
        // No dialog is shown once the host is gone or finishing. The negative button does nothing
        // more.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(getActivity(), dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                deleteCard(card);
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
