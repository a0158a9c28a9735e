/*
 * Tells the server that the user switched to another client id, optionally with the current
 * location, and ignores the reply. The access token comes from the shared Data.userData, and any
 * exception, such as when that user data is null, is caught and printed, so no request goes out
 * and the caller is not told.
 */
package product.clicklabs.jugnoo.apis;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiUpdateClientId {


    public ApiUpdateClientId(){

    }


    /**
     *
     * @param clientId non null
     * @param latLng can be null
     */
    public void updateClientId(String clientId, LatLng latLng){

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            params.put("updated_client_id", clientId);

            // Latitude and longitude are sent together or not at all; with a null latLng only the
            // token and client id go out.
            if(latLng != null){
                params.put("latitude", String.valueOf(latLng.latitude));
                params.put("longitude", String.valueOf(latLng.longitude));
            }

            // The access token is removed from the logged copy only; the request itself still
            // carries it.
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("access_token");
            Log.info("params", "=" + loggedParams.toString());

            new HomeUtil().putDefaultParams(params);
            // Both callbacks are empty, so the outcome of the update is never checked.
            RestClient.getApiService().updateClientId(params, new Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
