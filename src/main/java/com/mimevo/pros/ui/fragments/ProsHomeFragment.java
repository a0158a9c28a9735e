/*
 * Loads the Pros catalogue of service categories for the activity's selected location and lists
 * it. Tapping a category passes it to the activity's transaction helper, which shows that
 * category's services. One info text serves as the loading indicator, the empty notice and the
 * tap-to-retry button, and each fetch outcome either hides it or sets its text. Each network
 * callback checks that the view still exists before touching any widget.
 */
package com.mimevo.pros.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.pros.models.ProsCatalogueData;
import com.mimevo.pros.ui.adapters.ProsCatalogueAdapter;

import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Pros home: the service categories of the Pros catalogue, fetched from the Pros server;
 * tapping one lists its services. A failed load shows a message that retries when tapped.
 */
public class ProsHomeFragment extends Fragment {

	/**
	 * Set by casting the host in onCreateView, so the fragment must be hosted by FreshActivity or
	 * the cast throws ClassCastException.
	 */
	private FreshActivity activity;
	private ProsCatalogueAdapter adapter;
	private TextView tvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_home, container, false);
		activity = (FreshActivity) getActivity();

		RecyclerView rvProsMain = rootView.findViewById(R.id.rvProsMain);
		rvProsMain.setLayoutManager(new LinearLayoutManager(activity));
		// The adapter starts with a null catalogue and gets its rows only when a fetch succeeds
		// and calls setCatalogue.
		adapter = new ProsCatalogueAdapter(activity, null, new ProsCatalogueAdapter.Callback() {
			@Override
			public void onCatalogueClick(ProsCatalogueData.ProsCatalogueDatum datum) {
				activity.getTransactionUtils().showProsProducts(activity, activity.getRelativeLayoutContainer(), datum);
			}
		});
		rvProsMain.setAdapter(adapter);

		tvInfo = rootView.findViewById(R.id.tvProsHomeInfo);
		// Tapping the info text refetches whatever it currently says, including while the loading
		// message is shown.
		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchCatalogue();
			}
		});

		activity.setupFragmentUI(this);
		fetchCatalogue();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again restores the activity's setup for this fragment but does not
		// refetch, so the list keeps what was last loaded.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}

	/**
	 * Only the message is shown; the list is never hidden here, so rows from an earlier load stay
	 * under an error or loading text.
	 */
	private void showInfo(String text) {
		tvInfo.setText(text);
		tvInfo.setVisibility(View.VISIBLE);
	}

	private void fetchCatalogue() {
		// When offline, no request is made and the retry message appears at once.
		if (!MyApplication.getInstance().isOnline()) {
			showInfo(getString(R.string.pros_no_internet_tap_to_retry));
			return;
		}
		showInfo(getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		HomeUtil.putDefaultParams(params);
		RestClient.getProsApi().getAppCatalogue(params, new Callback<ProsCatalogueData>() {
			@Override
			public void success(ProsCatalogueData prosCatalogueData, Response response) {
				if (getView() == null) {
					return;
				}
				// A missing flag is read as -1 instead of unboxing null, which would throw a
				// NullPointerException.
				int flag = prosCatalogueData.getFlag() == null ? -1 : prosCatalogueData.getFlag();
				if (SplashNewActivity.checkIfTrivialApiErrors(activity, flag, null, prosCatalogueData.getMessage())) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				} else if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal() && prosCatalogueData.getData() != null) {
					// Success needs both the completion flag and a non-null list; an empty list is
					// still passed to the adapter, clearing old rows, and shows the no-services
					// notice instead.
					adapter.setCatalogue(prosCatalogueData.getData());
					if (prosCatalogueData.getData().isEmpty()) {
						showInfo(getString(R.string.pros_no_services));
					} else {
						tvInfo.setVisibility(View.GONE);
					}
				} else {
					// Any other flag, or completion without data, shows the retry text and also an
					// alert when the server sent a message.
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
					if (!TextUtils.isEmpty(prosCatalogueData.getMessage())) {
						DialogPopup.alertPopup(activity, "", prosCatalogueData.getMessage());
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure that arrives after the view is destroyed is dropped.
				if (getView() != null) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				}
			}
		});
	}
}
