/*
 * Review positions shift by one whenever hasHeader() is true. hasHeader() reads the callback's
 * title and subtitle afresh on every count, view-type and bind call, so the host must notify after
 * changing them. The Callback supplies the host RecyclerView (used only to forward scroll-state
 * changes), the header text, the restaurant id for like requests and the user's own feedback id.
 * Heart taps go through likeReview, which changes the Review in place before the server answers
 * and reverts it if the request is refused or fails. Each review with photos gets a nested
 * horizontal ReviewImagesAdapter whose taps open ReviewImagePagerDialog.
 */
package com.mimevo.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.dialogs.ReviewImagePagerDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.OrderHistoryResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The reviews of one restaurant: a header row with the page's title and subtitle (left out in
 * compact mode), then one row per review with the writer, date, stars, text, photos and likes.
 * A tap on a photo opens the photo viewer; the heart likes or unlikes the review on the server.
 * The user's own review (the page's feedback id) offers an edit link, handed to onReviewClicked.
 */
public class RestaurantReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The header can only sit at position 0, and only when hasHeader() is true.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_REVIEW = 1;

	public interface Callback {
		RecyclerView getRecyclerView();

		String getTitle();

		String getSubtitle();

		int getFeedbackCount();

		void onReviewRemoved(FetchFeedbackResponse.Review review);

		void onScrollStateChanged(int newState);

		void onLikeClicked(FetchFeedbackResponse.Review review);

		void onReviewClicked(FetchFeedbackResponse.Review review);

		int getRestaurantId();

		MenusResponse.Vendor getVendor();

		int getFeedbackId();
	}

	/**
	 * Typed as FreshActivity because its fragment manager shows the photo dialog; it also serves
	 * for strings, toasts and Picasso.
	 */
	private final FreshActivity activity;
	private final Callback callback;
	private final ArrayList<FetchFeedbackResponse.Review> reviews;
	/**
	 * Fixed for the adapter's life; it decides both the header and the text line limit.
	 */
	private final boolean compact;

	/**
	 * reviews is shown as it is (the caller changes it and notifies); compact drops the header row
	 * and keeps each review's text to a few lines.
	 */
	public RestaurantReviewsAdapter(FreshActivity activity, Callback callback, ArrayList<FetchFeedbackResponse.Review> reviews,
									boolean compact) {
		this.activity = activity;
		this.callback = callback;
		this.reviews = reviews;
		this.compact = compact;
		// If this is null, scroll states are simply not forwarded. Each adapter adds its own
		// listener, so several adapters built for one RecyclerView would each forward every
		// change.
		RecyclerView recyclerView = callback.getRecyclerView();
		if (recyclerView != null) {
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					RestaurantReviewsAdapter.this.callback.onScrollStateChanged(newState);
				}
			});
		}
	}

	private boolean hasHeader() {
		// Compact mode never has a header. Otherwise either text is enough: for example, an empty
		// title with the subtitle "12 reviews" gives a header that shows only the subtitle.
		return !compact && (!TextUtils.isEmpty(callback.getTitle()) || !TextUtils.isEmpty(callback.getSubtitle()));
	}

	@Override
	public int getItemCount() {
		return reviews.size() + (hasHeader() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with getItemCount and the offset in onBindViewHolder, since all three ask
		// hasHeader() separately.
		return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_REVIEW;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_HEADER) {
			return new ViewHolderHeader(inflater.inflate(R.layout.list_item_restaurant_reviews_header, parent, false));
		}
		return new ViewHolderReview(inflater.inflate(R.layout.list_item_restaurant_review, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewHolderHeader) {
			ViewHolderHeader header = (ViewHolderHeader) holder;
			header.tvTitle.setText(callback.getTitle());
			header.tvTitle.setVisibility(TextUtils.isEmpty(callback.getTitle()) ? View.GONE : View.VISIBLE);
			String subtitle = callback.getSubtitle();
			header.tvSubtitle.setText(subtitle);
			header.tvSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
			return;
		}
		final ViewHolderReview row = (ViewHolderReview) holder;
		// Removes the header offset. With a header, position 3 shows reviews.get(2); without one,
		// it shows reviews.get(3).
		final FetchFeedbackResponse.Review review = reviews.get(position - (hasHeader() ? 1 : 0));

		row.tvUserName.setText(TextUtils.isEmpty(review.getUserName())
				? activity.getString(R.string.restaurant_review_anonymous) : review.getUserName());
		row.tvDate.setText(review.getDate() == null ? "" : review.getDate());
		if (TextUtils.isEmpty(review.getUserImage())) {
			row.ivUserImage.setImageResource(R.drawable.ic_profile_img_placeholder);
		} else {
			// The photo is cropped to a circle, and the placeholder covers both loading and load
			// errors.
			Picasso.with(activity).load(review.getUserImage()).transform(new CircleTransform())
					.placeholder(R.drawable.ic_profile_img_placeholder).error(R.drawable.ic_profile_img_placeholder)
					.into(row.ivUserImage);
		}

		// A null or zero rating hides the label instead of showing a zero.
		if (review.getRating() != null && review.getRating() > 0) {
			row.tvRating.setVisibility(View.VISIBLE);
			row.tvRating.setText(activity.getString(R.string.restaurant_review_rating_format,
					Utils.getDecimalFormat().format(review.getRating())));
		} else {
			row.tvRating.setVisibility(View.GONE);
		}

		row.tvReview.setText(review.getReviewDesc());
		row.tvReview.setVisibility(TextUtils.isEmpty(review.getReviewDesc()) ? View.GONE : View.VISIBLE);
		// Integer.MAX_VALUE lifts the limit. The value is set on every bind because holders are
		// reused.
		row.tvReview.setMaxLines(compact ? 3 : Integer.MAX_VALUE);

		final ArrayList<FetchFeedbackResponse.ReviewImage> images = review.getReviewImages();
		if (images == null || images.isEmpty()) {
			row.rvImages.setVisibility(View.GONE);
		} else {
			row.rvImages.setVisibility(View.VISIBLE);
			// Each bind creates a new nested adapter over the review's own image list.
			row.rvImages.setAdapter(new ReviewImagesAdapter(images));
		}

		// The count comes from getLikeCount, which likeReview does not change; only the heart icon
		// follows the local flip.
		row.tvLikeCount.setText(String.valueOf(review.getLikeCount()));
		row.ivLike.setImageResource(review.isLiked() ? R.drawable.ic_like_active_new : R.drawable.ic_like_new);
		// Listeners are set again on every bind, so a reused holder acts on the review it now
		// shows, captured as final.
		row.llLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likeReview(review);
			}
		});

		// Both ids must match and be positive, so a feedback id of 0 or below never counts as the
		// user's own.
		boolean own = review.getFeedbackId() > 0 && review.getFeedbackId() == callback.getFeedbackId();
		row.tvEdit.setVisibility(own ? View.VISIBLE : View.GONE);
		// Set even when the link is hidden; a GONE view receives no taps.
		row.tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onReviewClicked(review);
			}
		});
	}

	/**
	 * Flips the user's like of a review on screen at once and tells the server; a refused or
	 * failed request flips it back.
	 */
	private void likeReview(final FetchFeedbackResponse.Review review) {
		// When offline, nothing is changed or sent; only a toast appears.
		if (!MyApplication.getInstance().isOnline()) {
			Utils.showToast(activity, activity.getString(R.string.no_net_text));
			return;
		}
		// The new value is captured so undo restores exactly the earlier state, not just a toggle
		// of whatever the flag holds then.
		final boolean liked = !review.isLiked();
		review.setLiked(liked);
		// The screen is updated and the callback told before the request is sent.
		notifyDataSetChanged();
		callback.onLikeClicked(review);

		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("feedback_id", String.valueOf(review.getFeedbackId()));
		params.put("restaurant_id", String.valueOf(callback.getRestaurantId()));
		params.put("is_liked", liked ? "1" : "0");
		params.put("client_id", Config.getClientId(activity));
		params.put("integrated", "1");
		// Adds the shared default parameters to the same map before the request is made.
		new HomeUtil().putDefaultParams(params);
		RestClient.getMenusApiService().likeRestaurantFeedback(params, new retrofit.Callback<OrderHistoryResponse>() {
			@Override
			public void success(OrderHistoryResponse response, Response r) {
				// Only a flag equal to the ACTION_COMPLETE ordinal counts as success. A missing
				// response or flag is treated like a refusal.
				if (response == null || response.getFlag() == null
						|| response.getFlag() != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					undo();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				undo();
			}

			private void undo() {
				// Sets the flag to the captured value rather than toggling it, so the result does
				// not depend on what happened to the flag in between.
				review.setLiked(!liked);
				notifyDataSetChanged();
			}
		});
	}

	class ViewHolderHeader extends RecyclerView.ViewHolder {
		TextView tvTitle, tvSubtitle;

		ViewHolderHeader(View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tvReviewsTitle);
			tvSubtitle = itemView.findViewById(R.id.tvReviewsSubtitle);
			tvTitle.setTypeface(Fonts.bold(itemView.getContext()));
		}
	}

	class ViewHolderReview extends RecyclerView.ViewHolder {
		ImageView ivUserImage, ivLike;
		TextView tvUserName, tvDate, tvRating, tvReview, tvLikeCount, tvEdit;
		RecyclerView rvImages;
		LinearLayout llLike;

		ViewHolderReview(View itemView) {
			super(itemView);
			ivUserImage = itemView.findViewById(R.id.ivReviewUserImage);
			tvUserName = itemView.findViewById(R.id.tvReviewUserName);
			tvDate = itemView.findViewById(R.id.tvReviewDate);
			tvRating = itemView.findViewById(R.id.tvReviewRating);
			tvReview = itemView.findViewById(R.id.tvReviewText);
			rvImages = itemView.findViewById(R.id.rvReviewImages);
			llLike = itemView.findViewById(R.id.llReviewLike);
			ivLike = itemView.findViewById(R.id.ivReviewLike);
			tvLikeCount = itemView.findViewById(R.id.tvReviewLikeCount);
			tvEdit = itemView.findViewById(R.id.tvReviewEdit);
			tvUserName.setTypeface(Fonts.bold(itemView.getContext()));
			// Lays the photo strip out horizontally; done once per holder, while the adapter is
			// replaced on each bind.
			rvImages.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		}
	}

	/**
	 * The photo strip of one review; a tap opens the photos in the viewer at that photo.
	 */
	class ReviewImagesAdapter extends RecyclerView.Adapter<ReviewImagesAdapter.ViewHolderImage> {
		private final ArrayList<FetchFeedbackResponse.ReviewImage> images;

		ReviewImagesAdapter(ArrayList<FetchFeedbackResponse.ReviewImage> images) {
			this.images = images;
		}

		@Override
		public int getItemCount() {
			return images.size();
		}

		@Override
		public ViewHolderImage onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolderImage(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_restaurant_review_image, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolderImage holder, final int position) {
			FetchFeedbackResponse.ReviewImage image = images.get(position);
			// Prefers the thumbnail and falls back to the full URL when no thumbnail is given.
			String url = TextUtils.isEmpty(image.getThumbnail()) ? image.getUrl() : image.getThumbnail();
			Picasso.with(activity).load(url).fit().centerCrop()
					.placeholder(R.drawable.ic_fresh_item_placeholder).error(R.drawable.ic_fresh_item_placeholder)
					.into(holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the whole list with the tapped index, so the viewer opens at that
					// photo and can page through the others.
					ReviewImagePagerDialog.newInstanceWithImages(position, images)
							.show(activity.getFragmentManager(), ReviewImagePagerDialog.class.getSimpleName());
				}
			});
		}

		class ViewHolderImage extends RecyclerView.ViewHolder {
			ImageView image;

			ViewHolderImage(View itemView) {
				super(itemView);
				image = itemView.findViewById(R.id.ivReviewImage);
			}
		}
	}
}
