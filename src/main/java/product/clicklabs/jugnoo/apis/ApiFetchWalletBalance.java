/*
 * Runs one wallet-balance request per call and ends every path with onFinish after one onSuccess
 * or onFailure. On success two shared stores are filled from the same JSON reply: the user's
 * balances, then the wallet core's payment-mode configs, both before onSuccess. Unlike the address
 * fetch, the error dialog never resends the request. showError only passes the button clicks on,
 * so retrying is up to the callback.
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
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the user's wallet balances and payment modes from the server into the user data and
 * the wallet, then reports through the callback.
 */
public class ApiFetchWalletBalance {

	public interface Callback {
		void onSuccess();

		void onFailure();

		void onFinish();

		void onPositiveClick(View view);

		void onNegativeClick(View view);
	}

	private final Activity activity;
	private final Callback callback;

	public ApiFetchWalletBalance(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Offline, a no-internet dialog offers retry; the loader, when shown, covers the request.
	 */
	public void fetchWalletBalance(final boolean showLoader) {
		// Offline or no signed-in user: the no-internet dialog opens, then onFailure and onFinish
		// run at once, and nothing is sent.
		if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
			showError(DialogErrorType.NO_NET);
			callback.onFailure();
			callback.onFinish();
			return;
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().fetchWalletBalance(params, new retrofit.Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// When checkIfTrivialAPIErrors returns true, only onFailure runs, with no
					// dialog from this class, and onFinish still follows.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
						// Balances are updated first, then the payment-mode configs; both read the
						// same jObj, so they describe one reply.
						Data.userData.updateBalances(jObj, false);
						MyApplication.getInstance().getWalletCore().updatePaymentModeConfigs(jObj);
						callback.onSuccess();
					} else {
						// A server refusal gets a plain popup, not the error dialog, so no retry
						// button is offered.
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showError(DialogErrorType.SERVER_ERROR);
					callback.onFailure();
				}
				// Runs after every branch, the catch included.
				callback.onFinish();
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showError(DialogErrorType.CONNECTION_LOST);
				callback.onFailure();
				callback.onFinish();
			}
		});
	}

	/**
	 * Both buttons only forward the click; neither fetches again.
	 */
	private void showError(DialogErrorType dialogErrorType) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				callback.onPositiveClick(view);
			}

			@Override
			public void negativeClick(View view) {
				callback.onNegativeClick(view);
			}
		});
	}
}
