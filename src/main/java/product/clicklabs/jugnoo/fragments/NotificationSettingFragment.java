/*
 * Shows the user's push notification preferences as a list of toggles and sends each change to the
 * server. onCreateView runs setupViews first, so the adapter exists before
 * loadNotificationSettings fetches the preferences and fills it. A toggle from the adapter reaches
 * onSettingToggled, which flips the status and calls updatePushPreference; on success, the item at
 * that position is updated locally. Each network call shows a loading dialog that every reply path
 * dismisses, and failures offer a dialog whose positive button repeats the same request. The host
 * activity must be a NotificationCenterActivity.
 */
package product.clicklabs.jugnoo.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.NotificationCenterActivity;
import product.clicklabs.jugnoo.adapters.NotificationSettingAdapter;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.retrofit.model.NotificationInboxResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment to display push notification preferences
 */
public class NotificationSettingFragment extends Fragment implements NotificationSettingAdapter.Callback {

    private RecyclerView prefRecycler;
    private NotificationSettingAdapter adapter;

    private TextView prefTitle, descText;

    private LinearLayout rootLayout;
    private View rootView;

    /**
     * Set by an unguarded cast in onCreateView, so attaching this fragment to any other activity
     * throws ClassCastException there.
     */
    private NotificationCenterActivity activity;


    /**
     * The framework needs a public no-argument constructor to recreate a fragment, for example
     * after a configuration change.
     */
    public NotificationSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.linearRoot);

        activity = (NotificationCenterActivity) getActivity();

        try {
            if (rootLayout != null) {
                new ASSL(activity, rootLayout, 1134, 720, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: loadNotificationSettings' success callback writes into the adapter, which
        // setupViews creates.
        setupViews(rootView);
        loadNotificationSettings();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ASSL.releaseViews(rootLayout);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    private void loadNotificationSettings() {
        try {
            // When offline, the else branch shows a network alert whose positive button calls this
            // method again.
            if (MyApplication.getInstance().isOnline()) {

                // Dismissed in success, in failure, and in the outer catch, so no path leaves it
                // open.
                DialogPopup.showLoadingDialog(activity, getString(R.string.loading));

                HashMap<String, String> params = new HashMap<>();

                // Data.userData must already be set; if it is null, the exception goes to the
                // outer catch, which dismisses the dialog just shown.
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getClientId());

                new HomeUtil().putDefaultParams(params);


                RestClient.getApiService().fetchNotificationPreferences(params, new Callback<NotificationSettingResponseModel>() {
                            @Override
                            public void success(final NotificationSettingResponseModel notificationResponseModel, Response response) {
                                DialogPopup.dismissProgressDialog();

                                try {
                                    // Only the ACTION_COMPLETE flag fills the adapter. Any other
                                    // flag leaves the list as it was and shows no message; the raw
                                    // ArrayList cast passes the data through unchecked.
                                    if (notificationResponseModel.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                        adapter.setItems((ArrayList) notificationResponseModel.getData());
                                    }


                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                DialogPopup.dismissProgressDialog();
                                // Retry reruns the whole method with a new loading dialog and
                                // request; the negative button leaves the list unchanged.
                                DialogPopup.showErrorDialog(activity, DialogErrorType.CONNECTION_LOST, new Utils.AlertCallBackWithButtonsInterface() {
                                    @Override
                                    public void positiveClick(View button) {
                                        loadNotificationSettings();
                                    }

                                    @Override
                                    public void negativeClick(View button) {

                                    }
                                });
                            }
                        }

                );

            } else {
                DialogPopup.showNetworkAlert(activity,
                        activity.getString(R.string.connection_lost_title),
                        activity.getString(R.string.connection_lost_desc),
                        new Utils.AlertCallBackWithButtonsInterface() {
                            @Override
                            public void positiveClick(View button) {
                                loadNotificationSettings();
                            }

                            @Override
                            public void negativeClick(View button) {

                            }
                        });
            }
        } catch (Exception exception) {
            // Reached, for example, when building the params throws after the loading dialog
            // appeared, so it must be dismissed here.
            DialogPopup.dismissProgressDialog();
            exception.printStackTrace();

        }
    }


    private void setupViews(View view) {
        prefRecycler = (RecyclerView) view.findViewById(R.id.recycle_noti_settings);

        LinearLayoutManagerForResizableRecyclerView layoutManager = new LinearLayoutManagerForResizableRecyclerView(activity);
        prefRecycler.setLayoutManager(layoutManager);
        prefRecycler.setItemAnimator(new DefaultItemAnimator());
        prefRecycler.setHasFixedSize(false);

        prefTitle = (TextView) view.findViewById(R.id.textViewpref);
        prefTitle.setTypeface(Fonts.titleFont(activity), Typeface.BOLD);

        descText = (TextView) view.findViewById(R.id.textViewNotiDesc);
        descText.setTypeface(Fonts.regular(activity));

        adapter = new NotificationSettingAdapter(activity, R.layout.list_item_notification_setting, this);
        prefRecycler.setAdapter(adapter);

    }


    /**
     * Status 0 becomes 1 and any other value becomes 0; for example, an item with status 1 sends
     * push_status 0. The local item keeps its old status until the server confirms.
     */
    @Override
    public void onSettingToggled(int position, NotificationSettingResponseModel.NotificationPrefData prefData) {

        int toggle = prefData.getStatus() == 0 ? 1 : 0;
        updatePushPreference(prefData.getPushType(), toggle, position);
    }


    /**
     * errorType picks the dialog's message. The positive button resends the identical pushType,
     * pushStatus and position; the negative button does nothing.
     */
    private void showRetryDialog(DialogErrorType errorType, final String pushType,
                                 final int pushStatus, final int position) {
        DialogPopup.showErrorDialog(activity, errorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View button) {
                updatePushPreference(pushType, pushStatus, position);
            }

            @Override
            public void negativeClick(View button) {

            }
        });
    }

    /**
     * Sends one preference change. position must still index the same adapter item when the reply
     * arrives, because that item is looked up by index then.
     */
    public void updatePushPreference(final String pushType, final int pushStatus, final int position){
        try {
            if (MyApplication.getInstance().isOnline()) {

                DialogPopup.showLoadingDialog(activity, getString(R.string.loading));

                HashMap<String, String> params = new HashMap<>();

                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getClientId());

                params.put("push_type", pushType);
                // Sent as a decimal string, for example 1 becomes "1".
                params.put("push_status", pushStatus+"");

                new HomeUtil().putDefaultParams(params);


                RestClient.getApiService().updateNotificationPreference(params, new Callback<NotificationInboxResponse>() {
                            @Override
                            public void success(final NotificationInboxResponse notificationInboxResponse, Response response) {
                                DialogPopup.dismissProgressDialog();

                                try {
                                    // On ACTION_COMPLETE, the item's status is set to the value
                                    // that was sent and the list is redrawn, without fetching
                                    // again. Any other flag shows the server's message only if it
                                    // is non-empty, and offers no retry.
                                    if (notificationInboxResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                        ((NotificationSettingResponseModel.NotificationPrefData) adapter.getItems().get(position)).setStatus(pushStatus);
                                        adapter.notifyDataSetChanged();
                                        GAUtils.trackEvent("Side Menu ", "Inbox Set Preferences ", pushType + " Toggled ");

                                    } else {
                                        if(!TextUtils.isEmpty(notificationInboxResponse.getMessage())){
                                            DialogPopup.alertPopup(activity, "", notificationInboxResponse.getMessage());
                                        }
                                    }

                                } catch (Exception exception) {
                                    // An exception while handling the reply, such as a position
                                    // outside the adapter's items, is reported as SERVER_ERROR
                                    // with a retry.
                                    exception.printStackTrace();
                                    showRetryDialog(DialogErrorType.SERVER_ERROR, pushType, pushStatus, position);

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                DialogPopup.dismissProgressDialog();
                                // A transport failure is treated as CONNECTION_LOST and offers to
                                // resend the same change.
                                showRetryDialog(DialogErrorType.CONNECTION_LOST, pushType, pushStatus, position);
                            }
                        }

                );

            } else {
                // When offline, no request is sent and no loading dialog appears; the NO_NET
                // dialog's retry checks connectivity again.
                showRetryDialog(DialogErrorType.NO_NET, pushType, pushStatus, position);
            }
        } catch (Exception exception) {
            // Dismisses a loading dialog that may already be showing if building the request
            // threw, for example when Data.userData is null.
            DialogPopup.dismissProgressDialog();
            exception.printStackTrace();

        }
    }
}
