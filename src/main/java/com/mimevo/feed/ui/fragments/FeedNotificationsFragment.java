/*
 * Loading is handed to ApiFeedNotifications, which receives the SwipeRefreshLayout on each fetch
 * and reports back through its callback. Both success and failure end in showNotifications;
 * failure passes null, so the empty state shows. Fetches start from onCreateView, from
 * pull-to-refresh, and from the callback's retry. openNotification updates the row locally first,
 * then tells the server in a request whose result is ignored, and opens the post by its id only.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.commoncalls.ApiFeedNotifications;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.models.FeedNotificationsResponse;
import com.mimevo.feed.models.NotificationDatum;
import com.mimevo.feed.ui.adapters.FeedNotificationsAdapter;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.Unbinder;

import production.tryprides.customer.R;

/**
 * The user's feed notifications, newest first, pulled down to refresh; "no notifications" when
 * there are none. Tapping one marks it read and opens its post.
 */
public class FeedNotificationsFragment extends Fragment {

	/**
	 * Assigned by FeedNotificationsFragment_ViewBinding in onCreateView and released in
	 * onDestroyView.
	 */
	RecyclerView rvNotifications;
	SwipeRefreshLayout swipeRefreshLayout;
	LinearLayout llNoNotifications;

	private FreshActivity activity;
	private Unbinder unbinder;
	private FeedNotificationsAdapter adapter;
	private ApiFeedNotifications apiFeedNotifications;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_notifications, container, false);
		unbinder = new FeedNotificationsFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		rvNotifications.setLayoutManager(new LinearLayoutManager(activity));
		// Starts empty; showNotifications supplies the list.
		adapter = new FeedNotificationsAdapter(activity, new ArrayList<NotificationDatum>(),
				new FeedNotificationsAdapter.Callback() {
					@Override
					public void onNotificationClick(int position, NotificationDatum notification) {
						openNotification(position, notification);
					}
				});
		rvNotifications.setAdapter(adapter);

		apiFeedNotifications = new ApiFeedNotifications(activity, new ApiFeedNotifications.Callback() {
			@Override
			public void onFailure() {
				// A failed load is shown the same way as an empty one, through the
				// no-notifications panel.
				showNotifications(null);
			}

			@Override
			public void onNoRetry(View v) {
			}

			@Override
			public void onRetry(View v) {
				fetchNotifications();
			}

			@Override
			public void onSuccess(FeedNotificationsResponse feedNotificationsResponse) {
				showNotifications(feedNotificationsResponse.getNotifications());
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchNotifications();
			}
		});

		setupTopBar();
		fetchNotifications();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.feed_notifications);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setupTopBar();
			// When the screen is shown again, its rows are redrawn from the adapter's current data
			// without a new request.
			adapter.notifyDataSetChanged();
		}
	}

	private void fetchNotifications() {
		// First load, pull-to-refresh and retry all go through this one call.
		apiFeedNotifications.fetchNotifications(swipeRefreshLayout);
	}

	private void showNotifications(List<NotificationDatum> notifications) {
		// Callbacks can arrive after the view is destroyed.
		if (getView() == null) {
			return;
		}
		adapter.setNotifications(notifications);
		// Null and empty both count as empty. The list and the panel are never visible together.
		boolean empty = notifications == null || notifications.isEmpty();
		llNoNotifications.setVisibility(empty ? View.VISIBLE : View.GONE);
		rvNotifications.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	private void openNotification(int position, NotificationDatum notification) {
		// Only unread notifications send a request; a read one goes straight to opening its post.
		if (!notification.isRead()) {
			// The row is marked read before the server answers, so it updates at once. A failed
			// request does not undo this.
			notification.setRead(1);
			adapter.notifyItemChanged(position);
			HashMap<String, String> params = new HashMap<>();
			params.put("notification_id", String.valueOf(notification.getNotificationId()));
			new ApiCommon<FeedCommonResponse>(activity).execute(params, ApiName.FEED_MARK_NOTIFICATION_READ,
					new APICommonCallback<FeedCommonResponse>() {
						@Override
						public void onSuccess(FeedCommonResponse response, String message, int flag) {
						}

						// marking read happens in the background: a failure shows nothing
						@Override
						public boolean onError(FeedCommonResponse response, String message, int flag) {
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
		// Only a positive post id opens a post. The detail screen gets no post and position -1, so
		// it fetches the post by id.
		if (notification.getPostId() > 0) {
			activity.getTransactionUtils().showFeedPostDetail(activity, activity.getRelativeLayoutContainer(),
					null, -1, false, notification.getPostId());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
