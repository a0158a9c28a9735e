package com.mimevo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SuperCategoriesData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
 * location the user is looking at), its category, phone, opening hours, up to five photos from
 * the gallery and a note. Submitting sends it to the server and goes back.
 */
public class SuggestStoreFragment extends Fragment {

	private static final int REQUEST_PICK_IMAGE = 1031;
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
	private final ArrayList<Uri> images = new ArrayList<>();
	private ImagesAdapter imagesAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_suggest_store, container, false);
		unbinder = new SuggestStoreFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Suggest Store ");

		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, storeCategories());
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(categoryAdapter);

		imagesAdapter = new ImagesAdapter();
		rvImages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		rvImages.setAdapter(imagesAdapter);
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
				if (!TextUtils.isEmpty(superCategory.getSuperCategoryName())) {
					categories.add(superCategory.getSuperCategoryName());
				}
			}
		}
		if (categories.isEmpty()) {
			categories.addAll(Arrays.asList(getResources().getStringArray(R.array.freshmeals_store_categories)));
		}
		return categories;
	}

	private void pickImage() {
		if (images.size() >= MAX_IMAGES) {
			Utils.showToast(activity, getString(R.string.freshmeals_max_images, MAX_IMAGES));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, getString(R.string.freshmeals_choose_photo)), REQUEST_PICK_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			images.add(data.getData());
			imagesAdapter.notifyDataSetChanged();
			updateImagesViews();
		}
	}

	private void updateImagesViews() {
		cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void submit() {
		String name = edtBusinessName.getText().toString().trim();
		String address = tvAddress.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			edtBusinessName.requestFocus();
			edtBusinessName.setError(getString(R.string.freshmeals_required));
			return;
		}
		if (TextUtils.isEmpty(address)) {
			Utils.showToast(activity, getString(R.string.freshmeals_enter_store_address));
			return;
		}
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.showErrorDialog(activity, DialogErrorType.NO_NET, null);
			return;
		}

		MultipartTypedOutput output = new MultipartTypedOutput();
		output.addPart("access_token", new TypedString(Data.userData.accessToken));
		output.addPart("client_id", new TypedString(activity.getClientId() == null ? Config.getFreshClientId() : activity.getClientId()));
		output.addPart("store_name", new TypedString(name));
		output.addPart("address", new TypedString(address));
		output.addPart("latitude", new TypedString(String.valueOf(activity.getSelectedLatLng().latitude)));
		output.addPart("longitude", new TypedString(String.valueOf(activity.getSelectedLatLng().longitude)));
		output.addPart("category", new TypedString(spCategory.getSelectedItem() == null ? "" : spCategory.getSelectedItem().toString()));
		output.addPart("phone_no", new TypedString(edtPhone.getText().toString().trim()));
		output.addPart("timings", new TypedString(edtTimings.getText().toString().trim()));
		output.addPart("notes", new TypedString(edtNotes.getText().toString().trim()));
		for (int i = 0; i < images.size(); i++) {
			File file = copyToCache(images.get(i), i);
			if (file != null) {
				output.addPart("images", new TypedFile("image/*", file));
			}
		}

		final ProgressDialog progressDialog = DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		RestClient.getFreshApiService().suggestStore(output, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt reply, Response response) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (reply.getFlag() != null && reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					Utils.showToast(activity, TextUtils.isEmpty(reply.getMessage())
							? getString(R.string.freshmeals_store_suggested) : reply.getMessage());
					GAUtils.trackEvent(activity.getGaCategory(), "Suggest Store ", "Submitted ");
					activity.performBackPressed(false);
				} else {
					DialogPopup.alertPopup(activity, "", reply.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				DialogPopup.showErrorDialog(activity, DialogErrorType.CONNECTION_LOST, null);
			}
		});
	}

	/**
	 * A copy of a picked photo in the cache, to upload as a file; null when it cannot be read.
	 */
	private File copyToCache(Uri uri, int index) {
		File file = new File(activity.getCacheDir(), "suggest_store_" + index + ".jpg");
		try (InputStream in = activity.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(file)) {
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The picked photos; tapping one removes it.
	 */
	private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolderImage> {

		@Override
		public int getItemCount() {
			return images.size();
		}

		@Override
		public ViewHolderImage onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(activity).inflate(R.layout.list_item_suggest_store_image, parent, false);
			return new ViewHolderImage(view);
		}

		@Override
		public void onBindViewHolder(ViewHolderImage holder, int position) {
			holder.image.setImageURI(images.get(position));
		}

		class ViewHolderImage extends RecyclerView.ViewHolder {
			final ImageView image;

			ViewHolderImage(View view) {
				super(view);
				image = (ImageView) view.findViewById(R.id.ivImage);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						if (position != RecyclerView.NO_POSITION) {
							images.remove(position);
							notifyDataSetChanged();
							updateImagesViews();
						}
					}
				});
			}
		}
	}
}
