package com.sydedex.agent.database;

import com.sydedex.agent.model.LoginModel.UserData;

import java.util.HashMap;

/**
 * STAND-IN for the support-chat SDK's agent store (the SDK is not in this code and not served):
 * the signed-in agent, which the SDK's agent sign-in stores here, and the unread message count
 * of each of the agent's conversations by channel id, which its message sync records.
 */
public class AgentCommonData {

	private static UserData userData;
	private static final HashMap<Integer, Integer> unreadCounts = new HashMap<>();

	public static UserData getUserData() {
		return userData;
	}

	public static void setUserData(UserData data) {
		userData = data;
	}

	public static void setUnreadCount(int channelId, int count) {
		unreadCounts.put(channelId, count);
	}

	/**
	 * Forgets the conversation and returns the unread counts of the conversations left.
	 */
	public static HashMap<Integer, Integer> removeConversation(int channelId) {
		unreadCounts.remove(channelId);
		return new HashMap<>(unreadCounts);
	}
}
