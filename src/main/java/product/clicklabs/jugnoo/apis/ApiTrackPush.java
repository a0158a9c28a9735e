/*
 * Reports to the server that a push campaign was received or opened, without waiting for or using
 * the reply. sendCampaignStatus reads the current access token, sends nothing when it is empty,
 * and otherwise posts the campaign id and the status code. All errors, including a null context or
 * status, are caught and printed, so the caller never sees a failure.
 */
package product.clicklabs.jugnoo.apis;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;

import product.clicklabs.jugnoo.AccessTokenGenerator;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiTrackPush {


    /**
     * The server receives the code given in each constant's constructor, not the enum's built-in
     * ordinal().
     */
    public enum Status {
        RECEIVED(0),
        OPENED(1)
        ;

        private int ordinal;

        private Status(int ordinal){
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    public ApiTrackPush(){

    }


    /**
     *
     * @param context non null
     * @param status non null
     */
    public void sendCampaignStatus(Context context, int campaignId, Status status){

        try {
            // Only the first element of the pair, the access token, is used.
            Pair<String, String> accessTokenPair = AccessTokenGenerator.getAccessTokenPair(context);
            // With no access token, the method returns without sending anything.
            if(!TextUtils.isEmpty(accessTokenPair.first)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", accessTokenPair.first);
                params.put("campaign_id", String.valueOf(campaignId));
                params.put("status", String.valueOf(status.getOrdinal()));

                // Logs a copy without the access token so the token stays out of the log.
                HashMap<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("access_token");
                Log.info("params", "=" + loggedParams.toString());
                new HomeUtil().putDefaultParams(params);
                // Success and failure are both ignored, so a lost report is neither retried nor
                // surfaced.
                RestClient.getApiService().trackPush(params, new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt settleUserDebt, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
