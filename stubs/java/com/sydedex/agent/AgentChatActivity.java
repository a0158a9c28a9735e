package com.sydedex.agent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydedex.agent.model.getConversationResponse.Conversation;

/**
 * STAND-IN for the support-chat SDK's agent chat screen (the SDK is not in this code and not
 * served): shows which conversation it was opened with (the "conversation" extra, JSON), its
 * label and channel.
 */
public class AgentChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Conversation conversation = new Gson().fromJson(getIntent().getStringExtra("conversation"), Conversation.class);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(this);
		label.setText(conversation.getLabel());
		layout.addView(label);
		TextView channel = new TextView(this);
		channel.setText("Channel " + conversation.getChannelId());
		layout.addView(channel);
		setContentView(layout);
	}
}
