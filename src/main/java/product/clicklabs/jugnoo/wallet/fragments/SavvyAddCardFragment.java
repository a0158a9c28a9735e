/*
 * Shows a card-entry web page whose HTML comes in through the fragment arguments, and saves the
 * card once the page reports a token. The steps run in order: onAttach keeps the context, onCreate
 * reads the markup and clears WebView cookies, and onCreateView sets up the WebView, registers the
 * "device" JavaScript bridge and loads the markup. When the page calls onTokenReceived, a
 * non-empty "errors" array shows an invalid-card dialog. Otherwise the first "data" entry is
 * posted to ADD_SAAVY_CALLBACK. An ACTION_COMPLETE reply refreshes the wallet balance and then
 * closes through closeAndReturn, while other replies finish and restart PaymentActivity.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.model.SavvyCardCallbackResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.wallet.PaymentActivity;

import production.tryprides.customer.R;

/**
 * Meant to be hosted by PaymentActivity: the bridge callbacks and closeAndReturn cast the attached
 * context to it.
 */
public class SavvyAddCardFragment extends Fragment {

    /**
     * Set in onAttach and used for the PaymentActivity casts and for building intents; it is null
     * until the fragment is attached.
     */
    private Context context;
    private String url;

    private WebView webView;
    private WebxpayWebViewClient webViewClient;
    private static final String tag = SavvyAddCardFragment.class.getName();
    /**
     * Add-card markup read from the "add_card_html" argument in onCreate and rendered by loadHtml
     * at the end of onCreateView.
     */
    private String html;
    /**
     * Created on the first fetch and reused after that, so every refresh goes through the same
     * callback into this fragment.
     */
    private ApiFetchWalletBalance walletBalanceApi = null;


    /**
     * Only reached from the OK button of the dialog shown after an ACTION_COMPLETE card reply.
     * Success and failure both end in closeAndReturn, so the screen closes whether or not the
     * balance refresh works. An exception while building or starting the request is printed and
     * swallowed, and the screen stays open.
     */
    private void fetchWalletBalance() {
        try {
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(getActivity(), new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onSuccess() {
                        // The stored pickup payment option is cleared only after a successful
                        // balance refresh, just before closing.
                        MyApplication.getInstance().getWalletCore().setPickupPaymentOption(null);
                        closeAndReturn();
                    }

                    @Override
                    public void onFailure() {
                        closeAndReturn();
                    }

                    @Override
                    public void onPositiveClick(View view) {

                    }

                    @Override
                    public void onNegativeClick(View view) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
            walletBalanceApi.fetchWalletBalance(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the markup under "add_card_html", the same key onCreate reads back. A null html is
     * stored as given and passed on to loadHtml later.
     */
    public static SavvyAddCardFragment newInstance(String html) {
        SavvyAddCardFragment fragment = new SavvyAddCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("add_card_html", html);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Before Lollipop, CookieSyncManager has to exist before CookieManager is used; from Lollipop
     * on it is not needed. removeAllCookie drops every WebView cookie of the app, not only the
     * card page's.
     */
    private static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    public void loadHtml(String html) {
        // The bridge is registered as "device", so page script calls device.onTokenReceived(...).
        // It is added before the load so the new page can see it.
        webView.addJavascriptInterface(new JSInterface(getActivity()), "device");
        // Renders the markup directly as UTF-8 text/html instead of fetching a page from a server.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Pops this fragment and finishes the host. When the host was not opened from the payment
     * option dialog, a new PaymentActivity is started so the user comes back to a fresh payment
     * screen; otherwise the activity is only finished.
     */
    void closeAndReturn() {
        getFragmentManager().popBackStack();
        ((PaymentActivity) context).finish();
        if (getActivity() instanceof PaymentActivity) {
            if (!((PaymentActivity) context).fromPaymentOptionDialog) {
                startActivity(new Intent(context, PaymentActivity.class));
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the activity casts and intents. onDetach does not clear it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("card_id");
            html = getArguments().getString("add_card_html");
        }
        // Cookies are wiped on every creation, so each add-card page starts with no cookies left
        // over from an earlier attempt.
        clearCookies(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card_pay_stack, container, false);
        webView = view.findViewById(R.id.webView);
        // JavaScript and DOM storage are turned on so the card page script can run and call the
        // "device" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webViewClient = new WebxpayWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

        ((TextView) view.findViewById(R.id.textViewTitle)).setTypeface(Fonts.titleFont(context));
        // Back goes through the host activity's own back handling rather than popping the fragment
        // here.
        view.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        // Runs after the client and settings are in place, so the markup loads with JavaScript on
        // and the bridge registered. It replaces whatever loadUrl started above.
        loadHtml(html);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Its main work is dismissing the shared progress dialog once the page finishes or fails, so a
     * loader shown before this screen does not stay up.
     */
    private class WebxpayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (DialogPopup.isProgressShowing()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (DialogPopup.isProgressShowing()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              final HttpAuthHandler handler, final String host, String realm) {
            product.clicklabs.mivevex.utils.Log.info(tag, host);
        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (DialogPopup.isProgressShowing()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // super applies WebView's default SSL handling, which cancels the load. The loader is
            // then dismissed, as for other errors.
            super.onReceivedSslError(view, handler, error);
            if (DialogPopup.isProgressShowing()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl(view, url);
            // Returning false lets the WebView load every link itself; handleUrl is only a hook
            // with no body.
            return false;
        }

        /**
         * The overload WebView calls on API 24 and later; it behaves the same as the string
         * version above.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            handleUrl(view, request.getUrl().toString());
            return false;
        }

        private void handleUrl(WebView view, String url) {
        }

    }

    public class JSInterface {
        Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onTokenReceived(final String callbackRequest) {
            Log.d(tag, "onTokenReceived");
            // The page calls in on the WebView's own thread: dialogs and the request go to the UI thread.
            ((PaymentActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty payload is ignored: no dialog appears and the page stays
                    // open.
                    if (callbackRequest != null && !callbackRequest.isEmpty()) {
                        try {
                            // The payload is either an "errors" array, where a non-empty array
                            // means the card was rejected, or a "response" object holding a "data"
                            // array. A malformed payload throws JSONException, which is printed,
                            // and nothing else happens.
                            JSONObject jsonObject = new JSONObject(callbackRequest);
                            //error Invalid card
                            if (jsonObject.has("errors") && jsonObject.getJSONArray("errors").length() > 0) {
                                DialogPopup.showOkDialog(getActivity(), "", getString(R.string.invalid_card_no), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                });
                                return;
                            }
                            else {
                                HashMap<String, String> params = new HashMap<>();
                                JSONObject response = jsonObject.getJSONObject("response");
                                JSONArray data = response.getJSONArray("data");
                                // Only the first entry of data is sent, turned back into JSON
                                // text. With an empty array, card_data is left out but the request
                                // is still sent.
                                if (data.length() > 0) {
                                    params.put("card_data", data.getJSONObject(0).toString());
                                }
                                // HomeUtil adds its default params to the map. ApiCommon is then
                                // told false for its own defaults and true for attaching the
                                // access token.
                                new HomeUtil().putDefaultParams(params);
                                ApiCommon apiCommon = new ApiCommon<>((PaymentActivity) context);
                                apiCommon.showLoader(true);
                                apiCommon.putDefaultParams(false);
                                apiCommon.putAccessToken(true);
                                apiCommon.execute(params, ApiName.ADD_SAAVY_CALLBACK, new APICommonCallback<SavvyCardCallbackResponse>() {
                                    @Override
                                    public boolean onError(SavvyCardCallbackResponse savvyCardCallbackResponse, String message, int flag) {
                                        // On a failed call the server message is shown, and OK
                                        // finishes and restarts PaymentActivity.
                                        DialogPopup.showCustomDialog((PaymentActivity) context, "", message, "OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ((PaymentActivity) context).finish();
                                                startActivity(new Intent(context, PaymentActivity.class));
                                            }
                                        }, false, false, false);
                                        return false;
                                    }

                                    @Override
                                    public void onSuccess(SavvyCardCallbackResponse savvyCardCallbackResponse, String message, int flag) {
                                        // Only ACTION_COMPLETE leads, through the dialog's OK, to
                                        // the balance refresh and closeAndReturn. Any other flag
                                        // shows the response's own message, and OK finishes and
                                        // restarts PaymentActivity.
                                        if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                            DialogPopup.showCustomDialog((PaymentActivity) context, "", message, "OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    fetchWalletBalance();
                                                }
                                            }, false, false, false);
                                        } else {
                                            DialogPopup.showCustomDialog((PaymentActivity) context, "", savvyCardCallbackResponse.message, "OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((PaymentActivity) context).finish();
                                                    startActivity(new Intent(context, PaymentActivity.class));
                                                }
                                            }, false, false, false);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
