package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import java.util.ArrayList;

/**
 * Reply of the post detail, like and comment calls: the post as it now stands ("post_details")
 * and its comments, oldest first.
 */
public class FeedPostDetailResponse extends FeedCommonResponse {

	@Expose
	@SerializedName("post_details")
	private FeedDetail postDetails;

	/**
	 * Null when the reply has no comments key; FeedCommentsAdapter takes a null list and shows no
	 * rows.
	 */
	@Expose
	@SerializedName("comments")
	private ArrayList<FeedComment> comments;

	public FeedDetail getPostDetails() {
		return postDetails;
	}

	public ArrayList<FeedComment> getComments() {
		return comments;
	}
}
