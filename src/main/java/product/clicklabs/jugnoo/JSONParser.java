/*
 * Parses the replies read after login and while a ride is polled. parseAccessTokenLoginData builds
 * a new Data.userData from the login JSON, then copies the typed LoginResponse's offering blocks
 * into Data and builds Data.autoData through parseAutos. fetchPassengerStatus later reads
 * Data.autoData's session id, calls the status API synchronously and hands the reply to
 * parsePassengerStatus, which updates that same Data.autoData and HomeActivity's static screen
 * mode. Most reads use the opt accessors, so missing keys give defaults rather than exceptions.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.datastructure.LoginVia;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.AutoData;
import product.clicklabs.mivevex.datastructure.EmergencyContact;
import product.clicklabs.mivevex.datastructure.CancellationCharges;
import product.clicklabs.mivevex.datastructure.ChatInfo;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.PayData;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.Prefs;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Reads the server's JSON replies into the app's state (Data).
 */
public class JSONParser {

	/**
	 * The text the server sends to show the user: "message", else "error", else "".
	 */
	public static String getServerMessage(JSONObject jsonObject) {
		// Example: {"message":"","error":"Invalid"} yields "Invalid"; an empty message counts as
		// missing, so "error" is read only then.
		String message = jsonObject.optString("message", "");
		if (message.length() == 0) {
			message = jsonObject.optString("error", "");
		}
		return message;
	}

	/**
	 * Ride fare used until the server sends the region's own: all charges zero.
	 */
	public static FareStructure getDefaultFareStructure() {
		// Fourteen positional arguments, all zeros, false or empty strings in FareStructure's
		// constructor order; parseAutos falls back to this when no region fare arrives.
		return new FareStructure(0, 0, 0, 0, 0, 0, 0, 0, false, "", "", 0, "", "");
	}

	/**
	 * A user still signing up: only the access token is kept, so the onboarding screens can go on
	 * with it; no user data is set.
	 */
	public static void parseSignupOnboardingData(Activity activity, JSONObject jsonObject) {
		// Without user_data nothing is saved, leaving any earlier token in place, and
		// Data.userData is not touched here.
		JSONObject userData = jsonObject.optJSONObject("user_data");
		if (userData != null) {
			Prefs.with(activity).save("access_token", userData.optString("access_token", ""));
		}
	}

	/**
	 * Fills Data from a successful access-token login: the user with the services enabled for
	 * them and their side menu, and the login location. Returns "" when parsed, or
	 * "SERVER_TIMEOUT" when the reply has no user data.
	 */
	public String parseAccessTokenLoginData(Activity activity, String responseStr, LoginResponse loginResponse,
											LoginVia loginVia, LatLng loginLocation) throws Exception {
		JSONObject jsonObject = new JSONObject(responseStr);
		JSONObject userData = jsonObject.optJSONObject("user_data");
		// Checked before anything is written to Data, so a reply without user_data leaves the
		// previous user and token in place.
		if (userData == null) {
			return "SERVER_TIMEOUT";
		}
		// Arguments are positional and must follow UserData's constructor order exactly; each key
		// falls back to 0, 0.0 or an empty string when absent.
		Data.userData = new UserData(
				userData.optString("access_token", ""), userData.optString("phone_number", ""), userData.optString("user_name", ""),
				userData.optString("email", ""), userData.optString("profile_image_url", ""), userData.optInt("is_taxi_available", 0),
				userData.optString("facebook_url", ""), userData.optString("full_name", ""), userData.optString("referral_url", ""),
				userData.optDouble("mivevex_balance", 0), userData.optString("avatar_url", ""), userData.optInt("verified_status", 0),
				userData.optString("owner_name", ""), userData.optInt("company_id", 0), userData.optString("city_name", ""),
				userData.optString("country_code", ""), userData.optString("state", ""), userData.optString("zip_code", ""),
				userData.optString("address", ""), userData.optString("landmark", ""), userData.optInt("cash_amount", 0),
				userData.optString("nick_name", ""), userData.optString("city", ""), userData.optInt("reward_points", 0),
				userData.optString("preferred_city", ""), userData.optString("region", ""), userData.optString("company_name", ""),
				userData.optInt("user_rank", 0), userData.optString("gender", ""), userData.optString("birthday", ""),
				userData.optString("occupation", ""), userData.optString("nationality", ""), userData.optInt("account_status", 0),
				userData.optString("account_label", ""), userData.optString("extra_label", ""), userData.optInt("cancelled_count", 0),
				userData.optInt("completed_count", 0), userData.optString("vehicle_type", ""), userData.optInt("paytm_enabled", 0),
				userData.optInt("mobikwik_enabled", 0), userData.optInt("freecharge_enabled", 0), userData.optInt("extra_flag", 0),
				userData.optInt("pending_payments", 0), userData.optInt("ride_count", 0), userData.optInt("subscription_count", 0),
				userData.optInt("wallet_count", 0), userData.optInt("pickup_count", 0), userData.optInt("drop_count", 0),
				userData.optInt("rating_count", 0), userData.optInt("complaint_count", 0), userData.optInt("booking_count", 0),
				userData.optInt("verification_status", 0), userData.optInt("extra_count", 0), userData.optString("extra_text", ""),
				userData.optInt("support_count", 0), userData.optInt("login_count", 0), userData.optInt("extra_status", 0),
				userData.optInt("update_count", 0), userData.optInt("notification_count", 0), userData.optInt("pending_offers", 0),
				userData.optInt("favorite_count", 0), userData.optInt("extra_option", 0), userData.optInt("extra_value", 0),
				userData.optInt("promo_usage_count", 0), userData.optString("session_key", ""), userData.optInt("delivery_count", 0),
				userData.optInt("pricing_version", 0));
		// user_id and user_identifier are not among the constructor's arguments, so they are
		// assigned directly on the new object.
		Data.userData.userId = userData.optString("user_id", "");
		Data.userData.userIdentifier = userData.optString("user_identifier", "");
		ArrayList<EmergencyContact> emergencyContacts = new ArrayList<>();
		JSONArray contacts = userData.optJSONArray("emergency_contacts");
		// The null check sits in the loop condition, so a missing array yields an empty contact
		// list; an element that is not an object makes getJSONObject throw, and the method passes
		// that to its caller.
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			emergencyContacts.add(new EmergencyContact(contact.optString("name"), contact.optString("phone_no"),
					contact.optString("country_code")));
		}
		Data.userData.setEmergencyContacts(emergencyContacts);
		// Each offering's switch is an int read with 0 when the key is absent, so a reply without
		// it leaves that offering off.
		Data.userData.setAutosEnabled(userData.optInt("autos_enabled", 0));
		Data.userData.setMealsEnabled(userData.optInt("meals_enabled", 0));
		Data.userData.setFreshEnabled(userData.optInt("fresh_enabled", 0));
		Data.userData.setMenusEnabled(userData.optInt("menus_enabled", 0));
		Data.userData.setDeliveryEnabled(userData.optInt("delivery_enabled", 0));
		Data.userData.setAnywhereEnabled(userData.optInt("anywhere_enabled", 0));
		Data.userData.setGroceryEnabled(userData.optInt("grocery_enabled", 0));
		Data.userData.setDeliveryCustomerEnabled(userData.optInt("delivery_customer_enabled", 0));
		Data.userData.setPayEnabled(userData.optInt("pay_enabled", 0));
		Data.userData.setIntegratedMivevexEnabled(userData.optInt("integrated_mivevex_enabled", 0));
		Data.userData.setFeedEnabled(userData.optInt("feed_enabled", 0));
		Data.userData.setProsEnabled(userData.optInt("pros_enabled", 0));
		Data.userData.setMivevexCashTopupEnabled(userData.optInt("topup_card_enabled", 0));
		Data.userData.setMivevexCashTopupMessage(userData.optString("topup_card_message", ""));
		Data.userData.setTopupCardTerms(userData.optString("topup_card_terms", ""));
		Data.userData.setReferralCode(userData.optString("referral_code", ""));
		Data.userData.setOffersPopupShown(userData.optInt("offers_popup_shown", 0));
		Data.userData.setOffersPopupMessage(userData.optString("offers_popup_message", ""));
		Data.userData.setGameEnabled(userData.optInt("game_enabled", 0));
		Data.userData.setGameName(userData.optString("game_name", ""));
		Data.userData.setGameInfo(userData.optString("game_info", ""));
		Data.userData.setGameNewText(userData.optString("game_new_text", ""));
		Data.userData.setGameIconUrl(userData.optString("game_icon_url", ""));
		// Runs after the setters above because it works on the Data.userData just built, and the
		// wallet configs are read from the same user_data object.
		Data.userData.updateBalances(userData, true);
		MyApplication.getInstance().getWalletCore().parsePaymentModeConfigs(userData);
		// The typed LoginResponse is optional: when null only the JSON fields above are set and
		// the offering data in Data keeps its earlier values.
		if (loginResponse != null) {
			if (loginResponse.getUserData() != null && loginResponse.getUserData().getMenu() != null) {
				Data.userData.setMenuInfos(new ArrayList<>(loginResponse.getUserData().getMenu()));
			}
			if (loginResponse.getUserData() != null) {
				Data.userData.setSubscriptionData(loginResponse.getUserData().getSubscriptionData());
				Data.userData.setSignupTutorial(loginResponse.getUserData().getSignupTutorial());
				Data.userData.setExpandJeanie(loginResponse.getUserData().getExpandJeanie());
				Data.userData.setExpandedGenieText(loginResponse.getUserData().getExpandedGenieText());
				Prefs.with(activity).save("customer_support_number", loginResponse.getUserData().getSupportNumber());
			}
			Data.setFreshData(loginResponse.getFresh());
			Data.setGroceryData(loginResponse.getGrocery());
			Data.setMenusData(loginResponse.getMenus());
			Data.setMealsData(loginResponse.getMeals());
			Data.setDeliveryCustomerData(loginResponse.getDeliveryCustomer());
			Data.setFeedData(loginResponse.getFeed());
			// A missing pay or autos block sets null explicitly, clearing what an earlier login
			// left in Data.
			Data.setPayData(loginResponse.getPay() == null ? null : new PayData(loginResponse.getPay()));
			Data.autoData = loginResponse.getAutos() == null ? null : parseAutos(loginResponse.getAutos());
		}
		// A null location keeps Data's last coordinates.
		if (loginLocation != null) {
			Data.latitude = loginLocation.latitude;
			Data.longitude = loginLocation.longitude;
		}
		// The token is saved last, so an exception anywhere above leaves the previously saved
		// token unchanged.
		Prefs.with(activity).save("access_token", Data.userData.accessToken);
		return "";
	}

	/**
	 * The rides offering's state at login: the city, its regions (vehicle types) with fares, the
	 * first region's fare as the current one (the ride screen changes it when a region is picked),
	 * the currency and fare factor, and cash as the pickup payment.
	 */
	private AutoData parseAutos(LoginResponse.Autos autos) {
		// Every field except the nearby pickup regions starts empty or zero; the setters below
		// fill what the login reply carries.
		AutoData autoData = new AutoData("", "", "", "", "", "", "", "", "", "", 0, "", "", 0, "", "", 0, "", "",
				autos.getNearbyPickupRegions(), "", "", 0, 0, 0, 0, 0, 0, 0);
		if (autos.getRegions() != null) {
			autoData.setRegions(new ArrayList<>(autos.getRegions()));
		}
		// Example: regions [A, B] with A's fare set make A's fare current; a null list, an empty
		// list or a null fare on A falls back to the all-zero default.
		autoData.setFareStructure(autos.getRegions() != null && !autos.getRegions().isEmpty()
				&& autos.getRegions().get(0).getFareStructure() != null
				? autos.getRegions().get(0).getFareStructure() : getDefaultFareStructure());
		autoData.setCityId(autos.getCityId());
		autoData.setCurrency(autos.getCurrency());
		// A missing fare factor becomes 1.0 rather than null.
		autoData.setSurgeFactor(autos.getFareFactor() == null ? 1d : autos.getFareFactor());
		// Pickup payment always starts as cash, whatever wallets the user has.
		autoData.setPickupPaymentOption(PaymentOption.CASH.getOrdinal());
		autoData.setReferralImages(autos.getReferralImages());
		return autoData;
	}

	/**
	 * Reads the state of the user's current ride (the request's session) at once, off the main
	 * thread, and applies it: the driver, the cancellation charge, chat and the ride's end go to
	 * Data.autoData, and the ride screen's mode follows the ride's status (a request no driver took
	 * stays assigning with its failure noted for the screen). Returns the reply, or "reject_api"
	 * when none could be had, so the screen stays as it is.
	 */
	public String fetchPassengerStatus(Context context, String accessToken, int currentUserStatus, double latitude, double longitude) {
		// Any exception, including a null Data.autoData, a network failure or a body that is not
		// JSON, ends in reject_api.
		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("access_token", accessToken);
			params.put("current_user_status", String.valueOf(currentUserStatus));
			params.put("latitude", String.valueOf(latitude));
			params.put("longitude", String.valueOf(longitude));
			// Reads Data.autoData, so login parsing must have built it first.
			params.put("session_id", Data.autoData.getcSessionId() == null ? "" : Data.autoData.getcSessionId());
			HomeUtil.putDefaultParams(params);
			// A synchronous Retrofit call that blocks until the reply arrives, which is why the
			// caller must keep this off the main thread.
			Response response = RestClient.getApiService().getCurrentUserStatus(params);
			String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
			JSONObject jObj = new JSONObject(responseStr);
			// Any flag other than ACTION_COMPLETE returns before Data or HomeActivity is changed.
			if (jObj.optInt("flag") != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
				return "reject_api";
			}
			parsePassengerStatus(jObj);
			return responseStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "reject_api";
		}
	}

	/**
	 * Applies a successful status reply to Data.autoData and HomeActivity's statics. The driver
	 * and ride id change only when their keys are present, while cancellation charges become null
	 * when absent and chat info is replaced on every call.
	 */
	private static void parsePassengerStatus(JSONObject jObj) {
		String status = jObj.optString("status");
		Data.autoData.setStatusText(getServerMessage(jObj));
		JSONObject driver = jObj.optJSONObject("driver");
		if (driver != null) {
			DriverInfo driverInfo = new DriverInfo(driver.optString("driver_id"));
			// optDouble without a default gives NaN for a missing coordinate.
			driverInfo.location = new LatLng(driver.optDouble("latitude"), driver.optDouble("longitude"));
			driverInfo.name = driver.optString("driver_name");
			driverInfo.phoneNumber = driver.optString("phone_no");
			driverInfo.vehicleNumber = driver.optString("vehicle_number");
			driverInfo.vehicleName = driver.optString("vehicle_name");
			driverInfo.imageUrl = driver.optString("driver_image");
			Data.autoData.setDriverInfo(driverInfo);
		}
		if (jObj.has("engagement_id")) {
			Data.autoData.setRideId(jObj.optInt("engagement_id"));
		}
		JSONObject charges = jObj.optJSONObject("cancellation_charges");
		Data.autoData.setCancellationCharges(charges == null ? null : new CancellationCharges(charges.optDouble("amount", 0),
				charges.optString("currency"), charges.optString("before_pickup_text"), charges.optString("after_pickup_text")));
		Data.autoData.setChatInfo(new ChatInfo(jObj.optInt("chat_enabled", 0)));
		Data.autoData.setRideEndGoodFeedbackViewType(jObj.optInt("ride_end_good_feedback_view_type",
				RideEndGoodFeedbackViewType.RIDE_END_NONE.getOrdinal()));
		// Reset before the switch so a no-drivers failure from an earlier poll does not stick once
		// a later status arrives.
		HomeActivity.requestFailureCode = HomeActivity.NO_REQUEST_FAILURE;
		// Example: status "arrived" gives P_DRIVER_ARRIVED; a missing status reads as "" and, like
		// any unknown value, resets the screen to P_INITIAL.
		switch (status) {
			case "no_drivers":
				// The only status that sets a failure code.
				HomeActivity.requestFailureCode = HomeActivity.REQUEST_FAILURE_NO_DRIVERS;
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
				break;
			case "requested":
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
				break;
			case "accepted":
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_REQUEST_FINAL;
				break;
			case "arrived":
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_DRIVER_ARRIVED;
				break;
			case "started":
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_IN_RIDE;
				break;
			case "ended":
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_RIDE_END;
				break;
			default:
				HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
		}
	}
}
