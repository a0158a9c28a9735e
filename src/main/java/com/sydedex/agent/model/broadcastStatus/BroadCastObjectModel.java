/*
 * Gson fills one sent broadcast from the broadcast_list array of a BroadcastResponseModel page,
 * matching each field to its JSON key through @SerializedName; the class only exposes getters. The
 * int constructor is the only way to build an entry in code. It sets just the channel id and
 * leaves every text field null.
 */
package com.sydedex.agent.model.broadcastStatus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sent broadcast. A channel id of -1 marks the list's loading row.
 */
public class BroadCastObjectModel implements Serializable {

    /**
     * Boxed Integer, so an entry whose JSON has no channel_id reads as null rather than 0.
     */
    @SerializedName("channel_id")
    private Integer channelId;
    @SerializedName("broadcast_title")
    private String broadcastTitle;
    @SerializedName("broadcast_type")
    private String broadcastType;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("fallback_text")
    private String fallbackText;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("message")
    private String message;

    public BroadCastObjectModel(int channelId) {
        this.channelId = channelId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    /**
     * The sender's name.
     */
    public String getFullName() {
        return fullName;
    }

    public String getMessage() {
        return message;
    }
}
