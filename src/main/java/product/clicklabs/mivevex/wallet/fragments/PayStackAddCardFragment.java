package product.clicklabs.mivevex.wallet.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.stripe.StripeCardsStateListener;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import production.tryprides.customer.R;

/**
 * Opens PayStack's card authorization page (the URL the server gave for adding a card) in a
 * WebView. When the page sends the user on to the server's add-card callback, the card is saved
 * on the server's side, and the host's StripeCardsStateListener is told so it can leave this
 * screen and refresh the wallet.
 */
public class PayStackAddCardFragment extends Fragment {

    /** Path of the server page PayStack redirects to once the card is authorised. */
    private static final String CALLBACK_PATH = "/paystack/add_card_callback";

    /**
     * Stays null when the fragment has no arguments, and then no page is loaded at all.
     */
    private String authorizationUrl;
    private StripeCardsStateListener listener;
    /**
     * onPageFinished can fire more than once for the callback page, so this keeps the host from
     * being told twice.
     */
    private boolean callbackReached = false;

    public static PayStackAddCardFragment newInstance(String authorizationUrl) {
        PayStackAddCardFragment fragment = new PayStackAddCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorization_url", authorizationUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements StripeCardsStateListener. Otherwise
        // reaching the callback does nothing.
        if (context instanceof StripeCardsStateListener) {
            listener = (StripeCardsStateListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authorizationUrl = getArguments().getString("authorization_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card_pay_stack, container, false);
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(getActivity()));
        textViewTitle.setText(R.string.add_card);
        view.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PayStackWebViewClient());
        if (authorizationUrl != null) {
            // The dialog is dismissed on every page finish, so it closes after the first page
            // finishes, not at the callback.
            DialogPopup.showLoadingDialog(getActivity(), getString(R.string.loading));
            webView.loadUrl(authorizationUrl);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reports the added card once, on the first load of the callback page. The server holds the
     * card; the wallet refresh that follows brings it in, so no card is passed here.
     */
    private void onCallbackReached() {
        // With no listener the flag stays false, so the report is not used up while detached.
        if (callbackReached || listener == null) {
            return;
        }
        callbackReached = true;
        DialogPopup.dismissProgressDialog();
        // The empty list and empty string mean no card is passed. The host's wallet refresh brings
        // the new card in.
        listener.onCardsUpdated(new ArrayList<StripeCardData>(), "", false, PaymentOption.PAY_STACK_CARD);
    }

    private class PayStackWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself, the callback included, so
            // the callback is caught once it has loaded, in onPageFinished.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogPopup.dismissProgressDialog();
            handleUrl(url);
        }

        /**
         * True for the callback page once it has loaded, which ends this screen.
         */
        private boolean handleUrl(String url) {
            // This is a substring match, so the callback's host and query string don't affect it.
            if (url != null && url.contains(CALLBACK_PATH)) {
                onCallbackReached();
                return true;
            }
            return false;
        }
    }
}
