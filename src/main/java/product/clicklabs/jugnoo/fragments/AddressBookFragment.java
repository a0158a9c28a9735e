/*
 * Shows two lists on one scrolling screen: the user's saved addresses, which can be opened or
 * deleted, and recently searched locations, which can only be opened. onCreateView builds the
 * saved list from HomeUtil.getSavedPlaces and starts a server fetch whose onFinish calls
 * refreshSavedList. refreshSavedList re-reads the saved places and shows or hides that section. It
 * then calls loadRecentLocations, which reads the Room search history asynchronously and ends in
 * refreshRecentList. onResume and a successful delete run the same chain again. Both API helpers
 * and the recent adapter are created once and reused.
 */
package product.clicklabs.jugnoo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.mivevex.adapters.SavedPlacesAdapter;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.mivevex.room.database.SearchLocationDB;
import product.clicklabs.mivevex.room.model.SearchLocation;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;

import production.tryprides.customer.R;

public class AddressBookFragment extends Fragment {

    private RelativeLayout rootLayout;
    private TextView savedAddressesLabel;
    private CardView savedAddressesCard;
    private NonScrollListView savedListView;
    /**
     * Built once in onCreateView; if building it throws, it stays null, and every later
     * refreshSavedList ends in its caught exception, so recent locations never load either.
     */
    private SavedPlacesAdapter savedAdapter;
    private TextView recentAddressesLabel;
    private CardView recentAddressesCard;
    private NonScrollListView recentListView;
    /**
     * Created by the first refreshRecentList call and only given new results afterwards, so the
     * callback passed at that first call is the one it keeps.
     */
    private SavedPlacesAdapter recentAdapter;
    private Button addNewButton;
    private ScrollView scrollView;

    private View rootView;
    private FragmentActivity activity;
    private HomeUtil homeUtil = new HomeUtil();

    private ApiFetchUserAddress fetchAddressApi;
    private ApiAddHomeWorkAddress addAddressApi;
    /**
     * Backing list for the recent section. setRecentLocations empties and refills this same list,
     * and refreshRecentList converts it to SearchResult items on every refresh.
     */
    private ArrayList<SearchLocation> recentLocations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_address_book, container, false);
        activity = getActivity();

        rootLayout = rootView.findViewById(R.id.relativeLayoutRoot);
        if(rootLayout!=null) {
            try {
                // A failure here is only logged, so the rest of the view is still set up.
                new ASSL(activity, rootLayout, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        savedAddressesLabel = rootView.findViewById(R.id.textViewSavedAddresses); savedAddressesLabel.setTypeface(Fonts.regular(activity));
        savedAddressesCard = rootView.findViewById(R.id.cardViewAddresses);
        addNewButton = rootView.findViewById(R.id.bAddNewAddress);
        scrollView = rootView.findViewById(production.tryprides.customer.R.id.scrollView);
        savedListView = (NonScrollListView) rootView.findViewById(R.id.listViewSavedLocations);


        try {
            // Saved places are read locally right away, so the list shows them before the server
            // fetch below finishes. An item click opens the editor; a delete click asks for
            // confirmation first.
            savedAdapter = new SavedPlacesAdapter(activity, homeUtil.getSavedPlaces(activity), new SavedPlacesAdapter.Callback() {
                @Override
                public void onItemClick(SearchResult searchResult) {
                    openAddPlace(searchResult);
                }

                @Override
                public void onDeleteAddress(SearchResult searchResult) {
                    confirmDelete(searchResult);
                }
            }, false, false, true, false);
            savedListView.setAdapter(savedAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before the fetch below can lead to setRecentLocations or refreshRecentList,
        // since both read and write this list.
        recentLocations = new ArrayList<>();

        recentAddressesLabel = rootView.findViewById(R.id.textViewRecentAddresses); recentAddressesLabel.setTypeface(Fonts.regular(activity));
        recentAddressesCard = rootView.findViewById(R.id.cardViewRecentAddresses);
        recentListView = rootView.findViewById(R.id.listViewRecentAddresses);
        // The recent section starts hidden and is shown only once refreshRecentList finds at least
        // one item.
        recentAddressesLabel.setVisibility(View.GONE);
        recentAddressesCard.setVisibility(View.GONE);

        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddPlaceActivity.class);
                // The add-new path sends a fixed request code of 400 and an empty address.
                // openAddPlace instead sends the place's own request code and the SearchResult as
                // JSON.
                intent.putExtra("request_code", 400);
                intent.putExtra("address", "");
                startActivityForResult(intent, 400);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        });

        // The result is not read here; the callback's onFinish calls refreshSavedList, which
        // re-reads saved places and then the recent list.
        fetchUserAddressApi().fetchAddresses(true);

        return rootView;
    }

    /**
     * Creates one ApiFetchUserAddress on first use and returns that same instance afterwards. Only
     * onFinish reacts, by refreshing the saved list; onSuccess, onFailure and the dialog clicks do
     * nothing.
     */
    private ApiFetchUserAddress fetchUserAddressApi(){
        if(this.fetchAddressApi == null){
            fetchAddressApi = new ApiFetchUserAddress(activity, new ApiFetchUserAddress.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onFinish() {
                    refreshSavedList();
                }

                @Override
                public void onPositiveClick(View v) {

                }

                @Override
                public void onNegativeClick(View v) {

                }
            });
        }
        return this.fetchAddressApi;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads saved places each time the fragment resumes, for example after returning from
        // AddPlaceActivity, then resets the scroll to the top.
        refreshSavedList();
        scrollView.scrollTo(0, 0);
    }

    /**
     * When the search-location database is available, results arrive later through
     * setRecentLocations. Without it, refreshRecentList runs at once on whatever recentLocations
     * already holds, which hides the section if the list is empty.
     */
    private void loadRecentLocations(){
        SearchLocationDB db = DBObject.Companion.getSearchLocationDB();
        if (db != null) {
            DBCoroutine.Companion.getAllSearchLocations(db, this::setRecentLocations);
        } else {
            refreshRecentList();
        }
    }

    /**
     * Replaces the list's contents with the loaded locations, so repeated loads do not pile up
     * duplicates, then redraws the recent section.
     */
    private void setRecentLocations(List<SearchLocation> locations){
        if (!recentLocations.isEmpty()) {
            recentLocations.clear();
        }

        recentLocations.addAll(locations);

        refreshRecentList();
    }

    private void refreshSavedList(){
        try {
            savedAdapter.setResults(homeUtil.getSavedPlaces(activity));
            // Zero items hides the label and card. One item uses saved_location; two or more, for
            // example 3, use saved_locations.
            if (savedAdapter.getCount() == 0) {
                savedAddressesLabel.setVisibility(View.GONE);
                savedAddressesCard.setVisibility(View.GONE);
            } else {
                savedAddressesLabel.setVisibility(View.VISIBLE);
                savedAddressesCard.setVisibility(View.VISIBLE);
                savedAddressesLabel.setText(savedAdapter.getCount() == 1 ? R.string.saved_location : R.string.saved_locations);
            }

            // Runs only if everything above succeeded; an exception skips the recent reload as
            // well.
            loadRecentLocations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshRecentList(){
        try {
            ArrayList<SearchResult> recentResults = PlaceSearchListFragment.toSearchResults(activity, recentLocations);
            // The first call creates and attaches the adapter, and later calls only swap its
            // results. Its delete callback is empty, so a delete request from the recent list does
            // nothing here.
            if (recentAdapter == null) {
                recentAdapter = new SavedPlacesAdapter(activity, recentResults, new SavedPlacesAdapter.Callback() {
                    @Override
                    public void onItemClick(SearchResult searchResult) {
                        openAddPlace(searchResult);
                    }

                    @Override
                    public void onDeleteAddress(SearchResult searchResult) {
                    }
                }, false, false, false, false);
                recentListView.setAdapter(recentAdapter);
            } else {
                recentAdapter.setResults(recentResults);
            }

            if (recentAdapter.getCount() > 0) {
                recentAddressesLabel.setVisibility(View.VISIBLE);
                recentAddressesCard.setVisibility(View.VISIBLE);
                // Same wording rule as the saved list: a count of 1 uses recent_location, and any
                // higher count uses recent_locations.
                recentAddressesLabel.setText(recentAdapter.getCount() == 1 ? R.string.recent_location : R.string.recent_locations);
            } else {
                recentAddressesLabel.setVisibility(View.GONE);
                recentAddressesCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the result's place request code both as the "request_code" extra and as the
     * startActivityForResult code. The whole SearchResult is serialized with Gson under "address".
     */
    private void openAddPlace(SearchResult searchResult) {
        Intent intent = new Intent(activity, AddPlaceActivity.class);
		intent.putExtra("request_code",searchResult.getPlaceRequestCode());
        intent.putExtra("address", new Gson().toJson(searchResult,SearchResult.class));
        startActivityForResult(intent, searchResult.getPlaceRequestCode());
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Only the delete button acts, by sending a delete request through addHomeWorkAddress; the
     * cancel listener is empty.
     */
    private void confirmDelete(SearchResult searchResult) {
        DialogPopup.showTwoButtonDialog(activity, "", getString(R.string.address_delete_confirm_message),
                getString(R.string.delete),
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addHomeWorkAddress(searchResult, true, 0, true, searchResult.getPlaceRequestCode());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, false, false);
    }

    /**
     * Creates one ApiAddHomeWorkAddress on first use and reuses it. Its callback refreshes the
     * saved list only in onSuccess, so a failed delete leaves the list as shown. From
     * confirmDelete it is called with isDelete true, position 0 and isFromPlaceSearch true.
     */
    public void addHomeWorkAddress(SearchResult searchResult, boolean isDelete, int position, boolean isFromPlaceSearch, int REQUEST_CODE) {
        if (addAddressApi == null) {
            addAddressApi = new ApiAddHomeWorkAddress(activity, new ApiAddHomeWorkAddress.Callback() {
                @Override
                public void onSuccess(SearchResult searchResult, String message, boolean refreshSavedPlaces, String errorMessage) {
                    refreshSavedList();
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onPositiveClick(View v) {

                }

                @Override
                public void onNegativeClick(View v) {

                }
            });
        }
        addAddressApi.saveAddress(searchResult, isDelete, position, isFromPlaceSearch, REQUEST_CODE);
    }

}
