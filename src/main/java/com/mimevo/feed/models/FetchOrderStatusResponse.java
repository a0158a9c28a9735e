/*
 * Response body holding the is_paid value as a raw int, unconverted.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.SerializedName;

public class FetchOrderStatusResponse extends FeedCommonResponse {

    @SerializedName("is_paid")
    private int paid;


    public int getPaid() {
        return paid;
    }
}
