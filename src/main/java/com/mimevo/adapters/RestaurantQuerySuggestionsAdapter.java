package com.mimevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;

import java.util.ArrayList;

import production.tryprides.customer.R;

/**
 * The restaurants suggested for what the user typed while choosing the restaurant of a feed
 * review: one name per row; a tap hands the suggestion to the Callback. The placeholder row the
 * screen adds when nothing is found (id -1) is not tappable.
 */
public class RestaurantQuerySuggestionsAdapter extends RecyclerView.Adapter<RestaurantQuerySuggestionsAdapter.ViewHolder> {

	public interface Callback {
		void onSuggestionClick(int position, SuggestRestaurantQueryResp.Suggestion suggestion);
	}

	private final ArrayList<SuggestRestaurantQueryResp.Suggestion> suggestions;
	private final Callback callback;

	/**
	 * The list is shown as it is and read again on each notifyDataSetChanged.
	 */
	public RestaurantQuerySuggestionsAdapter(ArrayList<SuggestRestaurantQueryResp.Suggestion> suggestions, Callback callback) {
		this.suggestions = suggestions;
		this.callback = callback;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_restaurant_query_suggestion, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		SuggestRestaurantQueryResp.Suggestion suggestion = suggestions.get(position);
		holder.tvName.setText(suggestion.getName());
		// A null id is treated like -1. The row is disabled and its listener cleared, so a
		// recycled holder does not keep a tappable listener from an earlier suggestion.
		final boolean placeholder = suggestion.getId() == null || suggestion.getId() == -1;
		holder.itemView.setEnabled(!placeholder);
		holder.itemView.setOnClickListener(placeholder ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at tap time because the list may have changed since the
				// bind. NO_POSITION means the row is leaving, and the tap is ignored.
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onSuggestionClick(pos, suggestions.get(pos));
				}
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView tvName;

		ViewHolder(View itemView) {
			super(itemView);
			tvName = itemView.findViewById(R.id.tvRestaurantSuggestionName);
		}
	}
}
