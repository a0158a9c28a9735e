package product.clicklabs.mivevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment;
import product.clicklabs.mivevex.retrofit.model.Prediction;

import production.tryprides.customer.R;

/**
 * The rows of the place search list: places already known (saved and recent, with coordinates) or
 * autocomplete predictions (coordinates still to be fetched).
 */
public class SearchListAdapter extends BaseAdapter {

	/**
	 * What the screen hosting a place search hears from it. Hosts override the ones they need.
	 */
	public interface SearchListActionsHandler {
		default void onListLoaded() {
		}

		default void onQueryChanged(String query) {
		}

		default void onSearchStarted() {
		}

		default void onSearchFinished() {
		}

		/** A prediction was tapped; its coordinates are being fetched. */
		default void onResultHighlighted(SearchResult selectedResult) {
		}

		/** The user chose a place, with its coordinates. */
		default void onSearchResultSelected(SearchResult selectedResult, PlaceSearchListFragment.PlaceSearchMode mode) {
		}

		default void onItemRemoved(int position) {
		}

		default void onClearHistory() {
		}

		default boolean canLoadMore() {
			return false;
		}

		default void onLocationUpdated() {
		}

		default void onRetry() {
		}

		/** The search was opened for a ride's stop at position; the chosen place goes there. */
		default void updateStop(SearchResult searchResult, int position) {
		}

		/** The chosen place was handed to updateStop. */
		default void onSearchResultPicked(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode mode) {
		}
	}

	public interface Callback {
		void onPlaceClick(SearchResult searchResult);

		void onPredictionClick(Prediction prediction);
	}

	private final LayoutInflater inflater;
	private final Callback callback;
	/** Each a SearchResult or a Prediction. */
	private final ArrayList<Object> items = new ArrayList<>();

	public SearchListAdapter(Context context, Callback callback) {
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	/**
	 * The entries are copied, so later changes to the caller's list show only after the next
	 * setItems.
	 */
	public void setItems(List<?> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setItems reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The delete and add icons are hidden once, when the row is made, and stay hidden on
		// reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_saved_place, parent, false);
			convertView.findViewById(R.id.ivDeleteAddress).setVisibility(View.GONE);
			convertView.findViewById(R.id.ivAddAddress).setVisibility(View.GONE);
		}
		TextView nameView = convertView.findViewById(R.id.textViewSearchName);
		TextView addressView = convertView.findViewById(R.id.textViewSearchAddress);
		ImageView typeImage = convertView.findViewById(R.id.imageViewType);
		final Object item = items.get(position);
		// Anything that is not a SearchResult is treated as a Prediction.
		if (item instanceof SearchResult) {
			SearchResult searchResult = (SearchResult) item;
			nameView.setText(searchResult.getName());
			addressView.setText(searchResult.getAddress());
			// RECENT takes precedence. After that, a name of "home" or "work", in any case, picks
			// its icon, and anything else gets the generic icon.
			typeImage.setImageResource(searchResult.getType() == SearchResult.Type.RECENT ? R.drawable.ic_recent_loc
					: "home".equalsIgnoreCase(searchResult.getName()) ? R.drawable.ic_home
					: "work".equalsIgnoreCase(searchResult.getName()) ? R.drawable.ic_work : R.drawable.ic_loc_other);
		} else {
			String description = ((Prediction) item).getDescription();
			// Split at the first comma. "A, B, C" shows "A" over "B, C". With no comma, or a comma
			// first, the whole text is the name and the address is empty.
			int comma = description.indexOf(',');
			nameView.setText(comma > 0 ? description.substring(0, comma) : description);
			addressView.setText(comma > 0 ? description.substring(comma + 1).trim() : "");
			typeImage.setImageResource(R.drawable.ic_loc_other);
		}
		// Set on every bind, so a reused row reports the item it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item instanceof SearchResult) {
					callback.onPlaceClick((SearchResult) item);
				} else {
					callback.onPredictionClick((Prediction) item);
				}
			}
		});
		return convertView;
	}
}
