/*
 * Cancels a pending ride request, but only while the screen is still in P_ASSIGNING: it shows the
 * failure with an empty message and code -1, then returns the screen to P_INITIAL.
 */
package product.clicklabs.mivevex.home;

import product.clicklabs.mivevex.datastructure.PassengerScreenMode;

class HomeActivityClosure156x1 implements Runnable {
    final HomeActivity homeActivity;

    HomeActivityClosure156x1(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void run() {
        try {
            if (HomeActivity.passengerScreenMode == product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_ASSIGNING) {
                homeActivity.showRequestFailure(homeActivity, false, "", -1);
                // The static mode is changed before switchPassengerScreen reads it back.
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
                homeActivity.switchPassengerScreen(HomeActivity.passengerScreenMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
