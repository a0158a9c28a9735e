package com.sydedex.agent.model.getConversationResponse;

import com.google.gson.annotations.SerializedName;

/**
 * STAND-IN for the support-chat SDK's conversation (the SDK is not in this code and not served):
 * a chat's channel, label, chat mode and status, as the chat screen receives it in JSON.
 */
public class Conversation {

	@SerializedName("channel_id")
	private Long channelId;
	@SerializedName("label")
	private String label;
	@SerializedName("chat_type")
	private int chatType;
	@SerializedName("status")
	private int status;

	public Long getChannelId() {
		return channelId;
	}

	public String getLabel() {
		return label;
	}

	/** Sets the channel. */
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	/** Sets the label. */
	public void setLabel(String label) {
		this.label = label;
	}

	/** Sets the chat mode (a MessageMode ordinal). */
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	/** Sets the status. */
	public void setStatus(int status) {
		this.status = status;
	}
}
