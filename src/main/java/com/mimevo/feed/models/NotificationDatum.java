/*
 * One notification entry as Gson reads it: ids and activity_type as ints, image, text and
 * updated_at as strings passed through unparsed, and is_read as an int flag.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDatum {
    @SerializedName("notification_id")
    @Expose
    private int notificationId;
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("notification_text")
    @Expose
    private String notificationText;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("activity_type")
    @Expose
    private int activityType;
    @Expose
    @SerializedName("is_read")
    private int read;

    public int getActivityType() {
        return activityType;
    }


    public int getNotificationId() {
        return notificationId;
    }


    public String getNotificationText() {
        return notificationText;
    }

    public int getPostId() {
        return postId;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }


    public String getUserImage() {
        return userImage;
    }

    /**
     * Only the value 1 counts as read; 0 or any other number, including the 0 left by a missing
     * key, reads as unread.
     */
    public boolean isRead() {
        return read == 1;
    }

    /**
     * Takes the raw flag, so pass 1 to make isRead return true.
     */
    public void setRead(int read) {
        this.read = read;
    }
}
