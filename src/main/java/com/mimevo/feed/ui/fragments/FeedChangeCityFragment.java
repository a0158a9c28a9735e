/*
 * Wires two FeedDisplayCitiesAdapter lists to one shared click callback, connects the search box
 * to the search adapter's filter, then requests the city lists for the activity's selected
 * coordinates. fetchCities fills both adapters on success and applies any text already typed to
 * the new search data. Every pick, from a list row or from the current-location onClick, goes
 * through selectLocation. selectLocation writes the coordinates to the activity, sets the refresh
 * flag that FeedHomeFragment reads when it is shown again, and leaves this screen.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.feed.models.feedcitiesresponse.FeedCity;
import com.mimevo.feed.models.feedcitiesresponse.FeedCityResponse;
import com.mimevo.feed.ui.adapters.FeedDisplayCitiesAdapter;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.Unbinder;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Picks the city the feed shows: the trending cities as a list, a search box that filters all
 * cities as the user types, or the user's current location. The chosen place becomes the
 * vertical's location, the feed is marked for reloading, and the screen closes.
 */
public class FeedChangeCityFragment extends Fragment {

	/**
	 * Assigned by FeedChangeCityFragment_ViewBinding in onCreateView and usable only until
	 * onDestroyView unbinds them.
	 */
	EditText edtCityName;
	TextView tvLabelOr;
	Button btnUseCurrentLocation;
	LinearLayout layoutUseCurrentLocation;
	TextView labelTrendingCities;
	RecyclerView rlTrendingCities;
	RecyclerView rlSearchResults;
	View blurView;

	/**
	 * The host must be a FreshActivity, or the cast in onCreateView throws ClassCastException.
	 */
	private FreshActivity activity;
	private Unbinder unbinder;
	private FeedDisplayCitiesAdapter trendingAdapter;
	private FeedDisplayCitiesAdapter searchAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_change_city, container, false);
		// Kept so onDestroyView can release these bindings.
		unbinder = new FeedChangeCityFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		// Trending rows and search results share this callback, so a tap on either list selects
		// that city's coordinates the same way.
		FeedDisplayCitiesAdapter.Callback cityCallback = new FeedDisplayCitiesAdapter.Callback() {
			@Override
			public void onCityClick(int position, FeedCity feedCity) {
				selectLocation(new LatLng(feedCity.getLatitude(), feedCity.getLongitude()));
			}
		};
		rlTrendingCities.setLayoutManager(new LinearLayoutManager(activity));
		// Both adapters start empty; fetchCities supplies their lists.
		trendingAdapter = new FeedDisplayCitiesAdapter(activity, new ArrayList<FeedCity>(), rlTrendingCities,
				cityCallback, true, labelTrendingCities);
		rlTrendingCities.setAdapter(trendingAdapter);

		rlSearchResults.setLayoutManager(new LinearLayoutManager(activity));
		searchAdapter = new FeedDisplayCitiesAdapter(activity, new ArrayList<FeedCity>(), rlSearchResults,
				cityCallback, false, blurView);
		rlSearchResults.setAdapter(searchAdapter);

		edtCityName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit filters again with the whole current text, not only the changed part.
				searchAdapter.getFilter().filter(s.toString());
			}
		});
		blurView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher above, which filters the search list again
				// with an empty string.
				edtCityName.setText("");
				Utils.hideSoftKeyboard(activity, edtCityName);
			}
		});

		setupTopBar();
		fetchCities();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.feed_change_city);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Another screen shown on top may have changed the shared top bar, so it is set up again
		// whenever this screen comes back.
		if (!hidden) {
			setupTopBar();
		}
	}

	/**
	 * Use current location.
	 */
	void onClick() {
		selectLocation(Data.getCurrentLatLng());
	}

	private void fetchCities() {
		HashMap<String, String> params = new HashMap<>();
		// The cities are requested relative to the place the feed currently shows.
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		ApiCommon<FeedCityResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(params, ApiName.FEED_FETCH_CITIES, new APICommonCallback<FeedCityResponse>() {
			@Override
			public void onSuccess(FeedCityResponse response, String message, int flag) {
				// The response can arrive after the view is destroyed, when the bound views and
				// adapters must not be touched.
				if (getView() == null) {
					return;
				}
				// A missing list becomes an empty one, so the adapters never receive null.
				trendingAdapter.setList(response.getTrendingCities() == null ? new ArrayList<FeedCity>() : response.getTrendingCities());
				searchAdapter.setList(response.getCities() == null ? new ArrayList<FeedCity>() : response.getCities());
				// Text typed while the request was pending was filtered against the empty list;
				// filtering again applies it to the cities just loaded.
				if (edtCityName.getText().length() > 0) {
					searchAdapter.getFilter().filter(edtCityName.getText().toString());
				}
			}
		});
	}

	private void selectLocation(LatLng latLng) {
		Utils.hideSoftKeyboard(activity, edtCityName);
		activity.setSelectedLatLng(latLng);
		// FeedHomeFragment checks this flag when it is shown again, clears it and reloads its
		// posts for the new location.
		activity.getRefreshFlags().setRefreshFeed(true);
		// Leaves this screen through the activity's back handling.
		activity.performBackPressed(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
