package com.sydedex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.agent.model.getConversationResponse.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * STAND-IN for the support-chat SDK's "my chats" list (the SDK is not in this code and not
 * served): the agent's conversations, one row each with its label, under the number of unread
 * messages in them.
 */
public class MyChatFragment extends Fragment {

	final ArrayList<Object> messageList = new ArrayList<>();
	final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ConversationAdapter(messageList);
	private TextView unreadView;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		unreadView = new TextView(inflater.getContext());
		layout.addView(unreadView);
		RecyclerView list = new RecyclerView(inflater.getContext());
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		list.setAdapter(adapter);
		layout.addView(list);
		return layout;
	}

	/** Shows the unread messages left in the conversations, given by channel id. */
	public void updateUnreadCounts(HashMap<Integer, Integer> unreadCounts) {
		int total = 0;
		for (int count : unreadCounts.values()) {
			total += count;
		}
		unreadView.setText(total + " unread");
	}

	/** One row per conversation, showing its label. */
	static class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final List<Object> items;

		ConversationAdapter(List<Object> items) {
			this.items = items;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			TextView row = new TextView(parent.getContext());
			row.setPadding(0, 24, 0, 24);
			return new RecyclerView.ViewHolder(row) {
			};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			Object item = items.get(position);
			((TextView) holder.itemView).setText(item instanceof Conversation ? ((Conversation) item).getLabel() : "");
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}
}
