/*
 * Turns a list of FeedDetail posts into cards. Every bind resets the views that a recycled card
 * may still hold from another post. The card then fills in the owner, time, text, optional
 * restaurant line and photo pager, and the like and comment counts. All taps are reported with the
 * row's position and its post, and the screen behind the Callback decides what to do. setPosts
 * swaps the whole list and redraws every card.
 */
package com.mimevo.feed.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.dialogs.ReviewImagePagerDialog;
import com.mimevo.feed.ui.views.NoScrollTextView;
import com.mimevo.feed.ui.views.animateheartview.LikeButton;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.DateOperations;

import production.tryprides.customer.R;

/**
 * Feed post cards: the owner (or "Anonymous" for an anonymous ask) with the time, the text, the
 * restaurant and its rating for a review, the photos in a pager with dots (a tap opens the full
 * image viewer), and the like and comment actions with their counts. Taps on like, comment and the
 * card go to the Callback.
 */
public class FeedHomeAdapter extends RecyclerView.Adapter<FeedHomeAdapter.ViewHolderReviewImage> {

	/**
	 * Each method gets the adapter position and the post at that position when the tap happened.
	 */
	public interface Callback {
		void onLikeClick(int position, FeedDetail feedDetail);

		void onCommentClick(int position, FeedDetail feedDetail);

		void onPostClick(int position, FeedDetail feedDetail);
	}

	private final FreshActivity activity;
	/**
	 * The list is shared with the caller and read again when a tap happens, so tap handlers always
	 * see the current contents.
	 */
	private ArrayList<FeedDetail> posts;
	private final Callback callback;

	public FeedHomeAdapter(FreshActivity activity, ArrayList<FeedDetail> posts, Callback callback) {
		this.activity = activity;
		this.posts = posts;
		this.callback = callback;
	}

	public void setPosts(ArrayList<FeedDetail> posts) {
		this.posts = posts;
		notifyDataSetChanged();
	}

	/**
	 * Opens the full-screen viewer of a post's photos at position.
	 */
	public static void showReviewImages(int position, ArrayList<FetchFeedbackResponse.ReviewImage> images, FreshActivity activity) {
		// The dialog opens on the photo at position and is tagged with its class name in the
		// activity's fragment manager.
		ReviewImagePagerDialog dialog = ReviewImagePagerDialog.newInstanceWithImages(position, images);
		dialog.show(activity.getFragmentManager(), ReviewImagePagerDialog.class.getSimpleName());
	}

	@Override
	public int getItemCount() {
		return posts == null ? 0 : posts.size();
	}

	@Override
	public ViewHolderReviewImage onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feed_home, parent, false);
		return new ViewHolderReviewImage(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolderReviewImage holder, int position) {
		final FeedDetail feedDetail = posts.get(position);
		// Every kind other than POST is treated as a review, which is the only case that may show
		// the restaurant line.
		boolean review = feedDetail.getFeedType() != FeedDetail.FeedType.POST;

		// These parts of the card are always hidden here, so a recycled card never keeps them from
		// an earlier bind.
		holder.layoutUserActivity.setVisibility(View.GONE);
		holder.layoutComment.setVisibility(View.GONE);
		holder.tvMore.setVisibility(View.GONE);
		holder.ivPlaceImage.setVisibility(View.GONE);

		// An empty owner name is shown as the anonymous label.
		if (TextUtils.isEmpty(feedDetail.getOwnerName())) {
			holder.tvFeedOwnerTitle.setText(R.string.feed_anonymous);
		} else {
			holder.tvFeedOwnerTitle.setText(feedDetail.getOwnerName());
		}
		if (!TextUtils.isEmpty(feedDetail.getOwnerImage())) {
			Picasso.with(activity).load(feedDetail.getOwnerImage()).placeholder(R.drawable.ic_fresh_item_placeholder)
					.into(holder.ivFeedOwnerPic);
		} else {
			holder.ivFeedOwnerPic.setImageResource(R.drawable.ic_fresh_item_placeholder);
		}
		holder.tvOwnerTime.setText(TextUtils.isEmpty(feedDetail.getUpdatedAt()) ? ""
				: DateOperations.formatDateTime(DateOperations.utcToLocal(feedDetail.getUpdatedAt())));
		holder.tvFeedDescription.setText(feedDetail.getContent());

		if (review && !TextUtils.isEmpty(feedDetail.getRestaurantName())) {
			holder.tvFeedAddress.setVisibility(View.VISIBLE);
			// The rating is rounded to a whole number before it is shown. For example, 4.5 shows
			// as 5 and 4.4 as 4. Without a rating only the restaurant name is shown.
			holder.tvFeedAddress.setText(feedDetail.getRating() == null ? feedDetail.getRestaurantName()
					: activity.getString(R.string.feed_restaurant_with_rating, feedDetail.getRestaurantName(),
					Math.round(feedDetail.getRating())));
		} else {
			holder.tvFeedAddress.setVisibility(View.GONE);
		}

		ArrayList<FetchFeedbackResponse.ReviewImage> images = feedDetail.getReviewImages();
		if (images != null && images.size() > 0) {
			holder.vpReviewImages.setVisibility(View.VISIBLE);
			holder.lineBelowImagesPager.setVisibility(View.VISIBLE);
			// A new image adapter is made on each bind. Tapping a photo reports a post click with
			// the position the card had at bind time.
			DisplayFeedHomeImagesAdapter imagesAdapter = new DisplayFeedHomeImagesAdapter(activity, images,
					holder.getAdapterPosition(), new DisplayFeedHomeImagesAdapter.Callback() {
				@Override
				public void onImageClick(Integer mainPosition) {
					callback.onPostClick(mainPosition, feedDetail);
				}
			});
			holder.vpReviewImages.setAdapter(imagesAdapter);
			// The dots follow the pager and refresh when its adapter changes.
			holder.tabDots.setupWithViewPager(holder.vpReviewImages, true);
			// The dots and their shadow only appear when there are two or more photos to page
			// through.
			holder.tabDots.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
			holder.shadowTab.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
		} else {
			holder.vpReviewImages.setVisibility(View.GONE);
			holder.lineBelowImagesPager.setVisibility(View.GONE);
			holder.tabDots.setVisibility(View.GONE);
			holder.shadowTab.setVisibility(View.GONE);
		}

		holder.likeButtonAnimate.setLiked(feedDetail.isLiked());
		// The count both picks the plural form and fills in the number.
		holder.tvLike.setText(activity.getResources().getQuantityString(R.plurals.feed_likes_count,
				feedDetail.getLikeCount(), feedDetail.getLikeCount()));
		holder.tvComment.setText(activity.getResources().getQuantityString(R.plurals.feed_comments_count,
				feedDetail.getCommentCount(), feedDetail.getCommentCount()));

		holder.viewActionLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the tap happens, not at bind time. A card with no
				// position, such as one being removed, reports nothing.
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onLikeClick(pos, posts.get(pos));
				}
			}
		});
		holder.likeButtonAnimate.setOnLikeListener(new LikeButton.OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				onLikeTapped(holder);
			}

			@Override
			public void unLiked(LikeButton likeButton) {
				onLikeTapped(holder);
			}
		});
		holder.viewActionComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onCommentClick(pos, posts.get(pos));
				}
			}
		});
		holder.layoutActualPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onPostClick(pos, posts.get(pos));
				}
			}
		});
	}

	/**
	 * Used for both the liked and unLiked events, so either way the same onLikeClick is sent. The
	 * Callback works out the new state from the post.
	 */
	private void onLikeTapped(ViewHolderReviewImage holder) {
		int pos = holder.getAdapterPosition();
		if (pos != RecyclerView.NO_POSITION) {
			callback.onLikeClick(pos, posts.get(pos));
		}
	}

	/**
	 * A post card's views, bound by FeedHomeAdapter$ViewHolderReviewImage_ViewBinding.
	 */
	public static class ViewHolderReviewImage extends RecyclerView.ViewHolder {
		ImageView ivFeedOwnerPic;
		TextView tvFeedOwnerTitle;
		TextView tvFeedDescription;
		ImageView ivPlaceImage;
		View lineBelowImagesPager;
		NoScrollTextView tvUserCommentedName;
		TextView tvComment;
		TextView tvLike;
		LinearLayout viewActionLike;
		LinearLayout viewActionComment;
		TextView tvFeedAddress;
		RelativeLayout layoutUserActivity;
		ImageView ivUserProfilePic;
		TextView tvUserActivityTime;
		TextView tvUserActivityTitle;
		TextView tvOwnerTime;
		View shadow;
		RelativeLayout layoutItem;
		TextView tvMore;
		ViewPager vpReviewImages;
		TabLayout tabDots;
		RelativeLayout layoutActualPost;
		RelativeLayout layoutComment;
		LikeButton likeButtonAnimate;
		View viewLike;
		View shadowTab;

		ViewHolderReviewImage(View itemView) {
			super(itemView);
			new FeedHomeAdapter$ViewHolderReviewImage_ViewBinding(this, itemView);
		}
	}
}
