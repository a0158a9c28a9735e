/*
 * Response body carrying count_notification as a long beside the shared flag, message and error
 * fields.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.SerializedName;

public class CountNotificationResponse extends FeedCommonResponse{

    @SerializedName("count_notification")
    private long notificationCount;

    public long getNotificationCount() {
        return notificationCount;
    }
}
