/*
 * Ends a ride request that is still assigning. It shows the given message in a popup, resets the
 * static screen mode to P_INITIAL and switches the screen. It does nothing if the mode has already
 * left P_ASSIGNING.
 */
package product.clicklabs.mivevex.home;

import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.utils.DialogPopup;

class HomeActivityClosure156x2 implements Runnable {
    final HomeActivity homeActivity;
    final String message;

    HomeActivityClosure156x2(HomeActivity homeActivity, String message) {
        this.homeActivity = homeActivity;
        this.message = message;
    }

    public void run() {
        try {
            if (HomeActivity.passengerScreenMode == product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_ASSIGNING) {
                DialogPopup.showPopupOnUi(homeActivity, "", message);
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
                homeActivity.switchPassengerScreen(HomeActivity.passengerScreenMode);
                // The progress dialog is dismissed only inside this branch, after the screen
                // switch.
                DialogPopup.dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
