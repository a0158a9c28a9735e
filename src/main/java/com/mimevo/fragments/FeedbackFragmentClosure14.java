/*
 * Handles the server reply to a feedback submission made from FeedbackFragment, keeping the
 * fragment, the rating status and the feedback text it was built with. On success it dismisses the
 * progress dialog and closes the feedback screen through finishFeedback, but only when the
 * response flag equals ACTION_COMPLETE. On a network failure it shows a connection-lost dialog
 * whose positive button calls submitFeedback again with the stored status and feedback.
 */
package com.mimevo.fragments;

import android.view.View;

import com.mimevo.retrofit.model.OrderHistoryResponse;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedbackFragmentClosure14 implements Callback<OrderHistoryResponse> {
   final FeedbackFragment fragment;
   /**
    * Only 1 and 0 are acted on: 1 finishes with true, 0 with false, and any other value leaves the
    * screen open.
    */
   final int status;
   final String feedback;

   FeedbackFragmentClosure14(FeedbackFragment fragment, int status, String feedback) {
      this.fragment = fragment;
      this.status = status;
      this.feedback = feedback;
   }

   @Override
   public void success(final OrderHistoryResponse feedBackResponse, Response response) {
      DialogPopup.dismissProgressDialog();
      try {
         // Any other flag leaves the feedback screen open and shows nothing.
         if(feedBackResponse.getFlag().intValue() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
            if(status == 1) {
               // The GIF view waits 3000 ms before finishing, while the NONE view finishes at
               // once; any other view type never finishes from here.
               if(FeedbackFragmentClosure14.this.fragment.rideEndViewType == RideEndGoodFeedbackViewType.RIDE_END_GIF.getOrdinal()) {
                  FeedbackFragmentClosure14.this.fragment.rootView.getHandler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        FeedbackFragmentClosure14.this.fragment.finishFeedback(true);
                     }
                  }, 3000L);
               } else if(FeedbackFragmentClosure14.this.fragment.rideEndViewType == RideEndGoodFeedbackViewType.RIDE_END_NONE.getOrdinal()) {
                  FeedbackFragmentClosure14.this.fragment.finishFeedback(true);
               }
            } else if(status == 0) {
               FeedbackFragmentClosure14.this.fragment.finishFeedback(false);
            }
         }

      } catch(Exception e) {
         // A null flag or a missing view handler lands here and is only printed, so the screen
         // stays open.
         e.printStackTrace();
      }
   }

   @Override
   public void failure(RetrofitError error) {
      DialogPopup.dismissProgressDialog();
      DialogPopup.showErrorDialog(this.fragment.activity, DialogErrorType.CONNECTION_LOST, new Utils.AlertCallBackWithButtonsInterface() {
         @Override
         public void positiveClick(View v) {
            // The retry uses the values captured at construction, so it resubmits the same rating
            // and text.
            FeedbackFragmentClosure14.this.fragment.submitFeedback(status, feedback);
         }

         // Declining does nothing, which leaves the user on the feedback screen with no further
         // request.
         @Override
         public void negativeClick(View v) {
         }
      });
   }
}
