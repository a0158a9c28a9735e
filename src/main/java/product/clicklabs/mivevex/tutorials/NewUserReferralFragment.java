/*
 * Takes a referral code in the sign-up tutorial and applies it through the server. The apply
 * button shows an inline alert for an empty code and otherwise calls applyReferralCode, which
 * posts the code with the access token. Any edit to the field hides the alert again. On the
 * success flag, goToNextStep reads the signup tutorial steps in Data.userData to choose between
 * closing the flow and opening the profile step. Any other flag shows the server's message in the
 * same inline alert.
 */
package product.clicklabs.mivevex.tutorials;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Referral step of the sign-up tutorial: the new user types a friend's referral code and applies
 * it to their account; once the server accepts it the flow goes on to the next step.
 */
public class NewUserReferralFragment extends Fragment {

	private NewUserFlow flow;
	private EditText etReferralCode;
	/**
	 * A single inline alert serves both the empty-code check and the server's rejections.
	 */
	private TextView tvReferralAlert;

	public static NewUserReferralFragment newInstance() {
		Bundle args = new Bundle();
		NewUserReferralFragment fragment = new NewUserReferralFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_user_referral, container, false);
		flow = (NewUserFlow) getActivity();

		RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
		try {
			if (rootLayout != null) {
				new ASSL(flow, rootLayout, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		etReferralCode = (EditText) rootView.findViewById(R.id.etReferralCode);
		tvReferralAlert = (TextView) rootView.findViewById(R.id.tvReferralAlert);
		Button bApply = (Button) rootView.findViewById(R.id.bApply);
		// Hidden until there is something to report.
		tvReferralAlert.setVisibility(View.GONE);

		etReferralCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing the code hides a message that referred to the old text.
				tvReferralAlert.setVisibility(View.GONE);
			}
		});

		bApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a code of only spaces counts as empty.
				String code = etReferralCode.getText().toString().trim();
				if (code.isEmpty()) {
					showAlert(getString(R.string.please_enter_referral_code));
				} else {
					Utils.hideSoftKeyboard(flow, etReferralCode);
					applyReferralCode(code);
				}
			}
		});

		flow.getTitleView().setText(flow.getResources().getString(R.string.referral_code));
		flow.updateProgressBar();
		return rootView;
	}

	private void showAlert(String message) {
		tvReferralAlert.setText(message);
		tvReferralAlert.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the code; on ACTION_COMPLETE the server's message is shown and the flow moves on,
	 * any other flag shows the server's message under the field.
	 */
	private void applyReferralCode(String code) {
		// When offline, an alert is shown and no request goes out.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
			return;
		}
		DialogPopup.showProgressDialog(flow, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("referral_code", code);
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().applyReferralCode(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				// The dialog is dismissed before the isAdded check, so it never outlives the
				// screen.
				DialogPopup.dismissProgressDialog();
				if (!isAdded()) {
					return;
				}
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					String message = JSONParser.getServerMessage(jObj);
					if (!SplashNewActivity.checkIfSessionExpired(flow, jObj)) {
						// A missing flag reads as -1 and counts as a rejection.
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag", -1)) {
							if (!message.isEmpty()) {
								Utils.showToast(flow, message);
							}
							goToNextStep();
						} else {
							// A rejection appears under the field, not in a popup, so the user can
							// correct the code and try again.
							showAlert(message);
						}
					}
				} catch (Exception e) {
					// A parse error shows the generic connection alert.
					e.printStackTrace();
					DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				if (isAdded()) {
					DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
				}
			}
		});
	}

	/**
	 * Same rule as the flow's skip: the flow ends only when both later steps are explicitly 0.
	 */
	private void goToNextStep() {
		// For example, profile step 0 with wallet step 0 closes the flow, while profile step 0
		// with wallet step 1, or any null step, opens the profile step.
		if (Data.userData.getSignupTutorial() != null
				&& Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 0
				&& Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 0) {
			flow.closeFlow();
		} else {
			flow.getTransactionUtils().showNewUserCompleteProfile(flow, flow.getContainerLayout());
		}
	}
}
