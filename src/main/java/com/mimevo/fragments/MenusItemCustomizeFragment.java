/*
 * Shows the customization options of one menu item and adds the configured item to the cart.
 * newInstance stores category, subcategory and item positions as arguments, and onCreateView looks
 * the item up in the activity's vendor menu response, builds a MenusItemCustomizeAdapter for it
 * and binds the activity's add-to-cart bar. The adapter callbacks update the activity's total
 * label, and a decrease that deletes the first item leaves the screen. Adding merges the selection
 * into the item's selected list and refreshes the vendor menu list.
 */
package com.mimevo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.MenusItemCustomizeAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.utils.Utils;

import product.clicklabs.mivevex.utils.ASSL;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class MenusItemCustomizeFragment extends Fragment {

	private RelativeLayout rootLayout;



	private FreshActivity activity;
	private View rootView;
	private RecyclerView customizeRecycler;
	private MenusItemCustomizeAdapter customizeAdapter;
	private String currencySymbol;
	private String currencyCode;


	/**
	 * A subcategory position of -1 or less means the item sits directly under its category.
	 */
	public static MenusItemCustomizeFragment newInstance(final int categoryPos, final int subcategoryPos, final int itemPos) {
		final MenusItemCustomizeFragment fragment = new MenusItemCustomizeFragment();

		final Bundle bundle = new Bundle();
		bundle.putInt("category_position", categoryPos);
		bundle.putInt("subcategory_position", subcategoryPos);
		bundle.putInt("item_position", itemPos);

		fragment.setArguments(bundle);

		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menus_customize_item, container, false);
		try {



			final Bundle bundle = getArguments();
			// All three keys must be present; otherwise the layout is returned without a list or
			// an add-to-cart handler.
			if (bundle.containsKey("category_position") && bundle.containsKey("subcategory_position")
					&& bundle.containsKey("item_position")) {



				final int categoryPos = bundle.getInt("category_position", 0);
				final int subCategoryPos = bundle.getInt("subcategory_position", 0);
				final int itemPos = bundle.getInt("item_position");

				activity = (FreshActivity) getActivity();
				activity.setupFragmentUI(this);

				rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
				if (rootLayout != null) {
					try {
						new ASSL(activity, rootLayout, 1134, 720, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				customizeRecycler = (RecyclerView) rootView.findViewById(R.id.rvCustomizeItem);
				customizeRecycler.setLayoutManager(new LinearLayoutManager(activity));
				customizeRecycler.setItemAnimator(new DefaultItemAnimator());
				customizeRecycler.setHasFixedSize(false);

				Item item = null;

				// Positions index directly into the cached menu, so they must still match the
				// response the vendor menu was built from.
				if(subCategoryPos > -1){
					item = activity.getVendorMenuResponse().getCategories().get(categoryPos).getSubcategories().get(subCategoryPos).getItems().get(itemPos);
				} else{
					item = activity.getVendorMenuResponse().getCategories().get(categoryPos).getItems().get(itemPos);
				}

				currencySymbol = activity.getVendorMenuResponse().getCurrency();
				currencyCode =  activity.getVendorMenuResponse().getCurrencyCode();



				if (item != null) {
					customizeAdapter = new MenusItemCustomizeAdapter(activity, item, new MenusItemCustomizeAdapter.Callback() {
						@Override
						public void updateItemTotalPrice(ItemSelected selected) {
							// The label shows the line total of the current selection, formatted
							// with the vendor's currency symbol and code.
							activity.tvItemTotalValue.setText(Utils.formatCurrencyAmount(selected.getLineTotal(),
									currencySymbol, currencyCode));
						}

						@Override
						public void onItemPlusClick() {
							GAUtils.trackEvent(activity.getGaCategory(), "Customize Item ", "Item Increased ");

						}

						@Override
						public void onItemMinusClick(boolean firstItemDeleted) {
							if (firstItemDeleted) {
								activity.performBackPressed(false);
							}
							GAUtils.trackEvent(activity.getGaCategory(), "Customize Item ", "Item Decreased ");

						}
					}, currencySymbol, currencyCode, true);
					customizeRecycler.setAdapter(customizeAdapter);

					activity.rlAddToCart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Nothing is added while the adapter reports the current selection as
							// invalid.
							if(!customizeAdapter.isSelectionValid()){
								return;
							}
							// A cart with a total of zero or less is cleared for the current app
							// type before this item is added.
							if (activity.getCartTotal() <= 0) {
								activity.clearCart(activity.getAppType());
							}


							// drop customizations without any selected option
							for (int i = 0; i < customizeAdapter.getItemSelected().getCustomizations().size(); i++) {
								CustomizeItemSelected customizeItemSelected = customizeAdapter.getItemSelected().getCustomizations().get(i);
								if (customizeItemSelected.getCustomizeOptions(false) == null || customizeItemSelected.getCustomizeOptions(false).size() == 0) {
									customizeAdapter.getItemSelected().getCustomizations().remove(i);
									// Removing an entry shifts the next one into index i, so i
									// steps back to check it: for [empty, B], removing index 0
									// makes i -1 and the next pass checks B at 0.
									i--;
								}
							}

							// A selection equal to one already in the item's list is merged by
							// adding quantities, so an existing 2 plus a new 1 gives 3; otherwise
							// it is appended.
							int index = customizeAdapter.getItem().getItemSelectedList().indexOf(customizeAdapter.getItemSelected());
							if(index > -1){
								customizeAdapter.getItem().getItemSelectedList().get(index).setQuantity
										(customizeAdapter.getItem().getItemSelectedList().get(index).getQuantity()
												+ customizeAdapter.getItemSelected().getQuantity());
							} else{
								customizeAdapter.getItem().getItemSelectedList().add(customizeAdapter.getItemSelected());

							}

							GAUtils.trackEvent(activity.getGaCategory(), "Customize Item ", "Add to Cart Clicked ");

							// The screen is closed first, then the vendor menu list is told to
							// update.
							activity.performBackPressed(false);
							activity.getVendorMenuFragment().onUpdateListEvent(new UpdateMainList(true));

						}
					});
				}




			}
		}
		catch (Exception e){e.printStackTrace();}



		GAUtils.trackPromotion(activity.getGaCategory()+"Customize Item ");

		activity.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// After 200 ms the add-to-cart bar has been measured, and its height is used
					// as bottom padding so the last options stay visible above it.
					rootLayout.setPaddingRelative(0, 0, 0, activity.rlAddToCart.getMeasuredHeight());
					product.clicklabs.mivevex.utils.Utils.hideSoftKeyboard(activity, activity.getTopBar().searchEdit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ASSL.releaseViews(rootLayout);
		System.gc();
	}



}
