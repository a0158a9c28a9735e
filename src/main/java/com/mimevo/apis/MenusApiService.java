package com.mimevo.apis;

import com.mimevo.retrofit.model.OrderHistoryResponse;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.menus.CuisineResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mivevex.pay.models.SendMoneyCallbackResponse;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

/**
 * Retrofit 1 endpoints of the Menus (restaurant delivery) server, built by RestClient against
 * Config.getMenusServerUrl(). Each call posts its params form-encoded and delivers the parsed
 * reply to the callback.
 */
public interface MenusApiService {

	/**
	 * Checkout data of the restaurant cart. The path and reply type are the same as
	 * FreshApiService.userCheckoutData, but the relative path resolves against the Menus server
	 * URL that RestClient gives this interface. Swapping one service for the other compiles the
	 * same and silently asks the other server.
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
	 * Cancels an order on the Menus server. The path, params map and SettleUserDebt reply are the
	 * same as the cancel calls of the Fresh and Fatafat services. The only thing telling them
	 * apart is which interface, and so which base URL, the caller goes through.
	 */
	@FormUrlEncoded
	@POST("/cancel_order")
	void cancelOrder(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * Restaurant and item search; the reply has the shape of the menus listing.
	 */
	@FormUrlEncoded
	@POST("/search")
	void search(@FieldMap Map<String, String> params, Callback<MenusResponse> callback);

	/**
	 * The restaurants (or delivery stores) around a location, with the categories, filters, sort
	 * options, banners and recent orders of the Menus/Delivery home.
	 */
	@FormUrlEncoded
	@POST("/fetch_restaurants")
	void fetchRestaurants(@FieldMap Map<String, String> params, Callback<MenusResponse> callback);

	/**
	 * One restaurant's menu (categories, subcategories, items), its info and charges.
	 */
	@FormUrlEncoded
	@POST("/fetch_vendor_menu")
	void fetchVendorMenu(@FieldMap Map<String, String> params, Callback<VendorMenuResponse> callback);

	/**
	 * The cuisines the restaurant filter offers, for a location and optionally a category.
	 */
	@FormUrlEncoded
	@POST("/fetch_cuisines")
	void fetchCuisines(@FieldMap Map<String, String> params, Callback<CuisineResponse> callback);

	/**
	 * A restaurant's reviews and rating summary.
	 */
	@FormUrlEncoded
	@POST("/fetch_restaurant_feedback")
	void fetchRestaurantFeedback(@FieldMap Map<String, String> params, Callback<FetchFeedbackResponse> callback);

	/**
	 * Likes (or, sent again, unlikes) one review of a restaurant.
	 */
	@FormUrlEncoded
	@POST("/like_restaurant_feedback")
	void likeRestaurantFeedback(@FieldMap Map<String, String> params, Callback<OrderHistoryResponse> callback);

	/**
	 * A new review of a restaurant, as multipart parts: rating, text and photo files.
	 */
	@POST("/submit_restaurant_review")
	void submitRestaurantReview(@Body MultipartTypedOutput body, Callback<OrderHistoryResponse> callback);

	/**
	 * Changes the user's review of a restaurant (part feedback_id), as multipart parts.
	 */
	@POST("/edit_restaurant_review")
	void editRestaurantReview(@Body MultipartTypedOutput body, Callback<OrderHistoryResponse> callback);

	/**
	 * Places the checked-out order of the restaurant cart.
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

}
