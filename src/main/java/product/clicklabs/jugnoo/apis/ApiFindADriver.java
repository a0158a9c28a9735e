/*
 * Queries find_a_driver for a pickup point and, on an accepted reply, rebuilds the ride state in
 * Data.autoData before onCompleteFindADriver. No loader or dialog is shown, so every failure is
 * silent apart from onFailure. parse fills autoData in a fixed order: each region with its fare
 * card, then currency, city, fare factor, services, request levels, default fare, coupons and
 * drivers. It then ends with the offering flags in Data.userData. The pickup is stored only when
 * the reply is accepted, so autoData's location is the point the parsed data belongs to.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.retrofit.model.Driver;
import product.clicklabs.mivevex.retrofit.model.FindADriverResponse;
import product.clicklabs.mivevex.retrofit.model.ServiceType;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Finds what serves a pickup point (find_a_driver): the vehicle regions with their fare cards,
 * the nearby drivers, the ride offers, currency and fare factor, all kept in Data.autoData; then
 * reports through the callback. A reply with no regions means nothing serves the point.
 */
public class ApiFindADriver {

	/**
	 * Exactly one of these runs per findADriver call, and neither is preceded by any dialog from
	 * this class.
	 */
	public interface Callback {
		void onCompleteFindADriver();

		void onFailure();
	}

	private final Activity activity;
	private final Callback callback;

	public ApiFindADriver(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void findADriver(final LatLng pickup) {
		// Missing user or ride data, or no network: onFailure at once and no request.
		if (Data.userData == null || Data.autoData == null || !MyApplication.getInstance().isOnline()) {
			callback.onFailure();
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(pickup.latitude));
		params.put("longitude", String.valueOf(pickup.longitude));
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().findADriverCall(params, new retrofit.Callback<FindADriverResponse>() {
			@Override
			public void success(FindADriverResponse findADriverResponse, Response response) {
				try {
					// The fare cards are read from this raw JSON, not from the typed response,
					// which carries everything else.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// The location is set before parse, so an exception inside parse leaves it
						// stored while the catch reports onFailure.
						Data.autoData.setLocation(pickup);
						parse(findADriverResponse, jObj.optJSONArray("fare_structure"));
						callback.onCompleteFindADriver();
					} else {
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				callback.onFailure();
			}
		});
	}

	/**
	 * Each fare card names the vehicle type, ride type and operator it is for; a region takes the
	 * card that matches it on all three (the same match the ride options use when a region is
	 * chosen), or the default all-zero card.
	 */
	private void parse(FindADriverResponse response, JSONArray fareCards) {
		// The list is a copy, but the Region objects are the reply's own, so setFareStructure
		// changes them in place.
		ArrayList<Region> regions = new ArrayList<>(response.getRegions());
		for (Region region : regions) {
			region.setFareStructure(fareCardOf(region, fareCards, response.getCurrency(), response.getDistanceUnit()));
		}
		Data.autoData.setRegions(regions);
		Data.autoData.setCurrency(response.getCurrency());
		Data.autoData.setCityId(response.getCityId());
		// A missing fare factor counts as 1: null gives 1.0, while 1.5 stays 1.5.
		Data.autoData.setSurgeFactor(response.getFareFactor() == null ? 1d : response.getFareFactor());
		Data.autoData.setServiceTypes(response.getServices());
		// The chosen service (at first the app's own "On Demand") takes the server's definition of
		// it: the ride types it offers here.
		for (ServiceType serviceType : response.getServices()) {
			// Matched by id; with no chosen service nothing is replaced, and if several services
			// share that id the last one wins.
			if (Data.autoData.getServiceType() != null && serviceType.getId() == Data.autoData.getServiceType().getId()) {
				Data.autoData.setServiceType(serviceType);
			}
		}
		Data.autoData.setRequestLevels(response.getRequestLevels());
		Data.autoData.setRazorpayEnabled(response.getRazorpayEnabled());
		// The first region's card becomes the default fare; with no regions it is null.
		Data.autoData.setFareStructure(regions.isEmpty() ? null : regions.get(0).getFareStructure());

		ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
		// Coupons come first in the list, promotions after them.
		promoCoupons.addAll(response.getAutosCoupons());
		promoCoupons.addAll(response.getAutosPromotions());
		Data.autoData.setPromoCoupons(promoCoupons);

		// The driver list is emptied and refilled, so drivers missing from this reply are dropped.
		Data.autoData.getDrivers().clear();
		for (Driver driver : response.getDrivers()) {
			DriverInfo driverInfo = new DriverInfo(driver.getDriverId());
			driverInfo.location = new LatLng(driver.getLatitude(), driver.getLongitude());
			driverInfo.vehicleType = String.valueOf(driver.getVehicleType());
			driverInfo.name = driver.getDriverName();
			driverInfo.phoneNumber = driver.getPhoneNo();
			driverInfo.imageUrl = driver.getDriverImage();
			driverInfo.operatorId = driver.getOperatorId();
			driverInfo.regionIds = driver.getRegionIds();
			driverInfo.paymentMethod = driver.getPaymentMethod();
			Data.autoData.getDrivers().add(driverInfo);
		}
		// The whole reply goes in, since FindADriverResponse is itself an OfferingsVisibilityData.
		saveOfferingsVisibility(response);
	}

	/**
	 * Scans the cards in order and returns the first that matches, so a duplicate card later in
	 * the array is never used. A key missing from a card reads as 0, and a null ride type counts
	 * as 0. Example: a region with vehicle type 1, no ride type and operator 3 matches
	 * {vehicle_type:1, operator_id:3}. A null fare_structure array skips the loop.
	 */
	private static FareStructure fareCardOf(Region region, JSONArray fareCards, String currency, String distanceUnit) {
		for (int i = 0; fareCards != null && i < fareCards.length(); i++) {
			JSONObject card = fareCards.optJSONObject(i);
			if (card != null && card.optInt("vehicle_type") == region.getVehicleType()
					&& card.optInt("ride_type") == (region.getRideType() == null ? 0 : region.getRideType())
					&& card.optInt("operator_id") == region.getOperatorId()) {
				// Fare keys missing from the card read as 0. display_fare_text stays null when the
				// key is absent, while fare_title becomes an empty string.
				return new FareStructure(card.optDouble("fare_fixed", 0), card.optDouble("fare_threshold_distance", 0),
						card.optDouble("fare_per_min", 0), card.optDouble("fare_per_km", 0), 0,
						card.optDouble("fare_per_waiting_min", 0), 0, card.optDouble("convenience_charge", 0), false,
						card.has("display_fare_text") ? card.optString("display_fare_text") : null,
						card.optString("fare_title", ""), 1, currency, distanceUnit);
			}
		}
		return product.clicklabs.jugnoo.JSONParser.getDefaultFareStructure();
	}

	/**
	 * Saves the offerings the server says are enabled for the user (find_a_driver and the
	 * offerings check both carry them) into the user's data; a flag the reply leaves out is kept.
	 */
	public static void saveOfferingsVisibility(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
		// No signed-in user or no data: nothing changes.
		if (Data.userData == null || data == null) {
			return;
		}
		// Each flag is written only when the reply carries it, so a null here keeps the user's
		// current value.
		if (data.getAutosEnabled() != null) Data.userData.setAutosEnabled(data.getAutosEnabled());
		if (data.getMealsEnabled() != null) Data.userData.setMealsEnabled(data.getMealsEnabled());
		if (data.getFreshEnabled() != null) Data.userData.setFreshEnabled(data.getFreshEnabled());
		if (data.getMenusEnabled() != null) Data.userData.setMenusEnabled(data.getMenusEnabled());
		if (data.getDeliveryEnabled() != null) Data.userData.setDeliveryEnabled(data.getDeliveryEnabled());
		if (data.getGroceryEnabled() != null) Data.userData.setGroceryEnabled(data.getGroceryEnabled());
		if (data.getDeliveryCustomerEnabled() != null) Data.userData.setDeliveryCustomerEnabled(data.getDeliveryCustomerEnabled());
		if (data.getPayEnabled() != null) Data.userData.setPayEnabled(data.getPayEnabled());
		if (data.getFeedEnabled() != null) Data.userData.setFeedEnabled(data.getFeedEnabled());
		if (data.getProsEnabled() != null) Data.userData.setProsEnabled(data.getProsEnabled());
		if (data.getIntegratedMivevexEnabled() != null) Data.userData.setIntegratedMivevexEnabled(data.getIntegratedMivevexEnabled());
	}
}
