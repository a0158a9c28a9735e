package com.mivevex.pay.retrofit;

import com.mivevex.pay.models.AccountManagementResponse;
import com.mivevex.pay.models.FetchPaymentAddressResponse;
import com.mivevex.pay.models.SendMoneyCallbackResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the Pay (peer payments) server, built by RestClient against
 * Config.getPayServerUrl().
 * Every call is an asynchronous form post whose result arrives through the callback.
 */
public interface PayApiService {

    @FormUrlEncoded
    @POST("/add_payment_address")
    void addPaymentAddress(@FieldMap Map<String, String> params, Callback<AccountManagementResponse> callback);

    /**
     * The reply carries the saved list; an absent vpa_list reads as empty through getVpaList.
     */
    @FormUrlEncoded
    @POST("/fetch_payment_address")
    void fetchPaymentAddress(@FieldMap Map<String, String> params, Callback<FetchPaymentAddressResponse> callback);

    /**
     * Deleting shares the reply type with adding: only a flag and a message come back.
     */
    @FormUrlEncoded
    @POST("/delete_payment_address")
    void deletePaymentAddress(@FieldMap Map<String, String> params, Callback<AccountManagementResponse> callback);

    /**
     * Sending and requesting share one reply type, since a callback reply holds only flag and
     * message.
     */
    @FormUrlEncoded
    @POST("/send_money")
    void sendMoney(@FieldMap Map<String, String> params, Callback<SendMoneyCallbackResponse> callback);

    @FormUrlEncoded
    @POST("/request_money")
    void requestMoney(@FieldMap Map<String, String> params, Callback<SendMoneyCallbackResponse> callback);
}
