/*
 * Response body with the handleSuggestions string array, whose key is camelCase unlike the
 * snake_case keys beside it.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HandleSuggestionsResponse extends FeedCommonResponse{

    @SerializedName("handleSuggestions")
    @Expose
    private ArrayList<String> handleSuggestions;

    public ArrayList<String> getHandleSuggestions() {
        return handleSuggestions;
    }
}
