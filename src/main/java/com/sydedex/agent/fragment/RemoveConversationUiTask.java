/*
 * On the UI thread, removes the first conversation in MyChatFragment's message list whose channel
 * id matches the task. It then notifies the adapter and refreshes unread counts from
 * AgentCommonData.
 */
package com.sydedex.agent.fragment;

import com.sydedex.agent.database.AgentCommonData;
import com.sydedex.agent.model.getConversationResponse.Conversation;

import java.util.HashMap;

class RemoveConversationUiTask implements Runnable {

    final RemoveConversationTask task;

    RemoveConversationUiTask(RemoveConversationTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        for(int i=0;i< task.fragment.messageList.size();i++) {
            // Entries that are not a Conversation are skipped.
            if (task.fragment.messageList.get(i) instanceof Conversation) {
                if (task.channelId == ((Conversation) task.fragment.messageList.get(i)).getChannelId().longValue()) {
                    task.fragment.messageList.remove(i);
                    task.fragment.adapter.notifyItemRemoved(i);
                    HashMap<Integer, Integer> unreadMessageCounts = AgentCommonData.removeConversation(task.channelId);
                    task.fragment.updateUnreadCounts(unreadMessageCounts);
                    // Stops after the first match, since the removal shifts later indices.
                    break;
                }
            }
        }
    }
}
