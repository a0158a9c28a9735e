package com.mimevo.apis;

import com.mimevo.retrofit.model.OrderHistoryResponse;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the Fatafat server, built by RestClient against
 * Config.getFatafatServerUrl(). Each call posts its params form-encoded and delivers the parsed
 * reply to the callback.
 */
public interface FatafatApiService {

	/**
	 * The user's rating and review of a delivered order (the same call as ApiService.orderFeedback).
	 */
	@FormUrlEncoded
	@POST("/order_feedback")
	void orderFeedback(@FieldMap Map<String, String> params, Callback<OrderHistoryResponse> callback);

	/**
	 * Cancels a Feed ("Anywhere") order, with the user's reasons when given.
	 */
	@FormUrlEncoded
	@POST("/cancel_order")
	void cancelOrder(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

}
