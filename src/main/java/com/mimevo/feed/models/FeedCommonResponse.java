/*
 * Base response body for the feed calls: Gson fills flag, message and error from the same-named
 * JSON keys, and each subclass adds its own payload fields.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedCommonResponse {
    @SerializedName("flag")
    @Expose
    public int flag;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error")
    @Expose
    public String error;


    public String getError() {
        return error;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
