package com.mimevo.retrofit.model.feed.generatefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

/**
 * Reply of the feed list call: the posts of the city around the asked place, newest first, and
 * that city's name.
 */
public class GenerateFeedResponse extends FeedCommonResponse {

	/**
	 * Null when the reply has no feeds key; an empty array gives an empty list.
	 */
	@Expose
	@SerializedName("feeds")
	private ArrayList<FeedDetail> feeds;

	@Expose
	@SerializedName("city_name")
	private String cityName;

	public ArrayList<FeedDetail> getFeeds() {
		return feeds;
	}

	public String getCityName() {
		return cityName;
	}
}
