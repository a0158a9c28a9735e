package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.home.FreshActivity;

import java.util.Locale;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.apis.GeocodeCachingCallback;
import product.clicklabs.mivevex.apis.GoogleJungleCaching;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.MapUtils;

import production.tryprides.customer.R;

/**
 * Chooses where the vertical delivers. It lists the user's saved places, fetched from the server
 * (a tap delivers there), "set anywhere" (deliver to where the user is now) and "set location on
 * map", which shows a map with a pin in its middle: the map is moved under the pin (its address
 * looked up by Google's geocoding), "my location" brings it back to where the user is, and "next"
 * takes the pinned spot to the form that saves it in the address book.
 */
public class DeliveryAddressesFragment extends Fragment {

	private static final String KEY_SHOW_ADD_TO_MY_ADDRESS = "show_add_to_my_address";
	private static final float MAP_ZOOM = 16f;

	RelativeLayout rlMarkerPin;
	Button bNext;
	RelativeLayout rlMain;
	LinearLayout llLocationsContainer;
	LinearLayout llSetAnywhere;
	LinearLayout llSetLocationOnMap;

	private FreshActivity activity;
	private Unbinder unbinder;
	private TextView pinnedAddressText;
	private GoogleMap map;
	private LatLng pinnedLatLng;
	private String pinnedAddress = "";

	public static DeliveryAddressesFragment newInstance(boolean showAddToMyAddress) {
		DeliveryAddressesFragment fragment = new DeliveryAddressesFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_SHOW_ADD_TO_MY_ADDRESS, showAddToMyAddress);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_delivery_addresses, container, false);
		unbinder = new DeliveryAddressesFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Delivery Address ");

		pinnedAddressText = (TextView) rootView.findViewById(R.id.tvPinnedAddress);
		pinnedAddressText.setTypeface(Fonts.regular(activity));
		// Without a current position the pin starts on the already selected spot; either way it
		// shows the selected address, so no lookup runs at first.
		pinnedLatLng = activity.getCurrentLatLng() != null ? activity.getCurrentLatLng() : activity.getSelectedLatLng();
		setPinned(pinnedLatLng, activity.getSelectedAddress());
		// The map stays hidden until "set location on map" is tapped.
		rlMain.setVisibility(View.GONE);

		// The places already held in Data.userData are listed at once; the fetch then lists them
		// again when the server answers.
		addSavedPlaces(inflater);
		fetchSavedPlaces(inflater);

		llSetAnywhere.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not a saved place, so it has no type and id 0, unlike a saved place, which
				// passes its own.
				deliverTo(new LatLng(Data.latitude, Data.longitude), getString(R.string.freshmeals_current_location), "", 0);
			}
		});
		llSetLocationOnMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMap();
			}
		});
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shown again after being hidden, the host's UI is set up for this screen again.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * One row per saved place (its name and address); a tap delivers there.
	 */
	private void addSavedPlaces(LayoutInflater inflater) {
		// Each call rebuilds the list, so listing again after the fetch does not duplicate rows.
		llLocationsContainer.removeAllViews();
		if (Data.userData == null || Data.userData.getSearchResults() == null) {
			return;
		}
		for (final SearchResult place : Data.userData.getSearchResults()) {
			// A place without both coordinates gets no row, as there would be no spot to deliver
			// to.
			if (place.getLatitude() == null || place.getLongitude() == null) {
				continue;
			}
			View row = inflater.inflate(R.layout.list_item_delivery_address, llLocationsContainer, false);
			TextView name = (TextView) row.findViewById(R.id.tvAddressName);
			TextView address = (TextView) row.findViewById(R.id.tvAddress);
			name.setTypeface(Fonts.primaryTypeface(activity));
			address.setTypeface(Fonts.secondaryTypeface(activity));
			name.setText(place.getName());
			address.setText(place.getAddress());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deliverTo(place.getLatLng(), place.getAddress(), place.getName(), place.getId());
				}
			});
			llLocationsContainer.addView(row);
		}
	}

	/**
	 * The saved places are fetched from the server, then listed.
	 */
	private void fetchSavedPlaces(final LayoutInflater inflater) {
		new ApiFetchUserAddress(activity, new ApiFetchUserAddress.Callback() {
			@Override
			public void onSuccess() {
				// The answer may come after the fragment has left its activity; the rows need its
				// views.
				if (isAdded()) {
					addSavedPlaces(inflater);
				}
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onPositiveClick(View v) {
				// The positive button retries the whole fetch with a new callback.
				fetchSavedPlaces(inflater);
			}

			@Override
			public void onNegativeClick(View v) {
			}
		}).fetchAddresses(false);
	}

	private void showMap() {
		rlMain.setVisibility(View.VISIBLE);
		llLocationsContainer.setVisibility(View.GONE);
		llSetAnywhere.setVisibility(View.GONE);
		llSetLocationOnMap.setVisibility(View.GONE);
		// Once the map exists, opening it again only swaps the views, and the camera stays where
		// it was left.
		if (map != null) {
			return;
		}
		// A map fragment already attached under flMap is reused rather than stacked.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flMap);
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			// commitNow attaches it at once, so a later findFragmentById finds it.
			getChildFragmentManager().beginTransaction().replace(R.id.flMap, mapFragment).commitNow();
		}
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(pinnedLatLng, MAP_ZOOM));
				map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
					@Override
					public void onCameraIdle() {
						// Each time the camera stops, the spot under the pin is pinned with no
						// address, so it is shown by its coordinates and geocoded.
						setPinned(map.getCameraPosition().target, null);
					}
				});
			}
		});
	}

	/**
	 * Moves the map (and the pin) to where the user is now.
	 */
	void zoomToCurrentLocation() {
		LatLng current = new LatLng(Data.latitude, Data.longitude);
		// With a map, the pin follows through the camera-idle listener; without one it is set
		// directly, labelled as current location, with no lookup.
		if (map != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(current, MAP_ZOOM));
		} else {
			setPinned(current, getString(R.string.freshmeals_current_location));
		}
	}

	/**
	 * Takes the pinned spot to the address-book form.
	 */
	void goToAddAddressFragment() {
		Bundle bundle = new Bundle();
		bundle.putString(AddToAddressBookFragment.KEY_ADDRESS, pinnedAddress);
		bundle.putDouble(AddToAddressBookFragment.KEY_LATITUDE, pinnedLatLng.latitude);
		bundle.putDouble(AddToAddressBookFragment.KEY_LONGITUDE, pinnedLatLng.longitude);
		activity.getTransactionUtils().showAddToAddressBook(activity, activity.getRelativeLayoutContainer(), bundle);
	}

	/**
	 * Shows a spot as pinned. Without an address, it is shown by its coordinates and then looked
	 * up by Google's geocoding.
	 */
	private void setPinned(final LatLng latLng, String address) {
		pinnedLatLng = latLng;
		if (!TextUtils.isEmpty(address)) {
			pinnedAddress = address;
			pinnedAddressText.setText(address);
			return;
		}
		// Locale.US keeps '.' as the decimal mark whatever the device language, e.g. 28.6129,
		// 77.2295 shows as "28.612900, 77.229500".
		pinnedAddress = String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
		pinnedAddressText.setText(pinnedAddress);
		GoogleJungleCaching.INSTANCE.hitGeocode(latLng, new GeocodeCachingCallback() {
			@Override
			public void onGeocodeResult(GoogleGeocodeResponse geocodeResponse, String failureMessage) {
				// the pin may have moved on while the lookup ran
				if (geocodeResponse == null || getView() == null || !latLng.equals(pinnedLatLng)) {
					// A failed lookup (no response) leaves the coordinates shown.
					return;
				}
				pinnedAddress = MapUtils.formatGeocodeAddress(geocodeResponse).getSearchableAddress();
				pinnedAddressText.setText(pinnedAddress);
			}
		});
	}

	/**
	 * Makes latLng the delivery location of the vertical (which then reloads for it) and goes
	 * back.
	 */
	private void deliverTo(LatLng latLng, String address, String type, int addressId) {
		// Current and selected spots become the same.
		activity.setCurrentLatLng(latLng);
		activity.setSelectedLatLng(latLng);
		activity.setSelectedAddress(address);
		activity.setSelectedAddressType(type);
		activity.setSelectedAddressId(addressId);
		// Flags the change so the vertical reloads for the new spot.
		activity.setAddressChanged(true);
		GAUtils.trackEvent(activity.getGaCategory(), "Delivery Address ", "Address Selected ");
		activity.performBackPressed(false);
	}
}
