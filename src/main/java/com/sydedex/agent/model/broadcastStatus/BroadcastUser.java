package com.sydedex.agent.model.broadcastStatus;

import com.google.gson.annotations.SerializedName;

/**
 * One recipient of a broadcast. A user id of -1 marks the list's loading row.
 */
public class BroadcastUser {

    /**
     * Integer, so an absent user_id stays null; the loading row sets -1.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("last_activity")
    private String lastActivity;
    @SerializedName("replied_on")
    private String repliedOn;
    /**
     * A string here, while BroadCastObjectModel reads channel_id as a number.
     */
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("label")
    private String label;

    public BroadcastUser(int userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public String getRepliedOn() {
        return repliedOn;
    }

    /**
     * The channel of the recipient's chat with the business; empty when there is none.
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * The label of that chat.
     */
    public String getLabel() {
        return label;
    }
}
