/*
 * Shows the user's notification inbox as a paged list fetched from the server, with a settings
 * fragment that can be opened over it on the same screen. loadNotifications sends the access token
 * and an offset, then hands each non-empty page to NotificationAdapter, which reports how many
 * items it holds and asks for the next page through its onLoadMore callback. A successful response
 * also resets the stored unread count and decides whether the empty-state layout shows. The
 * settings button adds a fragment to containerLayout on the back stack, and toggleSettingsView
 * together with navigateBack keeps the views in step with that back stack. Between onResume and
 * onPause the activity is registered in EventsHolder.displayPushHandler as the DisplayPushHandler
 * whose refresh reloads the list.
 */
package product.clicklabs.mivevex;


import product.clicklabs.jugnoo.MyApplication;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.adapters.NotificationAdapter;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.DisplayPushHandler;
import product.clicklabs.jugnoo.fragments.NotificationSettingFragment;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.retrofit.model.NotificationInboxResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.EventsHolder;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationCenterActivity extends BaseFragmentActivity implements DisplayPushHandler, View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView backButton, settingButton;
    private RecyclerView recyclerView;
    NotificationAdapter adapter;
    LinearLayout noNotificationsLayout;
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout containerLayout;


    /**
     * Moves to the UI thread before reloading from offset 0, because loadNotifications reads and
     * changes views and this method may be called from any thread.
     */
    @Override
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNotifications(true);
            }
        });
    }

    /**
     * Fetches one page of the inbox. A refresh asks for offset 0; a load-more asks for the
     * adapter's current count. For example, with 20 items shown, onLoadMore sends offset "20".
     * When the device is offline, no request is sent and a two-button alert offers a retry
     * instead.
     */
    final void loadNotifications(final boolean isRefresh) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                // A swipe refresh already shows its own spinner, so the loading dialog appears
                // only for other loads.
                if(!swipeRefreshLayout.isRefreshing()){
                    DialogPopup.showLoadingDialog(this, getString(R.string.loading));
                }

                HashMap<String, String> params = new HashMap<>();

                params.put("access_token", Data.userData.accessToken);
                if(isRefresh) {
                    params.put("offset", String.valueOf(0));
                } else{
                    params.put("offset", String.valueOf(adapter.getNotificationCount()));
                }

                new HomeUtil().putDefaultParams(params);
                RestClient.getApiService().fetchNotificationInbox(params, new retrofit.Callback<NotificationInboxResponse>() {
                    @Override
                    public void success(NotificationInboxResponse response, Response response2) {
                        DialogPopup.dismissProgressDialog();
                        try {

                            swipeRefreshLayout.setRefreshing(false);


                            // Only the ACTION_COMPLETE flag updates the list. With any other flag,
                            // the spinner and dialog are still cleared but the items stay as they
                            // were.
                            if (response.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                // An empty page skips updateData, so even a refresh that returns
                                // nothing keeps the items already shown.
                                if(response.getPushes().size()>0) {
                                    adapter.updateData(response.getTotal(), (ArrayList) response.getPushes(), isRefresh);
                                }

                                // The stored unread count drops to 0 after every completed fetch,
                                // including load-more pages.
                                Prefs.getInstance(NotificationCenterActivity.this).putInt("notification_unread_count", 0);

                                // Decided from the adapter's count after the update, so an empty
                                // page still shows the list if earlier items remain.
                                if(adapter.getNotificationCount() > 0){
                                    noNotificationsLayout.setVisibility(View.GONE);
                                } else {
                                    noNotificationsLayout.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogPopup.dismissProgressDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        DialogPopup.showErrorDialog(NotificationCenterActivity.this, DialogErrorType.CONNECTION_LOST, new Utils.AlertCallBackWithButtonsInterface() {
                            @Override
                            public void positiveClick(View view) {
                                // The retry keeps the same isRefresh value. For a load-more, the
                                // offset is read again from the adapter when the retry runs.
                                loadNotifications(isRefresh);
                            }

                            @Override
                            public void negativeClick(View view) {

                            }
                        });
                    }
                });
            } else {
                DialogPopup.alertPopupTwoButtonsWithListeners(this, getString(R.string.connection_lost_title), getString(R.string.connection_lost_desc), new Utils.AlertCallBackWithButtonsInterface() {
                    @Override
                    public void positiveClick(View view) {
                        loadNotifications(isRefresh);
                    }

                    @Override
                    public void negativeClick(View view) {

                    }
                });
            }
        } catch (Exception e) {
            // The loading dialog may already be showing when an exception escapes, so it is
            // dismissed here too.
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The view is toggled before the fragment is added, so the container is visible when
            // the fragment goes into it. Adding the transaction to the back stack is what
            // navigateBack relies on to tell that settings are open.
            case R.id.imageViewSetting:
                toggleSettingsView();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
                fragmentTransaction.add(getContainerLayout().getId(), new NotificationSettingFragment(), NotificationSettingFragment.class.getName());
                fragmentTransaction.addToBackStack(NotificationSettingFragment.class.getName());
                fragmentTransaction.commit();
                GAUtils.trackEvent("Side Menu ", "Inbox ", "Settings Clicked ");

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        GAUtils.trackPromotion("Inbox ");
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        new ASSL(this, rootLayout, 1134, 720, false);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setTypeface(Fonts.titleFont(this));
        backButton = (ImageView) findViewById(R.id.imageViewBack);

        containerLayout = (LinearLayout) findViewById(R.id.linearLayoutContainer);
        // The screen starts in list mode, and toggleSettingsView decides its mode from the list's
        // visibility.
        containerLayout.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);


        noNotificationsLayout = findViewById(R.id.linearLayoutNoNotifications);
        noNotificationsLayout.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.textViewNoNotifications)).setTypeface(Fonts.bodyFont(this));

        recyclerView = (RecyclerView) findViewById(R.id.my_request_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setHasFixedSize(false);

        // Each load-more request from the adapter fetches the next page, with the offset taken
        // from the adapter's own count.
        adapter = new NotificationAdapter(NotificationCenterActivity.this, R.layout.list_item_notification, 0, new NotificationAdapter.Callback() {
            @Override
            public void onLoadMore() {
                loadNotifications(false);
            }
        });
        recyclerView.setAdapter(adapter);
        titleView.setText(MyApplication.getInstance().notificationCenterTitle.replace("\n", ""));
        settingButton = (ImageView) findViewById(R.id.imageViewSetting);
        settingButton.setOnClickListener(this);
        // The settings button shows when the user's getPendingPayments() equals 1 or when the
        // show_inbox_preferences resource is true. Otherwise it is hidden.
        if ((Data.userData != null && Data.userData.getPendingPayments() == 1) || getResources().getBoolean(R.bool.show_inbox_preferences))
            settingButton.setVisibility(View.VISIBLE);
        else {
            settingButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        // The first page is requested at offset 0 before the swipe listener is attached.
        loadNotifications(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications(true);
            }
        });

    }


    @Override
    protected void onDestroy() {
        ASSL.releaseViews(rootLayout);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the handler on pause means EventsHolder holds this activity only while it is in
        // the foreground.
        EventsHolder.displayPushHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the handler is restored after each pause.
        EventsHolder.displayPushHandler = this;
    }

    // Switches between the notification list and the settings container
    public void toggleSettingsView() {
        // The swipe layout's visibility stands in as the mode flag: GONE means settings are open,
        // so this branch returns to the list and shows the empty layout again if the adapter holds
        // no items.
        if (swipeRefreshLayout.getVisibility() == View.GONE) {
            titleView.setText(MyApplication.getInstance().notificationCenterTitle.replace("\n", ""));
            settingButton.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if(adapter.getNotificationCount() > 0) {
                noNotificationsLayout.setVisibility(View.GONE);
            } else {
                noNotificationsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Going into settings hides the list, the empty layout and the settings button, so the
            // settings fragment is the only content visible.
            titleView.setText(MyApplication.getInstance().notificationSettingsTitle);
            swipeRefreshLayout.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            noNotificationsLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the toolbar back button and the system back key come here. With an empty back stack,
     * settings are closed, so the activity finishes with a slide animation. Otherwise the views
     * switch back to the list and super.onBackPressed pops the settings fragment. Both steps are
     * needed, or the view mode and the back stack would fall out of step.
     */
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            toggleSettingsView();
            super.onBackPressed();
        }
    }
}
