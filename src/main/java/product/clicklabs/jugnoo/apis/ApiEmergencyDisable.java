/*
 * Sends one emergency/disable request per call and ends it with one onSuccess or onFailure. The
 * success branch is the only place that writes sp_emergency_mode_enabled, and it writes it before
 * the banner and onSuccess, so the callback already sees emergency mode off. No network, an
 * unreadable reply and a lost connection open the error dialog through showRetry, while a server
 * refusal gets a plain popup. The request is never resent here; a retry means calling
 * disableEmergency again.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Ends the emergency (SOS) of a ride. Once the server took it, emergency mode is off on this
 * device too (sp_emergency_mode_enabled 0), so the next emergency raises a new alert. When the
 * server can't be reached, a dialog offers to try again (onRetry) or not (onNoRetry).
 */
public class ApiEmergencyDisable {

	public interface Callback {
		void onSuccess();

		void onFailure();

		/**
		 * Comes from the error dialog's positive button, after onFailure for the same call has
		 * already run.
		 */
		void onRetry(View view);

		void onNoRetry(View view);
	}

	private final Activity activity;
	private final Callback callback;

	public ApiEmergencyDisable(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** POST emergency/disable {access_token, engagement_id}. */
	public void disableEmergency(String engagementId) {
		// Offline or no signed-in user: nothing is sent, the no-internet dialog opens and
		// onFailure runs at once, before the user picks a button.
		if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
			showRetry(DialogErrorType.NO_NET);
			callback.onFailure();
			return;
		}
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("engagement_id", engagementId);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().emergencyDisable(params, new retrofit.Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// When checkIfTrivialAPIErrors returns true, only onFailure runs, with no
					// dialog from this class.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
						Prefs.getInstance(activity).putInt("sp_emergency_mode_enabled", 0);
						DialogPopup.showBanner(activity, JSONParser.getServerMessage(jObj));
						callback.onSuccess();
					} else {
						// A refusal from the server is shown as a popup with no retry offer, since
						// the server did answer.
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRetry(DialogErrorType.SERVER_ERROR);
					callback.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showRetry(DialogErrorType.CONNECTION_LOST);
				callback.onFailure();
			}
		});
	}

	/**
	 * Both buttons only forward the click: positive to onRetry, negative to onNoRetry.
	 */
	private void showRetry(DialogErrorType dialogErrorType) {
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
