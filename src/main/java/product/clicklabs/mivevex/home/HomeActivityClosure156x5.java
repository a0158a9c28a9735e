/*
 * Handles a ride request blocked by an unpaid balance. While the screen is still P_ASSIGNING, it
 * returns the screen to P_INITIAL and then opens a debt dialog for the given amount and message.
 * If the mode has changed, no dialog is shown.
 */
package product.clicklabs.mivevex.home;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.wallet.UserDebtDialog;

class HomeActivityClosure156x5 implements Runnable {
    final HomeActivity homeActivity;
    final double amount;
    final String message;

    HomeActivityClosure156x5(HomeActivity homeActivity, double amount, String message) {
        this.homeActivity = homeActivity;
        this.amount = amount;
        this.message = message;
    }

    public void run() {
        try {
            if (HomeActivity.passengerScreenMode == product.clicklabs.mivevex.datastructure.PassengerScreenMode.P_ASSIGNING) {
                // The screen is reset before the dialog opens, so the dialog appears over the
                // initial screen.
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
                homeActivity.switchPassengerScreen(HomeActivity.passengerScreenMode);
                UserDebtDialog userDebtDialog = new UserDebtDialog(homeActivity, Data.userData, new UserDebtDialog.Callback() {
                    @Override
                    public void onDebtSettled(double clearedDebt) {
                        // The app-wide pending debt is cleared before the activity is told, so
                        // onUserDebtCleared sees no debt left.
                        MyApplication.getInstance().getPaymentState().setPendingDebt(null);
                        homeActivity.onUserDebtCleared();
                    }
                });
                userDebtDialog.showDebtDialog(amount, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
