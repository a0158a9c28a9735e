package com.mimevo.apis;

import com.mimevo.retrofit.model.OrderHistoryResponse;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mivevex.pay.models.SendMoneyCallbackResponse;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the Fresh (grocery) server, built by RestClient against
 * Config.getFreshServerUrl(). Each call posts its params form-encoded and delivers the parsed reply
 * to the callback.
 */
public interface FreshApiService {

	/**
	 * The super categories of the Fresh home, delivered as SuperCategoriesData.
	 */
	@FormUrlEncoded
	@POST("/get_super_categories")
	void getSuperCategories(@FieldMap Map<String, String> params, Callback<SuperCategoriesData> callback);

	/**
	 * Checkout data of the grocery cart. MenusApiService has the same path and reply type, but it
	 * is sent to another base URL, so the interface chosen decides which server answers.
	 */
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

	/**
	 * Cancels an order on the Fresh server. FatafatApiService and MenusApiService post to the same
	 * path and get the same SettleUserDebt reply, but each resolves it against its own server URL,
	 * so the interface picked decides which server the cancel reaches.
	 */
	@FormUrlEncoded
	@POST("/cancel_order")
	void cancelOrder(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * Places the checked-out order of the grocery (Fresh/Meals) cart.
	 */
	@FormUrlEncoded
	@POST("/place_order")
	void placeOrder(@FieldMap Map<String, String> params, Callback<PlaceOrderResponse> callback);

	/**
	 * Reports the result of an order's online payment.
	 */
	@FormUrlEncoded
	@POST("/order_payment_callback")
	void orderPaymentCallback(@FieldMap Map<String, String> params, Callback<SendMoneyCallbackResponse> callback);

	/**
	 * The user's rating and review of a delivered order (the same call as ApiService.orderFeedback).
	 */
	@FormUrlEncoded
	@POST("/order_feedback")
	void orderFeedback(@FieldMap Map<String, String> params, Callback<OrderHistoryResponse> callback);

	/**
	 * The product list of a Fresh super category (its categories, items and delivering stores),
	 * or of Meals (the meals category and the add-ons category).
	 */
	@FormUrlEncoded
	@POST("/get_all_products")
	void getAllProducts(@FieldMap Map<String, String> params, Callback<com.mimevo.retrofit.model.ProductsResponse> callback);

	/**
	 * A store suggested by the user, as multipart parts: store_name, address, latitude,
	 * longitude, category, phone_no, timings, notes and image files (images).
	 */
	@POST("/suggest_store")
	void suggestStore(@retrofit.http.Body retrofit.mime.MultipartTypedOutput body, Callback<SettleUserDebt> callback);

}
