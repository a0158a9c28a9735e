/*
 * Sends a cancel-order request for the current user and reports the outcome through the Callback
 * given at construction. cancelOrder passes empty reasons to cancelOrderWithReasons. That method
 * checks connectivity, shows a loading dialog, builds the request params and picks an API service
 * by product type. A response flagged ACTION_COMPLETE calls onSuccess with the server message, and
 * any other flag shows that message in a popup. Transport failures and the offline case show an
 * error dialog whose buttons route to onRetry or onNoRetry.
 */
package com.mimevo.commoncalls;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiCancelOrder {

	private Activity activity;
	private Callback callback;

	public ApiCancelOrder(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * The positive button maps to onRetry and the negative to onNoRetry; nothing is resent here,
	 * so any retry is up to the callback.
	 */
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
	 * Empty reason strings make cancelOrderWithReasons leave out both reason params.
	 */
	public void cancelOrder(int orderId, String clientId, int storeId, int productType) {
		cancelOrderWithReasons(orderId, clientId, storeId, productType,
				"", "");
	}

	public void cancelOrderWithReasons(int orderId, String clientId, int storeId, int productType,
									   String cancelReasons, String cancelReason1) {
		try {
			if (MyApplication.getInstance().isOnline()) {
				DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("order_id", String.valueOf(orderId));
				params.put("client_id", clientId);
				params.put("integrated", "1");
				// Both reason keys are sent only when cancelReasons is non-null and non-empty, so
				// cancelReason1 is never sent on its own.
				if(!TextUtils.isEmpty(cancelReasons)) {
					params.put("reasons", cancelReasons);
					params.put("addn_reason", cancelReason1);
				}

				// store_id is added only for positive ids, so 0 or a negative id sends no store.
				if(storeId > 0){
					params.put("store_id", String.valueOf(storeId));
				}

				retrofit.Callback<SettleUserDebt> responseCallback = new retrofit.Callback<SettleUserDebt>() {
					@Override
					public void success(SettleUserDebt settleUserDebt, Response response) {
						DialogPopup.dismissProgressDialog();
						// The saved "checkBalanceLastTime" is reset to 0 on every successful
						// response, before the flag is checked.
						Prefs.with(activity).save("checkBalanceLastTime", 0L);
						try {
							String message = settleUserDebt.getMessage();

							if (settleUserDebt.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								callback.onSuccess(message);
							} else {
								// A flag other than ACTION_COMPLETE shows the server message and
								// fires no callback.
								DialogPopup.alertPopup(activity, "", message);
							}
						} catch (Exception e) {
							// A null response body makes getMessage throw, which lands here and
							// shows a server error dialog.
							e.printStackTrace();
							showErrorDialog(DialogErrorType.SERVER_ERROR);
						}
						DialogPopup.dismissProgressDialog();
					}

					@Override
					public void failure(RetrofitError error) {
						DialogPopup.dismissProgressDialog();
						showErrorDialog(DialogErrorType.CONNECTION_LOST);
						// On a transport failure the error dialog is shown and onFailure is also
						// called.
						callback.onFailure();
					}
				};

				new HomeUtil().putDefaultParams(params);
				// MENUS and DELIVERY_CUSTOMER go to the menus service and FEED to the Fatafat
				// service; any other product type, unknown ones included, goes to the Fresh
				// service.
				if (productType == ProductType.MENUS.getOrdinal() || productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
					RestClient.getMenusApiService().cancelOrder(params, responseCallback);
				} else if(productType == ProductType.FEED.getOrdinal()){
					RestClient.getFatafatApiService().cancelOrder(params, responseCallback);
				} else {
					RestClient.getFreshApiService().cancelOrder(params, responseCallback);
				}
			} else {
				// When offline no loading dialog is shown and onFailure is not called; only the
				// NO_NET dialog appears.
				showErrorDialog(DialogErrorType.NO_NET);
			}

		} catch (Exception e) {
			// An exception while building or sending the request, such as a null Data.userData, is
			// only logged, and no callback fires.
			e.printStackTrace();
		}
	}

	public interface Callback {
		void onFailure();

		void onNoRetry(View v);

		void onRetry(View v);

		void onSuccess(String message);
	}

}
