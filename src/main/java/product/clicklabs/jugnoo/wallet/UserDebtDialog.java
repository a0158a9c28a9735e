package product.clicklabs.jugnoo.wallet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Tells the user they owe an amount from an earlier ride or order (the server refused a request
 * with USER_IN_DEBT) and lets them settle it from their wallet: "Settle" sends the settle-debt
 * request, and on success the wallet balances in the reply are applied and the callback hears the
 * settled amount. "Cancel" just closes the dialog.
 */
public class UserDebtDialog {

	public interface Callback {
		/**
		 * The debt was settled; debt is the amount that was owed.
		 */
		void onDebtSettled(double debt);
	}

	private final Activity activity;
	private final UserData userData;
	private final Callback callback;

	public UserDebtDialog(Activity activity, UserData userData, Callback callback) {
		this.activity = activity;
		this.userData = userData;
		this.callback = callback;
	}

	/**
	 * Shows message (or a default text naming the amount when message is empty) with the settle
	 * and cancel buttons.
	 */
	public void showDebtDialog(final double debt, String message) {
		String text = !TextUtils.isEmpty(message) ? message
				: activity.getString(R.string.user_debt_dialog_message, Utils.getMoneyDecimalFormat().format(debt));
		DialogPopup.alertPopupTwoButtonsWithListeners(activity, "", text,
				activity.getString(R.string.user_debt_dialog_settle),
				activity.getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						settleDebt(debt);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, false, false);
	}

	private void settleDebt(final double debt) {
		// With no network or no user the retry dialog shows at once and no request is sent.
		if (!MyApplication.getInstance().isOnline() || userData == null) {
			showRetry(DialogErrorType.NO_NET, debt);
			return;
		}
		// This is dismissed in both success and failure before anything else is shown.
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", userData.accessToken);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().settleUserDebt(params, new retrofit.Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The body is read raw because updateBalances takes the whole JSON, which
					// SettleUserDebt does not hold. A body that is not a TypedByteArray throws and
					// shows as a server error.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// -1 when the flag is missing, so a reply without one takes the error branch.
					if (jObj.optInt("flag", -1) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						userData.updateBalances(jObj, false);
						if (!TextUtils.isEmpty(settleUserDebt.getMessage())) {
							Utils.showToast(activity, settleUserDebt.getMessage());
						}
						// Runs after the balances are updated; callback must be non-null here.
						callback.onDebtSettled(debt);
					} else {
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A body that can't be read or parsed is offered as a server error with a
					// retry.
					showRetry(DialogErrorType.SERVER_ERROR, debt);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showRetry(DialogErrorType.CONNECTION_LOST, debt);
			}
		});
	}

	private void showRetry(DialogErrorType dialogErrorType, final double debt) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				// Retry sends the same amount again without showing the debt text again.
				settleDebt(debt);
			}

			@Override
			public void negativeClick(View view) {
			}
		});
	}
}
