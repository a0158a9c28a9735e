package product.clicklabs.jugnoo.retrofit;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

/**
 * The app's main server API (Retrofit 1), reached through RestClient.getApiService(). Every call
 * is an asynchronous form post whose result arrives through the callback, except the tracking-log
 * upload (a blocking multipart post).
 */
public interface ApiService {

	/**
	 * Unlike most calls here, the reply is parsed into LoginResponse. In Retrofit 1 on Android, an
	 * asynchronous callback runs on the main thread, and a network or HTTP error arrives in
	 * failure(), not success().
	 */
	@FormUrlEncoded
	@POST("/login_using_access_token")
	void loginUsingAccessToken(@FieldMap Map<String, String> params, Callback<LoginResponse> callback);

	/**
	 * SettleUserDebt is the reply type most calls here share, whatever they do. A caller that
	 * needs more reads the raw Response that success() also receives.
	 */
	@FormUrlEncoded
	@POST("/update_client_id")
	void updateClientId(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * Each map entry is sent as one url-encoded field of the post body.
	 */
	@FormUrlEncoded
	@POST("/logout")
	void logoutUser(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * Same reply type as the other wallet calls. A caller needing more reads the raw Response that
	 * success() receives.
	 */
	@FormUrlEncoded
	@POST("/fetch_wallet_balance")
	void fetchWalletBalance(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	@FormUrlEncoded
	@POST("/topup_card_recharge")
	void topupCardRecharge(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Onboarding: checks a user code the user typed; flag 1 = free to take, else suggested_code. */
	@FormUrlEncoded
	@POST("/suggest_user_code")
	void suggestUserCode(@FieldMap Map<String, String> params,
			Callback<product.clicklabs.jugnoo.home.models.UserCodeSuggestedResponse> callback);

	/** Onboarding: applies a friend's referral code to the new user's account. */
	@FormUrlEncoded
	@POST("/apply_referral_code")
	void applyReferralCode(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Onboarding: saves the name, email (and user code) the user completed their profile with. */
	@FormUrlEncoded
	@POST("/update_user_profile")
	void updateUserProfile(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Onboarding: the pages (image_url, description) of a sign-up tutorial. */
	@FormUrlEncoded
	@POST("/get_signup_tutorial")
	void getSignupTutorial(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Support: one ride's or order's summary (or the latest one) with the support panels. */
	@FormUrlEncoded
	@POST("/get_ride_summary")
	void getRideSummary(@FieldMap Map<String, String> params, Callback<product.clicklabs.jugnoo.support.models.ShowPanelResponse> callback);

	/** History: one page of the user's rides and orders, newest first. */
	@FormUrlEncoded
	@POST("/get_recent_rides")
	void getRecentRides(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.retrofit.model.HistoryResponse> callback);

	/** History: the full details of one order. */
	@FormUrlEncoded
	@POST("/order_history")
	void getOrderHistory(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.retrofit.model.HistoryResponse> callback);

	/** Support: a message from the user to support about one support item. */
	@FormUrlEncoded
	@POST("/generate_support_ticket")
	void generateSupportTicket(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Feedback: the user's rating of a delivered order. */
	@FormUrlEncoded
	@POST("/order_feedback")
	void orderFeedback(@FieldMap Map<String, String> params, Callback<com.mimevo.retrofit.model.OrderHistoryResponse> callback);

	/** Tracking a delivery: where its driver is now (synchronous, for a caller off the main thread). */
	@FormUrlEncoded
	@POST("/get_delivery_driver_location")
	Response getDeliveryDriverLocation(@FieldMap Map<String, String> params);

	// Payments: saved cards, wallet transactions, linking a wallet, help texts.

	@FormUrlEncoded
	@POST("/add_card")
	void addCard(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.stripe.model.StripeCardResponse> callback);

	/**
	 * Parsed into the same StripeCardResponse as add_card, so both calls can be handled by one
	 * reply path.
	 */
	@FormUrlEncoded
	@POST("/delete_card")
	void deleteCard(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.stripe.model.StripeCardResponse> callback);

	/**
	 * The reply is read as SettleUserDebt. A caller needing fields it lacks reads the raw Response
	 * that success() receives.
	 */
	@FormUrlEncoded
	@POST("/get_transaction_history")
	void fetchTransactionHistory(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * As with every call here, the request is only sent when this method is called, and its result
	 * arrives later through the callback.
	 */
	@FormUrlEncoded
	@POST("/request_wallet_otp")
	void requestWalletOtp(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	@FormUrlEncoded
	@POST("/link_wallet")
	void linkWallet(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/**
	 * A Response-returning method like getDeliveryDriverLocation blocks its thread and, in
	 * Retrofit 1, throws RetrofitError on failure. So it must be called off the main thread,
	 * unlike the callback ones.
	 */
	@FormUrlEncoded
	@POST("/get_information")
	void getInformation(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The user's notification inbox, one page from "offset" (NotificationCenterActivity). */
	@FormUrlEncoded
	@POST("/fetch_notification_inbox")
	void fetchNotificationInbox(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.retrofit.model.NotificationInboxResponse> callback);

	/** The user's push preferences (NotificationSettingFragment). */
	@FormUrlEncoded
	@POST("/fetch_notification_preferences")
	void fetchNotificationPreferences(@FieldMap Map<String, String> params, Callback<product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel> callback);

	/** Switches one kind of push ("push_type") on or off ("push_status" 1/0). */
	@FormUrlEncoded
	@POST("/update_notification_preference")
	void updateNotificationPreference(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.retrofit.model.NotificationInboxResponse> callback);

	/** Reports a push campaign's status ("campaign_id", "status" 0 received / 1 opened). */
	@FormUrlEncoded
	@POST("/track_push")
	void trackPush(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The user's upcoming scheduled rides ("data": UpcomingRide list); read from the raw body. */
	@FormUrlEncoded
	@POST("/get_scheduled_rides")
	void getScheduledRides(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Cancels the scheduled ride "pickup_id". */
	@FormUrlEncoded
	@POST("/remove_pickup_schedule")
	void removeScheduledRide(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Schedules a ride for "pickup_time" (UTC) from the pickup to the optional drop. */
	@FormUrlEncoded
	@POST("/insert_pickup_schedule")
	void insertPickupSchedule(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The coupons and promotions at "latitude"/"longitude"; read from the raw body. */
	@FormUrlEncoded
	@POST("/get_coupons_and_promotions")
	void getCouponsAndPromotions(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The fares of the vehicles at "latitude"/"longitude" (FareDetailsResponse: "data", "currency", "distance_unit", "rate_card_info"). */
	@FormUrlEncoded
	@POST("/get_fare_details")
	void getFareDetails(@FieldMap Map<String, String> params, Callback<product.clicklabs.jugnoo.retrofit.model.FareDetailsResponse> callback);

	/** The referral leaderboard (LeaderboardResponse); read from the raw body. */
	@FormUrlEncoded
	@POST("/get_leaderboard_info")
	void getLeaderboard(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The user's referral stats (LeaderboardActivityResponse); read from the raw body. */
	@FormUrlEncoded
	@POST("/get_leaderboard_activity_info")
	void getLeaderboardActivity(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Buys a Star membership plan ("sub_id", "plan_id") with "payment_preference" (StarSubscriptionCheckoutFragment). */
	@FormUrlEncoded
	@POST("/purchase_subscription")
	void purchaseSubscription(@FieldMap Map<String, String> params, Callback<com.mimevo.retrofit.model.PurchaseSubscriptionResponse> callback);

	/** Pays for an order ("order_id", "amount") with "payment_preference" (StarSubscriptionCheckoutFragment). */
	@FormUrlEncoded
	@POST("/pay_for_order")
	void payForOrder(@FieldMap Map<String, String> params, Callback<com.mimevo.retrofit.model.PurchaseSubscriptionResponse> callback);

	/** Checkout: settles the user's pending debt from the wallet; the reply may carry the new balances. */
	@FormUrlEncoded
	@POST("/settle_user_debt")
	void settleUserDebt(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Saved places: the user's saved addresses (home, work, others). */
	@FormUrlEncoded
	@POST("/fetch_user_address")
	void fetchUserAddress(@FieldMap Map<String, String> params,
			Callback<product.clicklabs.mivevex.retrofit.model.FetchUserAddressResponse> callback);

	/**
	 * Saved places: adds an address, edits the one named by "address_id", or deletes it with
	 * "is_delete" 1; the reply holds the user's addresses after the change.
	 */
	@FormUrlEncoded
	@POST("/add_home_and_work_address")
	void addHomeAndWorkAddress(@FieldMap Map<String, String> params,
			Callback<product.clicklabs.mivevex.retrofit.model.FetchUserAddressResponse> callback);
	// Ride booking (HomeActivity).

	/** What serves the pickup at "latitude"/"longitude": regions, fare cards ("fare_structure", raw body), drivers, offers. */
	@FormUrlEncoded
	@POST("/find_a_driver")
	void findADriverCall(@FieldMap Map<String, String> params, Callback<product.clicklabs.mivevex.retrofit.model.FindADriverResponse> callback);

	/** Requests a ride from the pickup with the chosen region, offer and payment; the reply carries "session_id". */
	@FormUrlEncoded
	@POST("/request_ride")
	void requestRide(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** The pages of an info pager for a place and "section" (10: toll info), read at once (TutorialDataResponse). */
	@FormUrlEncoded
	@POST("/get_tutorial_data")
	retrofit.client.Response getTutorialData(@FieldMap Map<String, String> params);

	/**
	 * Uploads one ride's tracking log file (TrackingLogHelper) with "access_token", "engagement_id"
	 * and "client_id"; blocks, and the reply's flag says whether the server took it.
	 */
	@Multipart
	@POST("/upload_tracking_log")
	Response uploadTrackingLog(@Part("log_file") TypedFile logFile, @PartMap Map<String, String> params);

	/** Emergency: saves the contacts in "emergency_contacts" (a JSON array of name, phone_no, country_code). */
	@FormUrlEncoded
	@POST("/emergency/contacts/add")
	void addEmergencyContacts(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Emergency: raises the SOS alert of ride "engagement_id" at "latitude"/"longitude". */
	@FormUrlEncoded
	@POST("/emergency/alert")
	void emergencyAlert(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Emergency: ends the SOS alert of ride "engagement_id". */
	@FormUrlEncoded
	@POST("/emergency/disable")
	void emergencyDisable(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);
	// After the ride request (HomeActivity, DriverCallDialog).

	/** The state of the user's current ride ("session_id"), read at once: its status, driver and charges. */
	@FormUrlEncoded
	@POST("/get_current_user_status")
	Response getCurrentUserStatus(@FieldMap Map<String, String> params);

	/** Withdraws the request of "session_id" while no driver has taken it. */
	@FormUrlEncoded
	@POST("/cancel_the_request")
	void cancelTheRequest(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Cancels the ride "engagement_id" a driver took, at the charge the status told. */
	@FormUrlEncoded
	@POST("/cancel_ride_by_customer")
	void cancelRideByCustomer(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Rates the driver of the ended ride "engagement_id" ("given_rating", "feedback"). */
	@FormUrlEncoded
	@POST("/rate_the_driver")
	void rateTheDriver(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

	/** Notes that the user called "driver_id" about the request "session_id" no driver took. */
	@FormUrlEncoded
	@POST("/log_driver_call")
	void logDriverCall(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);
}
