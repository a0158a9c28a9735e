/*
 * Lets the user edit an ordered list of ride stops, where the last entry is the current drop
 * location. On creation it copies the multi-destinations and the drop from Data.autoData into a
 * local list and shows that list in a RecyclerView. Tapping a stop opens a place-search fragment
 * for that position. updateStop replaces the entry, and onSearchResultPicked closes the fragment
 * and redraws the list. Confirm writes the last stop back as the drop and the rest as
 * multi-destinations, then finishes with RESULT_OK. onDataReady reloads the list from
 * Data.autoData.
 */
package product.clicklabs.mivevex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import product.clicklabs.mivevex.adapters.MultipleDestAdapter;
import product.clicklabs.mivevex.adapters.SearchListAdapter;
import product.clicklabs.mivevex.datastructure.AutoData;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment;
import product.clicklabs.mivevex.home.AppInterruptHandler;
import product.clicklabs.mivevex.promotion.models.Promo;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class MultiStopsActivity extends BaseAppCompatActivity implements SearchListAdapter.SearchListActionsHandler, AppInterruptHandler {
    /**
     * Assigned to the current instance in onCreate, so code holding this static field can deliver
     * AppInterruptHandler callbacks such as onDataReady to this screen.
     */
    public static AppInterruptHandler activeInstance;
    private RelativeLayout placeSearchContainer;
    /**
     * Working copy of the stops. Entries may be null, which isStopListEmpty and removeNullStops
     * allow for. The field is never reassigned: every change mutates it in place.
     */
    private ArrayList<AutoData.MultiDestData> stops = new ArrayList<>();
    private RecyclerView stopsList;
    private MultipleDestAdapter stopsAdapter;
    private TextView pickupView;
    private TextView dropView;
    private EditText bidValueView;
    private TextView paymentModeView;
    private TextView offersView;
    private TextView fareEstimateView;
    private TextView totalFareView;
    private TextView confirmButton;
    private ImageView backImage;

    private void initViews() {
        stopsList = (RecyclerView) findViewById(R.id.rvStops);
        backImage = (ImageView) findViewById(R.id.imageViewBack);
        placeSearchContainer = (RelativeLayout) findViewById(R.id.rlPlaceSearchList);
        RelativeLayout dropContainer = (RelativeLayout) findViewById(R.id.rlDropParent);

        pickupView = (TextView) findViewById(R.id.tvPickup);
        // The pickup and drop labels show the addresses current when the views are built;
        // refreshStops does not update them.
        pickupView.setText(Data.autoData.getPickupAddress());
        pickupView.setTypeface(Fonts.regular(MultiStopsActivity.this));

        dropView = (TextView) findViewById(R.id.tvDrop);
        dropView.setText(Data.autoData.getDropAddress());
        dropView.setTypeface(Fonts.regular(MultiStopsActivity.this));


        bidValueView = (EditText) findViewById(R.id.editTextBidValue);
        bidValueView.setTypeface(Fonts.regular(MultiStopsActivity.this));

        paymentModeView = (TextView) findViewById(R.id.textViewPaymentModeValueConfirm);
        paymentModeView.setTypeface(Fonts.bold(MultiStopsActivity.this), Typeface.BOLD);

        offersView = (TextView) findViewById(R.id.textViewOffersConfirm);
        offersView.setTypeface(Fonts.bold(MultiStopsActivity.this), Typeface.BOLD);

        fareEstimateView = (TextView) findViewById(R.id.textVieGetFareEstimateConfirm);
        fareEstimateView.setTypeface(Fonts.bold(MultiStopsActivity.this), Typeface.BOLD);

        totalFareView = (TextView) findViewById(R.id.textViewTotalFare);
        totalFareView.setTypeface(Fonts.bold(MultiStopsActivity.this), Typeface.BOLD);

        confirmButton = (TextView) findViewById(R.id.btnConfirmRequestMultiStops);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This branch is taken only when the list is exactly one null entry, for example a
                // drop with no address chosen and no other stops.
                if (isStopListEmpty()) {
                    Utils.showToast(MultiStopsActivity.this, getString(R.string.select_atlease_one_top));
                } else {
                    // Nulls go first so the last element read below is a real stop. For example,
                    // [A, null, B] becomes [A, B]: B is the new drop and A the only
                    // multi-destination.
                    removeNullStops();
                    Data.autoData.setDestination(stops.get(stops.size() - 1).getLatLng());
                    Data.autoData.setDropAddress(stops.get(stops.size() - 1).getAddress());
                    Data.autoData.setDropAddressId(stops.get(stops.size() - 1).getAddressId());
                    // Removing the last stop keeps the drop from appearing twice, once as the
                    // destination and once as an intermediate stop.
                    stops.remove(stops.size() - 1);
                    // The shared list is cleared and refilled in place rather than replaced.
                    Data.autoData.getMultiDestinations().clear();
                    Data.autoData.getMultiDestinations().addAll(stops);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MultipleDestAdapter.MultiDestClickListener multiDestClickListener = new MultipleDestAdapter.MultiDestClickListener() {
            @Override
            public void onStopClicked(int position) {
                // The tapped position travels to the search fragment in the bundle, so the chosen
                // place can be written back to the same slot.
                showPlaceSearch(position);
            }

            @Override
            public void onRemoveClicked(int position) {

            }

        };

        // After this, changes to stops reach the screen only through notifyDataSetChanged.
        stopsAdapter = new MultipleDestAdapter(this, multiDestClickListener, stops);
        stopsList.setLayoutManager(new LinearLayoutManager(MultiStopsActivity.this, LinearLayoutManager.VERTICAL, false));
        stopsList.setAdapter(stopsAdapter);
    }

    /**
     * Opens the search fragment over the container with an empty search text and the stop's
     * position. It is added to the back stack so that popBackStack in onSearchResultPicked, or the
     * Back key, removes it. commitAllowingStateLoss avoids an exception if the activity state is
     * already saved.
     */
    private void showPlaceSearch(int position) {
        placeSearchContainer.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("search_field_text", "");
        bundle.putInt("stop_pressed_position", position);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right
                , R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(placeSearchContainer.getId(), PlaceSearchListFragment.newInstance(bundle), PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Iterator.remove is used because removing from an ArrayList inside a for-each loop throws
     * ConcurrentModificationException.
     */
    private void removeNullStops() {
        Iterator<AutoData.MultiDestData> iterator = stops.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    private boolean isStopListEmpty() {
        if (stops.size() == 1 && stops.get(0) == null) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_stops);
        // Runs before initViews so the adapter is built over an already filled list. At this point
        // stopsAdapter is still null, so no notify happens.
        refreshStops();
        activeInstance = this;
        initViews();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDataReady() {
        // runOnUiThread moves the reload onto the main thread, which adapter updates require, and
        // runs it at once if already there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshStops();
            }
        });
    }

    // The current drop is appended as the last stop of the list.
    public void refreshStops() {
        // Rebuilds from scratch, so repeated calls never pile up duplicates. For example,
        // multi-destinations M1 and M2 with drop D give [M1, M2, D].
        stops.clear();
        stops.addAll(Data.autoData.getMultiDestinations());
        stops.add(Data.autoData.new MultiDestData(Data.autoData.getDestination(), Data.autoData.getDropAddress()
                , Data.autoData.getDropAddressId(), 0));
        // The null check covers the call from onCreate, which runs before initViews creates the
        // adapter.
        if (stopsAdapter != null) {
            stopsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Callbacks with empty bodies ignore that event on this screen.
     */
    @Override
    public void onAmountUpdated(double fare, String s) {

    }

    @Override
    public void onFileNameReceived(String fname) {
    }

    @Override
    public void onCodeReceived(int code) {
    }

    @Override
    public void onStatusRefreshed() {
    }

    @Override
    public void onScreenUpdated() {
    }

    @Override
    public void onRequestCancelled() {

    }

    @Override
    public void onViewsReset() {
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onNetworkLost() {

    }

    @Override
    public void onError(String errMsg) {
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public void onStateSynced() {

    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void showErrorCode(int code) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onMessageWithCode(String message, int code) {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSearchResultReceived(SearchResult searchResult) {

    }

    @Override
    public void onSuccessJson(JSONObject jsonObject) {

    }

    @Override
    public void onPromoApplied(String message, Promo promoCoupon) {
        // Finishing is posted to the main thread, as the callback may come from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onRideJson(JSONObject jsonObject) {

    }

    @Override
    public void onPaymentJson(JSONObject jsonObject) {

    }

    @Override
    public void showReferralPopup(int referralMessageCode, String message, PlaceOrderResponse.ReferralPopupContent referralPopupContent) {

    }

    @Override
    public void updateStop(SearchResult searchResult, int position) {
        // The entry is replaced in place with the same trailing 0 that refreshStops uses. Position
        // must lie within 0 to size-1, or ArrayList.set throws IndexOutOfBoundsException. No
        // redraw happens here; onSearchResultPicked does that.
        stops.set(position, Data.autoData.new MultiDestData(searchResult.getLocation(), searchResult.getAddress(), searchResult.getId(), 0));
    }

    @Override
    public void onSearchResultPicked(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
        // Popping removes the fragment added by showPlaceSearch. The following notify shows the
        // value updateStop stored.
        getSupportFragmentManager().popBackStack();
        stopsAdapter.notifyDataSetChanged();
    }


}
