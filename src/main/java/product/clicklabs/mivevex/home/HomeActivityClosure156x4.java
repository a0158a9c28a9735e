/*
 * Handles a failed ride request while the screen is still P_ASSIGNING. Codes 0 and 1 are stored on
 * the activity instead of being shown when deferRequestFailure is set; any other code is shown at
 * once. In both cases the request is marked no longer in progress and the screen returns to
 * P_INITIAL.
 */
package product.clicklabs.mivevex.home;

import product.clicklabs.mivevex.datastructure.PassengerScreenMode;

class HomeActivityClosure156x4 implements Runnable {
    final HomeActivity homeActivity;
    final int code;
    final String message;

    HomeActivityClosure156x4(HomeActivity homeActivity, int code, String message) {
        this.homeActivity = homeActivity;
        this.code = code;
        this.message = message;
    }

    public void run() {
        try {
            if (HomeActivity.passengerScreenMode == product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_ASSIGNING) {
                // Codes 0 and 1 are kept for later while failures are deferred
                if ((code == 0 || code == 1) && homeActivity.deferRequestFailure) {
                    homeActivity.pendingFailureMessage = message;
                    homeActivity.pendingFailureCode = code;
                } else {
                    homeActivity.showRequestFailure(homeActivity, false, message, code);
                }
                // Cleared on both paths, so a deferred failure still ends the current request.
                homeActivity.rideRequestInProgress = false;
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
                homeActivity.switchPassengerScreen(HomeActivity.passengerScreenMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
