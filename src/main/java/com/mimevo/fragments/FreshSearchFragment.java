/*
 * Each change to the search box triggers search, which refills one shared results list from the
 * categories chosen by categoriesToSearch and then redraws the adapter built on that list. The
 * adapter's add and remove callbacks write straight to the host activity's cart. When the screen
 * is shown again, the rows are redrawn so that they match cart changes made elsewhere.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FreshCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.SubItem;

import java.util.ArrayList;
import java.util.Locale;

import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Searches the products of the open Fresh store by name while the user types: the items of the
 * category given by its id (every category when no loaded category has that id) whose name
 * contains the typed text. The results are added to and removed from the cart like in the
 * store's lists.
 */
public class FreshSearchFragment extends Fragment {

	private static final String KEY_CATEGORY_ID = "category_id";
	private static final String KEY_USER_ID = "user_id";

	private FreshActivity activity;
	private EditText searchText;
	private TextView noResultsText;
	private FreshCategoryItemsAdapter adapter;
	/**
	 * The adapter holds this same list, so search clears and refills it in place and then only
	 * notifies the adapter.
	 */
	private final ArrayList<SubItem> results = new ArrayList<>();

	/**
	 * categoryId is the category to search in; userId is the id the caller passes along with it
	 * (kept in the arguments; the search does not depend on it).
	 */
	public static FreshSearchFragment newInstance(int categoryId, int userId) {
		FreshSearchFragment fragment = new FreshSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CATEGORY_ID, categoryId);
		bundle.putInt(KEY_USER_ID, userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fresh_search, container, false);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView(activity.getGaCategory() + "Search ");

		searchText = (EditText) rootView.findViewById(R.id.etSearch);
		searchText.setTypeface(Fonts.regular(activity));
		noResultsText = (TextView) rootView.findViewById(R.id.tvNoResults);
		noResultsText.setTypeface(Fonts.regular(activity));
		noResultsText.setVisibility(View.GONE);

		RecyclerView resultsList = (RecyclerView) rootView.findViewById(R.id.rvSearchResults);
		resultsList.setLayoutManager(new LinearLayoutManager(activity));
		resultsList.setItemAnimator(new DefaultItemAnimator());
		adapter = new FreshCategoryItemsAdapter(activity, results, getString(R.string.search), -1,
				FreshCategoryItemsAdapter.OpenMode.INVENTORY, new FreshCategoryItemsAdapter.Callback() {
			@Override
			public void onAdd(int position, SubItem subItem) {
				// Adding and removing take the same path: the item is saved to the cart, the cart
				// values are updated and a cart refresh is flagged.
				activity.saveSubItemToCart(subItem);
				activity.updateCartValues();
				activity.setRefreshCartNeeded(true);
			}

			@Override
			public void onRemove(int position, SubItem subItem) {
				activity.saveSubItemToCart(subItem);
				activity.updateCartValues();
				activity.setRefreshCartNeeded(true);
			}

			@Override
			public void onItemClick(int position, SubItem subItem) {
			}

			@Override
			public boolean canAdd(int position, SubItem subItem) {
				// Adding is allowed only while the activity reports the cart as editable; removing
				// is always allowed.
				return activity.isCartEditable();
			}

			@Override
			public boolean canRemove(int position, SubItem subItem) {
				return true;
			}
		}, activity.getAppType(), "Search ", 0, this);
		resultsList.setAdapter(adapter);

		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit triggers a full rescan of the chosen categories.
				search(s.toString());
			}
		});
		searchText.requestFocus();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			// Cart counts may have changed while this screen was hidden, so the rows are redrawn.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard while the search box still exists.
		Utils.hideSoftKeyboard(activity, searchText);
		super.onDestroyView();
	}

	private void search(String text) {
		// Matching ignores case using the default locale. For example, "  Milk " becomes "milk",
		// which matches an item named "Toned Milk".
		String query = text.trim().toLowerCase(Locale.getDefault());
		results.clear();
		// An empty or all-space query leaves the list empty and does not show the "no results"
		// text.
		if (query.length() > 0) {
			for (Category category : categoriesToSearch()) {
				if (category.getSubItems() == null) {
					continue;
				}
				for (SubItem subItem : category.getSubItems()) {
					if (subItem.getSubItemName() != null
							&& subItem.getSubItemName().toLowerCase(Locale.getDefault()).contains(query)
							&& !results.contains(subItem)) {
						results.add(subItem);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		noResultsText.setVisibility(query.length() > 0 && results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private ArrayList<Category> categoriesToSearch() {
		ArrayList<Category> categories = new ArrayList<>();
		// With no products loaded, no categories are searched, so every non-empty query shows "no
		// results".
		if (activity.getProductsResponse() == null || activity.getProductsResponse().getCategories() == null) {
			return categories;
		}
		// Missing arguments give -1.
		int categoryId = getArguments() == null ? -1 : getArguments().getInt(KEY_CATEGORY_ID, -1);
		for (Category category : activity.getProductsResponse().getCategories()) {
			// Categories with no id never match.
			if (category.getCategoryId() != null && category.getCategoryId() == categoryId) {
				categories.add(category);
			}
		}
		// An id that matches no loaded category, for example 7 when none has it, widens the search
		// to every category.
		if (categories.isEmpty()) {
			categories.addAll(activity.getProductsResponse().getCategories());
		}
		return categories;
	}
}
