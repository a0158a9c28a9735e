/*
 * Collects a store suggestion and sends it to the server as one multipart request. onCreateView
 * binds the views and fills the category spinner from the host activity's super categories, or
 * from a resource list. It also wires an image adapter over the shared images list. onViewClicked
 * fills the address or opens the picker, and onActivityResult appends the picked images. submit
 * checks the name, the address and connectivity, builds the form parts with one file part per
 * picked image, and goes back on an ACTION_COMPLETE reply. The images list is the one piece of
 * state read by the adapter, the picker limit and the upload.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FatafatImageAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.picker.image.model.ImageEntry;
import com.picker.image.util.Picker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * A form to suggest a store the app should bring on: the business name, its address (the
 * location the user is looking at), its category, phone, opening hours, up to five photos (the
 * image picker) and a note. Submitting sends it to the server and goes back.
 */
public class SuggestStoreFragment extends Fragment {

	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int REQUEST_PICK_IMAGE = 1031;
	/**
	 * Cap on attached photos: pickImage refuses at this count and limits each pick to the room
	 * left. For example, with 3 held the picker allows 2.
	 */
	private static final int MAX_IMAGES = 5;

	EditText edtBusinessName;
	TextView tvAddress;
	Spinner spCategory;
	EditText edtPhone;
	EditText edtTimings;
	CardView cvUploadImages;
	CardView cvImages;
	ImageView ivUploadImage;
	RecyclerView rvImages;
	EditText edtNotes;
	CardView cvNotes;
	ScrollView svSuggestStore;
	LinearLayout llMain;
	HorizontalScrollView svImages;

	private FreshActivity activity;
	private Unbinder unbinder;
	/**
	 * A single list shared by reference with imagesAdapter. Removals in onDelete and additions in
	 * onActivityResult change both what the adapter shows and what submit uploads.
	 */
	private final ArrayList<ImageEntry> images = new ArrayList<>();
	private FatafatImageAdapter imagesAdapter;
	private Picker picker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_suggest_store, container, false);
		// Kept so onDestroyView can unbind the views bound here.
		unbinder = new SuggestStoreFragment_ViewBinding(this, rootView);
		// The cast requires a FreshActivity host; the address, location, categories and client id
		// all come from it.
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Suggest Store ");

		// storeCategories reads the activity, so this must run after activity is assigned.
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, storeCategories());
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(categoryAdapter);

		imagesAdapter = new FatafatImageAdapter(activity, images, new FatafatImageAdapter.Callback() {
			@Override
			public void onDelete(Object object) {
				// the adapter shows this list and animates the removal itself
				images.remove(object);
				// Hides the images card once the last photo is deleted.
				updateImagesViews();
			}

			@Override
			public void onImageClick(Object object) {
			}
		}, rvImages);
		rvImages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		rvImages.setAdapter(imagesAdapter);
		// Hides the images card at start, while the list is still empty.
		updateImagesViews();

		Button submit = (Button) rootView.findViewById(R.id.bSubmit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Refits the top bar for this form when it is shown again after another screen used
			// it.
			activity.setupFragmentUI(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * The address field takes the location the user is looking at; the photo views open the
	 * gallery.
	 */
	void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tvAddress:
				String address = activity.getSelectedAddress();
				if (TextUtils.isEmpty(address)) {
					// With no address text, falls back to "latitude, longitude", for example
					// "28.5, 77.2". The field is then non-empty and passes submit's address check.
					address = activity.getSelectedLatLng().latitude + ", " + activity.getSelectedLatLng().longitude;
				}
				tvAddress.setText(address);
				break;
			case R.id.ivUploadImage:
			case R.id.llUploadImages:
				pickImage();
				break;
			default:
				break;
		}
	}

	/**
	 * The grocery super categories of the location, or a general list when they are not loaded.
	 */
	private ArrayList<String> storeCategories() {
		ArrayList<String> categories = new ArrayList<>();
		SuperCategoriesData data = activity.getSuperCategoriesData();
		if (data != null && data.getSuperCategories() != null) {
			for (SuperCategoriesData.SuperCategory superCategory : data.getSuperCategories()) {
				// Super categories with empty names are skipped.
				if (!TextUtils.isEmpty(superCategory.getSuperCategoryName())) {
					categories.add(superCategory.getSuperCategoryName());
				}
			}
		}
		if (categories.isEmpty()) {
			// Fallback used when the data is missing or every name in it is empty.
			categories.addAll(Arrays.asList(getResources().getStringArray(R.array.freshmeals_store_categories)));
		}
		return categories;
	}

	private void pickImage() {
		// With 5 photos already held, only a toast shows and the picker does not open.
		if (images.size() >= MAX_IMAGES) {
			Utils.showToast(activity, getString(R.string.freshmeals_max_images, MAX_IMAGES));
			return;
		}
		// The picker is built once and reused; only its limit changes on each call.
		if (picker == null) {
			picker = new Picker.Builder(activity, R.style.AppThemePicker_NoActionBar)
					.setPickMode(Picker.PickMode.MULTIPLE_IMAGES)
					.build();
		}
		// Limits this pick to the room left under MAX_IMAGES.
		picker.setLimit(MAX_IMAGES - images.size());
		picker.startActivity(this, activity, REQUEST_PICK_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null
				&& data.getSerializableExtra(Picker.EXTRA_IMAGES_LIST) != null) {
			// New picks are appended after the photos already held, in picked order.
			images.addAll((ArrayList<ImageEntry>) data.getSerializableExtra(Picker.EXTRA_IMAGES_LIST));
			// The same list is handed back to the adapter after the append.
			imagesAdapter.setList(images);
			updateImagesViews();
			// Scrolls to the end so the newest photos are in view.
			svImages.fullScroll(View.FOCUS_RIGHT);
		}
	}

	private void updateImagesViews() {
		cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void submit() {
		String name = edtBusinessName.getText().toString().trim();
		String address = tvAddress.getText().toString().trim();
		// The name is checked first, and the address only once the name passes. An empty name puts
		// the error on the name field.
		if (TextUtils.isEmpty(name)) {
			edtBusinessName.requestFocus();
			edtBusinessName.setError(getString(R.string.freshmeals_required));
			return;
		}
		if (TextUtils.isEmpty(address)) {
			Utils.showToast(activity, getString(R.string.freshmeals_enter_store_address));
			return;
		}
		// Connectivity is checked before any parts are built or the loader shows.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.showErrorDialog(activity, DialogErrorType.NO_NET, null);
			return;
		}

		MultipartTypedOutput output = new MultipartTypedOutput();
		output.addPart("access_token", new TypedString(Data.userData.accessToken));
		// Falls back to the Fresh client id when the activity has none.
		output.addPart("client_id", new TypedString(activity.getClientId() == null ? Config.getFreshClientId() : activity.getClientId()));
		output.addPart("store_name", new TypedString(name));
		output.addPart("address", new TypedString(address));
		output.addPart("latitude", new TypedString(String.valueOf(activity.getSelectedLatLng().latitude)));
		output.addPart("longitude", new TypedString(String.valueOf(activity.getSelectedLatLng().longitude)));
		// Sends an empty string when the spinner has no selection.
		output.addPart("category", new TypedString(spCategory.getSelectedItem() == null ? "" : spCategory.getSelectedItem().toString()));
		output.addPart("phone_no", new TypedString(edtPhone.getText().toString().trim()));
		output.addPart("timings", new TypedString(edtTimings.getText().toString().trim()));
		output.addPart("notes", new TypedString(edtNotes.getText().toString().trim()));
		// Adds one part per photo, all under the same "images" key. With no photos, no image part
		// is sent.
		for (ImageEntry image : images) {
			output.addPart("images", new TypedFile("image/*", new File(image.path)));
		}

		// This dialog is dismissed in both the success and failure callbacks.
		final ProgressDialog progressDialog = DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		RestClient.getFreshApiService().suggestStore(output, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt reply, Response response) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A null flag counts as failure. On success, the server's message is used, or a
				// default when it is empty.
				if (reply.getFlag() != null && reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					Utils.showToast(activity, TextUtils.isEmpty(reply.getMessage())
							? activity.getString(R.string.freshmeals_store_suggested) : reply.getMessage());
					GAUtils.trackEvent(activity.getGaCategory(), "Suggest Store ", "Submitted ");
					// Pops this form. When there is nothing to pop, false keeps the activity from
					// finishing.
					activity.performBackPressed(false);
				} else {
					// The form stays open with its input, so the user can submit again.
					DialogPopup.alertPopup(activity, "", reply.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Any transport error shows the connection-lost dialog; the form keeps its input.
				DialogPopup.showErrorDialog(activity, DialogErrorType.CONNECTION_LOST, null);
			}
		});
	}
}
