/*
 * Hosts the referral pages in flShareContainer and loads the data they show. onCreate closes the
 * screen when no user is signed in and adds ReferralsFragment only on a fresh start. It then sends
 * two independent requests, one for the leaderboard and one for the user's referral activity. Each
 * reply goes through readReply, is parsed by Gson into a public field, and is pushed to the
 * matching fragment if that fragment has a view. Back pops any page opened over the invite page
 * before it closes the screen.
 */
package product.clicklabs.jugnoo.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.promotion.fragments.ReferralActivityFragment;
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragment;
import product.clicklabs.jugnoo.promotion.fragments.ReferralsFragment;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.retrofit.model.LeaderboardActivityResponse;
import product.clicklabs.mivevex.retrofit.model.LeaderboardResponse;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The referral screen (side menu FREE_RIDES / FREE_RIDES_NEW, inbox link INVITE_AND_EARN): invite
 * friends with the user's referral code (ReferralsFragment), and from there the user's referral
 * stats (ReferralActivityFragment) and the referral leaderboard (ReferralLeaderboardFragment).
 * The stats and the leaderboard are fetched when the screen opens and read by those fragments
 * from leaderboardActivityResponse and leaderboardResponse.
 */
public class ShareActivity extends BaseAppCompatActivity {

	/**
	 * Null until the leaderboard request succeeds, and it stays as it was on any failure.
	 */
	public LeaderboardResponse leaderboardResponse;
	/**
	 * Null until the referral activity request succeeds, and it stays as it was on any failure.
	 */
	public LeaderboardActivityResponse leaderboardActivityResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.invite_friends);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow follows the same rule as the system back button.
				finishActivity();
			}
		});

		// This check comes before any request, because buildParams reads
		// Data.userData.accessToken.
		if (Data.userData == null) {
			finish();
			return;
		}

		// On re-creation the fragment manager restores its fragments, so adding again would stack
		// a second invite page.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flShareContainer, new ReferralsFragment(), ReferralsFragment.class.getName())
					.commit();
		}

		// Both requests go out on every creation, including re-creation, and their replies may
		// arrive in either order.
		fetchLeaderboard();
		fetchLeaderboardActivity();
	}

	/**
	 * Shows the user's referral stats over the invite page.
	 */
	public void openReferralActivity() {
		openFragment(new ReferralActivityFragment());
	}

	/**
	 * Shows the referral leaderboard over the invite page.
	 */
	public void openLeaderboard() {
		openFragment(new ReferralLeaderboardFragment());
	}

	private void openFragment(Fragment fragment) {
		// replace swaps out the visible page, and the back stack entry lets popBackStack restore
		// the previous one. The class-name tag is what the fetch callbacks use to find the page.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.flShareContainer, fragment, fragment.getClass().getName())
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/**
	 * Back from a page opened over the invite page returns to it; back from the invite page
	 * closes the screen.
	 */
	public void finishActivity() {
		// The count is 0 on the invite page, because it was added without addToBackStack. It is 1
		// after opening the stats or the leaderboard.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Shared by both fetches: the token and the stored location, plus the default params.
	 */
	private HashMap<String, String> buildParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(Data.latitude));
		params.put("longitude", String.valueOf(Data.longitude));
		HomeUtil.putDefaultParams(params);
		return params;
	}

	/**
	 * The reply as JSON when its flag is ACTION_COMPLETE; null otherwise (session and server
	 * messages are handled on the way).
	 */
	private JSONObject readReply(Response response) throws Exception {
		// Throws when the body is not a TypedByteArray or is not JSON; both callers catch this.
		String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
		JSONObject jObj = new JSONObject(responseStr);
		// The flag is read only when the shared check returns false.
		if (SplashNewActivity.checkIfTrivialAPIErrors(this, jObj)
				|| jObj.optInt("flag") != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
			return null;
		}
		return jObj;
	}

	private void fetchLeaderboard() {
		RestClient.getApiService().getLeaderboard(buildParams(), new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				try {
					JSONObject jObj = readReply(response);
					if (jObj != null) {
						// The whole reply object is serialised again and parsed by Gson into the
						// model.
						leaderboardResponse = new Gson().fromJson(jObj.toString(), LeaderboardResponse.class);
						// The tag lookup matches the tag openFragment used. A fragment that has no
						// view yet is not reloaded.
						Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName());
						if (fragment instanceof ReferralLeaderboardFragment && fragment.getView() != null) {
							((ReferralLeaderboardFragment) fragment).reload();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failures are only logged: the field keeps its previous value and no message is
				// shown.
				error.printStackTrace();
			}
		});
	}

	private void fetchLeaderboardActivity() {
		RestClient.getApiService().getLeaderboardActivity(buildParams(), new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				try {
					JSONObject jObj = readReply(response);
					if (jObj != null) {
						// Same flow as the leaderboard: parse into the field, then refresh the
						// stats page only when it is found with a view.
						leaderboardActivityResponse = new Gson().fromJson(jObj.toString(), LeaderboardActivityResponse.class);
						Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReferralActivityFragment.class.getName());
						if (fragment instanceof ReferralActivityFragment && fragment.getView() != null) {
							((ReferralActivityFragment) fragment).populateStats();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				error.printStackTrace();
			}
		});
	}
}
