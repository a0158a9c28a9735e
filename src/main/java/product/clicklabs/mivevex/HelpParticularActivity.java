/*
 * Fetches the help HTML of one section and shows it in a web view, or shows an info text when the
 * server sends none. onCreate sets the title from helpSection and calls fetchHelpText. That call
 * needs a network connection and a logged-in user, and posts the access token, the section's enum
 * name and the default params. The reply either renders the HTML, alerts the server's message, or
 * opens an error dialog whose retry button runs fetchHelpText again.
 */
package product.clicklabs.mivevex;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.datastructure.HelpSection;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Shows the help text of one help section, fetched from the server as HTML. The section is the
 * static helpSection, which the opener sets before starting this screen.
 */
public class HelpParticularActivity extends BaseAppCompatActivity {

    /**
     * Static, so a value set by one opener stays for later visits until another overwrites it; if
     * none was ever set, the wallet promotions section is fetched.
     */
    public static HelpSection helpSection = HelpSection.WALLET_PROMOTIONS;

    private WebView webView;
    private TextView textViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_particular);

        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(this));
        textViewTitle.setText(getSectionTitle(helpSection));
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webView);
        textViewInfo = findViewById(R.id.textViewInfo);
        textViewInfo.setTypeface(Fonts.labelFont(this));
        // The info text stays hidden until a reply comes back with no HTML.
        textViewInfo.setVisibility(View.GONE);

        fetchHelpText();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the closing screen leaves with the left-in/left-out slide instead
        // of the default transition.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Every section reaches the wallet promotions title through the default branch; a new section
     * needs its own case to get a different title.
     */
    private static int getSectionTitle(HelpSection section) {
        switch (section) {
            case WALLET_PROMOTIONS:
            default:
                return R.string.help_wallet_promotions;
        }
    }

    private void fetchHelpText() {
        // Without a connection or a logged-in user no request is made; the NO_NET dialog's retry
        // just runs this check again.
        if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
            showError(DialogErrorType.NO_NET);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("section", helpSection.name());
        HomeUtil.putDefaultParams(params);
        DialogPopup.showLoadingDialog(this, getString(R.string.loading));
        RestClient.getApiService().getInformation(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                // The reply can arrive after the screen has started finishing; its views are then
                // left alone.
                if (isFinishing()) {
                    return;
                }
                try {
                    // The flag and HTML are read from the raw response body as JSON, not from the
                    // parsed SettleUserDebt object.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // When the shared check has already handled the error, nothing more is done
                    // here.
                    if (SplashNewActivity.checkIfTrivialAPIErrors(HelpParticularActivity.this, jObj)) {
                        return;
                    }
                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
                        String html = jObj.optString("data", "");
                        // A missing or empty data field shows the info text in place of the web
                        // view.
                        if (html.length() == 0) {
                            textViewInfo.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        } else {
                            textViewInfo.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        }
                    } else {
                        // Any other flag only shows the server's message; the page stays as it
                        // was, with no retry offered.
                        DialogPopup.alertPopup(HelpParticularActivity.this, "", JSONParser.getServerMessage(jObj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a body that is not JSON or has no flag, lands
                    // here and offers a retry.
                    showError(DialogErrorType.SERVER_ERROR);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                showError(DialogErrorType.CONNECTION_LOST);
            }
        });
    }

    private void showError(DialogErrorType dialogErrorType) {
        // Skipped once the screen is finishing, so no dialog opens over a closing screen; the
        // negative listener is empty, so nothing is fetched and the page stays empty.
        if (isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(this, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                fetchHelpText();
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
