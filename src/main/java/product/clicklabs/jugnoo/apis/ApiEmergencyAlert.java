/*
 * Sends one emergency alert per raiseEmergencyAlert call and ends each call with exactly one
 * onSuccess or onFailure. The caller's Callback has two roles: it supplies a fallback location
 * when no fix is passed, and it receives the outcome. The loading dialog covers only the request
 * and is dismissed first in both Retrofit paths, before any banner or popup shows. Every error
 * ends in a plain popup with no retry dialog.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.location.Location;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Raises an emergency (SOS) alert for a ride at the user's location: the server tells the
 * emergency contacts and support. The result comes back through the callback.
 */
public class ApiEmergencyAlert {

	public interface Callback {
		/** The location to send when no fix is given. */
		double getLatitude();

		/**
		 * Read together with getLatitude, and only when the location argument is null.
		 */
		double getLongitude();

		void onSuccess();

		void onFailure();
	}

	private final Activity activity;
	private final Callback callback;

	public ApiEmergencyAlert(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * POST emergency/alert {access_token, engagement_id, driver_id, latitude, longitude,
	 * alert_message}: location may be null (the callback's location goes instead).
	 */
	public void raiseEmergencyAlert(Location location, String message, String driverId, String engagementId) {
		// Offline and no signed-in user take the same path: nothing is sent, the connection-lost
		// popup shows and onFailure runs.
		if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
			DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_desc));
			callback.onFailure();
			return;
		}
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("engagement_id", engagementId);
		params.put("driver_id", driverId);
		// Both coordinates test the same location, so latitude and longitude always come from the
		// same source, never one from the fix and one from the callback.
		params.put("latitude", String.valueOf(location != null ? location.getLatitude() : callback.getLatitude()));
		params.put("longitude", String.valueOf(location != null ? location.getLongitude() : callback.getLongitude()));
		params.put("alert_message", message);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().emergencyAlert(params, new retrofit.Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The body is read again as raw JSON rather than through the typed
					// SettleUserDebt, so the flag and message come straight from the reply; a body
					// that is not JSON lands in the catch.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// When checkIfTrivialAPIErrors returns true, this class shows nothing itself
					// and only reports onFailure.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
						DialogPopup.showBanner(activity, JSONParser.getServerMessage(jObj));
						callback.onSuccess();
					} else {
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable reply gets the same text as a network failure.
					DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
					callback.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
				callback.onFailure();
			}
		});
	}
}
