/*
 * Lists the delivery stores from the hosting FreshActivity's products response in a vertical
 * RecyclerView and handles store taps. Tapping a store of another vendor while the current
 * vendor's cart has items opens a dialog: one button opens the cart, the other clears that cart
 * and then selects the store. Without such a conflict, a store of a different vendor is selected
 * at once. Selecting updates the shared list flags, the saved vendor id and the activity's state,
 * then calls performBackPressed(false).
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.DeliveryStoresAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliveryStore;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

public class DeliveryStoresFragment extends Fragment {

	private FreshActivity activity;
	private RecyclerView storesRecyclerView;
	private DeliveryStoresAdapter storesAdapter;
	private View rootView;
	private RelativeLayout rootLayout;

	/**
	 * The arguments bundle is empty; the fragment reads all its data from the activity.
	 */
	public static DeliveryStoresFragment newInstance() {
		Bundle args = new Bundle();
		DeliveryStoresFragment fragment = new DeliveryStoresFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Clears isSelected on every store, then sets 1 at position, so exactly one store is marked.
	 * position must index the activity's delivery store list, the same list the adapter shows.
	 */
	private void selectStore(final int position, final DeliveryStore store) {
		for (int j = 0; j < activity.getProductsResponse().getDeliveryStores().size(); j++) {
			activity.getProductsResponse().getDeliveryStores().get(j).setIsSelected(0);
		}
		activity.getProductsResponse().getDeliveryStores().get(position).setIsSelected(1);
		storesAdapter.notifyDataSetChanged();
		// Stores the chosen vendor id under the key "sp_selected_vendor_id".
		Prefs.with(activity).save("sp_selected_vendor_id", store.getVendorId());
		activity.setSelectedStore(store.getStoreId(), store);
		activity.setRefreshCart(true);
		activity.performBackPressed(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_delivery_stores, container, false);
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// FreshActivity.
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.llRoot);
		if (rootLayout != null) {
			try {
				// Any exception from ASSL is printed and ignored, so the view is still created.
				new ASSL(activity, rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		storesRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvDeliveryStores);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		storesRecyclerView.setLayoutManager(mLayoutManager);
		storesRecyclerView.setItemAnimator(new DefaultItemAnimator());
		storesRecyclerView.setHasFixedSize(false);
		// The adapter receives the activity's own list, so flag changes made in selectStore show
		// up after notifyDataSetChanged.
		storesAdapter = new DeliveryStoresAdapter(activity, activity.getProductsResponse().getDeliveryStores(), storesRecyclerView, new DeliveryStoresAdapter.Callback() {
			@Override
			public void onStoreClick(final int position, final DeliveryStore store) {
				// All three checks must hold: a current vendor id is set (non-zero), the tapped
				// store's vendor differs, and the current vendor's cart has items. For example,
				// vendor 5 with two cart items and a tap on a vendor 7 store opens the dialog.
				if (activity.getVendorId() != 0 && !store.getVendorId().equals(activity.getVendorId())
						&& activity.getCart().getCartItems(activity.getVendorId()).size() > 0) {
					DialogPopup.showTwoButtonDialog(activity, "", activity.getString(R.string.you_have_selected_cart_from_this_vendor,
									activity.getSelectedStore().getVendorName()),
							activity.getString(R.string.checkout), activity.getString(R.string.change_store), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// This choice leaves the store selection unchanged.
									activity.openCart(activity.getAppType(), false);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The current vendor's cart is cleared before selectStore
									// switches the vendor, so none of its items remain under the
									// new store. Analytics failures are swallowed so they cannot
									// undo the switch.
									activity.getCart().getVendorCart(activity.getVendorId()).clear();
									selectStore(position, store);
									try {
										GAUtils.event(activity.getGaCategory(), "Select Store ", "Store Selected " + store.getVendorName());
									} catch (Exception e) {

									}
								}
					}, true, false);
				} else {
					// A tap on any store of the current vendor, including another store of that
					// vendor, does nothing.
					if (!store.getVendorId().equals(activity.getVendorId())) {
						selectStore(position, store);
					}
				}
			}
		});
		storesRecyclerView.setAdapter(storesAdapter);

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again after being hidden, the activity re-runs its UI
		// setup for it.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}
}
