/*
 * Fragment that loads one tutorial's pages from the server and shows them in a ViewPager, with a
 * single message line for the loading, offline, error and empty states. newInstance stores the
 * tutorial id in the arguments. onCreateView finds both views before it calls fetchTutorial,
 * because every branch of the fetch writes to the message view. The reply is parsed from the raw
 * response body rather than from the model object, and both callbacks do nothing once the fragment
 * is no longer added.
 */
package product.clicklabs.mivevex.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.tutorials.newtutorials.adapters.TutorialDAO;
import product.clicklabs.mivevex.tutorials.newtutorials.adapters.TutorialPageAdapter;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Sign-up tutorial pages: fetches the pages (image and description) of the tutorial with the
 * given id from the server and shows them in a pager.
 */
public class SignUpTutorial extends Fragment {

	/**
	 * This key names both the argument in the bundle and the request parameter that carries the
	 * id.
	 */
	private static final String KEY_TUTORIAL_ID = "tutorial_id";

	private ViewPager vpTutorial;
	private TextView tvTutorialMessage;

	public static SignUpTutorial newInstance(int tutorialId) {
		Bundle args = new Bundle();
		args.putInt(KEY_TUTORIAL_ID, tutorialId);
		SignUpTutorial fragment = new SignUpTutorial();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_signup_tutorial, container, false);
		vpTutorial = (ViewPager) rootView.findViewById(R.id.vpTutorial);
		tvTutorialMessage = (TextView) rootView.findViewById(R.id.tvTutorialMessage);
		// With no arguments the id falls back to 0, which is still sent as "0".
		fetchTutorial(getArguments() == null ? 0 : getArguments().getInt(KEY_TUTORIAL_ID, 0));
		return rootView;
	}

	private void showMessage(String message) {
		tvTutorialMessage.setText(message);
		tvTutorialMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * The reply's "data" array holds the pages; any other flag shows the server's message.
	 */
	private void fetchTutorial(int tutorialId) {
		// When offline, no request is made and the message stays until the fragment is recreated.
		if (!MyApplication.getInstance().isOnline()) {
			showMessage(getString(R.string.connection_lost_please_try_again));
			return;
		}
		// The loading text stays until the reply either replaces it or hides it.
		showMessage(getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put(KEY_TUTORIAL_ID, String.valueOf(tutorialId));
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().getSignupTutorial(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				// The reply can arrive after the fragment has been detached, and getString and
				// getActivity need an attached fragment.
				if (!isAdded()) {
					return;
				}
				try {
					// A body that is not a TypedByteArray fails this cast, and the catch below
					// then shows the connection message.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// When this returns true the method stops and leaves the loading text showing.
					if (SplashNewActivity.checkIfSessionExpired(getActivity(), jObj)) {
						return;
					}
					JSONArray data = jObj.optJSONArray("data");
					// A missing flag reads as -1. The page list is only built when the flag
					// matches and "data" is an array.
					if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag", -1) && data != null) {
						ArrayList<TutorialDAO> pages = new Gson().fromJson(data.toString(),
								new TypeToken<ArrayList<TutorialDAO>>() {}.getType());
						vpTutorial.setAdapter(new TutorialPageAdapter(pages));
						// If the array is empty, the pager has no pages and the server's message
						// takes their place.
						tvTutorialMessage.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
						if (pages.isEmpty()) {
							tvTutorialMessage.setText(JSONParser.getServerMessage(jObj));
						}
					} else {
						showMessage(JSONParser.getServerMessage(jObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (isAdded()) {
					showMessage(getString(R.string.connection_lost_please_try_again));
				}
			}
		});
	}
}
