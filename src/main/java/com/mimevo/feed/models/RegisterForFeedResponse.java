/*
 * Response body adding feed_rank, read as a long, to the shared response fields.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.SerializedName;

public class RegisterForFeedResponse extends FeedCommonResponse{
    @SerializedName("feed_rank")
    private long feedRank;

    public long getFeedRank() {
        return feedRank;
    }
}
