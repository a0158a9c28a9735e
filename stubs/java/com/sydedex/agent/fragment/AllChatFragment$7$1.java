package com.sydedex.agent.fragment;

import com.sydedex.agent.model.getConversationResponse.Conversation;

/**
 * STAND-IN for the support-chat SDK's UI step of AllChatFragment$7 (the SDK is not in this code
 * and not served): drops the conversation with the task's channel id from the list and its rows.
 */
class AllChatFragment$7$1 implements Runnable {

	private final AllChatFragment$7 task;

	AllChatFragment$7$1(AllChatFragment$7 task) {
		this.task = task;
	}

	@Override
	public void run() {
		for (int i = 0; i < task.fragment.messageList.size(); i++) {
			Object item = task.fragment.messageList.get(i);
			if (item instanceof Conversation && task.id.equals(((Conversation) item).getChannelId())) {
				task.fragment.messageList.remove(i);
				task.fragment.adapter.notifyItemRemoved(i);
				break;
			}
		}
	}
}
