/*
 * Fetches a shareable referral link for the signed-in user and hands it to a share action.
 * shareReferral checks connectivity, shows a progress dialog, and posts the user's referral code
 * with two key strings from resources to the link service. On a non-null reply it gives the URL to
 * an optional caller callback, or shares it on WhatsApp or through a generic share. Network
 * failures, null replies and being offline all end in an error dialog whose positive button starts
 * the request again through showErrorPopup.
 */
package product.clicklabs.jugnoo.promotion.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.GsonBuilder;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.driverreferal.BranchUrlRequest;
import product.clicklabs.mivevex.driverreferal.BranchUrlResponse;
import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ReferDriverDialog {

    private EditText contactField;
    /**
     * Used for dialogs, resource strings and share calls; the request callbacks also use it after
     * the reply arrives, so it is held for the object's whole life.
     */
    private Activity activity;

    public ReferDriverDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows an error dialog of the given type. Its positive button retries by calling
     * shareReferral with WhatsApp preferred and no callback, whatever arguments the first attempt
     * had; the negative button does nothing beyond closing the dialog.
     */
    private void showErrorPopup(DialogErrorType dialogErrorType) {
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                shareReferral(true, null);
            }

            @Override
            public void negativeClick(View view) {

            }
        });
    }

    /**
     * Only starts the link request; the result arrives later on the Retrofit callback, so this
     * method returns before any share happens. whatsAppOnly asks for WhatsApp when it is
     * installed, and referralCallback may be null.
     */
    public void shareReferral(boolean whatsAppOnly, ReferDriverBranchCallback referralCallback) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                // The progress dialog opened here is dismissed in both the success and the failure
                // callback; the offline branch never opens it.
                DialogPopup.showProgressDialog(activity, activity.getResources().getString(R.string.loading));

                HashMap<String, String> hashMap = new HashMap<>();
                // Data.userData must be set before this call, since the referral code is read from
                // it.
                hashMap.put("referral_code", Data.userData.getReferralCode());
                BranchUrlRequest branchUrlRequest = new BranchUrlRequest(hashMap,
                        activity.getString(R.string.driver_branch_key),
                        activity.getString(R.string.driver_secret_key));

                // Logs the whole request as pretty-printed JSON, including both key strings.
                Utils.showLog(activity, new GsonBuilder().setPrettyPrinting().create().toJson(branchUrlRequest));

                RestClient.getBranchApi().postBranchUrl(branchUrlRequest, new Callback<BranchUrlResponse>() {
                    @Override
                    public void success(BranchUrlResponse referralAddressResponse, Response response) {
                        DialogPopup.dismissProgressDialog();
                        // Rebuilds the raw response body as text only for logging; the sharing
                        // below uses the parsed referralAddressResponse instead.
                        String resp = new String(((TypedByteArray) response.getBody()).getBytes());
                        Utils.showLog(activity, resp);
                        Log.info("Refer Driver Response", "" + resp);
                        if (referralAddressResponse != null) {
                            if(referralCallback != null) {
                                // A callback returning true takes over the URL and ends the flow
                                // here; false, or no callback, falls through to the share actions
                                // below.
                                if(referralCallback.onReferralUrl(referralAddressResponse.getUrl()))
                                    return;
                            }
                            // Both conditions are needed for WhatsApp: with whatsAppOnly false, or
                            // WhatsApp not installed, the generic share is used.
                            if (Utils.isAppInstalled(activity, "com.whatsapp") && whatsAppOnly) {
                                ReferralActions.shareOnWhatsApp(activity, contactField == null ? null : contactField.getText().toString(),
                                        referralAddressResponse.getUrl());
                            } else {
                                ReferralActions.shareGeneric(activity, null,
                                        activity.getString(R.string.refer_a_driver),
                                        referralAddressResponse.getUrl(),
                                        referralAddressResponse.getUrl());
                            }

                        } else {
                            // A null parsed body is treated the same as a lost connection.
                            showErrorPopup(DialogErrorType.CONNECTION_LOST);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.error("Refer Driver error", "" + error.toString());
                        DialogPopup.dismissProgressDialog();
                        showErrorPopup(DialogErrorType.CONNECTION_LOST);
                        Utils.showLog(activity, "RetrofitError " + error.getLocalizedMessage());
                    }
                });
            } else {
                showErrorPopup(DialogErrorType.NO_NET);
                Utils.showLog(activity, "Internet Not working");
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here and are only
            // logged, with no error dialog; exceptions raised later inside the callbacks are not
            // caught by this block.
            e.printStackTrace();
            Utils.showLog(activity, "Main Block Exception " + e.getLocalizedMessage());
        }
    }

    /**
     * Lets a caller receive the referral URL before any share; returning true means the caller
     * handled it and no share is started.
     */
    public interface ReferDriverBranchCallback {
        boolean onReferralUrl(String url);
    }
}
