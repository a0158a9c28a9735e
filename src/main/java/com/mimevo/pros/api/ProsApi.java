/*
 * Declares Retrofit 1 endpoints for the pros service, each sending its parameter map as
 * form-encoded fields in a POST to a fixed path. The methods return nothing; each result is passed
 * asynchronously to the given Callback, parsed into that method's model type.
 */
package com.mimevo.pros.api;

import com.mimevo.pros.models.CreateTaskData;
import com.mimevo.pros.models.ProsCatalogueData;
import com.mimevo.pros.models.ProsOrderStatusResponse;
import com.mimevo.pros.models.ProsProductData;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ProsApi {

	/**
	 * Fetches the products for a category.
	 */
	@FormUrlEncoded
	@POST("/get_products_for_category")
	void getProductsForCategory(@FieldMap Map<String, String> params, Callback<ProsProductData> callback);

	/**
	 * Its response is parsed as SettleUserDebt, the same type submitTaskRating uses.
	 */
	@FormUrlEncoded
	@POST("/cancel_booking")
	void cancelBooking(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	@FormUrlEncoded
	@POST("/create_task_via_vendor")
	void createTaskViaVendor(@FieldMap Map<String, String> params, Callback<CreateTaskData> callback);

	/**
	 * Loads order history; the parameters come from the caller's map.
	 */
	@FormUrlEncoded
	@POST("/order_history")
	void getOrderHistory(@FieldMap Map<String, String> params, Callback<ProsOrderStatusResponse> callback);

    /**
     * Loads the app catalogue.
     */
    @FormUrlEncoded
    @POST("/get_app_catalogue")
    void getAppCatalogue(@FieldMap Map<String, String> params, Callback<ProsCatalogueData> callback);

    @FormUrlEncoded
    @POST("/task_rating")
    void submitTaskRating(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

}
