package com.sydedex.agent.fragment;

/**
 * STAND-IN for the support-chat SDK's "all chats" list (the SDK is not in this code and not
 * served): every conversation of the business, shown as the agent's own list is.
 */
public class AllChatFragment extends MyChatFragment {
}
