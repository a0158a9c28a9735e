/*
 * Drives the scheduled rides screen, reporting every outcome to the activity passed in, which is
 * the only state kept here. fetchUpcomingRides checks connectivity, shows the loading state, posts
 * the access token with the default params, and then gives the activity either a copy of the ride
 * list or the empty or no-internet state. cancelRide asks for confirmation in a two-button dialog,
 * and only then does removeScheduledRide post the ride's pickup id. After the server confirms, the
 * list is reloaded through fetchUpcomingRides rather than edited in place.
 */
package product.clicklabs.jugnoo.home.schedulerides;

import android.view.View;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Loads the user's upcoming scheduled rides from the server for UpcomingRidesActivity and cancels
 * a scheduled ride the user taps cancel on (the rows get this presenter, see UpcomingRidesAdapter).
 */
public class UpcomingRidesPresenter {

	/**
	 * All states, dialogs and toasts go to this activity.
	 */
	private final UpcomingRidesActivity activity;

	public UpcomingRidesPresenter(UpcomingRidesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the loading state, then the rides, or the empty or no-internet state.
	 */
	public void fetchUpcomingRides() {
		// When offline, no request is made and the no-internet state appears at once, so the
		// screen never waits on loading without a connection.
		if (!MyApplication.getInstance().isOnline()) {
			activity.showState(DataState.NO_INTERNET);
			return;
		}
		// Loading replaces the list until a callback swaps in rides or another state. A tap on the
		// state layout comes back here to retry.
		activity.showState(DataState.LOADING);
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().getScheduledRides(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				try {
					// The typed SettleUserDebt body is ignored. The raw bytes are parsed twice: as
					// a JSONObject for the shared error check, and by Gson into
					// UpcomingRideResponse.
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					JSONObject jObj = new JSONObject(responseStr);
					// When the shared check returns true, the empty state replaces loading and
					// parsing stops.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						activity.showState(DataState.EMPTY_DATA);
						return;
					}
					UpcomingRideResponse upcomingRideResponse = new Gson().fromJson(responseStr, UpcomingRideResponse.class);
					List<UpcomingRide> rides = upcomingRideResponse.getRides();
					// Rides are shown only when the flag equals ACTION_COMPLETE and the list has
					// at least one entry. A completed reply with null or empty rides, or any other
					// flag, shows the empty state.
					if (upcomingRideResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
							&& rides != null && !rides.isEmpty()) {
						// A fresh ArrayList is passed each time, so the adapter gets a new list
						// instance rather than the response's own.
						activity.showRides(new ArrayList<>(rides));
					} else {
						activity.showState(DataState.EMPTY_DATA);
					}
				} catch (Exception e) {
					// Any parse failure, including a body that is not a TypedByteArray, ends in
					// the no-internet state, from which a tap retries.
					e.printStackTrace();
					activity.showState(DataState.NO_INTERNET);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Network and HTTP failures show the same retryable no-internet state.
				activity.showState(DataState.NO_INTERNET);
			}
		});
	}

	/**
	 * Asks for confirmation, cancels the scheduled ride on the server and reloads the list.
	 */
	public void cancelRide(final UpcomingRide upcomingRide) {
		// Only the yes button has a listener; the no listener is null, so that button just closes
		// the dialog.
		DialogPopup.alertPopupTwoButtonsWithListeners(activity, "",
				activity.getString(R.string.cancel_scheduled_ride_confirm),
				activity.getString(R.string.yes), activity.getString(R.string.no),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeScheduledRide(upcomingRide);
					}
				}, null, true, false);
	}

	private void removeScheduledRide(UpcomingRide upcomingRide) {
		// When offline, an alert is shown and no request is made, so the list stays as it is.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_desc));
			return;
		}
		// Each callback dismisses this dialog first, before any parsing, so an exception cannot
		// leave it open.
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.please_wait));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		// pickup_id tells the server which scheduled ride to remove.
		params.put("pickup_id", upcomingRide.getPickupId());
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().removeScheduledRide(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					JSONObject jObj = new JSONObject(responseStr);
					if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						// On ACTION_COMPLETE, the server's message (or the default text) is
						// toasted and the whole list is fetched again. Any other flag shows the
						// server's "error" text, falling back to the generic retry message.
						if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
							Utils.showToast(activity, jObj.optString("message", activity.getString(R.string.scheduled_ride_cancelled)));
							fetchUpcomingRides();
						} else {
							DialogPopup.alertPopup(activity, "", jObj.optString("error",
									activity.getString(R.string.connection_lost_please_try_again)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost_please_try_again));
			}
		});
	}
}
