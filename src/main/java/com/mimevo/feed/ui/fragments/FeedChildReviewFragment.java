/*
 * Fragment for a restaurant review post: the user finds a restaurant by typing a query that
 * fetches suggestions from the feed API, then gives a star rating, writes text and adds photos
 * through the parent ImageSelectFragment. For a new post the review controls start disabled, are
 * enabled when a suggestion is tapped, and are disabled again whenever the search field gains
 * focus. When a FeedDetail comes in the arguments, an existing review is edited: the restaurant is
 * fixed, and the text, rating and photos are prefilled. The enabled state of shareExperienceLayout
 * is the shared flag that isReadyToPost and canPickImages read.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.RestaurantQuerySuggestionsAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.utils.RatingBarMenuFeedback;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ProgressWheel;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedChildReviewFragment extends ImageSelectFragment{


    private RatingBarMenuFeedback ratingBar;
    private EditText reviewEditText;
    private LinearLayout reviewLocationLayout, shareExperienceLayout;
    private TextView restaurantLocationText;
    private EditText restaurantSearchEditText;
    private RecyclerView suggestionsRecycler;
    /**
     * Backing list shared with suggestionsAdapter; it is cleared and refilled in place and the
     * adapter is notified, and it is never replaced.
     */
    private ArrayList<SuggestRestaurantQueryResp.Suggestion> suggestions;
    private RestaurantQuerySuggestionsAdapter suggestionsAdapter;
    /**
     * The chosen restaurant, or for an edit one built from feedDetail that holds only the id; it
     * is null until a tap, and reset to null when the search text is cleared.
     */
    private SuggestRestaurantQueryResp.Suggestion selectedSuggestion;
    /**
     * Spinner shown while a suggestion request is pending.
     */
    private ProgressWheel locationProgress;

    public static FeedChildReviewFragment newInstance(FeedDetail feedDetail){
        FeedChildReviewFragment reviewFragment = new FeedChildReviewFragment();
        if(feedDetail!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("feed_detail", feedDetail);
            reviewFragment.setArguments(bundle);
        }
        return reviewFragment;
    }

    /**
     * true swaps the name label for the search field, copying the current name into it with the
     * cursor at the end, then focuses it and opens the keyboard; false shows the label again. Both
     * branches reset the location layout to wrap content and hide the suggestions and spinner.
     */
    private void setRestaurantEditMode(boolean enter){
        if(enter){
            restaurantLocationText.setVisibility(View.GONE);
            restaurantSearchEditText.setVisibility(View.VISIBLE);
            restaurantSearchEditText.setText(restaurantLocationText.getText());
            restaurantSearchEditText.setSelection(restaurantSearchEditText.getText().length());
            // reviewLocationLayout must sit in a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reviewLocationLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            reviewLocationLayout.setLayoutParams(params);
            suggestionsRecycler.setVisibility(View.GONE);
            // Gaining focus fires the focus listener set in onCreateView, which disables the
            // review controls until a suggestion is picked.
            restaurantSearchEditText.requestFocus();
            locationProgress.setVisibility(View.GONE);
            Utils.showKeyboard(activity, restaurantSearchEditText);
        }else{
            restaurantLocationText.setVisibility(View.VISIBLE);
            restaurantSearchEditText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reviewLocationLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            reviewLocationLayout.setLayoutParams(params);
            locationProgress.setVisibility(View.GONE);
            suggestionsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the query with the activity's selected latitude and longitude plus the default params;
     * when offline nothing is sent and the spinner stays hidden. Any exception is printed and
     * swallowed.
     */
    private void fetchRestaurantSuggestions(String query) {
        try {
            if (MyApplication.getInstance().isOnline()){
                HashMap<String, String> params = new HashMap<>();
                params.put("input", query);
                params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
                params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
                new HomeUtil().putDefaultParams(params);
                
                RestClient.getFeedApiService().suggestRestaurant(params, new Callback<SuggestRestaurantQueryResp>() {
                    @Override
                    public void success(SuggestRestaurantQueryResp suggestRestaurantQueryResp, Response response) {
                        try {
                            if(!SplashNewActivity.checkIfTrivialApiErrors(activity, suggestRestaurantQueryResp.getFlag(),
                                    suggestRestaurantQueryResp.getError(), suggestRestaurantQueryResp.getMessage())){
                                // ACTION_COMPLETE replaces the list with the server suggestions;
                                // any other flag not handled as a trivial error shows one
                                // placeholder suggestion reading "no results found".
                                if(suggestRestaurantQueryResp.getFlag()==ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                    suggestions.clear();
                                    suggestions.addAll(suggestRestaurantQueryResp.getSuggestions());
                                    suggestionsAdapter.notifyDataSetChanged();

                                    suggestionsRecycler.setVisibility(suggestionsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                                    // More than three suggestions cap the list at 200dp so it
                                    // scrolls inside; three or fewer wrap. Example: 5 results give
                                    // 200dp, 2 give wrap content.
                                    if (suggestionsAdapter.getItemCount() > 3) {
                                        // set recycler height
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionsRecycler.getLayoutParams();
                                        // The recycler must sit in a LinearLayout for this params
                                        // cast.
                                        params.height = product.clicklabs.mivevex.utils.Utils.dpToPx(activity, 200);
                                        suggestionsRecycler.setLayoutParams(params);
                                    } else {
                                        // wrap recycler height
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionsRecycler.getLayoutParams();
                                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                        suggestionsRecycler.setLayoutParams(params);
                                    }
                                }else{
                                    // The placeholder has id -1 and the localized "no results
                                    // found" text as its name.
                                    suggestions.clear();
                                    SuggestRestaurantQueryResp.Suggestion defaultSuggestion = new SuggestRestaurantQueryResp.Suggestion();
                                    defaultSuggestion.setId(-1);
                                    defaultSuggestion.setName(getActivity().getString(R.string.no_results_found));
                                    suggestions.add(defaultSuggestion);
                                    suggestionsAdapter.notifyDataSetChanged();

                                    suggestionsRecycler.setVisibility(suggestionsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when handling the response threw, so the spinner never stays
                        // on after a reply.
                        locationProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request leaves the current suggestions in place and only hides
                        // the spinner.
                        locationProgress.setVisibility(View.GONE);
                    }
                });


                // The call is asynchronous, so the spinner is shown here and hidden later by
                // either callback.
                locationProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the controls only when asked to and no feedDetail is being edited; an edit always
     * stays enabled. The rating gets the disabled look only when the rounded score is below 1: 0.4
     * rounds to 0 and is greyed, while 2.6 rounds to 3 and keeps its look even though the bar is
     * disabled.
     */
    public void setReviewEnabled(boolean enabled) {
        if(!enabled && feedDetail==null){
            shareExperienceLayout.setEnabled(false);
            ratingBar.setEnabled(false);
            reviewEditText.setEnabled(false);
            if(Math.round(ratingBar.getScore())<1)
                ratingBar.setRatingDisabled(true);
        }else {
            shareExperienceLayout.setEnabled(true);
            ratingBar.setEnabled(true);
            reviewEditText.setEnabled(true);
            ratingBar.setRatingDisabled(false);
        }
    }

    @Override
    protected Integer getStarCount() {
        // The rounded star score; for example, 3.6 becomes 4.
        return Math.round(ratingBar.getScore());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_feed_review, container, false);
        View llSelectRestaurant = view.findViewById(R.id.layout_select_restaurant);
        // This layout is shared with the ask fragment; the review fragment shows the restaurant
        // picker and, below, the rating bar.
        llSelectRestaurant.setVisibility(View.VISIBLE);
        shareExperienceLayout = (LinearLayout) view.findViewById(R.id.layout_share_experience);
        activity = (FreshActivity) getActivity();
        reviewEditText = (EditText) view.findViewById(R.id.etContent);
        imageRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_photos);
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        reviewLocationLayout = (LinearLayout) view.findViewById(R.id.llReviewLocation);
        restaurantLocationText = (TextView) view.findViewById(R.id.tvRestaurantLocation);
        restaurantSearchEditText = (EditText) view.findViewById(R.id.etRestaurantLocation);
        locationProgress = (ProgressWheel)view.findViewById(R.id.pwRestLocQuery);
        locationProgress.setVisibility(View.GONE);

        suggestionsRecycler = (RecyclerView)view.findViewById(R.id.rvRestaurantSuggestions);
        suggestionsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        suggestionsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Not fixed, since the list height changes with the number of results.
        suggestionsRecycler.setHasFixedSize(false);
        ratingBar = (RatingBarMenuFeedback)view.findViewById(R.id.rating_bar_add_post);
        ratingBar.setVisibility(View.VISIBLE);

        // Tapping the name opens search mode; for an edit this listener is removed below so the
        // restaurant cannot be changed.
        restaurantLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestaurantEditMode(true);
            }
        });
        suggestions = new ArrayList<>();
        // A tap stores the suggestion, shows its name, leaves search mode and enables the review
        // controls.
        suggestionsAdapter = new RestaurantQuerySuggestionsAdapter(suggestions, new RestaurantQuerySuggestionsAdapter.Callback() {
            @Override
            public void onSuggestionClick(int position, SuggestRestaurantQueryResp.Suggestion suggestion) {
                selectedSuggestion = suggestion;
                restaurantLocationText.setText(selectedSuggestion.getName());
                setRestaurantEditMode(false);
                setReviewEnabled(true);
            }
        });
        suggestionsRecycler.setAdapter(suggestionsAdapter);
        restaurantSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fetch starts only after more than two non-space characters: "pi" does nothing,
                // "piz" fetches. Clearing to empty hides the list and drops the selection; 1 or 2
                // characters leave the earlier list and selection as they were.
                if (s.toString().trim().length() > 2)
                    fetchRestaurantSuggestions(s.toString().trim());
                else if(s.toString().trim().length()==0) {
                    suggestions.clear();
                    suggestionsAdapter.notifyDataSetChanged();
                    suggestionsRecycler.setVisibility(suggestionsAdapter.getItemCount() == 0 ?
                            View.GONE : View.VISIBLE);
                    restaurantLocationText.setText("");
                    selectedSuggestion = null;
                }
            }
        });

        restaurantSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus on the search field disables the review until a suggestion is tapped.
                if(hasFocus)
                    setReviewEnabled(false);
            }
        });

        reviewEditText.addTextChangedListener(captionWatcher);
        // Without a placeholder from feed data the hint stays as the layout defines it.
        if(Data.getFeedData()!=null && !TextUtils.isEmpty(Data.getFeedData().getReviewPlaceholder()))
            reviewEditText.setHint(Data.getFeedData().getReviewPlaceholder());
        if(feedDetail!=null){
            reviewEditText.setText(feedDetail.getContent());
            reviewEditText.setSelection(reviewEditText.getText().length());
            reviewEditText.requestFocus();
            refreshImageList();
            // For an edit, only the restaurant id is known; getRestaurantId reads it from this
            // object.
            selectedSuggestion = new SuggestRestaurantQueryResp.Suggestion();
            selectedSuggestion.setId(feedDetail.getRestaurantId());
            ratingBar.setScore(feedDetail.getRating().floatValue(), true);
            restaurantLocationText.setText(feedDetail.getRestaurantName());
            // The restaurant of an existing review stays fixed.
            restaurantLocationText.setOnClickListener(null);
        }else{
            // New post: every control stays disabled until a restaurant is chosen.
            shareExperienceLayout.setEnabled(false);
            ratingBar.setEnabled(false);
            reviewEditText.setEnabled(false);
            ratingBar.setRatingDisabled(true);
        }
        return view;
    }

    @Override
    public boolean isReadyToPost() {
        // A new post needs a chosen restaurant, and the search field must not hold focus; edits
        // skip this check.
        if(feedDetail==null && (selectedSuggestion==null || restaurantSearchEditText.hasFocus())){
            Toast.makeText(activity, R.string.error_feed_review_restaurant_not_selected, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(TextUtils.isEmpty(reviewEditText.getText().toString().trim())){
            Toast.makeText(activity, R.string.please_enter_something, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Even with a restaurant and text, this is false while the review controls are disabled.
        return shareExperienceLayout.isEnabled();
    }

    @Override
    public EditText getCaptionEditText() {
        return restaurantSearchEditText;
    }

    @Override
    public Integer getRestaurantId() {
        // The selected restaurant's id. selectedSuggestion must be non-null here, or this throws.
        return selectedSuggestion.getId();
    }

    @Override
    public String getReviewText() {
        return reviewEditText.getText().toString().trim();
    }

    @Override
    public boolean canPickImages() {
        // Shows the same "restaurant not selected" toast as isReadyToPost when the controls are
        // disabled.
        if(!shareExperienceLayout.isEnabled())
            Toast.makeText(activity, R.string.error_feed_review_restaurant_not_selected, Toast.LENGTH_SHORT).show();
        return shareExperienceLayout.isEnabled();
    }

    @Override
    public boolean isAnonymousPost() {
        return false;
    }

    @Override
    public boolean isSubmitEnabled() {
        // Follows only the review text; the restaurant and rating do not affect it.
        return reviewEditText.getText().toString().trim().length()>0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // feedDetail is read before super.onCreate, so the parent's onCreate already sees it.
        if(getArguments() !=null && getArguments().containsKey("feed_detail"))
            feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        super.onCreate(savedInstanceState);
    }
}
