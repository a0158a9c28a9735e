/*
 * Shows one page of search results in one of three modes: a suggestion list, vendors under a
 * "related to" header, or items for a tapped suggestion. Tapping a suggestion either opens a
 * vendor menu directly or sends an items-only search, with the suggestion's text shown under a
 * header; tapping that header shows the stored suggestions again. ignoreResponses is set true
 * whenever suggestions are shown and false just before an item search. While it is true, a
 * response only clears the progress state, so older item results never replace a list shown later.
 * requestInFlight allows one item search at a time.
 */
package com.mimevo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.DeliveryHomeAdapter;
import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TabbedSearchResultFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. The top bar, navigation and location are reached through it.
     */
    private FreshActivity activity;
    private RecyclerView rvSearchResults;
    private TextView tvSuggestionsHeader, tvSuggestionsValue, tvStoresHeader;
    private ImageView imgVwArrow;
    private LinearLayout llSuggestions;
    private DeliveryHomeAdapter mAdapter;
    private ArrayList<String> mStoreNames = new ArrayList<>();
    private ArrayList<String> mStoreLabels = new ArrayList<>();
    private ArrayList<String> mStoreTags = new ArrayList<>();
    /**
     * The list last passed to showSuggestions; the header tap shows it again. It is null if that
     * response carried none.
     */
    private List<SearchSuggestion> suggestions = new ArrayList<>();
    /**
     * Set just before an item search is sent and cleared when it completes or throws; while true,
     * both suggestion taps and new item searches are dropped.
     */
    private boolean requestInFlight;
    /**
     * True while a suggestion list is meant to be on screen; then, item-search responses do not
     * touch the list and failures show no dialog.
     */
    private boolean ignoreResponses = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (FreshActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabbed_search_result, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        llSuggestions = (LinearLayout) rootView.findViewById(R.id.llSuggestions);
        tvSuggestionsHeader = (TextView) rootView.findViewById(R.id.tvSuggestionHeader);
        tvSuggestionsValue = (TextView) rootView.findViewById(R.id.tvSuggestionValue);
        imgVwArrow = (ImageView) rootView.findViewById(R.id.imgVwArrow);
        tvStoresHeader = (TextView) rootView.findViewById(R.id.tvStoresHeader);

        // The breadcrumb row stays hidden until showSuggestions or a suggestion tap reveals it.
        llSuggestions.setVisibility(View.GONE);

        rvSearchResults = (RecyclerView) rootView.findViewById(R.id.rvSearchResults);
        rvSearchResults.setLayoutManager(new LinearLayoutManager(activity));

        // Only the header text gets this fragment's click listener, and onClick handles just that
        // id.
        tvSuggestionsHeader.setOnClickListener(this);

        // Marked as a search result list, unlike the recent-search adapter in the parent fragment.
        mAdapter = new DeliveryHomeAdapter(activity, new DeliveryHomeAdapter.Callback() {
            @Override
            public String getNoResultsText() {
                return getString(R.string.no_results_found);
            }

            @Override
            public boolean isSearchResultList() {
                return true;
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
                // The position is kept in shared Data before the activity opens the deep index.
                Data.deepIndex = position;
                if (activity != null) {
                    activity.openDeepIndex();
                }
            }

            @Override
            public void onCategoryClick(MenusResponse.Category category) {

            }

            @Override
            public void onVendorClick(int position, boolean isFav) {
                // The favourite flag is set before the menu opens.
                activity.setVendorOpenFlag(isFav);
                activity.openVendorMenu(position);
                Utils.hideSoftKeyboard(activity);
            }

            @Override
            public void onSuggestionClick(SearchSuggestion suggestion) {
                // For direct opening, the suggestion must ask for it and have at least one id set.
                // For example, a flag of 1 with category -1, sub-category -1 and item 5 opens the
                // vendor menu. If all three are -1, an item search is sent instead.
                if (suggestion.getShowRestaurantDirectly() == 1 && (suggestion.getCategoryId() != -1 || suggestion.getSubCategoryId() != -1 || suggestion.getRestaurantItemId() != -1)) {
                    VendorDirectSearch vendorDirectSearch = new VendorDirectSearch();
                    vendorDirectSearch.setRestaurantId(suggestion.getRestaurantId());
                    vendorDirectSearch.setCategoryId(suggestion.getCategoryId());
                    vendorDirectSearch.setSubCategoryId(suggestion.getSubCategoryId());
                    vendorDirectSearch.setRestaurantItemId(suggestion.getRestaurantItemId());
                    activity.setVendorOpenFlag(false);
                    activity.setVendorDirectSearch(vendorDirectSearch);
                    activity.openVendorMenuDirect(vendorDirectSearch);
                    Utils.hideSoftKeyboard(activity);
                } else {
                    // A tap while an item search is running does nothing: no request is sent and
                    // the header does not change.
                    if (requestInFlight) {
                        return;
                    }
                    // Cleared before sending so this search's response is applied.
                    ignoreResponses = false;
                    fetchSuggestionResults(false, activity.getSelectedLatLng(), true, activity.getCategoryOpened(), suggestion);
                    // The header row becomes a breadcrumb: the header, an arrow, and the tapped
                    // suggestion's text. The stores header is hidden.
                    llSuggestions.setVisibility(View.VISIBLE);
                    tvSuggestionsHeader.setVisibility(View.VISIBLE);
                    imgVwArrow.setVisibility(View.VISIBLE);
                    tvSuggestionsValue.setVisibility(View.VISIBLE);
                    tvSuggestionsValue.setText(suggestion.getLine1());
                    tvStoresHeader.setVisibility(View.GONE);
                    Utils.hideSoftKeyboard(activity);
                }
            }

            @Override
            public void onVendorDirectSearchClick(VendorDirectSearch vendorDirectSearch) {
                activity.setVendorDirectSearch(vendorDirectSearch);
                activity.setVendorOpenFlag(false);
                activity.openVendorMenuDirect(vendorDirectSearch);
                Utils.hideSoftKeyboard(activity);
            }

            @Override
            public void onItemClick(Item item, int position, boolean flag) {

            }
        }, rvSearchResults, mStoreNames, mStoreLabels, mStoreTags);
        rvSearchResults.setAdapter(mAdapter);
    }

    /**
     * Like the parent's dialog, but the retry resends the same suggestion's item search.
     */
    private void showErrorDialog(DialogErrorType dialogErrorType, final LatLng currentLatLng, final boolean showProgress, final boolean skipRetry, final boolean keepOldData, final MenusResponse.Category category, final SearchSuggestion suggestion) {
        DialogPopup.showCancelableErrorDialog(activity, dialogErrorType, new product.clicklabs.mivevex.utils.Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                if (!skipRetry) {
                    fetchSuggestionResults(showProgress, currentLatLng, keepOldData, category, suggestion);
                }
            }

            @Override
            public void negativeClick(View view) {

            }
        }, Data.getAppData(activity.getAppType()) == null);
    }

    public void fetchSuggestionResults(final boolean showProgress,
                                       final LatLng currentLatLng, final boolean keepOldData,
                                       final MenusResponse.Category category, SearchSuggestion suggestion) {
        // The call is dropped while a request is in flight. A second suggestion tapped in that
        // time does nothing, and its label is not shown.
        if (requestInFlight)
            return;
        int categoryId;
        if (category == null) {
            categoryId = -1;
        } else {
            categoryId = category.getId();
        }

        try {
            if (MyApplication.getInstance().isOnline()) {
                if (showProgress) {
                    DialogPopup.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
                }

                // Same base parameters as the parent's search, plus three for items only: the item
                // id, which may be -1, and the suggestion's text in place of the typed text.
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("latitude", String.valueOf(currentLatLng.latitude));
                params.put("longitude", String.valueOf(currentLatLng.longitude));
                params.put("client_id", Config.getClientId(activity));
                params.put("integrated", "1");
                params.put("show_all_result", String.valueOf(1));
                params.put("page_no", String.valueOf(0));
                if (categoryId > 0) {
                    params.put("merchant_category_id", String.valueOf(categoryId));
                }

                params.put("search_items_only", String.valueOf(1));
                params.put("search_item_id", String.valueOf(suggestion.getRestaurantItemId()));
                params.put("search_text", suggestion.getLine1());

                new HomeUtil().putDefaultParams(params);

                Callback<MenusResponse> callback = new Callback<MenusResponse>() {
                    @Override
                    public void success(MenusResponse menusResponse, Response response) {
                        // Nothing is done once the activity is gone or finishing, and the flag is
                        // left as it was.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.getTopBar().setSearchProgress(View.GONE);
                        // The progress indicator is hidden even when the response is ignored.
                        if (!ignoreResponses) {
                            String result = new String(((TypedByteArray) response.getBody()).getBytes());
                            try {
                                JSONObject jObj = new JSONObject(result);
                                if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == menusResponse.getFlag()) {
                                        MenusResponse sendMenusResponse = new MenusResponse();
                                        // A missing item list becomes empty, so the adapter gets
                                        // an empty result rather than null.
                                        if (menusResponse.getItems() != null) {
                                            sendMenusResponse.setItems(menusResponse.getItems());
                                        } else {
                                            sendMenusResponse.setItems(new ArrayList<>());
                                        }

                                        showSearchResults(sendMenusResponse);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(DialogErrorType.SERVER_ERROR, currentLatLng, showProgress, false, keepOldData, category, suggestion);
                            }
                        }

                        // Cleared whether or not the response was applied, so the next suggestion
                        // tap can search.
                        requestInFlight = false;
                        DialogPopup.dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        activity.getTopBar().setSearchProgress(View.GONE);
                        requestInFlight = false;
                        DialogPopup.dismissProgressDialog();
                        // The flag and progress are reset in both cases, but no dialog appears if
                        // suggestions are now on screen.
                        if (!ignoreResponses) {
                            showErrorDialog(DialogErrorType.CONNECTION_LOST, currentLatLng, showProgress, false, keepOldData, category, suggestion);
                        }
                    }
                };

                // The flag is set only once the request is about to go out; the offline path
                // leaves it false.
                activity.getTopBar().setSearchProgress(View.VISIBLE);
                requestInFlight = true;
                RestClient.getMenusApiService().search(params, callback);
            } else {
                showErrorDialog(DialogErrorType.NO_NET, currentLatLng, showProgress, false, keepOldData, category, suggestion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while building or sending clears the flag, so later taps can
            // search again.
            requestInFlight = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSuggestionHeader:
                // The stored suggestions are shown again, and ignoreResponses is true afterwards,
                // so a pending item search's response is dropped.
                MenusResponse menusResponse = new MenusResponse();
                menusResponse.setSuggestions(suggestions);
                showSuggestions(menusResponse);
                ignoreResponses = true;
                break;
        }
    }

    /**
     * The vendor and suggestion lists are nulled on the passed object itself, so the adapter shows
     * only items.
     */
    public void showSearchResults(MenusResponse response) {
        response.setVendors(null);
        response.setSuggestions(null);

        mAdapter.setData(response, false, true);
    }

    /**
     * Marks later item responses to be ignored and keeps this list for the header tap. The header
     * row shows only the header text, and items and vendors are nulled on the passed object.
     */
    public void showSuggestions(MenusResponse response) {
        ignoreResponses = true;
        suggestions = response.getSuggestions();
        llSuggestions.setVisibility(View.VISIBLE);
        imgVwArrow.setVisibility(View.GONE);
        tvSuggestionsValue.setVisibility(View.GONE);
        tvStoresHeader.setVisibility(View.GONE);
        response.setItems(null);
        response.setVendors(null);
        mAdapter.setData(response, false, true);
    }

    /**
     * The stores header reads "related to" with the trimmed box text when the box has text;
     * otherwise it is hidden. Suggestions and items are nulled on the passed object, so only
     * vendors are shown.
     */
    public void showRelatedResults(MenusResponse response) {
        llSuggestions.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(activity.getTopBar().searchEdit.getText())) {
            tvStoresHeader.setVisibility(View.VISIBLE);
            tvStoresHeader.setText(activity.getResources().getString(R.string.txt_related_to, activity.getTopBar().searchEdit.getText().toString().trim()));
        } else {
            tvStoresHeader.setVisibility(View.GONE);
        }
        response.setSuggestions(null);
        response.setItems(null);
        mAdapter.setData(response, false, true);
    }
}
