/*
 * Keeps a second list, shown, holding the cuisines that match the search box, and every count and
 * bind reads from it rather than from list. filter() rebuilds shown in three places: in the
 * constructor, after every edit of the search box, and when setList swaps the source list. The
 * selected flag lives on each FilterCuisine object, so a tick stays in place while the search text
 * changes.
 */
package com.mimevo.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.FilterCuisine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import production.tryprides.customer.R;

/**
 * The cuisines of the restaurant filter as a tickable list, narrowed to the names containing the
 * text typed in the search box. A tap flips the cuisine's selected flag and tells the callback.
 */
public class MenusFilterCuisinesAdapter extends RecyclerView.Adapter<MenusFilterCuisinesAdapter.ViewHolder> {

	public interface Callback {
		void onCuisineSelected(FilterCuisine filterCuisine);
	}

	/**
	 * Not final because setList replaces it; while it is null, nothing is shown.
	 */
	private List<FilterCuisine> list;
	/**
	 * Holds the matching cuisines in the same order as list. Adapter positions index this list,
	 * not list.
	 */
	private final ArrayList<FilterCuisine> shown = new ArrayList<>();
	private final EditText searchEdit;
	private final Callback callback;

	/**
	 * list may be null until the cuisines are fetched.
	 */
	public MenusFilterCuisinesAdapter(List<FilterCuisine> list, EditText searchEdit, Callback callback) {
		this.list = list;
		this.searchEdit = searchEdit;
		this.callback = callback;
		// The watcher is added to the given EditText once per adapter. Every finished edit reruns
		// the filter on the new text.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter();
			}
		});
		// Applies whatever text is already in the box, so a search typed before the adapter
		// existed still narrows the first display.
		filter();
	}

	public void setList(List<FilterCuisine> list) {
		this.list = list;
		filter();
	}

	private void filter() {
		shown.clear();
		if (list != null) {
			// Lower-casing with a fixed locale makes the match independent of the device language.
			// Trimming means a query of spaces alone shows everything. For example, " thai "
			// becomes "thai" and matches "Thai Curry".
			String query = searchEdit.getText().toString().trim().toLowerCase(Locale.ENGLISH);
			for (FilterCuisine cuisine : list) {
				// An empty query keeps every cuisine, even unnamed ones. With a query, a cuisine
				// whose name is null never matches.
				if (query.isEmpty() || (cuisine.getName() != null
						&& cuisine.getName().toLowerCase(Locale.ENGLISH).contains(query))) {
					shown.add(cuisine);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return shown.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_menus_filter_cuisine, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final FilterCuisine cuisine = shown.get(position);
		holder.nameText.setText(com.mimevo.utils.Utils.capitalizeFirstLetter(cuisine.getName()));
		holder.checkIcon.setImageResource(cuisine.getSelected() == 1 ? R.drawable.ic_checkbox_orange_checked
				: R.drawable.check_box_unchecked);
		// Hiding the separator depends on the row being last among the shown rows. That is why
		// filter() rebinds everything instead of notifying single changes.
		holder.separator.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of 1 means selected; any other value counts as unselected and becomes 1
				// on tap.
				cuisine.setSelected(cuisine.getSelected() == 1 ? 0 : 1);
				notifyDataSetChanged();
				callback.onCuisineSelected(cuisine);
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final RelativeLayout container;
		final ImageView checkIcon;
		final ImageView separator;
		final TextView nameText;

		ViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.relative);
			checkIcon = itemView.findViewById(R.id.imageViewCheck);
			separator = itemView.findViewById(R.id.imageViewSep);
			nameText = itemView.findViewById(R.id.textViewCuisine);
		}
	}
}
