/*
 * Builds a form request from the signed-in user's access token, the restaurant id and the default
 * params, then posts it to the Menus feedback endpoint. Success is decided by re-reading the raw
 * reply body, not by the parsed object alone. Progress is turned on just before the call and
 * turned off first in both Retrofit callbacks. Every failure path calls onFailure, and where a
 * dialog follows, onFailure comes before it.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.view.View;

import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.ProgressWheel;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches a restaurant's reviews and rating summary from the Menus server and hands them to the
 * {@link Callback}. While the request runs, the given progress wheel spins, or a progress dialog
 * shows when there is none. A lost connection offers a retry, which the callback runs.
 */
public class ApiRestaurantFetchFeedback {

	/**
	 * onRetry and onNoRetry come only from the buttons of the dialogs opened by showErrorDialog
	 * (no net, server error, connection lost); the server-message alert offers no retry.
	 */
	public interface Callback {
		void onSuccess(FetchFeedbackResponse fetchFeedbackResponse, boolean scrollToZeroPosition);

		void onFailure();

		void onRetry(View view);

		void onNoRetry(View view);
	}

	private final Activity activity;
	private final Callback callback;

	public ApiRestaurantFetchFeedback(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Asks for the reviews of restaurantId; limit above 0 caps how many come back (-1 for all).
	 * scrollToZeroPosition is handed back to onSuccess unchanged.
	 */
	public void fetchFeedback(int restaurantId, final boolean scrollToZeroPosition, final ProgressWheel progressWheel, int limit) {
		// The offline check runs before any progress is shown, so nothing needs hiding on this
		// path.
		if (!MyApplication.getInstance().isOnline()) {
			callback.onFailure();
			showErrorDialog(DialogErrorType.NO_NET);
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		// Data.userData must already be set; otherwise this line throws before any request is
		// made.
		params.put("access_token", Data.userData.accessToken);
		params.put("restaurant_id", String.valueOf(restaurantId));
		params.put("client_id", Config.getClientId(activity));
		params.put("integrated", "1");
		// A limit of 0 or below sends no limit key; for example, -1 asks for all reviews.
		if (limit > 0) {
			params.put("limit", String.valueOf(limit));
		}
		new HomeUtil().putDefaultParams(params);

		showProgress(progressWheel, true);
		RestClient.getMenusApiService().fetchRestaurantFeedback(params, new retrofit.Callback<FetchFeedbackResponse>() {
			@Override
			public void success(FetchFeedbackResponse fetchFeedbackResponse, Response response) {
				showProgress(progressWheel, false);
				try {
					// The body is parsed again as JSON to read flag and message. The cast expects
					// a TypedByteArray body; any other body type or malformed JSON lands in the
					// catch and is reported as a server error.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// For trivial errors this method shows no popup of its own and only reports
					// onFailure.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (jObj.optInt("flag", -1) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						callback.onSuccess(fetchFeedbackResponse, scrollToZeroPosition);
					} else {
						callback.onFailure();
						DialogPopup.alertPopup(activity, "", jObj.optString("message", activity.getString(R.string.server_error_text)));
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailure();
					showErrorDialog(DialogErrorType.SERVER_ERROR);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				showProgress(progressWheel, false);
				callback.onFailure();
				showErrorDialog(DialogErrorType.CONNECTION_LOST);
			}
		});
	}

	/**
	 * A null wheel falls back to the progress dialog shown through DialogPopup, so callers can
	 * pass null when they have no wheel.
	 */
	private void showProgress(ProgressWheel progressWheel, boolean show) {
		if (progressWheel != null) {
			progressWheel.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				progressWheel.spin();
			} else {
				progressWheel.stopSpinning();
			}
		} else if (show) {
			DialogPopup.showProgressDialog(activity, activity.getString(R.string.loading));
		} else {
			DialogPopup.dismissProgressDialog();
		}
	}

	/**
	 * The buttons only hand control back to the caller; this class never resends the request, so a
	 * retry means calling fetchFeedback again from onRetry.
	 */
	private void showErrorDialog(DialogErrorType dialogErrorType) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				callback.onRetry(view);
			}

			@Override
			public void negativeClick(View view) {
				callback.onNoRetry(view);
			}
		});
	}
}
