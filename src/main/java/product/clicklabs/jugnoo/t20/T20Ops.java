/*
 * Decides from the passenger screen mode and saved flags whether to show a T20Dialog or to report
 * completion at once. An instance keeps the last dialog it showed, so a later call can dismiss
 * that dialog before showing a new one or when leaving the ride modes. Each path through
 * showT20Dialog either shows the dialog and passes the callback along, or calls onComplete, except
 * P_DRIVER_ARRIVED, which does neither.
 */
package product.clicklabs.jugnoo.t20;

import android.app.Activity;
import android.app.Dialog;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.mivevex.utils.Prefs;

public class T20Ops {

	/**
	 * The last dialog this instance showed; it stays null until the first show.
	 */
	private Dialog dialog = null;

	public T20Ops(){

	}
	
	public void showT20Dialog(Activity activity, String accessToken, PassengerScreenMode passengerScreenMode, T20Dialog.T20DialogCallback t20DialogCallback){

		// Only users with the T20 game enabled can get the dialog.
		if(Data.userData == null ||
				Data.userData.getGameEnabled() != 1
				|| Data.sessionData.getT20Data() == null){
			t20DialogCallback.onComplete();
		}
        else {
            if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
                    || PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
                Schedule schedule = Data.sessionData.getT20Data().getSchedule();
                if (schedule != null) {
                    // Closes any dialog still open from an earlier call before deciding again, so
                    // this instance has at most one T20Dialog on screen.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // && binds tighter than ||, so this reads as (request-final with its flag at
                    // 0) or (in-ride with its flag at 0), and each flag defaults to 0 when it was
                    // never stored. For example, in P_IN_RIDE with sp_t20_dialog_in_ride_crossed
                    // set to 1, the dialog is skipped even if the before-start flag is still 0.
                    if(PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
                            && Prefs.getInstance(activity).getInt("sp_t20_dialog_before_start_crossed", 0) == 0
                            || PassengerScreenMode.P_IN_RIDE == passengerScreenMode
                            && Prefs.getInstance(activity).getInt("sp_t20_dialog_in_ride_crossed", 0) == 0) {
                        // Keeps the returned dialog so a later call can dismiss it; completion
                        // here is left to the callback handed to T20Dialog.
                        dialog = new T20Dialog(activity, accessToken, passengerScreenMode, schedule, t20DialogCallback).show();
                    }
                    else {
                        t20DialogCallback.onComplete();
                    }
                }
                else {
                    t20DialogCallback.onComplete();
                }
            } else if (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode) {
                // Leave the dialog as it is and do not call back while the driver has arrived
            } else {
                // Any other mode closes a dialog left over from the ride modes and then completes
                // at once.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                t20DialogCallback.onComplete();
            }
        }
	}

}
