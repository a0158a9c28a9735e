package com.mimevo.apis;

import com.mimevo.feed.models.FeedNotificationsResponse;

import java.util.Map;

import retrofit.Callback;
import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the Feed server, built by RestClient against Config.getFeedServerUrl().
 * Each call posts its params form-encoded and delivers the parsed reply to the callback.
 */
public interface FeedApiService {

	/**
	 * The user's feed notifications, parsed into a FeedNotificationsResponse.
	 */
	@FormUrlEncoded
	@POST("/get_feed_notifications")
	void getFeedNotifications(@FieldMap Map<String, String> params, Callback<FeedNotificationsResponse> callback);

	/**
	 * A restaurant suggested by the user. The reply is parsed into a SuggestRestaurantQueryResp.
	 */
	@FormUrlEncoded
	@POST("/suggest_restaurant")
	void suggestRestaurant(@FieldMap Map<String, String> params, Callback<SuggestRestaurantQueryResp> callback);

}
