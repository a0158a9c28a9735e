package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import product.clicklabs.jugnoo.apis.ApiLoginUsingAccessToken;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.UserCodeSuggestedResponse;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

/**
 * The app's start. With the access token a previous sign-in stored, it logs in again and opens
 * the home switcher; without one it says so, since signing in happens outside this app's screens.
 * Its static helpers handle the response flags that every API call can get back.
 */
public class SplashNewActivity extends AppCompatActivity {

	public String accessToken;
	private UserCodeSuggestedResponse userCodeSuggestion;
	private TextView tvMessage;
	private Button buttonRetry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_new);
		tvMessage = findViewById(R.id.tvMessage);
		buttonRetry = findViewById(R.id.buttonRetry);
		buttonRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// Set before logging in.
		Data.uniqueDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A tapped push opens the app with its data as extras: the screen its "deepindex" names
		// opens once the ride home shows (DeepLinkAction.handlePendingLink).
		try {
			// A missing extra makes parseInt(null) throw, as does a non-number. For example, "3"
			// gives 3, while a missing extra or "abc" gives -1.
			Data.deepLinkIndex = Integer.parseInt(getIntent().getStringExtra("deepindex"));
		} catch (NumberFormatException e) {
			Data.deepLinkIndex = -1;
		}
		login();
	}

	private void login() {
		// Each attempt hides the retry button; showRetry brings it back on failure.
		buttonRetry.setVisibility(View.GONE);
		accessToken = Prefs.with(this).getString("access_token", "");
		// With no stored token, no request is made and no retry button is offered.
		if (accessToken.length() == 0) {
			tvMessage.setText(R.string.sign_in_to_continue);
			return;
		}
		tvMessage.setText(R.string.loading);
		// Uses the last saved fix, which is 0,0 before any fix was ever saved.
		new ApiLoginUsingAccessToken(this).loginWithAccessToken(accessToken,
				LocationFetcher.getSavedLatitude(this), LocationFetcher.getSavedLongitude(this),
				null, true, new ApiLoginUsingAccessToken.Callback() {
					@Override
					public void onClientSelected(String clientId) {
						Intent intent = new Intent(SplashNewActivity.this, HomeSwitcherActivity.class);
						intent.putExtra("latitude", Data.latitude);
						intent.putExtra("longitude", Data.longitude);
						startActivity(intent);
						// finish() keeps the back button from returning to the splash.
						finish();
					}

					@Override
					public void onLoginResult(boolean fromLogin, String jsonString, LoginResponse loginResponse) {
						// Skipped when the screen is already closing by the time the reply
						// arrives.
						if (!fromLogin && loginResponse == null && !isFinishing()) {
							showRetry(getString(R.string.connection_lost_please_try_again));
						}
					}

					@Override
					public void onRetry(View v) {
						login();
					}

					@Override
					public void onCancel(View v) {
						finish();
					}

					@Override
					public void onNotLoggedIn() {
						showRetry(getString(R.string.no_internet_connection));
					}
				}, false);
	}

	/**
	 * The user code the server suggested while the user picked one on this screen.
	 */
	public void setUserCodeSuggestion(UserCodeSuggestedResponse userCodeSuggestion) {
		this.userCodeSuggestion = userCodeSuggestion;
	}

	private void showRetry(String message) {
		tvMessage.setText(message);
		buttonRetry.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the flags any API reply can carry: an invalid access token ends the session, and a
	 * message or error to show is shown. Returns true when the reply was one of these, so the
	 * caller does nothing more with it.
	 */
	public static boolean checkIfTrivialAPIErrors(Activity activity, JSONObject jObj) {
		// A missing flag reads as -1. The session is checked before any message is shown.
		int flag = jObj.optInt("flag", -1);
		if (checkIfSessionExpired(activity, jObj)) {
			return true;
		} else if (ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal() == flag
				|| ApiResponseFlags.SHOW_MESSAGE.getOrdinal() == flag) {
			DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
			return true;
		}
		return false;
	}

	/**
	 * An invalid access token means the session is over: the user is signed out on this device
	 * and sent back here with the server's message. Returns true in that case.
	 */
	public static boolean checkIfSessionExpired(Activity activity, JSONObject jObj) {
		if (ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal() == jObj.optInt("flag", -1)) {
			new HomeUtil().logoutFunc(activity, JSONParser.getServerMessage(jObj));
			return true;
		}
		return false;
	}

	/**
	 * A successful login reply is checked for the same flags as any other reply.
	 */
	public static boolean handleLoginResponseFlags(JSONObject jObj, Activity activity) {
		return checkIfTrivialAPIErrors(activity, jObj);
	}

	/**
	 * The same check as checkIfTrivialAPIErrors for a reply already read into a model: its flag,
	 * error and message. An invalid access token ends the session; a message or error to show is
	 * shown. Returns true when the reply was one of these.
	 */
	public static boolean checkIfTrivialApiErrors(Activity activity, int flag, String error, String message) {
		// "message" is preferred over "error", the same order as getServerMessage.
		String text = message == null || message.isEmpty() ? error : message;
		if (ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal() == flag) {
			new HomeUtil().logoutFunc(activity, text);
			return true;
		} else if (ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal() == flag
				|| ApiResponseFlags.SHOW_MESSAGE.getOrdinal() == flag) {
			// With neither a message nor an error, an empty alert is shown.
			DialogPopup.alertPopup(activity, "", text == null ? "" : text);
			return true;
		}
		return false;
	}
}
