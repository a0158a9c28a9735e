/*
 * Keeps the chosen place in three fields: address, latLng and placeId. They come from the place
 * being edited, and each successful search result replaces them. onCreate picks the mode from the
 * "address" extra: a new place starts as Home, and an edited place has its type preselected from
 * its name. save() checks the fields, gets the name from AddToAddressBookFragment.placeName and
 * builds a SearchResult. It then passes the place with request_code to ApiAddHomeWorkAddress, and
 * only a success closes the screen with RESULT_OK.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.fragments.AddToAddressBookFragment;

import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment;
import product.clicklabs.mivevex.places.PlaceSearchActivty;
import product.clicklabs.mivevex.places.UserLocations;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Adds a saved place, or edits one: its address is picked on the place search screen
 * (PlaceSearchActivty), it is named Home, Work or a name of the user's own, and Save stores it at
 * the server. Extras: "request_code", and "address", the place being edited as SearchResult JSON
 * (empty for a new place, whose search then opens at once).
 */
public class AddPlaceActivity extends BaseAppCompatActivity {

	private static final int REQUEST_CODE_PLACE_SEARCH = 1;

	private TextView addressView;
	private RadioGroup typeGroup;
	private EditText otherNameView;
	private SearchResult editedPlace;
	private String address;
	private LatLng latLng;
	/**
	 * Starts empty. While the address of an edited place is unchanged, save() reuses that place's
	 * own id instead.
	 */
	private String placeId = "";
	/**
	 * Passed unchanged to saveAddress; it is 0 when the intent has no request_code extra.
	 */
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_place);
		requestCode = getIntent().getIntExtra("request_code", 0);
		String placeJson = getIntent().getStringExtra("address");
		if (!TextUtils.isEmpty(placeJson)) {
			editedPlace = new Gson().fromJson(placeJson, SearchResult.class);
		}

		TextView titleView = findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(editedPlace == null ? R.string.add_place : R.string.edit_place);
		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addressView = findViewById(R.id.textViewAddress);
		addressView.setTypeface(Fonts.regular(this));
		addressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlaceSearch();
			}
		});
		otherNameView = findViewById(R.id.etOtherName);
		typeGroup = findViewById(R.id.rgAddressType);
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				otherNameView.setVisibility(checkedId == R.id.rbOther ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.bSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		if (editedPlace == null) {
			typeGroup.check(R.id.rbHome);
			// Only on a fresh start; the check keeps a recreated activity from opening the search
			// a second time.
			if (savedInstanceState == null) {
				openPlaceSearch();
			}
		} else {
			showPlace(editedPlace.getAddress(), editedPlace.getLatLng());
			// The name decides the type without regard to case, e.g. "Home" or "WORK" check a
			// fixed button. Any other name, even an empty one, goes to Other with the name put in
			// the text box. Checking rbOther also shows that box through the listener set above.
			if ("home".equalsIgnoreCase(editedPlace.getName())) {
				typeGroup.check(R.id.rbHome);
			} else if ("work".equalsIgnoreCase(editedPlace.getName())) {
				typeGroup.check(R.id.rbWork);
			} else {
				typeGroup.check(R.id.rbOther);
				otherNameView.setText(editedPlace.getName());
			}
		}
	}

	private void openPlaceSearch() {
		startActivityForResult(PlaceSearchActivty.newIntent(this, PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal()),
				REQUEST_CODE_PLACE_SEARCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search, or a result without userLocation, leaves the previously shown place
		// untouched.
		if (requestCode == REQUEST_CODE_PLACE_SEARCH && resultCode == RESULT_OK && data != null) {
			UserLocations userLocation = data.getParcelableExtra("userLocation");
			if (userLocation != null) {
				// getStringExtra gives null when the result carries no place_id.
				placeId = data.getStringExtra("place_id");
				showPlace(userLocation.getAddress(), userLocation.toLatLng());
			}
		}
	}

	private void showPlace(String address, LatLng latLng) {
		this.address = address;
		this.latLng = latLng;
		addressView.setText(address);
	}

	private void save() {
		if (TextUtils.isEmpty(address) || latLng == null) {
			Utils.showToast(this, getString(R.string.please_choose_an_address));
			return;
		}
		// A null name stops the save here, and no request is sent.
		String name = AddToAddressBookFragment.placeName(typeGroup, otherNameView);
		if (name == null) {
			return;
		}
		// The old place id is kept only while the address text is exactly the same. Picking
		// another address sends the placeId from the new search result instead.
		boolean samePlace = editedPlace != null && address.equals(editedPlace.getAddress());
		SearchResult place = new SearchResult(name, address, samePlace ? editedPlace.getPlaceId() : placeId,
				latLng.latitude, latLng.longitude);
		if (editedPlace != null) {
			// Gives the edited place's id to the new SearchResult; a new place is sent without
			// one.
			place.setId(editedPlace.getId());
		}
		new ApiAddHomeWorkAddress(this, new ApiAddHomeWorkAddress.Callback() {
			@Override
			public void onSuccess(SearchResult searchResult, String message, boolean refreshSavedPlaces, String errorMessage) {
				// Only success closes the screen. The failure and dialog callbacks do nothing
				// here, so the user stays on the form.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onPositiveClick(View v) {
			}

			@Override
			public void onNegativeClick(View v) {
			}
		}).saveAddress(place, false, 0, false, requestCode);
	}
}
