/*
 * Shows the reviews of one vendor, with its star rating and an empty state when there are none.
 * newInstance stores the vendor as JSON in the arguments, and onCreateView parses it back, wires
 * the list adapter and starts loadFeedback. Each successful fetch replaces the shared reviews list
 * in place, updates the add-review button and rating text, and scrolls to a deep-linked review if
 * one is pending. The adapter reads title, subtitle and counts through its callback from the
 * latest feedbackResponse. loadFeedback depends on activity and vendor, so it only works after
 * onCreateView has run.
 */
package com.mimevo.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.mimevo.adapters.RestaurantReviewsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiRestaurantFetchFeedback;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

public class RestaurantReviewsListFragment extends Fragment {

    private View rootView;

    private RecyclerView recyclerView;
    private RestaurantReviewsAdapter reviewsAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<FetchFeedbackResponse.Review> reviews;

    private RelativeLayout noReviewsLayout;
    private LinearLayout ratingStarsLayout;
    private TextView tvRating, tvRatingCount, feedEmptyText;

    private FreshActivity activity;
    private MenusResponse.Vendor vendor;
    private Button addReviewButton;

    /**
     * Stays null until the first successful fetch, so the adapter callbacks return fallbacks until
     * then: an empty title and subtitle, and 1 for the count and id.
     */
    private FetchFeedbackResponse feedbackResponse;

    /**
     * Assumes the arguments were set by newInstance. Without them, getArguments() returns null and
     * this throws.
     */
    private void loadVendorFromArguments() {
        Bundle args = getArguments();
        vendor = new Gson().fromJson(args.getString("vendor"), MenusResponse.Vendor.class);
    }

    /**
     * The vendor is passed as a JSON string so the system can recreate the fragment from its
     * arguments alone.
     */
    public static RestaurantReviewsListFragment newInstance(MenusResponse.Vendor vendor) {
        RestaurantReviewsListFragment fragment = new RestaurantReviewsListFragment();
        Bundle args = new Bundle();
        args.putString("vendor", new Gson().toJson(vendor, MenusResponse.Vendor.class));
        fragment.setArguments(args);
        return fragment;
    }

    // Scrolls to the review opened through a deep link, otherwise to the top; the stored id is cleared either way.
    private void scrollToDeepLinkedReview(boolean scrollToTop) {
        try {
            // The default of -1, and any id that is not positive, mean no deep link is pending.
            int feedbackDeepLinkId = Prefs.getInstance(activity).getInt("sp_restaurant_feedback_id_to_deep_link", -1);
            if (feedbackDeepLinkId > 0) {
                for (int i = 0; i < reviews.size(); i++) {
                    if (feedbackDeepLinkId == reviews.get(i).getFeedbackId()) {
                        final int position = i;
                        // A match overrides the caller's request to scroll to the top. For
                        // example, if the stored id 42 is at index 3, the list smooth-scrolls to
                        // 3; if 42 is not in the list, the scrollToTop value passed in is used.
                        scrollToTop = false;
                        // Posted so the scroll runs after the layout pass queued by
                        // notifyDataSetChanged, when the target position exists.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(position);
                            }
                        });
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the stored id is cleared even on an exception, which means a deep
            // link is acted on at most once.
            Prefs.getInstance(activity).putInt("sp_restaurant_feedback_id_to_deep_link", -1);
        }
        if (scrollToTop) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restaurant_reviews_list, container, false);

        loadVendorFromArguments();

        // The host must be a FreshActivity, otherwise this cast fails.
        activity = (FreshActivity) getActivity();
        activity.setupFragmentUI(this);
        GAUtils.trackPromotion(activity.getGaCategory() + "Feed ");

        recyclerView = rootView.findViewById(R.id.recyclerViewReviews);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(false);
        reviews = new ArrayList<>();
        reviewsAdapter = new RestaurantReviewsAdapter(activity, new RestaurantReviewsAdapter.Callback() {
            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }

            @Override
            public String getTitle() {
                return feedbackResponse == null ? "" : feedbackResponse.getTitle();
            }

            @Override
            public String getSubtitle() {
                return feedbackResponse == null ? "" : feedbackResponse.getSubtitle();
            }

            @Override
            public int getFeedbackCount() {
                return feedbackResponse == null ? 1 : feedbackResponse.getFeedbackCount();
            }

            @Override
            public void onReviewRemoved(FetchFeedbackResponse.Review review) {

            }

            @Override
            public void onScrollStateChanged(int newState) {
                // The list is disabled while it is moving and enabled again once scrolling goes
                // idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.setEnabled(false);
                } else {
                    recyclerView.setEnabled(true);
                }
            }

            @Override
            public void onLikeClicked(FetchFeedbackResponse.Review review) {
                GAUtils.trackEvent(activity.getGaCategory(), "Feed ", "Feed Liked ");
            }

            @Override
            public void onReviewClicked(FetchFeedbackResponse.Review review) {
                // Hands the clicked review to the activity, then calls updateCartBar with true.
                activity.setReview(review);
                activity.updateCartBar(true, 0.0f);
            }

            @Override
            public int getRestaurantId() {
                return vendor.getRestaurantId();
            }

            @Override
            public MenusResponse.Vendor getVendor() {
                return vendor;
            }

            @Override
            public int getFeedbackId() {
                return feedbackResponse == null ? 1 : feedbackResponse.getFeedbackId();
            }
        }, reviews, false);
        recyclerView.setAdapter(reviewsAdapter);
        recyclerView.setEnabled(true);

        noReviewsLayout = rootView.findViewById(R.id.rlNoReviews);
        feedEmptyText = rootView.findViewById(R.id.tvFeedEmpty);
        addReviewButton = rootView.findViewById(R.id.bAddReview);
        ratingStarsLayout = rootView.findViewById(R.id.llRatingStars);
        tvRating = rootView.findViewById(R.id.tvRating);
        tvRatingCount = rootView.findViewById(R.id.tvRatingCount);

        feedEmptyText.setText(activity.getString(R.string.no_reviews_yet));
        SpannableStringBuilder sb = new SpannableStringBuilder(activity.getString(R.string.be_the_first_one_to_add));
        // The bold span covers the whole second line, from 0 to its length, and the plain "no
        // reviews" line comes before it.
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedEmptyText.append("\n");
        feedEmptyText.append(sb);
        // Color.parseColor throws if the vendor's rating colour is not a colour string it accepts,
        // such as "#RRGGBB".
        activity.populatePriceRow(ratingStarsLayout, tvRating, vendor.getRating(),
                R.drawable.ic_half_star_green_grey, R.drawable.ic_star_grey, tvRatingCount, 0, Color.parseColor(vendor.getRatingColor()));
        // This short "(count)" label is replaced with the longer ratings-and-reviews text after a
        // fetch that includes rating data.
        tvRatingCount.setText("(" + vendor.getRatingCount() + ")");

        loadFeedback(false);

        // Calls updateCartBar with false.
        addReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.updateCartBar(false, 0.0f);
            }
        });

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.setupFragmentUI(this);
            // This can only hide the button. It is shown again only when a fetch reports that the
            // user has not reviewed.
            if (activity.getSelectedVendor().isReviewed()) {
                addReviewButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created once on the first loadFeedback call and reused after that. The callback keeps the
     * refresh value of that first call, so onRetry repeats with that value and not with later
     * ones.
     */
    private ApiRestaurantFetchFeedback fetchFeedbackApi;

    public void loadFeedback(boolean refresh) {
        if (fetchFeedbackApi == null) {
            fetchFeedbackApi = new ApiRestaurantFetchFeedback(activity, new ApiRestaurantFetchFeedback.Callback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onNoRetry(View retryView) {
                }

                @Override
                public void onRetry(View retryView) {
                    loadFeedback(refresh);
                }

                @Override
                public void onSuccess(FetchFeedbackResponse fetchFeedbackResponse, boolean scrollToZeroPosition) {

                    // The response can arrive after the view has been destroyed; in that case the
                    // view fields must not be touched, so the whole update is skipped.
                    if (getView() != null) {
                        // A hasReviewed value of exactly 1 hides the button; any other value shows
                        // it.
                        if (fetchFeedbackResponse.getHasReviewed() == 1) {
                            addReviewButton.setVisibility(View.GONE);
                        } else {
                            addReviewButton.setVisibility(View.VISIBLE);
                        }

                        reviews.clear();
                        reviews.addAll(fetchFeedbackResponse.getReviews());

                        reviewsAdapter.notifyDataSetChanged();

                        // The empty-state layout is visible only when the fetch returned no
                        // reviews.
                        noReviewsLayout.setVisibility(reviews.size() == 0 ? View.VISIBLE : View.GONE);


                        // Stored before the scroll and rating updates below, which read from it.
                        // The adapter callbacks also return this new data from now on.
                        feedbackResponse = fetchFeedbackResponse;
                        // A cart type code of 0 is treated as absent, so it does not overwrite the
                        // activity's current code.
                        if (fetchFeedbackResponse.getCartTypeCode() != 0) {
                            activity.setCartTypeCode(fetchFeedbackResponse.getCartTypeCode());
                        }

                        // Called after the list is refilled, so the deep-linked id is searched
                        // among the new reviews.
                        scrollToDeepLinkedReview(scrollToZeroPosition);

                        if (feedbackResponse.getRatingData() != null) {
                            // Both the vendor copy held here and the activity's selected vendor
                            // are updated, so they agree on the rating.
                            vendor.setRating(feedbackResponse.getRatingData().getRating());
                            vendor.setRatingCount(feedbackResponse.getRatingData().getRatingCount());
                            if (activity.getSelectedVendor() != null) {
                                activity.getSelectedVendor().setRating(feedbackResponse.getRatingData().getRating());
                                activity.getSelectedVendor().setRatingCount(feedbackResponse.getRatingData().getRatingCount());
                            }
                            activity.populatePriceRow(ratingStarsLayout, tvRating, vendor.getRating(),
                                    R.drawable.ic_half_star_green_grey, R.drawable.ic_star_grey, tvRatingCount, 0, Color.parseColor(vendor.getRatingColor()));

                            // The total is read back from the selected vendor that was just
                            // updated. For example, with 120 ratings and 45 reviews, the label
                            // becomes "(120 <ratings> <and> 45 <reviews>)", built from the string
                            // resources and lowercased as a whole.
                            long ratingCount = activity.getSelectedVendor().getRatingCount();

                            tvRatingCount.setText(("(" + ratingCount + " "
                                                + activity.getString(R.string.txt_ratings) + " "
                                                + activity.getString(R.string.txt_and) + " "
                                                + feedbackResponse.getReviewCount() + " "
                                                + activity.getString(R.string.reviews) + ")").toLowerCase());
                        }
                    }
                }


            });
        }
        // Each call goes through the single shared API instance, using this vendor's restaurant id
        // and the refresh flag.
        fetchFeedbackApi.fetchFeedback(vendor.getRestaurantId(), refresh, null, -1);
    }

}
