/*
 * Asks the activity to refresh the ride status, printing any exception instead of letting it leave
 * run.
 */
package product.clicklabs.mivevex.home;

class HomeActivityClosure156x3 implements Runnable {
    final HomeActivity homeActivity;

    HomeActivityClosure156x3(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void run() {
        try {
            homeActivity.refreshRideStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
