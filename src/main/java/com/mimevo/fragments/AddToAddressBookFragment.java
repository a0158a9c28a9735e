package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.AddressAdded;
import com.mimevo.home.FreshActivity;

import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Saves a spot picked for delivery among the user's places at the server, as Home, Work or under
 * a name of the user's own, and delivers there. The spot (its address text, which the user may
 * correct, and its coordinates) comes in the arguments or through {@link #refreshWithBundle(Bundle)}.
 */
public class AddToAddressBookFragment extends Fragment {

	/**
	 * Argument keys read by refreshWithBundle. A missing coordinate falls back to Data.latitude or
	 * Data.longitude, each on its own.
	 */
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";

	private FreshActivity activity;
	private EditText addressText;
	private RadioGroup typeGroup;
	private EditText otherNameText;
	private LatLng latLng;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_add_to_address_book, container, false);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Add Address ");

		addressText = (EditText) rootView.findViewById(R.id.etAddress);
		addressText.setTypeface(Fonts.regular(activity));
		typeGroup = (RadioGroup) rootView.findViewById(R.id.rgAddressType);
		otherNameText = (EditText) rootView.findViewById(R.id.etOtherName);
		otherNameText.setTypeface(Fonts.regular(activity));
		// The listener is set before Home is checked, so that check hides the other-name field
		// from the start.
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				otherNameText.setVisibility(checkedId == R.id.rbOther ? View.VISIBLE : View.GONE);
			}
		});
		((RadioButton) rootView.findViewById(R.id.rbHome)).setChecked(true);

		Button save = (Button) rootView.findViewById(R.id.bSave);
		save.setTypeface(Fonts.regular(activity));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// Called after the views exist. refreshWithBundle ignores calls made before then, because
		// addressText is still null.
		refreshWithBundle(getArguments());
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}

	/**
	 * Shows another spot (address and coordinates from the bundle).
	 */
	public void refreshWithBundle(Bundle bundle) {
		// Without a bundle, or before the view is built, the current spot is kept.
		if (bundle == null || addressText == null) {
			return;
		}
		addressText.setText(bundle.getString(KEY_ADDRESS, ""));
		latLng = new LatLng(bundle.getDouble(KEY_LATITUDE, Data.latitude), bundle.getDouble(KEY_LONGITUDE, Data.longitude));
	}

	private void save() {
		String address = addressText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			addressText.setError(getString(R.string.freshmeals_required));
			return;
		}
		// A null name means the name field already shows its error, so nothing is saved.
		String name = placeName(typeGroup, otherNameText);
		if (name == null) {
			return;
		}
		// When no bundle ever set coordinates, the spot is the location held in Data.
		if (latLng == null) {
			latLng = new LatLng(Data.latitude, Data.longitude);
		}

		// saved at the server like the address book's places; a new home or work replaces the old one
		new ApiAddHomeWorkAddress(activity, new ApiAddHomeWorkAddress.Callback() {
			@Override
			public void onSuccess(SearchResult searchResult, String message, boolean refreshSavedPlaces, String errorMessage) {
				onSaved(searchResult);
			}

			// On failure the form stays open with the entries as typed.
			@Override
			public void onFailure() {
			}

			@Override
			public void onPositiveClick(View v) {
			}

			@Override
			public void onNegativeClick(View v) {
			}
		}).saveAddress(new SearchResult(name, address, "", latLng.latitude, latLng.longitude), false, 0, false, 0);
	}

	/**
	 * The saved place becomes where the vertical delivers; the screens showing the address hear of
	 * it on the bus.
	 */
	private void onSaved(SearchResult saved) {
		// The id stays 0 when no saved place has the same name (any case) and exactly the same
		// address. With several matches, the last one wins.
		int addressId = 0;
		for (SearchResult place : Data.userData.getSearchResults()) {
			if (saved.getName().equalsIgnoreCase(place.getName()) && saved.getAddress().equals(place.getAddress())) {
				addressId = place.getId();
			}
		}
		// Current and selected coordinates both become the saved spot; AnywhereHomeFragment reads
		// getCurrentLatLng with the selected address.
		activity.setCurrentLatLng(latLng);
		activity.setSelectedLatLng(latLng);
		activity.setSelectedAddress(saved.getAddress());
		activity.setSelectedAddressType(saved.getName());
		activity.setSelectedAddressId(addressId);
		activity.setAddressChanged(true);
		// Posted after every setter, so subscribers read the new address.
		activity.getBus().post(new AddressAdded(true));
		Utils.showToast(activity, getString(R.string.freshmeals_address_saved));
		GAUtils.trackEvent(activity.getGaCategory(), "Add Address ", "Address Saved " + saved.getName());

		// back past the address picker this form was opened from
		boolean fromPicker = activity.getSupportFragmentManager()
				.findFragmentByTag(DeliveryAddressesFragment.class.getName()) != null;
		activity.performBackPressed(false);
		if (fromPicker) {
			activity.performBackPressed(false);
		}
	}

	/**
	 * The saved place's name from the address-type choice: "home", "work", or the typed name of
	 * another place; null (the name field marked required) when that name is empty.
	 */
	public static String placeName(RadioGroup typeGroup, EditText otherNameView) {
		// Any other checked id, or none, reads as "home".
		int checked = typeGroup.getCheckedRadioButtonId();
		if (checked == R.id.rbWork) {
			return "work";
		} else if (checked == R.id.rbOther) {
			String name = otherNameView.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				otherNameView.setError(otherNameView.getContext().getString(R.string.freshmeals_required));
				return null;
			}
			return name;
		}
		return "home";
	}
}
