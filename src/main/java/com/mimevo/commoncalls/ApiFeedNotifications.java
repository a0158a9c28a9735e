/*
 * Fetches the user's feed notifications and runs the spinner of a SwipeRefreshLayout around the
 * request. fetchNotifications turns refreshing on, sends the access token and default params to
 * the feed service, and turns refreshing off on both success and failure. A response flagged
 * ACTION_COMPLETE goes to callback.onSuccess, and other flags show the server message unless the
 * trivial-error check has already handled them. A transport failure shows a connection error
 * dialog and calls onFailure, and the dialog buttons route to onRetry or onNoRetry.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.feed.models.FeedNotificationsResponse;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiFeedNotifications {

	private Activity activity;
	private Callback callback;

	public ApiFeedNotifications(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	private void showErrorDialog(DialogErrorType dialogErrorType){
		DialogPopup.showErrorDialog(activity, dialogErrorType,
				new Utils.AlertCallBackWithButtonsInterface() {
					@Override
					public void positiveClick(View v) {
						callback.onRetry(v);
					}

					@Override
					public void negativeClick(View v) {
						callback.onNoRetry(v);
					}
				});
	}


	/**
	 * swipeRefreshLayout is used without a null check when online. When offline it is never
	 * touched, so its spinner stays as it was.
	 */
	public void fetchNotifications(SwipeRefreshLayout swipeRefreshLayout) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				swipeRefreshLayout.setRefreshing(true);
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);

				new HomeUtil().putDefaultParams(params);

				RestClient.getFeedApiService().getFeedNotifications(params, new retrofit.Callback<FeedNotificationsResponse>() {
					@Override
					public void success(FeedNotificationsResponse feedNotificationsResponse, Response response) {
						swipeRefreshLayout.setRefreshing(false);
						try {
							String message = feedNotificationsResponse.getMessage();
							// Responses handled by this check end here and fire no callback.
							if (!SplashNewActivity.checkIfTrivialApiErrors(activity, feedNotificationsResponse.getFlag(), feedNotificationsResponse.getError(),
									feedNotificationsResponse.getMessage())) {
								if (feedNotificationsResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
									callback.onSuccess(feedNotificationsResponse);
								} else {
									DialogPopup.alertPopup(activity, "", message);
								}
							}

						} catch (Exception e) {
							// An exception while reading the response, such as a null body, shows
							// a server error dialog after the spinner has already been stopped.
							e.printStackTrace();
							showErrorDialog(DialogErrorType.SERVER_ERROR);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						swipeRefreshLayout.setRefreshing(false);
						// On a transport failure the dialog is shown first and onFailure is then
						// called.
						showErrorDialog(DialogErrorType.CONNECTION_LOST);
						callback.onFailure();
					}
				});
			} else {
				// When offline the spinner is never started and onFailure is not called; only the
				// NO_NET dialog appears.
				showErrorDialog(DialogErrorType.NO_NET);
			}

		} catch (Exception e) {
			// An exception before the request is sent, such as a null Data.userData, is only
			// logged, and no callback fires.
			e.printStackTrace();
		}
	}

	public interface Callback {
		void onFailure();

		void onNoRetry(View v);

		void onRetry(View v);

		void onSuccess(FeedNotificationsResponse feedNotificationsResponse);
	}

}
