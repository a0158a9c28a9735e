/*
 * Runs the search screen. On creation it puts the host's top bar into search mode and shows a
 * recent-search list seeded with stored delivery suggestions. Once the text in searchStr is longer
 * than two characters, it sends a search with that text and the selected location. Each response
 * is split across two TabbedSearchResultFragment pages: page 0 gets the suggestions and page 1
 * gets the vendors. requestInFlight keeps only one search running at a time, and after a shown
 * response any text typed meanwhile is searched again. isSearchShow gates text handling and
 * responses until clearSearch turns it off.
 */
package com.mimevo.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mimevo.adapters.DeliveryHomeAdapter;
import com.mimevo.adapters.TabbedPagerAdaptor;
import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TabbedSearchFragment extends Fragment {

    /**
     * Set in onAttach. The top bar, drawer, selected location and category are all read through
     * it.
     */
    private FreshActivity freshActivity;
    /**
     * Set just before a search is sent and cleared on every callback path and on a thrown
     * exception; while it is true, fetchSearchResults returns without doing anything.
     */
    private boolean requestInFlight = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * extraResultsFragment is added first, so it is page 0 and shows suggestions; resultsFragment
     * is page 1 and shows vendors.
     */
    private TabbedSearchResultFragment resultsFragment, extraResultsFragment;
    private LinearLayout recentSearchHolder, resultsHolder;
    private RecyclerView rvRecentSearch;
    /**
     * These lists are handed to the recent-search adapter together with rvRecentSearch.
     */
    private ArrayList<String> recentSearch = new ArrayList<>();
    private ArrayList<String> recentSearchLabels = new ArrayList<>();
    private ArrayList<String> recentSearchTags = new ArrayList<>();
    private TextView tvNoResults;
    /**
     * The latest text passed to onSearchTextChanged; it is sent as search_text and written back to
     * the search box when the fragment is shown again.
     */
    private String searchStr = "";
    /**
     * True from prepareSearchView until clearSearch; while false, text changes are ignored and a
     * search response only resets requestInFlight.
     */
    private boolean isSearchShow = false;

    /**
     * Builds the recent-search list, then the two-page pager, and shows the recent layout seeded
     * with stored suggestions. It needs the views from initViews, so onCreateView calls it
     * afterwards.
     */
    private void setupAdapter() {
        DeliveryHomeAdapter mAdapter = new DeliveryHomeAdapter(freshActivity, new DeliveryHomeAdapter.Callback() {
            @Override
            public String getNoResultsText() {
                return getString(R.string.no_results_found);
            }

            @Override
            public boolean isSearchResultList() {
                return false;
            }

            @Override
            public boolean isSearchMode() {
                return true;
            }

            @Override
            public void onBannerClick(int position) {

            }

            @Override
            public void onStoreInfoClick(int position, String storeName, String label, String tags) {

            }

            @Override
            public void onSafetyInfoClick() {
                SafetyInfoDialog.Companion.newInstance().show(getChildFragmentManager().beginTransaction(), SafetyInfoDialog.class.getName());
            }

            @Override
            public void onDeepIndexClick(int position) {

            }

            @Override
            public void onCategoryClick(MenusResponse.Category category) {

            }

            @Override
            public void onVendorClick(int position, boolean isFav) {

            }

            // Putting the suggestion's text in the box and moving the cursor to its end; the pager
            // is then switched to page 0, the suggestions tab.
            @Override
            public void onSuggestionClick(SearchSuggestion suggestion) {
                freshActivity.getTopBar().searchEdit.setText(suggestion.getLine1());
                freshActivity.getTopBar().searchEdit.setSelection(suggestion.getLine1().length());
                viewPager.setCurrentItem(0);
                Utils.hideSoftKeyboard(freshActivity);
            }

            @Override
            public void onVendorDirectSearchClick(VendorDirectSearch vendorDirectSearch) {

            }

            @Override
            public void onItemClick(Item item, int position, boolean flag) {

            }
        }, rvRecentSearch, recentSearch, recentSearchLabels, recentSearchTags);
        rvRecentSearch.setAdapter(mAdapter);

        // The tab names are matched to the pages by position, so the array's first entry titles
        // the suggestions page.
        String[] mTabNames = freshActivity.getResources().getStringArray(R.array.search_tab_names);
        ArrayList<Fragment> fragments = new ArrayList<>();
        resultsFragment = new TabbedSearchResultFragment();
        extraResultsFragment = new TabbedSearchResultFragment();
        fragments.add(extraResultsFragment);
        fragments.add(resultsFragment);
        TabbedPagerAdaptor mAdaptor = new TabbedPagerAdaptor(getChildFragmentManager(), fragments, mTabNames);
        viewPager.setAdapter(mAdaptor);

        // setupWithViewPager creates the tab views from the adapter, so the typeface is applied
        // after it, once those text views exist.
        tabLayout.setupWithViewPager(viewPager);
        applyTypeface(tabLayout);

        showRecentSearchLayout();
        // Vendors are null so only suggestions appear; if there is no delivery data, no
        // suggestions are set at all.
        MenusResponse menusResponse = new MenusResponse();
        menusResponse.setVendors(null);
        if (Data.getDeliveryData() != null) {
            menusResponse.setSuggestions(Data.getDeliveryData().getSearchSuggestions());
        }
        mAdapter.setData(menusResponse, false, true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a FreshActivity, or this cast throws.
        freshActivity = (FreshActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because setupAdapter uses the views it looks up.
        View rootView = inflater.inflate(R.layout.fragment_tabbed_search, container, false);
        initViews(rootView);
        setupAdapter();
        return rootView;
    }

    /**
     * Hides the title, search layout, menu and cart, shows back and the edit field, and locks the
     * start drawer closed. It registers this fragment with the activity and enables text handling.
     * It is called on creation and whenever the fragment is shown again.
     */
    private void prepareSearchView() {
        freshActivity.setTabbedSearchFragment(this);
        freshActivity.getTopBar().titleText.setVisibility(View.GONE);
        freshActivity.getTopBar().getSearchContainer().setVisibility(View.VISIBLE);
        freshActivity.getTopBar().searchLayout.setVisibility(View.GONE);
        freshActivity.getTopBar().backIcon.setVisibility(View.VISIBLE);
        freshActivity.getTopBar().searchEdit.setVisibility(View.VISIBLE);
        freshActivity.getTopBar().menuIcon.setVisibility(View.GONE);
        freshActivity.getTopBar().getSearchCartContainer().setVisibility(View.GONE);
        freshActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        isSearchShow = true;
    }

    /**
     * While the recent list is visible, fetchSearchResults sends nothing and a response that
     * arrives is not applied, so calling this also stops results from appearing.
     */
    private void showRecentSearchLayout() {
        resultsHolder.setVisibility(View.GONE);
        recentSearchHolder.setVisibility(View.VISIBLE);
        tvNoResults.setVisibility(View.GONE);
    }

    /**
     * Requests the first page with all results; category -1, which stands for no category, is left
     * out because only ids above 0 are added. search_text is added by the caller just before
     * sending.
     */
    private HashMap<String, String> buildRequestParams(com.google.android.gms.maps.model.LatLng latLng, int categoryId) {
        HomeUtil homeUtil = new HomeUtil();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("latitude", String.valueOf(latLng.latitude));
        params.put("longitude", String.valueOf(latLng.longitude));
        params.put("client_id", Config.getClientId(freshActivity));
        params.put("integrated", "1");
        params.put("show_all_result", String.valueOf(1));
        params.put("page_no", String.valueOf(0));
        if (categoryId > 0) {
            params.put("merchant_category_id", String.valueOf(categoryId));
        }
        homeUtil.putDefaultParams(params);
        return params;
    }

    private void initViews(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabSearch);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpSearch);
        recentSearchHolder = (LinearLayout) rootView.findViewById(R.id.llRecentSearch);
        resultsHolder = (LinearLayout) rootView.findViewById(R.id.llSearchResults);
        tvNoResults = (TextView) rootView.findViewById(R.id.tvNoResults);
        tvNoResults.setVisibility(View.GONE);
        rvRecentSearch = (RecyclerView) rootView.findViewById(R.id.rvRecentSearch);
        rvRecentSearch.setLayoutManager(new LinearLayoutManager(freshActivity));

        // The box is emptied on creation so a new session starts from the recent list.
        prepareSearchView();
        freshActivity.getTopBar().searchCrossIcon.setVisibility(View.GONE);
        freshActivity.getTopBar().searchEdit.setText("");
        // Posting defers focus and the keyboard until after the current UI work, when the edit
        // field can take them.
        freshActivity.getTopBar().searchEdit.post(new Runnable() {
            @Override
            public void run() {
                freshActivity.getTopBar().searchEdit.requestFocus();
                Utils.showSoftKeyboard(freshActivity, freshActivity.getTopBar().searchEdit);
            }
        });
    }

    /**
     * Compares the trimmed current text against the trimmed text that was sent, ignoring case. If
     * the user typed while the request was in flight, this searches again so the results match the
     * box. For example, "pizz" sent while "pizza" was typed leads to a second search.
     */
    private void retrySearchIfChanged(String string) {
        // Because of the isSearchShow check, no new search starts after clearSearch; the retry
        // shows no progress and uses the activity's current location and category.
        if (isSearchShow && !searchStr.trim().equalsIgnoreCase(string.trim())) {
            fetchSearchResults(false, freshActivity.getSelectedLatLng(), true, freshActivity.getCategoryOpened(), 2);
        }
    }

    /**
     * The positive button repeats the same search with the same arguments unless skipRetry is
     * true; every call in this file passes false.
     */
    private void showErrorDialog(DialogErrorType dialogErrorType, final LatLng currentLatLng, final boolean showProgress, final boolean skipRetry, final boolean keepOldData, final MenusResponse.Category category, final int searchType) {
        DialogPopup.showCancelableErrorDialog(freshActivity, dialogErrorType, new product.clicklabs.mivevex.utils.Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                if (!skipRetry) {
                    fetchSearchResults(showProgress, currentLatLng, keepOldData, category, searchType);
                }
            }

            @Override
            public void negativeClick(View view) {

            }
        }, Data.getAppData(freshActivity.getAppType()) == null);
    }

    /**
     * Walks the view tree depth-first, giving each TextView the regular font in bold and
     * descending into each nested ViewGroup.
     */
    void applyTypeface(ViewGroup mContainer) {
        android.graphics.Typeface customFont = Fonts.regular(freshActivity);
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View mChild = mContainer.getChildAt(i);
            if (TextView.class.isAssignableFrom(mChild.getClass())) {

                ((TextView) mChild).setTypeface(customFont, Typeface.BOLD);
            } else if (ViewGroup.class.isAssignableFrom(mChild.getClass())) {
                applyTypeface((ViewGroup) mContainer.getChildAt(i));
            }
        }
    }

    /**
     * When the fragment is shown again, it takes back the top bar and restores the last text into
     * the activity's search box.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            prepareSearchView();
            if (freshActivity != null) {
                freshActivity.setSearchText(searchStr);
            }
        }
    }

    /**
     * Only text longer than two characters searches; for example "piz" switches to the results
     * area and sends a search. Shorter text acts only when the text got shorter: "pi" after "piz"
     * returns to the recent list and empties both pages. "p" after "" changes nothing.
     */
    public void onSearchTextChanged(String searchText) {
        if (isSearchShow) {
            int lastLen = searchStr.length();
            searchStr = searchText;
            if (searchText.length() > 2) {
                recentSearchHolder.setVisibility(View.GONE);
                resultsHolder.setVisibility(View.VISIBLE);
                tvNoResults.setVisibility(View.GONE);
                // The results area is made visible first, so the recent-list check in
                // fetchSearchResults lets this request through.
                fetchSearchResults(false, freshActivity.getSelectedLatLng(), true, freshActivity.getCategoryOpened(), 2);
            } else {
                if (lastLen > searchText.length() && lastLen >= 1) {
                    showRecentSearchLayout();
                    freshActivity.getTopBar().searchEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            freshActivity.getTopBar().searchEdit.requestFocus();
                        }
                    });
                    // Both pages get a response with every list null, which clears what they
                    // showed.
                    if (resultsFragment != null && extraResultsFragment != null) {
                        MenusResponse menusResponse = new MenusResponse();
                        menusResponse.setVendors(null);
                        menusResponse.setItems(null);
                        menusResponse.setSuggestions(null);
                        resultsFragment.showRelatedResults(menusResponse);
                        extraResultsFragment.showSuggestions(menusResponse);
                    }
                }
            }
        }
    }

    /**
     * Fetches search results for the current search text.
     *
     * @param showProgress     whether to show a progress dialog
     * @param currentLatLng    location used for the search
     * @param keepOldData      passed on when the search is retried
     * @param category         category to filter by, or null
     * @param searchType       passed on when the search is retried
     */
    public void fetchSearchResults(final boolean showProgress,
                                   final LatLng currentLatLng, final boolean keepOldData,
                                   final MenusResponse.Category category,
                                   final int searchType) {

        // Text typed meanwhile stays in searchStr and is searched after a successful response
        // through retrySearchIfChanged.
        if (requestInFlight) {
            return;
        }

        int categoryId = category == null ? -1 : category.getId();

        // A snapshot of the text being sent; after the response, it is compared with whatever
        // searchStr holds by then.
        final String currentSearchVal = searchStr;

        try {
            if (MyApplication.getInstance().isOnline()) {
                // If the text was cut back to two characters or fewer, no request is made.
                if (recentSearchHolder.getVisibility() == View.VISIBLE)
                    return;

                if (showProgress) {
                    DialogPopup.showProgressDialog(freshActivity, freshActivity.getResources().getString(R.string.loading));
                }

                HashMap<String, String> params = buildRequestParams(currentLatLng, categoryId);

                Callback<MenusResponse> callback = new Callback<MenusResponse>() {
                    @Override
                    public void success(MenusResponse menusResponse, Response response) {
                        if (isSearchShow) {
                            freshActivity.getTopBar().setSearchProgress(View.GONE);
                            // The raw body is parsed again as JSON only for the shared error
                            // check; the fields come from the already-parsed menusResponse. A
                            // parse failure lands in the catch and shows a server error dialog
                            // with retry.
                            String result = new String(((TypedByteArray) response.getBody()).getBytes());
                            boolean resultsShown = false;
                            try {
                                JSONObject jObj = new JSONObject(result);
                                if (!SplashNewActivity.checkIfTrivialAPIErrors(freshActivity, jObj)) {
                                    // The result is applied only when the flag is ACTION_COMPLETE
                                    // and the user has not gone back to the recent list since
                                    // sending.
                                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == menusResponse.getFlag()
                                            && recentSearchHolder.getVisibility() != View.VISIBLE) {

                                        MenusResponse sendMenusResponse = new MenusResponse();
                                        sendMenusResponse.setVendors(menusResponse.getSortedTypeZeroVendors());
                                        sendMenusResponse.setItems(null);
                                        resultsFragment.showRelatedResults(sendMenusResponse);

                                        MenusResponse extraResultsMenuResp = new MenusResponse();
                                        // A missing suggestion list becomes an empty one, so page
                                        // 0 always gets a list.
                                        if (menusResponse.getSuggestions() != null) {
                                            extraResultsMenuResp.setSuggestions(menusResponse.getSuggestions());
                                        } else {
                                            extraResultsMenuResp.setSuggestions(new ArrayList<>());
                                        }
                                        extraResultsFragment.showSuggestions(extraResultsMenuResp);

                                        // once results are shown, a newer search text may still be searched
                                        resultsShown = true;
                                        freshActivity.getTopBar().searchEdit.requestFocus();

                                        // "No results" shows only when both lists are present and
                                        // empty; if either list is null, the results area stays
                                        // visible instead.
                                        if (menusResponse.getSuggestions() != null
                                                && menusResponse.getSuggestions().size() == 0
                                                && menusResponse.getSortedTypeZeroVendors() != null
                                                && menusResponse.getSortedTypeZeroVendors().size() == 0
                                                ) {
                                            tvNoResults.setVisibility(View.VISIBLE);
                                            resultsHolder.setVisibility(View.GONE);
                                        } else {
                                            tvNoResults.setVisibility(View.GONE);
                                            resultsHolder.setVisibility(View.VISIBLE);
                                            // An empty or missing suggestion list opens page 1
                                            // with the vendors; otherwise page 0 opens with the
                                            // suggestions.
                                            if (menusResponse.getSuggestions() == null
                                                    || menusResponse.getSuggestions().size() == 0) {
                                                viewPager.setCurrentItem(1);
                                            } else {
                                                viewPager.setCurrentItem(0);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(DialogErrorType.SERVER_ERROR, currentLatLng, showProgress, false, keepOldData, category, searchType);
                            }

                            // The flag is cleared before the retry, or the guard at the top would
                            // drop it.
                            requestInFlight = false;
                            if (resultsShown) {
                                retrySearchIfChanged(currentSearchVal);
                            }
                            DialogPopup.dismissProgressDialog();
                        } else {
                            requestInFlight = false;
                        }
                    }

                    // The flag is reset before the dialog, so its retry button can send again.
                    @Override
                    public void failure(RetrofitError error) {
                        freshActivity.getTopBar().setSearchProgress(View.GONE);
                        requestInFlight = false;
                        DialogPopup.dismissProgressDialog();
                        showErrorDialog(DialogErrorType.CONNECTION_LOST, currentLatLng, showProgress, false, keepOldData, category, searchType);
                    }
                };

                freshActivity.getTopBar().setSearchProgress(View.VISIBLE);
                // The flag is set only once the request is about to go out, so the offline and
                // early-return paths leave it false.
                requestInFlight = true;
                params.put("search_text", searchStr);
                RestClient.getMenusApiService().search(params, callback);


            } else {
                showErrorDialog(DialogErrorType.NO_NET, currentLatLng, showProgress, false, keepOldData, category, searchType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestInFlight = false;
        }
    }

    public boolean isSearchActive() {
        return isSearchShow;
    }

    /**
     * isSearchShow is turned off before the text is cleared, so onSearchTextChanged ignores any
     * change that clearing causes.
     */
    public void clearSearch() {
        isSearchShow = false;
        freshActivity.getTopBar().searchEdit.setText("");
    }
}
