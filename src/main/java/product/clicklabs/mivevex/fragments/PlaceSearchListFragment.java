/*
 * Every edit of the search field goes through search, and so does the field's starting text once
 * the view is built. search cancels the previous lookup's Job before starting another, so at most
 * one predictions lookup runs and the shared adapter shows the latest list. A tapped saved place
 * or recent search goes straight to choose. A tapped prediction first has its details fetched by
 * fetchPlace, is recorded as a recent search, then goes to choose. The handler, taken from the
 * host in onAttach, hears each step: query changes, search start and end, the highlight and the
 * final pick.
 */
package product.clicklabs.mivevex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.Job;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.adapters.SearchListAdapter;
import product.clicklabs.mivevex.apis.GoogleJungleCaching;
import product.clicklabs.mivevex.apis.PlaceDetailCallback;
import product.clicklabs.mivevex.apis.PlacesCallback;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.retrofit.model.Prediction;
import product.clicklabs.mivevex.room.database.SearchLocationDB;
import product.clicklabs.mivevex.room.model.SearchLocation;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Search for a place (a ride's pickup, drop or stop, a place to save): with an empty field it lists
 * the saved places and the recent searches; typing lists autocomplete predictions, and a tapped
 * prediction's coordinates are fetched. Lookups go through the maps cache (GoogleJungleCaching).
 * The chosen place is kept among the recent searches and handed to the host activity, a
 * {@link SearchListAdapter.SearchListActionsHandler}.
 *
 * Arguments: "search_mode" (a PlaceSearchMode ordinal), "search_field_text" (the text the field
 * starts with), "stop_pressed_position" (the ride's stop the place is for).
 */
public class PlaceSearchListFragment extends Fragment {

	public enum PlaceSearchMode {
		PICKUP(0), DROP(1);

		private final int value;

		PlaceSearchMode(int value) {
			this.value = value;
		}

		public int getOrdinal() {
			return value;
		}

		/**
		 * A number matching no mode, such as 2 or -1, gives DROP, the same default onCreateView
		 * uses when the argument is missing.
		 */
		public static PlaceSearchMode fromOrdinal(int ordinal) {
			for (PlaceSearchMode mode : values()) {
				if (mode.value == ordinal) {
					return mode;
				}
			}
			return DROP;
		}
	}

	/**
	 * Sent as the radius of every predictions lookup around the device position held in Data.
	 */
	private static final String SEARCH_RADIUS = "50000";

	private EditText searchField;
	private ProgressBar progressBar;
	private SearchListAdapter adapter;
	private SearchListAdapter.SearchListActionsHandler handler;
	private PlaceSearchMode mode;
	/**
	 * One token per fragment instance, sent with both the predictions and the details lookups, so
	 * a search and the pick that ends it share one session.
	 */
	private final String sessionToken = UUID.randomUUID().toString();
	/**
	 * The predictions lookup in flight. It is cancelled by the next query and in onDestroyView,
	 * and is null after an empty query.
	 */
	private Job searchJob;

	public static PlaceSearchListFragment newInstance(Bundle bundle) {
		PlaceSearchListFragment fragment = new PlaceSearchListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Recent searches as places to list, marked RECENT.
	 */
	public static ArrayList<SearchResult> toSearchResults(Context context, List<SearchLocation> locations) {
		ArrayList<SearchResult> results = new ArrayList<>();
		for (SearchLocation location : locations) {
			SearchResult searchResult = new SearchResult(location.getName(), location.getAddress(), location.getPlaceId(),
					location.getLat(), location.getLng());
			searchResult.setType(SearchResult.Type.RECENT);
			results.add(searchResult);
		}
		return results;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host must implement the handler interface; any other host fails here with a
		// ClassCastException.
		handler = (SearchListAdapter.SearchListActionsHandler) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_place_search_list, container, false);
		// Without arguments the mode falls back to DROP and the field starts empty.
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		mode = PlaceSearchMode.fromOrdinal(arguments.getInt("search_mode", PlaceSearchMode.DROP.getOrdinal()));

		progressBar = rootView.findViewById(R.id.progressBarSearch);
		ListView listView = rootView.findViewById(R.id.listViewSearch);
		adapter = new SearchListAdapter(getActivity(), new SearchListAdapter.Callback() {
			@Override
			public void onPlaceClick(SearchResult searchResult) {
				choose(searchResult);
			}

			@Override
			public void onPredictionClick(Prediction prediction) {
				fetchPlace(prediction);
			}
		});
		listView.setAdapter(adapter);

		searchField = rootView.findViewById(R.id.editTextSearch);
		searchField.setTypeface(Fonts.regular(getActivity()));
		// The text is set before the watcher is added, so it starts no search by itself; the
		// explicit call at the end of onCreateView does that.
		searchField.setText(arguments.getString("search_field_text", ""));
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes a field of only spaces count as empty, which lists the known
				// places instead of asking for predictions.
				search(s.toString().trim());
			}
		});
		ImageView crossView = rootView.findViewById(R.id.imageViewSearchCross);
		crossView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires afterTextChanged with an empty query, which brings back
				// the known places.
				searchField.setText("");
			}
		});

		search(searchField.getText().toString().trim());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending predictions lookup once the views it would fill are gone.
		if (searchJob != null) {
			searchJob.cancel(null);
		}
	}

	/** An empty query lists the saved places and recent searches; any other asks for predictions. */
	private void search(String query) {
		if (searchJob != null) {
			searchJob.cancel(null);
			searchJob = null;
		}
		handler.onQueryChanged(query);
		// An empty query starts no lookup, so the handler hears neither onSearchStarted nor
		// onSearchFinished for it.
		if (query.isEmpty()) {
			progressBar.setVisibility(View.GONE);
			showKnownPlaces();
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		handler.onSearchStarted();
		// The location is "lat,lng" from Data; for example 12.9 and 77.6 give "12.9,77.6".
		searchJob = GoogleJungleCaching.INSTANCE.getAutoCompletePredictions(query, sessionToken, "",
				Data.latitude + "," + Data.longitude, SEARCH_RADIUS, new PlacesCallback() {
					@Override
					public void onPredictionsReceived(List<? extends Prediction> predictions) {
						progressBar.setVisibility(View.GONE);
						// A null answer shows an empty list. Either outcome hides the progress bar
						// and calls onSearchFinished.
						adapter.setItems(predictions == null ? new ArrayList<Prediction>() : predictions);
						handler.onSearchFinished();
					}

					@Override
					public void onError() {
						progressBar.setVisibility(View.GONE);
						adapter.setItems(new ArrayList<Prediction>());
						handler.onSearchFinished();
					}
				});
	}

	private void showKnownPlaces() {
		// Saved places are listed at once. Recent searches are appended to this same list when the
		// database read returns.
		final ArrayList<SearchResult> places = new HomeUtil().getSavedPlaces(getActivity());
		adapter.setItems(places);
		SearchLocationDB db = DBObject.Companion.getSearchLocationDB();
		// Without a database only the saved places are shown, and the handler is told the list is
		// loaded right away.
		if (db == null) {
			handler.onListLoaded();
			return;
		}
		DBCoroutine.Companion.getAllSearchLocations(db, locations -> {
			// The read can return after the fragment has left, or after the user has typed. Its
			// result is then dropped so it cannot replace the predictions on screen.
			if (!isAdded() || !searchField.getText().toString().trim().isEmpty()) {
				return;
			}
			places.addAll(toSearchResults(getActivity(), locations));
			adapter.setItems(places);
			handler.onListLoaded();
		});
	}

	/** Fetches a prediction's coordinates, then chooses it. */
	private void fetchPlace(final Prediction prediction) {
		String description = prediction.getDescription();
		int comma = description.indexOf(',');
		// The name is the text before the first comma, so "Main Street, Springfield" gives "Main
		// Street". A description with no comma, or starting with one, is used whole.
		final String name = comma > 0 ? description.substring(0, comma) : description;
		// The handler sees the tapped place before its details arrive; until then it carries the
		// device's coordinates.
		SearchResult highlighted = new SearchResult(name, description, prediction.getPlaceId(), Data.latitude, Data.longitude);
		handler.onResultHighlighted(highlighted);
		progressBar.setVisibility(View.VISIBLE);
		GoogleJungleCaching.INSTANCE.getPlaceById(prediction.getPlaceId(), description,
				new LatLng(Data.latitude, Data.longitude), sessionToken, new PlaceDetailCallback() {
					@Override
					public void onPlaceDetailReceived(PlaceDetailsResponse placeDetail) {
						progressBar.setVisibility(View.GONE);
						// A missing results list, first result, geometry or location, or a null
						// latitude or longitude, is handled like a failed lookup: a toast, and
						// nothing is chosen.
						if (placeDetail.results == null || placeDetail.results.isEmpty()
								|| placeDetail.results.get(0).geometry == null
								|| placeDetail.results.get(0).geometry.getLocation() == null) {
							onPlaceDetailFailed();
							return;
						}
						Double lat = placeDetail.results.get(0).geometry.getLocation().getLat();
						Double lng = placeDetail.results.get(0).geometry.getLocation().getLng();
						if (lat == null || lng == null) {
							onPlaceDetailFailed();
							return;
						}
						SearchResult searchResult = new SearchResult(name, description, prediction.getPlaceId(), lat, lng);
						// The pick is recorded among the recent searches before it is chosen.
						// Without a database it is still chosen, just not recorded.
						SearchLocationDB db = DBObject.Companion.getSearchLocationDB();
						if (db != null) {
							DBCoroutine.Companion.insertSearchLocation(db, new SearchLocation(lat, lng, name, description,
									prediction.getPlaceId(), System.currentTimeMillis(), 0));
						}
						choose(searchResult);
					}

					@Override
					public void onPlaceDetailFailed() {
						progressBar.setVisibility(View.GONE);
						// After detaching there is no activity to show the toast on, so it is
						// skipped.
						if (getActivity() != null) {
							Utils.showToast(getActivity(), getString(R.string.unable_to_fetch_place));
						}
					}
				});
	}

	private void choose(SearchResult searchResult) {
		Bundle arguments = getArguments();
		// A stop position in the arguments means the place fills that stop of the ride: the stop
		// is updated first, then the pick is reported. Otherwise the place is reported as the
		// selection for the mode.
		if (arguments != null && arguments.containsKey("stop_pressed_position")) {
			handler.updateStop(searchResult, arguments.getInt("stop_pressed_position"));
			handler.onSearchResultPicked(searchResult, mode);
		} else {
			handler.onSearchResultSelected(searchResult, mode);
		}
	}
}
