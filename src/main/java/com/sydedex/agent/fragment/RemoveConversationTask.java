/*
 * Runnable that hands removal of one conversation, found by channel id, to the fragment activity's
 * UI thread through RemoveConversationUiTask.
 */
package com.sydedex.agent.fragment;

class RemoveConversationTask implements Runnable {

    final MyChatFragment fragment;
    final int channelId;

    RemoveConversationTask(MyChatFragment f, int channelId) {
        this.fragment = f;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new RemoveConversationUiTask(this));
    }
}
