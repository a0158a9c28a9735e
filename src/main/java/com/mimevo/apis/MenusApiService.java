package com.mimevo.apis;

import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the Menus (restaurant delivery) server, built by RestClient against
 * Config.K(). Each call posts its params form-encoded and delivers the parsed reply to the callback.
 */
public interface MenusApiService {

	@FormUrlEncoded
	@POST("/user_checkout_data")
	void userCheckoutData(@FieldMap Map<String, String> params, Callback<UserCheckoutResponse> callback);

	/**
	 * Polled by the checkout screen while a UPI collect request is pending.
	 */
	@FormUrlEncoded
	@POST("/get_icici_payment_status")
	void getIciciPaymentStatus(@FieldMap Map<String, String> params, Callback<IciciPaymentRequestStatus> callback);

	/**
	 * Re-checks a pending UPI payment when the home screen loads.
	 */
	@FormUrlEncoded
	@POST("/check_icici_payment_status")
	void checkIciciPaymentStatus(@FieldMap Map<String, String> params, Callback<IciciPaymentRequestStatus> callback);

	@FormUrlEncoded
	@POST("/cancel_order")
	void cancelOrder(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * Restaurant and item search; the reply has the shape of the menus listing.
	 */
	@FormUrlEncoded
	@POST("/search")
	void search(@FieldMap Map<String, String> params, Callback<MenusResponse> callback);

}
