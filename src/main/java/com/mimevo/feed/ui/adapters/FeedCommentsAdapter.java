/*
 * Binds a list of post comments into rows that show each writer's picture and name, the comment
 * text and its time. The caller owns the list: setComments swaps in a new one and redraws every
 * row, and a null list shows as empty. Rows are recycled, so each bind sets every view, including
 * the picture.
 */
package com.mimevo.feed.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.models.FeedComment;
import com.squareup.picasso.Picasso;

import java.util.List;

import product.clicklabs.mivevex.utils.DateOperations;

import production.tryprides.customer.R;

/**
 * The comments of a feed post: the writer's picture and name, the text and when it was written.
 */
public class FeedCommentsAdapter extends RecyclerView.Adapter<FeedCommentsAdapter.ViewHolder> {

	/**
	 * Used both to inflate rows and as the Picasso context for loading pictures.
	 */
	private final Context context;
	/**
	 * The caller's list is used as is. Changes to it appear only after setComments or another
	 * notify call.
	 */
	private List<FeedComment> comments;

	public FeedCommentsAdapter(Context context, List<FeedComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setComments(List<FeedComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be made before the comments arrive.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_feed_comment, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		FeedComment comment = comments.get(position);
		holder.tvUserName.setText(comment.getUserName());
		holder.tvCommentText.setText(comment.getCommentText());
		// The server time is taken as UTC, turned into local time and then formatted. A missing
		// time shows as blank, not as a parse of an empty string.
		holder.tvCommentTime.setText(TextUtils.isEmpty(comment.getUpdatedAt()) ? ""
				: DateOperations.formatDateTime(DateOperations.utcToLocal(comment.getUpdatedAt())));
		// The placeholder shows while the picture loads. The else branch is needed because a
		// recycled row would otherwise keep the previous writer's picture.
		if (!TextUtils.isEmpty(comment.getUserImage())) {
			Picasso.with(context).load(comment.getUserImage()).placeholder(R.drawable.ic_fresh_item_placeholder)
					.into(holder.ivUserImage);
		} else {
			holder.ivUserImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView ivUserImage;
		final TextView tvUserName, tvCommentText, tvCommentTime;

		ViewHolder(View itemView) {
			super(itemView);
			ivUserImage = itemView.findViewById(R.id.ivFeedCommentUserImage);
			tvUserName = itemView.findViewById(R.id.tvFeedCommentUserName);
			tvCommentText = itemView.findViewById(R.id.tvFeedCommentText);
			tvCommentTime = itemView.findViewById(R.id.tvFeedCommentTime);
		}
	}
}
