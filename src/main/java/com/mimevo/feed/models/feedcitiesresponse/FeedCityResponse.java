/*
 * Response body with two lists of FeedCity, one from cities and one from trending_cities; either
 * getter returns null when its key is absent from the JSON.
 */
package com.mimevo.feed.models.feedcitiesresponse;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

public class FeedCityResponse extends FeedCommonResponse{

    @SerializedName("cities")
    private ArrayList<FeedCity> cities;

    @SerializedName("trending_cities")
    private ArrayList<FeedCity> trendingCities;

    public ArrayList<FeedCity> getCities() {
        return cities;
    }

    public ArrayList<FeedCity> getTrendingCities() {
        return trendingCities;
    }
}
