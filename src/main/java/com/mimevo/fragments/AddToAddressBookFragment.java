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
import com.mimevo.home.FreshActivity;

import java.util.Iterator;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Saves a spot picked for delivery among the user's places, as Home, Work or under a name of
 * the user's own, and delivers there. The spot (its address text, which the user may correct,
 * and its coordinates) comes in the arguments or through {@link #refreshWithBundle(Bundle)}.
 */
public class AddToAddressBookFragment extends Fragment {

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
		String name;
		int checked = typeGroup.getCheckedRadioButtonId();
		if (checked == R.id.rbWork) {
			name = getString(R.string.freshmeals_work);
		} else if (checked == R.id.rbOther) {
			name = otherNameText.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				otherNameText.setError(getString(R.string.freshmeals_required));
				return;
			}
		} else {
			name = getString(R.string.freshmeals_home);
		}
		if (latLng == null) {
			latLng = new LatLng(Data.latitude, Data.longitude);
		}

		// a place saved under a name replaces the one saved before under that name
		if (Data.userData != null) {
			Iterator<SearchResult> it = Data.userData.getSearchResults().iterator();
			while (it.hasNext()) {
				if (name.equalsIgnoreCase(it.next().getName())) {
					it.remove();
				}
			}
			Data.userData.getSearchResults().add(new SearchResult(name, address, "", latLng.latitude, latLng.longitude));
		}

		activity.setCurrentLatLng(latLng);
		activity.setSelectedLatLng(latLng);
		activity.setSelectedAddress(address);
		activity.setSelectedAddressType(name);
		activity.setSelectedAddressId(0);
		activity.setAddressChanged(true);
		Utils.showToast(activity, getString(R.string.freshmeals_address_saved));
		GAUtils.trackEvent(activity.getGaCategory(), "Add Address ", "Address Saved " + name);

		// back past the address picker this form was opened from
		boolean fromPicker = activity.getSupportFragmentManager()
				.findFragmentByTag(DeliveryAddressesFragment.class.getName()) != null;
		activity.performBackPressed(false);
		if (fromPicker) {
			activity.performBackPressed(false);
		}
	}
}
