/*
 * Shows feed notifications as rows with the actor's picture, the text and a local time. Unread
 * ones use bold text and a tinted background. Because rows are recycled, each bind sets both the
 * read and unread look and the picture. A tap reports the row's current position and notification
 * to the Callback. setNotifications replaces the list and redraws all rows.
 */
package com.mimevo.feed.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.models.NotificationDatum;
import com.squareup.picasso.Picasso;

import java.util.List;

import product.clicklabs.mivevex.utils.DateOperations;

import production.tryprides.customer.R;

/**
 * The feed notifications: who acted (picture), what happened and when; unread ones are bold on a
 * tinted row. A tap goes to the Callback.
 */
public class FeedNotificationsAdapter extends RecyclerView.Adapter<FeedNotificationsAdapter.ViewHolder> {

	public interface Callback {
		void onNotificationClick(int position, NotificationDatum notification);
	}

	private final Context context;
	/**
	 * A null list shows as zero rows.
	 */
	private List<NotificationDatum> notifications;
	private final Callback callback;

	public FeedNotificationsAdapter(Context context, List<NotificationDatum> notifications, Callback callback) {
		this.context = context;
		this.notifications = notifications;
		this.callback = callback;
	}

	public void setNotifications(List<NotificationDatum> notifications) {
		this.notifications = notifications;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return notifications == null ? 0 : notifications.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_feed_notification, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		NotificationDatum notification = notifications.get(position);
		holder.tvText.setText(notification.getNotificationText());
		// The font style and background are set in both states. Otherwise a recycled row could
		// keep the bold or tinted look of an unread notification that was shown in it before.
		holder.tvText.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
		holder.itemView.setBackgroundResource(notification.isRead() ? R.color.white : R.color.feed_notification_unread_bg);
		// The UTC time is turned into local time before it is formatted, and a missing time shows
		// as blank.
		holder.tvTime.setText(TextUtils.isEmpty(notification.getUpdatedAt()) ? ""
				: DateOperations.formatDateTime(DateOperations.utcToLocal(notification.getUpdatedAt())));
		if (!TextUtils.isEmpty(notification.getUserImage())) {
			Picasso.with(context).load(notification.getUserImage()).placeholder(R.drawable.ic_fresh_item_placeholder)
					.into(holder.ivUserImage);
		} else {
			// Clears any picture left from the notification this row last showed.
			holder.ivUserImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is looked up at tap time, and taps on rows with no position are
				// ignored.
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onNotificationClick(pos, notifications.get(pos));
				}
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView ivUserImage;
		final TextView tvText, tvTime;

		ViewHolder(View itemView) {
			super(itemView);
			ivUserImage = itemView.findViewById(R.id.ivFeedNotificationUserImage);
			tvText = itemView.findViewById(R.id.tvFeedNotificationText);
			tvTime = itemView.findViewById(R.id.tvFeedNotificationTime);
		}
	}
}
