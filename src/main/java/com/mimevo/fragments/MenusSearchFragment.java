/*
 * Shows the selected vendor's menu items and categories that match the text typed in the
 * activity's top-bar search field. search starts an ItemsSearchAsync task for each non-empty
 * query. The task's background step fills the shared items and categories lists, and its post step
 * hands them to the adapter and toggles the empty placeholder. resultCache keeps results per
 * query, so a longer query that extends the previous one is filtered from the earlier results
 * instead of scanning the whole menu again. Cart and category callbacks from the adapter are
 * passed on to the hosting FreshActivity.
 */
package com.mimevo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class MenusSearchFragment extends Fragment {

    private RecyclerView recyclerView;
    private MenusCategoryItemsAdapter adapter;

    private View rootView;

    private FreshActivity activity;
    private TextView placeholderView;

    /**
     * The same list instance is given to the adapter, so the search fills it in place and the
     * adapter only needs to be told to refresh.
     */
    private ArrayList<Item> items;
    private ArrayList<Category> categories;

    /**
     * Read from preferences with a default of 0. When it is nonzero, the category search leaves
     * out categories whose item count is 0.
     */
    private int vegToggle;

    /**
     * The query the current items came from, compared with each new query to choose between a full
     * scan, narrowing and a cache lookup.
     */
    private String lastQuery = "";

    /**
     * Maps each query string, case kept, to its matches before deduplication. Only non-empty
     * results are stored, an entry is removed when the user shortens the query, and clearResults
     * empties the map.
     */
    private HashMap<String, List<Item>> resultCache = new HashMap<>();


    /**
     * Returns a TreeSet built with a comparator that reports 0 only when item ids match. An item
     * whose id matches one it is compared with on insertion is not added again.
     */
    private Set<Item> dedupeItems(List<Item> input) {
        // items with the same id count as duplicates
        Set<Item> filteredListSet = new TreeSet<Item>(new Comparator<Item>() {

            @Override
            public int compare(Item o1, Item o2) {
                if (o1.getItemId().equals(o2.getItemId())) {
                    return 0;
                }
                return 1;
            }
        });

        filteredListSet.addAll(input);
        return filteredListSet;
    }

    // keeps the items whose name contains every word of the query
    private List<Item> filterItems(String queryStr, List<Item> items) {
        List<Item> result = new ArrayList<>();
        for (Item searchData : items) {
            boolean add = false;
            // The query is lowercased and split on spaces, and each word may occur anywhere in the
            // name; for example "pan chi" matches "Chilli Paneer".
            for (String query : queryStr.toLowerCase(Locale.ENGLISH).split(" ")) {
                if (searchData.getItemName().toLowerCase(Locale.ENGLISH).contains(query)) {
                    add = true;
                } else {
                    // One missing word rejects the item, and the break skips the words that
                    // remain.
                    add = false;
                    break;
                }
            }
            if (add) {
                result.add(searchData);
            }
        }
        return result;
    }


    /**
     * Scans every category of the vendor menu, records where each item sits, and adds the matches
     * to items and to the cache.
     */
    private void searchItems(String query) {
        ArrayList<Item> tmpItemList = new ArrayList<>();
        for (int i = 0; i < activity.getVendorMenuResponse().getCategories().size(); i++) {
            Category category = activity.getVendorMenuResponse().getCategories().get(i);
            // A category that has subcategories is searched only through them; its direct items
            // are used only when its subcategory list is null.
            if (category.getSubcategories() != null) {
                for (int j = 0; j < category.getSubcategories().size(); j++) {
                    Subcategory subcategory = category.getSubcategories().get(j);
                    for (int k = 0; k < subcategory.getItems().size(); k++) {
                        Item item = subcategory.getItems().get(k);
                        // The positions are written to every item before filtering, matched or
                        // not. For items directly under a category the subcategory position is set
                        // to -1.
                        item.setCategoryIndex(i);
                        item.setSubcategoryPosition(j);
                        item.setItemPosition(k);
                    }
                    tmpItemList.addAll(filterItems(query, subcategory.getItems()));
                }
            } else if (category.getItems() != null) {
                for (int j = 0; j < category.getItems().size(); j++) {
                    Item item = category.getItems().get(j);
                    item.setCategoryIndex(i);
                    item.setSubcategoryPosition(-1);
                    item.setItemPosition(j);
                }
                tmpItemList.addAll(filterItems(query, category.getItems()));
            }
        }
        // items gets the deduplicated matches, while the cache stores the full list that later
        // narrowing filters from.
        items.addAll(dedupeItems(tmpItemList));

        // Empty results are not cached, so a later query that extends this one falls back to a
        // full scan.
        if (tmpItemList.size() > 0) {
            resultCache.put(query, tmpItemList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menus_search, container, false);

        activity = (FreshActivity) getActivity();

        // Called again from onHiddenChanged each time the fragment is shown.
        activity.setupFragmentUI(this);

        GAUtils.trackScreenView(activity.getGaCategory() + "Home Search ");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        placeholderView = (TextView) rootView.findViewById(R.id.textViewPlaceholder);
        placeholderView.setTypeface(Fonts.regular(activity));
        placeholderView.setVisibility(View.GONE);

        // Clearing the search field, focusing it and showing the soft keyboard are posted with a 3
        // ms delay; any failure there is only logged.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getTopBar().searchEdit.setText("");
                    activity.getTopBar().searchEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activity.getTopBar().searchEdit, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3);

        // The lists are created only the first time a view is made and are then kept, so the
        // adapter built below shares the same items instance across view recreations.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (categories == null) {
            categories = new ArrayList<>();
        }

        vegToggle = Prefs.with(activity).getInt("is_veg_toggle", 0);

        adapter = new MenusCategoryItemsAdapter(activity, items, new MenusCategoryItemsAdapter.Callback() {
            @Override
            public void onCategoryClicked(Category category) {
                // Clicking a category makes it the checkout step and goes back, leaving the search
                // screen.
                if (category != null) {
                    activity.setCheckoutStep(category.getCategoryId());
                    activity.onBackPressed();
                }
            }

            @Override
            public void onItemAdded(int position, Item item, boolean added) {
                activity.updateCartValues();
            }

            @Override
            public boolean canAddItem(int quantityChange, Item item, MenusCategoryItemsAdapter.CallbackCheckForAdd callbackCheckForAdd) {
                return activity.checkForAdd(quantityChange, item, callbackCheckForAdd);
            }

            @Override
            public void onItemRemoved(int quantityChange, Item item) {
                activity.updateCartValues();
            }

            @Override
            public MenusResponse.Vendor getVendor() {
                return activity.getSelectedVendor();
            }

            @Override
            public void onSelectionsRequested(int quantity, Item item) {
                // Opens a two-button alert: View cart clicks the checkout bar, and Cancel only
                // closes it.
                DialogPopup.alertPopupTwoButtonsWithListeners(activity, "", activity.
                        getString(R.string.you_have_to_decrease_quantity_from_checkout),
                        activity.getString(R.string.view_cart), activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.getCheckoutBar().performClick();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, true, false);
            }
        }, activity.getVendorMenuResponse().getCurrencyCode(), activity.getVendorMenuResponse().getCurrency());

        recyclerView.setAdapter(adapter);

        // The cross icon only empties the text field and does not clear items or the cache itself.
        activity.getTopBar().searchCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getTopBar().searchEdit.setText("");
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clears the search focus on the activity when this view is torn down; errors are only
            // logged.
            if (activity != null) {
                activity.clearSearchFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // The list is refreshed on every change of visibility. The try block absorbs the
            // failure if adapter is still null.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hidden) {
            // When shown again, the search field gets focus and the keyboard after 700 ms, the top
            // bar is set up for this fragment, and any non-blank search text is searched again.
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.getTopBar().searchEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(activity.getTopBar().searchEdit, InputMethodManager.SHOW_IMPLICIT);
                    } catch (Exception e) {

                    }
                }
            }, 700);
            activity.setupFragmentUI(this);

            // If the trimmed text equals lastQuery ignoring case, the task leaves the lists
            // unchanged and only passes them to the adapter again.
            if (activity.getTopBar().searchEdit.getText().toString().trim().length() > 0) {
                new ItemsSearchAsync().execute(activity.getTopBar().searchEdit.getText().toString().trim());
            }
            activity.updateMinOrderText(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * After this, the next query is handled as a first query: lastQuery is empty and nothing is
     * cached.
     */
    public void clearResults() {
        items.clear();
        lastQuery = "";
        resultCache.clear();
    }


    /**
     * A non-empty query is searched on a background task, and an empty one clears everything and
     * refreshes the list at once. The query is not trimmed here, unlike on re-show.
     */
    public void search(String query) {
        try {
            if (query.length() > 0) {
                new ItemsSearchAsync().execute(query);
            } else {
                clearResults();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background step changes the fragment's items, categories, lastQuery and resultCache
     * fields. onPostExecute then passes the lists to the adapter on the UI thread.
     */
    private class ItemsSearchAsync extends AsyncTask<String, Integer, String> {
        /**
         * Set in the background step and read in onPostExecute for the not-found event; it stays
         * null when the menu data is missing.
         */
        private String query;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Without menu data or categories nothing changes, and the post step shows the old
                // lists again.
                if (activity.getVendorMenuResponse() != null && activity.getVendorMenuResponse().getCategories() != null) {

                    query = params[0];
                    // A query equal to the last one, ignoring case, keeps the previous items and
                    // categories.
                    if (!query.equalsIgnoreCase(lastQuery)) {
                        items.clear();

                        // Since the query must be longer than lastQuery, this one-letter case
                        // occurs only when lastQuery is empty. Trace: typing "p" scans and caches
                        // "p"; "pa" starts with "p", so it filters the cached "p" list and caches
                        // "pa"; backspacing to "p" takes the cached "p" list and drops "pa".
                        if (query.length() == 1 && query.length() > lastQuery.length()) {
                            searchItems(query);
                        } else if (query.length() > 1 && query.length() > lastQuery.length()) {
                            // narrow down the results cached for the shorter previous query
                            if (resultCache.containsKey(lastQuery) && query.startsWith(lastQuery)) {
                                List<Item> searchItems = filterItems(query, resultCache.get(lastQuery));
                                items.addAll(dedupeItems(searchItems));
                                // Only non-empty narrowed results are cached, so a later extension
                                // of a query that found nothing scans the whole menu.
                                if (searchItems.size() > 0) {
                                    resultCache.put(query, searchItems);
                                }
                            } else {
                                searchItems(query);
                            }
                        } else {
                            // Reached for a shorter query or one of the same length, such as after
                            // a backspace or a changed letter. The cache is used when it holds
                            // this exact query, and otherwise the menu is scanned.
                            if (resultCache.containsKey(query)) {
                                items.addAll(dedupeItems(resultCache.get(query)));
                            } else {
                                searchItems(query);
                            }
                            // The previous query's entry is dropped because it can no longer be
                            // narrowed from.
                            resultCache.remove(lastQuery);
                        }

                        // lastQuery changes only when the query changed, which makes the next call
                        // compare against this one.
                        lastQuery = query;

                        categories.clear();
                        for (int i = 0; i < activity.getVendorMenuResponse().getCategories().size(); i++) {
                            Category category = activity.getVendorMenuResponse().getCategories().get(i);
                            // Category names must contain the whole query as one string rather
                            // than word by word as for items. Each match is copied with its index
                            // in the menu.
                            if (category.getCategoryName().toLowerCase().contains(query.toLowerCase()) &&
                                    (vegToggle == 0 || category.getItemCount() > 0)) {
                                Category cat = new Category(category.getCategoryId(), category.getCategoryName(), i);
                                categories.add(cat);
                            }
                        }
                    }
                }

                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The adapter gets the shared lists, and the placeholder shows whenever it reports
                // no rows.
                adapter.updateItems(items, true, categories);

                if (adapter.getListSize() > 0) {
                    placeholderView.setVisibility(View.GONE);
                } else {
                    placeholderView.setVisibility(View.VISIBLE);
                }

                if (adapter.getListSize() == 0) {
                    // An empty result is sent to analytics with the query that produced it.
                    GAUtils.trackEvent(activity.getGaCategory(), "Search Not Found ", query);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
