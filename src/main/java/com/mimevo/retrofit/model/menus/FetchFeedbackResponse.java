package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a restaurant's reviews page: a header (title, subtitle), the reviews, the
 * restaurant's rating summary and whether the user has reviewed it already.
 */
public class FetchFeedbackResponse {

	/**
	 * Gson leaves a field at its Java default when its key is absent: null for objects, 0 for
	 * numbers.
	 */
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("subtitle")
	private String subtitle;
	@Expose
	@SerializedName("feedback_count")
	private int feedbackCount;
	@Expose
	@SerializedName("feedback_id")
	private int feedbackId;
	@Expose
	@SerializedName("has_reviewed")
	private int hasReviewed;
	@Expose
	@SerializedName("review_count")
	private long reviewCount;
	@Expose
	@SerializedName("cart_type_code")
	private int cartTypeCode;
	@Expose
	@SerializedName("reviews")
	private List<Review> reviews;
	@Expose
	@SerializedName("rating_data")
	private RatingData ratingData;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getFeedbackCount() {
		return feedbackCount;
	}

	public int getFeedbackId() {
		return feedbackId;
	}

	/**
	 * 1 when the user has already reviewed the restaurant.
	 */
	public int getHasReviewed() {
		return hasReviewed;
	}

	public long getReviewCount() {
		return reviewCount;
	}

	/**
	 * 0 when the server sends none.
	 */
	public int getCartTypeCode() {
		return cartTypeCode;
	}

	/**
	 * Never null.
	 */
	public List<Review> getReviews() {
		// Created on first call and kept, so callers can loop over or add to the list without a
		// null check, and later calls return the same list.
		if (reviews == null) {
			reviews = new ArrayList<>();
		}
		return reviews;
	}

	public RatingData getRatingData() {
		return ratingData;
	}

	/**
	 * One user review of the restaurant.
	 */
	public static class Review implements Serializable {
		@Expose
		@SerializedName("feedback_id")
		private int feedbackId;
		@Expose
		@SerializedName("rating")
		private Double rating;
		@Expose
		@SerializedName("review_desc")
		private String reviewDesc;
		@Expose
		@SerializedName("review_images")
		private ArrayList<ReviewImage> reviewImages;
		@Expose
		@SerializedName("like_count")
		private int likeCount;
		@Expose
		@SerializedName("share_count")
		private int shareCount;

		public int getFeedbackId() {
			return feedbackId;
		}

		public Double getRating() {
			return rating;
		}

		public String getReviewDesc() {
			return reviewDesc;
		}

		public ArrayList<ReviewImage> getReviewImages() {
			return reviewImages;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public int getShareCount() {
			return shareCount;
		}

		@Expose
		@SerializedName("user_name")
		private String userName;
		@Expose
		@SerializedName("user_image")
		private String userImage;
		@Expose
		@SerializedName("date")
		private String date;
		@Expose
		@SerializedName("is_liked")
		private int isLiked;

		public String getUserName() {
			return userName;
		}

		public String getUserImage() {
			return userImage;
		}

		/**
		 * When the review was written, as the server formats it.
		 */
		public String getDate() {
			return date;
		}

		/**
		 * Any value other than 1, including a missing key, reads as not liked.
		 */
		public boolean isLiked() {
			return isLiked == 1;
		}

		/**
		 * Marks the review liked or not by the user, moving the like count with it.
		 */
		public void setLiked(boolean liked) {
			// Only a real change moves the count, so setting the same state twice counts once.
			// Math.max keeps the count at 0 or more: unliking with likeCount 0 leaves 0, not -1.
			if (liked != isLiked()) {
				likeCount = Math.max(0, likeCount + (liked ? 1 : -1));
			}
			isLiked = liked ? 1 : 0;
		}
	}

	/**
	 * One image of a review or of a restaurant: its URL, a thumbnail URL and, when known, the
	 * image width in pixels. A "more images" tile stands for images that do not fit a grid.
	 */
	public static class ReviewImage implements Serializable {
		@Expose
		@SerializedName("url")
		private String url;
		@Expose
		@SerializedName("thumbnail")
		private String thumbnail;
		@Expose
		@SerializedName("width")
		private Integer width;

		/**
		 * Transient: Gson and Java serialization skip it, so it is false after parsing and set
		 * only from code.
		 */
		private transient boolean moreImages;

		/**
		 * For images built in code; width stays null.
		 */
		public ReviewImage(String url, String thumbnail) {
			this.url = url;
			this.thumbnail = thumbnail;
		}

		public String getUrl() {
			return url;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public Integer getWidth() {
			return width;
		}

		public boolean isMoreImages() {
			return moreImages;
		}
	}

	/**
	 * The restaurant's rating after this page's reviews.
	 */
	public static class RatingData {
		@Expose
		@SerializedName("rating")
		private Double rating;
		@Expose
		@SerializedName("rating_count")
		private long ratingCount;

		public Double getRating() {
			return rating;
		}

		public long getRatingCount() {
			return ratingCount;
		}
	}
}
