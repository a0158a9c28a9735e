/*
 * Gson fills each field from the JSON key named in its SerializedName. Only getters exist, so the
 * shown code never changes a comment after it is parsed.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a feed post: who wrote it, their picture, the text and when.
 */
public class FeedComment {

	@Expose
	@SerializedName("comment_id")
	private int commentId;

	@Expose
	@SerializedName("user_name")
	private String userName;

	@Expose
	@SerializedName("user_image")
	private String userImage;

	@Expose
	@SerializedName("comment_text")
	private String commentText;

	/**
	 * Kept as the server's raw text and never parsed into a date here.
	 */
	@Expose
	@SerializedName("updated_at")
	private String updatedAt;

	public int getCommentId() {
		return commentId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}
}
