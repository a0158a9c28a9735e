/*
 * Retrofit callback for a rating submission that parses the raw response body as JSON, not the
 * typed result. It first checks the session; after that, only an ACTION_COMPLETE flag counts as
 * success. On success, the feedback view type and mode decide whether, and when, onRatingSubmitted
 * is called, and the stored feedback reasons are cleared. A failed request, a parse error or any
 * other flag hides the feedback layout and shows a connection-lost popup.
 */
package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Log;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class HomeActivityClosure175 implements Callback<SettleUserDebt> {
    final HomeActivity homeActivity;
    final Activity activity;
    final int mode;

    HomeActivityClosure175(HomeActivity homeActivity, Activity activity, int mode) {
        this.homeActivity = homeActivity;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void success(SettleUserDebt settleUserDebt, Response response) {
        // The body is read as raw bytes and parsed by hand; the typed settleUserDebt argument is
        // not used.
        String resp = new String(((TypedByteArray) response.getBody()).getBytes());
        Log.i("Home Screen", "rateTheDriver response = " + resp);
        DialogPopup.dismissProgressDialog();
        try {
            JSONObject jObj = new JSONObject(resp);
            int flag = jObj.getInt("flag");
            // For an expired session, checkIfSessionExpired handles it and none of the handling
            // below runs.
            if (!SplashNewActivity.checkIfSessionExpired(activity, jObj)) {
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                    // Three cases: a GIF view waits 3 s, no view calls at once, and any other view
                    // calls only when mode is 1, so other modes skip onRatingSubmitted here.
                    if (Data.autoData.getRideEndGoodFeedbackViewType() == RideEndGoodFeedbackViewType.RIDE_END_GIF.getOrdinal()) {

                        // Lets the feedback animation play before moving on
                        homeActivity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                homeActivity.onRatingSubmitted(mode);
                            }
                        }, 3000L);


                    } else if (Data.autoData.getRideEndGoodFeedbackViewType() == RideEndGoodFeedbackViewType.RIDE_END_NONE.getOrdinal()) {
                        homeActivity.onRatingSubmitted(mode);
                    } else if (mode == 1) {
                        homeActivity.onRatingSubmitted(mode);
                    }
                    // Runs for every successful flag, whichever branch above was taken; if
                    // clearing fails, the feedback layout is hidden.
                    try {
                        Data.autoData.getFeedbackReasons().clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                        homeActivity.feedbackLayout.setVisibility(View.GONE);
                    }
                } else {
                    DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                    homeActivity.feedbackLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            homeActivity.feedbackLayout.setVisibility(View.GONE);
            DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_please_try_again));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e("Home Screen", "rateTheDriver error=" + error.toString());
        // A network or HTTP failure hides the feedback layout and shows the same popup as a
        // rejected response.
        homeActivity.feedbackLayout.setVisibility(View.GONE);
        DialogPopup.dismissProgressDialog();
        DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_please_try_again));

    }
}
