/*
 * Logs a user in with a stored access token and sends the server's verdict back through a
 * Callback. loginWithAccessToken checks connectivity, stores the location in Data, builds
 * parameters from device, location, referral and client data, and posts them. handleLoginResponse
 * then reads the JSON "flag": trivial errors and flags handled elsewhere end in a failed result,
 * success leads either to onboarding or to onClientSelected, and any other flag shows the server
 * message with retry and cancel. Network failures and parse errors show an error dialog whose
 * buttons call onRetry or onCancel, and the loading dialog is dismissed on each of these paths.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.LoginVia;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ApiLoginUsingAccessToken {

    private final String tag = ApiLoginUsingAccessToken.class.getSimpleName();

    /**
     * Used for dialogs, strings and preferences; showErrorDialog always uses this field, even when
     * handleLoginResponse is given a different activity.
     */
    private Activity activity;


    public interface Callback {
        void onClientSelected(String clientId);

        /**
         * @param fromLogin, true coming from "signup_onboarding" else false
         */
        void onLoginResult(boolean fromLogin, String jsonString, LoginResponse loginResponse);
        void onRetry(View v);
        void onCancel(View v);
        void onNotLoggedIn();
    }

    public ApiLoginUsingAccessToken(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wires the dialog's positive button to onRetry and negative button to onCancel; callback must
     * not be null.
     */
    private void showErrorDialog(DialogErrorType dialogErrorType, final Callback callback){
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View v) {
                callback.onRetry(v);
            }

            @Override
            public void negativeClick(View v) {
                callback.onCancel(v);
            }
        });
    }


    /**
     * Offline, no dialog is shown and no request is made; only onNotLoggedIn is called.
     * Data.latitude and Data.longitude are overwritten before the request is sent.
     */
    public void loginWithAccessToken(final String accessToken,
                                     final double latitude,
                                     final double longitude,
                                     final String specificClientData,
                                     final boolean showLoader,
                                     final Callback callback, final boolean checkOnboarding) {
        if(MyApplication.getInstance().isOnline()) {
            if(showLoader) {
                DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
            }
            Data.latitude = latitude;
            Data.longitude = longitude;

            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("device_token", MyApplication.getInstance().getDeviceToken());
            params.put("device_name", MyApplication.getInstance().getDeviceName());
            params.put("os_version", MyApplication.getInstance().getOsVersion());
            params.put("country", MyApplication.getInstance().getCountry());
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("unique_device_id", Data.uniqueDeviceId);
            params.put("client_id", Config.getClientId());
            params.put("is_access_token_new", "1");

            // Sent as "1" or "0" so the server always receives the flag.
            if(Utils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }
            new HomeUtil().putDeviceParams(activity, params);

            // links from the last 7 days
            String branchReferringLinks = MyApplication.getInstance().getDatabase().getBranchReferringLinks(604800000L);
            // Sent only when links exist and the stored value is not an empty JSON array.
            if(branchReferringLinks != null && !"[]".equalsIgnoreCase(branchReferringLinks)){
                params.put("branch_referring_links", branchReferringLinks);
            }

            // Exactly one of specific_client_data and last_opened_client_id is sent; the latter
            // falls back to Config.getClientId() when nothing is stored.
            if(specificClientData != null){
                params.put("specific_client_data", specificClientData);
            }
            else{
                params.put("last_opened_client_id", Prefs.with(activity).getString("last_opened_client_id", Config.getClientId()));
            }
            // Logs a copy without the access token, keeping the token out of the debug log.
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("access_token");
            Log.debug("params login_using_access_token", "=" + loggedParams);

            final long startTime = System.currentTimeMillis();
            // Default params are added after logging, so they are sent but not logged.
            new HomeUtil().putDefaultParams(params);
            RestClient.getApiService().loginUsingAccessToken(params, new retrofit.Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {

                    // The raw body is read again as a string because handleLoginResponse parses
                    // the JSON itself alongside the typed LoginResponse.
                    String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.info(tag, "loginUsingAccessToken response = " + responseStr);
                    handleLoginResponse(activity, responseStr, loginResponse, callback, new LatLng(latitude, longitude), checkOnboarding);
                }
                @Override
                public void failure(RetrofitError error) {
                    // Every RetrofitError, whether no network or an HTTP error status, is handled
                    // as a lost connection.
                    onConnectionLost(callback);
                }
            });
        }  else {
            callback.onNotLoggedIn();
        }
    }

    /**
     * The failed result is reported at once; the dialog's retry or cancel arrives later through
     * the same callback.
     */
    public void onConnectionLost(Callback callback){
        showErrorDialog(DialogErrorType.CONNECTION_LOST, callback);
        DialogPopup.dismissProgressDialog();
        callback.onLoginResult(false, null, null);
    }


    /**
     * Public so a login response obtained by another request can be run through the same handling.
     */
    public void handleLoginResponse(final Activity activity, String responseStr,
                                    LoginResponse loginResponse, final Callback callback, LatLng loginLocation,
                                    boolean checkOnboarding) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            // A missing or non-integer "flag" throws and lands in the outer catch, which reports a
            // server error.
            int flag = jsonObject.getInt("flag");
            String message = JSONParser.getServerMessage(jsonObject);

            // Trivial API errors are checked before the flag, so they win even when the flag says
            // success.
            if(SplashNewActivity.checkIfTrivialAPIErrors(activity, jsonObject)){
                callback.onLoginResult(false, null, null);
            }

            else if(ApiResponseFlags.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag){
                // A true result means the flags were handled there, so only a failed result is
                // reported here.
                if(SplashNewActivity.handleLoginResponseFlags(jsonObject, activity)){
                    callback.onLoginResult(false, null, null);
                } else {
                    String resp = null;
                    try {
                        // When user_data is absent, the call on null throws and is caught below,
                        // ending as the SERVER_TIMEOUT case.
                        if(checkOnboarding && jsonObject.optJSONObject("user_data").optInt("signup_onboarding", 0)==1) {
                            JSONParser.parseSignupOnboardingData(activity, jsonObject);
                            // Marker string that the checks below use to choose the onboarding
                            // branch.
                            resp = "signup_onboarding";
                        } else {
                            resp = new JSONParser().parseAccessTokenLoginData(activity, responseStr, loginResponse,
                                    LoginVia.ACCESS, loginLocation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Every parsing failure is mapped to this marker so it follows the
                        // server-error path.
                        resp = "SERVER_TIMEOUT";
                    }
                    // Markers are matched as substrings of the parser's returned string, server
                    // timeout first; any other string counts as a completed login.
                    if(resp.contains("SERVER_TIMEOUT")){
                        showErrorDialog(DialogErrorType.SERVER_ERROR, callback);
                        callback.onLoginResult(false, null, null);
                    } else if(resp.contains("signup_onboarding")){
                        callback.onLoginResult(true, responseStr, loginResponse);
                    } else{
                        // Passes the last opened client id from Prefs, or Config.getClientId()
                        // when none is stored.
                        callback.onClientSelected(Prefs.with(activity).getString("last_opened_client_id", Config.getClientId()));
                    }
                }
            }
            else{
                // Any other flag shows the server's message with retry and cancel; the failed
                // result below is reported without waiting for a button.
                DialogPopup.showTwoButtonDialog(activity, "", message, activity.getString(R.string.retry),
                        activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onRetry(v);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onCancel(v);
                            }
                        }, false, false);
                callback.onLoginResult(false, null, null);
            }
            // Reached after each branch of the try, so the loading dialog closes whatever the flag
            // was.
            DialogPopup.dismissProgressDialog();

        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception thrown while handling, including bad JSON, shows the server-error
            // dialog and reports failure.
            showErrorDialog(DialogErrorType.SERVER_ERROR, callback);
            DialogPopup.dismissProgressDialog();
            callback.onLoginResult(false, null, null);
        }
    }


}
