/*
 * Reloads the passenger's status from the server and refreshes the home screen. run is meant for a
 * worker thread: it posts an optional loading dialog to the UI thread and makes a blocking status
 * request. It then posts a second UI task that dismisses the dialog and refreshes the passenger
 * screen. Nothing happens when there is no user data.
 */
package product.clicklabs.mivevex.home;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.utils.DialogPopup;

import production.tryprides.customer.R;

class HomeActivityClosure167 implements Runnable {

    final HomeActivity activity;
    final boolean showLoading;

    HomeActivityClosure167(HomeActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        try {
            if (Data.userData != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if(showLoading) {
                                DialogPopup.showProgressDialog(activity, activity.getString(R.string.loading));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The mode is recorded before the request so the UI task can compare it with the
                // mode after the fetch.
                final PassengerScreenMode passengerScreenModeOld = HomeActivity.passengerScreenMode;

                // Blocking call made off the UI thread, sending the access token, the argument 2
                // and the current coordinates.
                final String responseStr = new JSONParser().fetchPassengerStatus(activity, Data.userData.accessToken, 2, activity.getCurrentLatitude(), activity.getCurrentLongitude());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Dismissed on every path, even while paused or for a rejected
                            // response, so the loading dialog never stays open.
                            DialogPopup.dismissProgressDialog();
                            // A paused activity gets no screen refresh from this result.
                            if (!activity.activityPaused) {
                                if (product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_IN_RIDE != passengerScreenModeOld) {
                                    if (product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_IN_RIDE == HomeActivity.passengerScreenMode) {
                                        Data.autoData.getDestination();
                                    }
                                }
                                // A "reject_api" response, matched without regard to case, stops
                                // here without a refresh.
                                if (responseStr.equalsIgnoreCase("reject_api")) return;

                                // refreshingScreen is true only while refreshPassengerScreen runs,
                                // so code it calls can tell a refresh apart from other screen
                                // changes.
                                activity.refreshingScreen = true;
                                activity.refreshPassengerScreen();

                                activity.refreshingScreen = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
