package com.sydedex.agent.Util;

/**
 * STAND-IN for the support-chat SDK's chat modes (the SDK is not in this code and not served):
 * only the mode of a chat the agent opens.
 */
public enum MessageMode {
	OPEN_CHAT;

	public int getOrdinal() {
		return ordinal();
	}
}
