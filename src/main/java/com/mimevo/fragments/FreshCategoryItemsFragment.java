/*
 * Shows one product category's sub-items from the FreshActivity's products response in a
 * pull-to-refresh list, and passes add and remove actions on to the activity's cart. The category
 * is picked by the "category_position" argument that newInstance stores, and onCreateView builds
 * the adapter for it and applies the activity's current sort. While the fragment is started it is
 * registered on the activity's Otto bus. A SortSelection event re-sorts the sub-item list held in
 * the activity's response, and a SwipeCheckout with position 1 stops the refresh spinner. A pull
 * to refresh posts a SwipeCheckout with position 0.
 */
package com.mimevo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.FreshCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SortSelection;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.SubItemCompareAtoZ;
import com.mimevo.retrofit.model.SubItemComparePriceHighToLow;
import com.mimevo.retrofit.model.SubItemComparePriceLowToHigh;
import com.mimevo.retrofit.model.SubItemComparePriority;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class FreshCategoryItemsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	private View rootView;
	private LinearLayout rootLayout;

	private RecyclerView recyclerView;
	private FreshCategoryItemsAdapter adapter;
	private ImageView noMealsView;
	private SwipeRefreshLayout swipeContainer;

	/**
	 * Set in onCreateView, and only when the category argument is present.
	 */
	private FreshActivity activity;

	/**
	 * Assigned in onCreateView and needed by onStart and onStop, so the fragment must be created
	 * through newInstance so that the argument exists.
	 */
	protected Bus bus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fresh_category_items, container, false);

		// Any exception during setup is printed, and the root view is still returned with whatever
		// was built so far.
		try {
			Bundle bundle = getArguments();
			// Without this key none of the fields below are set.
			if (bundle.containsKey("category_position")) {


				int categoryPosition = bundle.getInt("category_position");
				bundle.getInt("is_vendor_menu");

				activity = (FreshActivity) getActivity();
				bus = activity.getBus();

				rootLayout = (LinearLayout) rootView.findViewById(R.id.llRoot);



				if (rootLayout != null) {
					try {
						// A scaling failure is only printed, so the list is still built.
						new ASSL(activity, rootLayout, 1134, 720, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				noMealsView = (ImageView) rootView.findViewById(R.id.noMealsView);
				noMealsView.setVisibility(View.GONE);

				recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryItems);
				recyclerView.setLayoutManager(new LinearLayoutManager(activity));
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.setHasFixedSize(false);

				swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
				swipeContainer.setOnRefreshListener(this);
				swipeContainer.setColorSchemeResources(R.color.white);
				swipeContainer.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
				swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);
				// Pull-to-refresh is turned off when the stored app type is 4; when nothing is
				// saved, Data.appType is used for the check.
				if(Prefs.with(activity).getInt("sp_apptype", Data.appType) == 4){
					swipeContainer.setEnabled(false);
				} else {
					swipeContainer.setEnabled(true);
				}
				// The sub-items, name and id all come from the same category position, and the
				// callback sends every quantity change to the activity's cart.
				adapter = new FreshCategoryItemsAdapter(activity,
						(ArrayList<SubItem>) activity.getProductsResponse().getCategories().get(categoryPosition).getSubItems(),activity.getProductsResponse().getCategories().get(categoryPosition).getCategoryName(),
						activity.getProductsResponse().getCategories().get(categoryPosition).getCategoryId().intValue(),
						FreshCategoryItemsAdapter.OpenMode.INVENTORY, new FreshCategoryItemsAdapter.Callback() {

					@Override
					public void onAdd(int position, SubItem subItem) {
						// The bottom bar is shown only when the cart total was zero or less before
						// this item is saved.
						if(activity.getCartTotal()<=0)
							activity.setBottomBarVisibility(View.VISIBLE);
						activity.saveSubItemToCart(subItem);
						activity.updateCartValues();

						if(activity.getSelectedStore()!=null) {
							// A selected quantity of exactly 1 is tracked as "Item Added", and any
							// other quantity as "Item Increased". Tracking happens only when a
							// store is selected.
							if (subItem.getSubItemQuantitySelected().intValue() == 1) {
								GAUtils.trackEvent("Fresh ",activity.getSelectedStore().getVendorName(), "Item Added ");
							} else {
								GAUtils.trackEvent("Fresh ",activity.getSelectedStore().getVendorName(), "Item Increased ");
							}
						}
					}

					@Override
					public void onRemove(int position, SubItem subItem) {
						activity.saveSubItemToCart(subItem);
						activity.updateCartValues();

						if(activity.getSelectedStore()!=null) {
							GAUtils.trackEvent("Fresh ",activity.getSelectedStore().getVendorName(), "Item Decreased ");
						}
					}

					@Override
					public void onItemClick(int position, SubItem subItem) {
					}

					@Override
					public boolean canAdd(int position, SubItem subItem) {
						// Adding depends on whether the activity reports the cart as editable,
						// while removing is always allowed.
						return activity.isCartEditable();
					}

					@Override
					public boolean canRemove(int position, SubItem subItem) {
						return true;
					}
				},1,"Home ",1,this);
				recyclerView.setAdapter(adapter);
				sortItems(activity.getFreshSortPosition());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * ASSL Closing the activity
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	public static FreshCategoryItemsFragment newInstance(int categoryPosition, int isVendorMenu) {
		FreshCategoryItemsFragment fragment = new FreshCategoryItemsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("category_position", categoryPosition);
		bundle.putInt("is_vendor_menu",isVendorMenu);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Rebinds every row after the items or their quantities are changed from outside this
	 * fragment.
	 */
	public void refreshItems() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means bus events are received only
		// while the fragment is started.
		bus.register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		bus.unregister(this);
	}

	@Subscribe
	public void updateSwipe(SwipeCheckout swipeCheckout) {
	    // Only position 1 stops the spinner; position 0 is the value this fragment posts itself in
	    // onRefresh.
	    if(swipeCheckout.position == 1)
		    swipeContainer.setRefreshing(false);
    }

	/**
	 * Sorts the items by the sort chosen (an index in R.array.fresh_activity_sort_options).
	 */
	@Subscribe
	public void onSortSelected(SortSelection sortSelection) {
		sortItems(sortSelection.sortType);
	}

	private void sortItems(int sortType) {
		// Index order: 0 is priority, 1 is A to Z, 2 is price low to high and 3 is price high to
		// low. For example, sortType 2 selects SubItemComparePriceLowToHigh, while -1 or 4 are
		// ignored and leave the order unchanged.
		Comparator<SubItem>[] comparators = new Comparator[]{new SubItemComparePriority(), new SubItemCompareAtoZ(),
				new SubItemComparePriceLowToHigh(), new SubItemComparePriceHighToLow()};
		if (sortType >= 0 && sortType < comparators.length) {
			// The category position is read again from the arguments, and the list is sorted in
			// place in the activity's response before the adapter is notified.
			Collections.sort(activity.getProductsResponse().getCategories().get(getArguments().getInt("category_position"))
					.getSubItems(), comparators[sortType]);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// The spinner keeps showing until a SwipeCheckout with position 1 comes back through
		// updateSwipe.
		bus.post(new SwipeCheckout(0));
	}
}
