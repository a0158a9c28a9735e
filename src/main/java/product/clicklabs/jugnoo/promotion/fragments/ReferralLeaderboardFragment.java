/*
 * Shows a referral leaderboard from the ShareActivity's stored leaderboard response, switchable
 * between daily and weekly lists by two tabs. onCreateView builds a RecyclerView over a single
 * list, rankEntries. loadLeaderboard refills that list for a location and time type, adds or
 * highlights the current user's row, restyles the tabs and notifies the adapter. The chosen types
 * are kept in fields so tab clicks and reload reuse them; the screen opens on the global daily
 * list.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.adapters.LeaderboardItemsAdapter;
import product.clicklabs.mivevex.retrofit.model.LeaderboardResponse;
import product.clicklabs.mivevex.retrofit.model.Ranklist;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class ReferralLeaderboardFragment extends Fragment {


	/**
	 * Last loaded location; tab clicks pass it back unchanged, so the tabs switch only the time
	 * type.
	 */
	private LBLocationType locationType;
	/**
	 * Last loaded time type, compared in loadLeaderboard so tab styles change only on a switch;
	 * null before the first load.
	 */
	private LBTimeType timeType;
	private LinearLayout rootLayout;
	private View rootView;

	private TextView dailyTab, weeklyTab;

	private RecyclerView leaderboardRecycler;
	private LeaderboardItemsAdapter leaderboardAdapter;

	/**
	 * The one list handed to the adapter; it is cleared and refilled in place and never replaced,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<Ranklist> rankEntries;

	private ShareActivity shareActivity;

	private ImageView backButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_referral_leaderboard, container, false);

		shareActivity = (ShareActivity)getActivity();

		rootLayout =  (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		if (rootLayout != null) {
			try {
				new ASSL(shareActivity, rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		dailyTab = (TextView)rootView.findViewById(R.id.textViewDaily);
		dailyTab.setTypeface(Fonts.bold(shareActivity));
		weeklyTab = (TextView)rootView.findViewById(R.id.textViewWeekly);
		weeklyTab.setTypeface(Fonts.bold(shareActivity));

		backButton = (ImageView)rootView.findViewById(R.id.imageViewBack);


		((TextView)rootView.findViewById(R.id.textViewRank)).setTypeface(Fonts.bold(shareActivity));
		((TextView)rootView.findViewById(R.id.textViewName)).setTypeface(Fonts.bold(shareActivity));
		((TextView)rootView.findViewById(R.id.textViewNoOfDownloads)).setTypeface(Fonts.bold(shareActivity));

		leaderboardRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewLb);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(shareActivity);
		leaderboardRecycler.setLayoutManager(mLayoutManager);
		leaderboardRecycler.setItemAnimator(new DefaultItemAnimator());
		leaderboardRecycler.setHasFixedSize(false);

		rankEntries = new ArrayList<>();
		leaderboardAdapter = new LeaderboardItemsAdapter(rankEntries, shareActivity, R.layout.list_item_lb_entry);
		leaderboardRecycler.setAdapter(leaderboardAdapter);


		dailyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLeaderboard(locationType, LBTimeType.DAILY);
			}
		});

		weeklyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLeaderboard(locationType, LBTimeType.WEEKLY);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareActivity.finishActivity();
			}
		});

		// The first load runs here, after the adapter and tab views exist, since loadLeaderboard
		// uses both.
		loadLeaderboard(LBLocationType.GLOBAL, LBTimeType.DAILY);

		return rootView;
	}

	/**
	 * Puts the current user into the list. A rank above 5 is appended as a selected row: rank 12
	 * adds a row after the listed entries. A rank from 0 to 5 only marks the existing entry with
	 * that rank: rank 3 selects the rank-3 row, and nothing is added if none matches. A negative
	 * rank is appended as for a large one. Null info or a null rank leaves the list unchanged.
	 */
	private void addCurrentUser(LeaderboardResponse.Userinfo info) {
		if(info != null && info.getRank() != null) {
			if (info.getRank() > 5) {
				// The row takes the signed-in user's name from Data.userData and is marked
				// selected.
				rankEntries.add(new Ranklist(info.getRank(), info.getDownloads(), Data.userData.userName, true));
			} else if(info.getRank() >= 0){
				for (int i = 0; i < rankEntries.size(); i++) {

					// equals is used because the ranks are boxed; == would compare object
					// identity.
					if (rankEntries.get(i).getRank().equals(info.getRank())) {
						rankEntries.get(i).setSelected(true);
						return;
					}
				}
			} else {
				rankEntries.add(new Ranklist(info.getRank(), info.getDownloads(), Data.userData.userName, true));
			}
		}
	}

	/**
	 * Any exception, such as a missing part of the stored response, is printed. The finally block
	 * still records the requested types and refreshes the adapter, which may then show an empty or
	 * partial list.
	 */
	private void loadLeaderboard(LBLocationType locationType, LBTimeType timeType) {
		try {
			// Clearing first means a failed fill below never leaves the previous selection's rows
			// behind.
			rankEntries.clear();
			if(LBTimeType.DAILY == timeType) {
				// On the first load this.timeType is null, so the daily style is applied then;
				// clicking the tab that is already active skips the restyle.
				if(this.timeType != timeType) {
					dailyTab.setBackgroundResource(R.drawable.bg_white_theme_color_bb);
					dailyTab.setTextColor(getResources().getColor(R.color.theme_color));
					weeklyTab.setTextColor(getResources().getColor(R.color.text_color_light));
					weeklyTab.setBackgroundResource(R.color.white);
				}
			} else if(LBTimeType.WEEKLY == timeType) {
				if(this.timeType != timeType) {
					dailyTab.setBackgroundResource(R.color.white);
					weeklyTab.setBackgroundResource(R.drawable.bg_white_theme_color_bb);
					weeklyTab.setTextColor(getResources().getColor(R.color.theme_color));
					dailyTab.setTextColor(getResources().getColor(R.color.text_color_light));
				}
			}

			// Picks one of four lists (local or global, each daily or weekly) and the user info
			// that belongs to it.
			if(LBLocationType.LOCAL == locationType) {
				if(LBTimeType.DAILY == timeType) {
					rankEntries.addAll(shareActivity.leaderboardResponse.getLocal().getDaily().getRanklist());
					addCurrentUser(shareActivity.leaderboardResponse.getLocal().getDaily().getUserinfo());
				}
				else if(LBTimeType.WEEKLY == timeType) {
					rankEntries.addAll(shareActivity.leaderboardResponse.getLocal().getWeekly().getRanklist());
					addCurrentUser(shareActivity.leaderboardResponse.getLocal().getWeekly().getUserinfo());
				}
			} else if(LBLocationType.GLOBAL == locationType) {
				if(LBTimeType.DAILY == timeType) {
					rankEntries.addAll(shareActivity.leaderboardResponse.getGlobal().getDaily().getRanklist());
					addCurrentUser(shareActivity.leaderboardResponse.getGlobal().getDaily().getUserinfo());
				}
				else if(LBTimeType.WEEKLY == timeType) {
					rankEntries.addAll(shareActivity.leaderboardResponse.getGlobal().getWeekly().getRanklist());
					addCurrentUser(shareActivity.leaderboardResponse.getGlobal().getWeekly().getUserinfo());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.locationType = locationType;
			this.timeType = timeType;
			leaderboardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Refills the list from the activity's current response using the last types; it relies on an
	 * earlier load having set them.
	 */
	public void reload() {
		loadLeaderboard(locationType, timeType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the views scaled by ASSL in onCreateView.
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	/**
	 * The time ranges and location scopes a leaderboard can be loaded for.
	 */
	enum LBTimeType {DAILY, WEEKLY}
	enum LBLocationType {LOCAL, GLOBAL}

}
