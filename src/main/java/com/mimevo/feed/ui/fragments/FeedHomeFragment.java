/*
 * Finds its views directly and backs FeedHomeAdapter with the posts list owned here. Card taps are
 * routed to likePost or to the post detail screen; the comment action and a post tap differ only
 * in one boolean. fetchFeed replaces the posts with the server's list for the activity's selected
 * coordinates. The notification count comes from a Runnable that reposts itself on the activity's
 * Handler. onResume and being shown start it; onPause, being hidden and onDestroyView stop it.
 * Being shown also checks and clears the shared refresh flag before reloading.
 */
package com.mimevo.feed.ui.fragments;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.models.CountNotificationResponse;
import com.mimevo.feed.models.FeedPostDetailResponse;
import com.mimevo.feed.ui.adapters.FeedHomeAdapter;
import com.mimevo.feed.ui.adapters.FeedHomeLayoutManager;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.feed.utils.BadgeDrawable;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.feed.generatefeed.GenerateFeedResponse;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.Data;

import production.tryprides.customer.R;

/**
 * The Feed's home: the posts of the city around the vertical's location as cards (like one with
 * the heart, open one with a tap or its comment action), the city with its change entry, the
 * notifications bell with the unread count (asked again every count_notification_polling_interval
 * while the home is in view) and the button to write a post. The posts load again when the home
 * comes back into view after a screen marked the feed for reloading.
 */
public class FeedHomeFragment extends Fragment {

	private FreshActivity activity;
	private TextView tvFeedCity, tvFeedNoPosts;
	private ImageView ivFeedNotifications;
	private RecyclerView rvFeed;
	private FeedHomeAdapter adapter;
	/**
	 * Handed to the adapter and never reassigned. It is changed only in place through clear,
	 * addAll and set, each followed by an adapter notify call.
	 */
	private final ArrayList<FeedDetail> posts = new ArrayList<>();

	/**
	 * Each run fetches the count and then posts itself again, so the chain continues until
	 * stopNotificationCountPolling removes it.
	 */
	private final Runnable notificationCountPoll = new Runnable() {
		@Override
		public void run() {
			fetchNotificationCount();
			// The interval is read on every run, so a changed polling interval in the feed data
			// applies from the next post onward.
			activity.getHandler().postDelayed(this, pollingInterval());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_home, container, false);
		activity = (FreshActivity) getActivity();

		tvFeedCity = rootView.findViewById(R.id.tvFeedCity);
		tvFeedNoPosts = rootView.findViewById(R.id.tvFeedNoPosts);
		ivFeedNotifications = rootView.findViewById(R.id.ivFeedNotifications);
		rvFeed = rootView.findViewById(R.id.rvFeed);
		rvFeed.setLayoutManager(new FeedHomeLayoutManager(activity));
		adapter = new FeedHomeAdapter(activity, posts, new FeedHomeAdapter.Callback() {
			@Override
			public void onLikeClick(int position, FeedDetail feedDetail) {
				likePost(position, feedDetail);
			}

			@Override
			public void onCommentClick(int position, FeedDetail feedDetail) {
				// The comment action passes false and a post tap passes true for the same flag.
				// The -1 accompanies a post that is already known.
				activity.getTransactionUtils().showFeedPostDetail(activity, activity.getRelativeLayoutContainer(),
						feedDetail, position, false, -1);
			}

			@Override
			public void onPostClick(int position, FeedDetail feedDetail) {
				activity.getTransactionUtils().showFeedPostDetail(activity, activity.getRelativeLayoutContainer(),
						feedDetail, position, true, -1);
			}
		});
		rvFeed.setAdapter(adapter);

		View.OnClickListener changeCity = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTransactionUtils().showFeedChangeCity(activity, activity.getRelativeLayoutContainer());
			}
		};
		tvFeedCity.setOnClickListener(changeCity);
		// The city name and the change link both open the change-city screen.
		rootView.findViewById(R.id.tvFeedChangeCity).setOnClickListener(changeCity);
		ivFeedNotifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTransactionUtils().showFeedNotifications(activity, activity.getRelativeLayoutContainer());
			}
		});
		rootView.findViewById(R.id.bFeedAddPost).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTransactionUtils().showFeedAddPost(activity, activity.getRelativeLayoutContainer(), null);
			}
		});

		setupTopBar();
		fetchFeed();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs when the activity resumes while this fragment is hidden behind
		// another screen; this check keeps the poll off then.
		if (!isHidden()) {
			startNotificationCountPolling();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopNotificationCountPolling();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			stopNotificationCountPolling();
			return;
		}
		setupTopBar();
		// The flag is cleared before fetching, so one marking causes exactly one reload.
		if (activity.getRefreshFlags().isRefreshFeed()) {
			activity.getRefreshFlags().setRefreshFeed(false);
			fetchFeed();
		}
		// Starting posts the Runnable with no delay, so the count is asked for at once each time
		// the home is shown.
		startNotificationCountPolling();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this the Runnable would keep reposting itself after the view is gone.
		stopNotificationCountPolling();
	}

	private HashMap<String, String> locationParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		return params;
	}

	private void fetchFeed() {
		ApiCommon<GenerateFeedResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(locationParams(), ApiName.FEED_GENERATE_FEED, new APICommonCallback<GenerateFeedResponse>() {
			@Override
			public void onSuccess(GenerateFeedResponse response, String message, int flag) {
				if (getView() == null) {
					return;
				}
				// A missing city name clears the label instead of leaving the previous city.
				tvFeedCity.setText(TextUtils.isEmpty(response.getCityName()) ? "" : response.getCityName());
				posts.clear();
				// A null feed list leaves posts empty, which shows the no-posts text below.
				if (response.getFeeds() != null) {
					posts.addAll(response.getFeeds());
				}
				adapter.notifyDataSetChanged();
				// After a reload the list returns to the top, since old scroll positions refer to
				// the old posts.
				rvFeed.scrollToPosition(0);
				tvFeedNoPosts.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * The heart of a card was tapped: the post is liked, or no longer liked when it was, and the
	 * card shows the post as the server now has it.
	 */
	private void likePost(final int position, final FeedDetail feedDetail) {
		HashMap<String, String> params = new HashMap<>();
		params.put("post_id", String.valueOf(feedDetail.getPostId()));
		// Sends the opposite of the card's current state: a liked post sends "0", an unliked one
		// "1".
		params.put("is_liked", feedDetail.isLiked() ? "0" : "1");
		new ApiCommon<FeedPostDetailResponse>(activity).execute(params, ApiName.FEED_LIKE_POST,
				new APICommonCallback<FeedPostDetailResponse>() {
					@Override
					public void onSuccess(FeedPostDetailResponse response, String message, int flag) {
						// The feed may have reloaded while the request ran. The server's copy
						// replaces the card only if the same post id is still at that position. If
						// position 3 now holds another post, the response is dropped.
						if (response.getPostDetails() != null && position < posts.size()
								&& posts.get(position).getPostId() == feedDetail.getPostId()) {
							posts.set(position, response.getPostDetails());
						}
					}

					@Override
					public void onFinish() {
						// Guards against a destroyed view and against a list that became shorter
						// while the request ran.
						if (getView() != null && position < posts.size()) {
							adapter.notifyItemChanged(position);
						}
					}
				});
	}

	private int pollingInterval() {
		// Without feed data the poll falls back to 15000 milliseconds, the unit
		// Handler.postDelayed uses.
		return Data.getFeedData() != null ? Data.getFeedData().getNotificationPollingInterval() : 15000;
	}

	private void startNotificationCountPolling() {
		// Removing first means resuming and then being shown cannot start two chains at once.
		stopNotificationCountPolling();
		activity.getHandler().post(notificationCountPoll);
	}

	private void stopNotificationCountPolling() {
		// activity is assigned only in onCreateView.
		if (activity != null) {
			activity.getHandler().removeCallbacks(notificationCountPoll);
		}
	}

	/**
	 * Asks for the unread notifications count and shows it on the bell; a failed ask shows
	 * nothing and the next poll tries again.
	 */
	private void fetchNotificationCount() {
		new ApiCommon<CountNotificationResponse>(activity).execute(new HashMap<String, String>(),
				ApiName.FEED_COUNT_NOTIFICATION, new APICommonCallback<CountNotificationResponse>() {
					@Override
					public void onSuccess(CountNotificationResponse response, String message, int flag) {
						if (getView() == null) {
							return;
						}
						// The bell's drawable must be a LayerDrawable, or this cast throws. The
						// count is shown as its decimal text.
						BadgeDrawable.attachTo(activity, (LayerDrawable) ivFeedNotifications.getDrawable(),
								String.valueOf(response.getNotificationCount()));
						ivFeedNotifications.invalidate();
					}

					@Override
					public boolean onError(CountNotificationResponse response, String message, int flag) {
						return true;
					}

					@Override
					public boolean onFailure(Exception error) {
						return true;
					}

					@Override
					public boolean onException(Exception exception) {
						return true;
					}

					@Override
					public boolean onNotConnected() {
						return true;
					}
				});
	}
}
