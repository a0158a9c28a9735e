/*
 * Handles the connection-lost dialog's buttons: the positive button resubmits the failed
 * callback's feedback text through its fragment, and the negative one does nothing.
 */
package com.mimevo.fragments;

import android.view.View;

import product.clicklabs.mivevex.utils.Utils;

class FeedbackRetryCallback implements Utils.AlertCallBackWithButtonsInterface {
    final FeedbackSubmitCallback callback;

    FeedbackRetryCallback(FeedbackSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void positiveClick(View v) {
        callback.fragment.submitFeedback(callback.text);
    }

    @Override
    public void negativeClick(View v) {

    }
}
