/*
 * Receives the server's answer to a feedback submission made from a merchant info fragment. On a
 * completion flag it sends analytics events, clears the rating and text inputs, thanks the user
 * and reloads the reviews list if one exists. Any other flag shows the server message in an alert.
 * A network failure shows a connection-lost dialog whose positive button, through
 * FeedbackRetryCallback, reads this object's fragment and text fields to send the same feedback
 * again.
 */
package com.mimevo.fragments;

import android.text.TextUtils;

import com.mimevo.analytics.GAUtils;
import com.mimevo.retrofit.model.OrderHistoryResponse;
import com.mimevo.utils.Utils;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.utils.DialogPopup;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedbackSubmitCallback implements Callback<OrderHistoryResponse> {
    final MerchantInfoFragment fragment;
    /**
     * The submitted review text, kept so a retry can resend it unchanged.
     */
    final String text;

    FeedbackSubmitCallback(MerchantInfoFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
        DialogPopup.dismissProgressDialog();
        try {
            if (orderHistoryResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                // A null current review means the feedback was new rather than an edit, so the add
                // events are sent instead of the edit event.
                if (fragment.activity.getReview() == null) {
                    if (!TextUtils.isEmpty(text)) {
                        GAUtils.trackEvent(fragment.activity.getGaCategory(), "Add Feed ", "Text Added ");
                    }
                    // The score is rounded to whole stars, so 0.4 rounds to 0 and sends no rating
                    // event, while 2.5 rounds to 3.
                    int rating = Math.round(fragment.ratingBarReview.getScore());
                    if (rating >= 1) {
                        GAUtils.trackEvent(fragment.activity.getGaCategory(), "Add Feed Rating Added ", String.valueOf(rating));
                    }
                    GAUtils.trackEvent(fragment.activity.getGaCategory(), "Add Feed ", "Feed Added ");
                } else {
                    GAUtils.trackEvent(fragment.activity.getGaCategory(), "Add Feed ", "Feed Edited ");
                }
                // The inputs are reset only after the analytics above, which read the score before
                // it is zeroed.
                fragment.ratingBarReview.setScore(0f, true);
                fragment.etReview.setText("");
                fragment.resetReviewForm();
                Utils.showToast(fragment.activity, fragment.activity.getString(R.string.thanks_for_your_valuable_feedback));

                // The reviews list is reloaded only when the activity holds one, so new feedback
                // appears there.
                RestaurantReviewsListFragment reviewsListFragment = fragment.activity.getRestaurantReviewsListFragment();
                if (reviewsListFragment != null) {
                    reviewsListFragment.loadFeedback(true);
                }
            } else {
                DialogPopup.alertPopup(fragment.activity, "", orderHistoryResponse.getMessage());
            }
        } catch (Exception e) {
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DialogPopup.dismissProgressDialog();
        // The retry handler wraps this instance, so a retry resends the same text through the same
        // fragment.
        DialogPopup.showErrorDialog(fragment.activity, DialogErrorType.CONNECTION_LOST,
                new FeedbackRetryCallback(this));
    }
}
