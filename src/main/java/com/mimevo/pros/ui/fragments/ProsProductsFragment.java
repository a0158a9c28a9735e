/*
 * Lists the services of the catalogue category passed to newInstance, fetched by that category's
 * parent category id and the activity's selected location. Tapping a service passes it to the
 * activity's transaction helper for checkout. The top bar title is the category name and is
 * restored whenever the fragment is shown again. As on the home list, one info text serves as the
 * loading, empty and retry state, and callbacks stop once the view is gone.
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
import com.mimevo.pros.models.ProsProductData;
import com.mimevo.pros.ui.adapters.ProsProductsAdapter;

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
 * The services of one Pros catalogue category, fetched from the Pros server; tapping one opens
 * its booking checkout. A failed load shows a message that retries when tapped.
 */
public class ProsProductsFragment extends Fragment {

	private static final String KEY_CATALOGUE = "catalogue";

	private FreshActivity activity;
	private ProsCatalogueData.ProsCatalogueDatum catalogue;
	private ProsProductsAdapter adapter;
	private TextView tvInfo;

	/**
	 * The category travels as a Serializable argument, so its class must be serializable for the
	 * Bundle to hold it across recreation.
	 */
	public static ProsProductsFragment newInstance(ProsCatalogueData.ProsCatalogueDatum catalogue) {
		ProsProductsFragment fragment = new ProsProductsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_CATALOGUE, catalogue);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_products, container, false);
		activity = (FreshActivity) getActivity();
		// Read before setupTopBar and fetchProducts, which both use it.
		catalogue = (ProsCatalogueData.ProsCatalogueDatum) getArguments().getSerializable(KEY_CATALOGUE);

		RecyclerView rvProducts = rootView.findViewById(R.id.rvProsProducts);
		rvProducts.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new ProsProductsAdapter(activity, new ProsProductsAdapter.Callback() {
			@Override
			public void onProductClick(ProsProductData.ProsProductDatum prosProduct) {
				activity.getTransactionUtils().showProsCheckout(activity, activity.getRelativeLayoutContainer(), prosProduct);
			}
		}, rvProducts);
		rvProducts.setAdapter(adapter);

		tvInfo = rootView.findViewById(R.id.tvProsProductsInfo);
		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchProducts();
			}
		});

		setupTopBar();
		fetchProducts();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		// A null category or empty name leaves the title as setupFragmentUI left it.
		if (catalogue != null && !TextUtils.isEmpty(catalogue.getName())) {
			activity.getTopBar().titleText.setText(catalogue.getName());
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reshowing restores the title but keeps the loaded list, without refetching.
		if (!hidden) {
			setupTopBar();
		}
	}

	/**
	 * The list is not hidden, so earlier rows stay visible under a loading or error text.
	 */
	private void showInfo(String text) {
		tvInfo.setText(text);
		tvInfo.setVisibility(View.VISIBLE);
	}

	private void fetchProducts() {
		// When offline, no request is made and the retry text appears at once.
		if (!MyApplication.getInstance().isOnline()) {
			showInfo(getString(R.string.pros_no_internet_tap_to_retry));
			return;
		}
		showInfo(getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		// Requires the catalogue argument set by newInstance, since its parent category id selects
		// the services.
		params.put("parent_category_id", String.valueOf(catalogue.getParentCategoryId()));
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		HomeUtil.putDefaultParams(params);
		RestClient.getProsApi().getProductsForCategory(params, new Callback<ProsProductData>() {
			@Override
			public void success(ProsProductData prosProductData, Response response) {
				if (getView() == null) {
					return;
				}
				// A missing flag is read as -1 instead of unboxing null.
				int flag = prosProductData.getFlag() == null ? -1 : prosProductData.getFlag();
				if (SplashNewActivity.checkIfTrivialApiErrors(activity, flag, null, prosProductData.getMessage())) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				} else if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal() && prosProductData.getData() != null) {
					// An empty list still replaces the adapter's rows, clearing old ones, and then
					// shows the no-services notice.
					adapter.setProducts(prosProductData.getData());
					if (prosProductData.getData().isEmpty()) {
						showInfo(getString(R.string.pros_no_services));
					} else {
						tvInfo.setVisibility(View.GONE);
					}
				} else {
					// Any other flag, or completion without data, shows the retry text plus an
					// alert when the server sent a message.
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
					if (!TextUtils.isEmpty(prosProductData.getMessage())) {
						DialogPopup.alertPopup(activity, "", prosProductData.getMessage());
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure after the view is destroyed is dropped.
				if (getView() != null) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				}
			}
		});
	}
}
