/*
 * Collects the user's name, email and user code during the sign-up tutorial and saves them to the
 * server. onCreateView prefills the fields from Data.userData, gives the access token to the
 * user-code field and wires the save button, which checks the form locally before calling
 * updateProfile. updateProfile posts the form and, on the success flag, copies the name and email
 * back into Data.userData, saves a pref and calls goToNextStep, which either closes the flow or
 * opens the wallet step. The host must be a NewUserFlow, and Data.userData must be set before the
 * view is created.
 */
package product.clicklabs.mivevex.tutorials;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import product.clicklabs.mivevex.home.CustomUserCode;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Profile step of the sign-up tutorial (also the only step when opened from the drawer): the
 * user's name, email and user code, prefilled from the user data and saved to the server. The
 * user code field checks each code live and offers the server's suggestion.
 */
public class NewUserCompleteProfileFragment extends Fragment {

	private NewUserFlow flow;
	private EditText etName, etEmail;
	private CustomUserCode etUserCode;

	public static NewUserCompleteProfileFragment newInstance() {
		Bundle args = new Bundle();
		NewUserCompleteProfileFragment fragment = new NewUserCompleteProfileFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_user_complete_profile, container, false);
		// The host is cast to NewUserFlow, so any other activity makes this throw.
		flow = (NewUserFlow) getActivity();

		RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
		try {
			// The ASSL setup is skipped when the root layout is not found, and any error from it
			// is logged.
			if (rootLayout != null) {
				new ASSL(flow, rootLayout, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		etName = (EditText) rootView.findViewById(R.id.etName);
		etEmail = (EditText) rootView.findViewById(R.id.etEmail);
		etUserCode = (CustomUserCode) rootView.findViewById(R.id.etUserCode);
		Button bSave = (Button) rootView.findViewById(R.id.bSave);

		// The user-code field receives the access token before the user can type in it.
		etUserCode.setAcessToken(Data.userData.accessToken);
		// Only non-null values are written, so a missing name or email leaves the field empty.
		if (Data.userData.userName != null) {
			etName.setText(Data.userData.userName);
		}
		if (Data.userData.email != null) {
			etEmail.setText(Data.userData.email);
		}

		bSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim();
				String email = etEmail.getText().toString().trim();
				// The custom field's text can be null; that case counts as an empty code.
				String userCode = etUserCode.getText() == null ? "" : etUserCode.getText().toString().trim();
				// Only the first failed check is flagged, in this order: name required; email
				// optional but it must match the pattern; user code optional but it must be
				// verified. For example, name "A" with email "x@" flags the email field.
				if (name.isEmpty()) {
					etName.requestFocus();
					etName.setError(getString(R.string.user_name_required));
				} else if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					etEmail.requestFocus();
					etEmail.setError(getString(R.string.please_enter_valid_email));
				} else if (!userCode.isEmpty() && !etUserCode.isCodeVerified()) {
					etUserCode.requestFocus();
					etUserCode.setError(getString(R.string.user_code_not_available));
				} else {
					// The keyboard is hidden before the progress dialog appears.
					Utils.hideSoftKeyboard(flow, etName);
					updateProfile(name, email, userCode);
				}
			}
		});

		flow.getTitleView().setText(flow.getResources().getString(R.string.complete_profile));
		flow.updateProgressBar();
		return rootView;
	}

	/**
	 * Posts the form; on ACTION_COMPLETE the user data takes the new name and email, the drawer's
	 * tutorial row is marked done (pref username_updated) and the flow moves on.
	 */
	private void updateProfile(final String name, final String email, String userCode) {
		// When offline, an alert is shown and no request goes out.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
			return;
		}
		DialogPopup.showProgressDialog(flow, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("updated_user_name", name);
		params.put("updated_user_email", email);
		// An empty user code is left out of the request.
		if (!userCode.isEmpty()) {
			params.put("user_code", userCode);
		}
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().updateUserProfile(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				// The dialog is dismissed before the isAdded check, so it closes even after the
				// user leaves this screen.
				DialogPopup.dismissProgressDialog();
				if (!isAdded()) {
					return;
				}
				try {
					// The flag and message are read from the raw response body parsed as JSON.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					String message = JSONParser.getServerMessage(jObj);
					// An expired session is handled inside checkIfSessionExpired, and nothing more
					// happens here.
					if (!SplashNewActivity.checkIfSessionExpired(flow, jObj)) {
						// A missing flag reads as -1 and is treated as a failure.
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag", -1)) {
							// The local user data changes only after the server has confirmed the
							// update.
							Data.userData.userName = name;
							Data.userData.email = email;
							Prefs.with(flow).save("username_updated", 1);
							if (!message.isEmpty()) {
								Utils.showToast(flow, message);
							}
							goToNextStep();
						} else {
							DialogPopup.alertPopup(flow, "", message);
						}
					}
				} catch (Exception e) {
					// Any parse error shows the same connection alert as a failed request.
					e.printStackTrace();
					DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				// The alert is skipped when the fragment is no longer attached.
				if (isAdded()) {
					DialogPopup.alertPopup(flow, "", getString(R.string.connection_lost_please_try_again));
				}
			}
		});
	}

	/**
	 * Same rule as the flow's skip: from the drawer the flow ends here, else the wallet step follows.
	 */
	private void goToNextStep() {
		// A tutorial opened from the drawer ends after this step.
		if (flow.isMenuSignupTutorial()) {
			flow.closeFlow();
		} else {
			flow.getTransactionUtils().showNewUserWallet(flow, flow.getContainerLayout());
		}
	}
}
