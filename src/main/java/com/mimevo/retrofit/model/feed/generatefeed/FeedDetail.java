package com.mimevo.retrofit.model.feed.generatefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of one feed post: a question or remark (POST) or a restaurant review (REVIEW),
 * with its text and images, its author, and its like and comment counts; a review also names
 * the restaurant and carries the rating given.
 * Serializable so the add-post screens can receive a post to edit in their arguments.
 */
public class FeedDetail implements Serializable {

	@Expose
	@SerializedName("post_id")
	private int postId;
	@Expose
	@SerializedName("feed_type")
	private FeedType feedType;
	@Expose
	@SerializedName("content")
	private String content;
	@Expose
	@SerializedName("restaurant_id")
	private Integer restaurantId;
	@Expose
	@SerializedName("restaurant_name")
	private String restaurantName;
	/**
	 * Null when the reply has no rating, and the restaurant fields likewise.
	 */
	@Expose
	@SerializedName("rating")
	private Double rating;
	/**
	 * The element type must stay Serializable, or passing the post in screen arguments fails at
	 * runtime.
	 */
	@Expose
	@SerializedName("review_images")
	private ArrayList<FetchFeedbackResponse.ReviewImage> reviewImages;
	@Expose
	@SerializedName("owner_name")
	private String ownerName;
	@Expose
	@SerializedName("owner_image")
	private String ownerImage;
	@Expose
	@SerializedName("updated_at")
	private String updatedAt;
	/**
	 * Primitive, so a missing is_liked reads as 0, meaning not liked; only 1 counts as liked.
	 */
	@Expose
	@SerializedName("is_liked")
	private int isLiked;
	/**
	 * The counts read as 0 when the reply leaves them out.
	 */
	@Expose
	@SerializedName("like_count")
	private int likeCount;
	@Expose
	@SerializedName("comment_count")
	private int commentCount;

	public int getPostId() {
		return postId;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public String getContent() {
		return content;
	}

	public Integer getRestaurantId() {
		return restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public Double getRating() {
		return rating;
	}

	public ArrayList<FetchFeedbackResponse.ReviewImage> getReviewImages() {
		return reviewImages;
	}

	/**
	 * Empty for an anonymous post.
	 */
	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerImage() {
		return ownerImage;
	}

	/**
	 * When the post was last changed, in UTC as the server sends it.
	 */
	public String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * Whether the user has liked the post (is_liked 1).
	 */
	public boolean isLiked() {
		return isLiked == 1;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * The kind of a feed post, as the server names it.
	 */
	public enum FeedType {
		/**
		 * Gson matches feed_type to these names exactly. A value it does not know becomes null, so
		 * getFeedType can return null.
		 */
		POST,
		REVIEW
	}
}
