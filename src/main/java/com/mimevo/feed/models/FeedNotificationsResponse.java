/*
 * Response body whose notification array Gson parses into NotificationDatum items; the list stays
 * null when the key is absent.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedNotificationsResponse  extends FeedCommonResponse{

    @SerializedName("notification")
    @Expose
    private List<NotificationDatum> notifications;

    public List<NotificationDatum> getNotifications() {
        return notifications;
    }
}
