package com.mivevex.pay.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog of the pay screens: one non-cancelable spinner with a message, shown over
 * the given activity until dismissLoadingDialog.
 */
public class CallProgressWheel {

    /**
     * One static field means at most one dialog at a time, and holding it keeps its activity
     * reachable until dismissed.
     */
    private static ProgressDialog progressDialog;

    /**
     * Replaces any loading dialog still showing. Nothing is shown over a missing or finishing
     * activity.
     */
    public static void showLoadingDialog(Activity activity, String message) {
        // Dismissed first, so no earlier dialog is left showing with nothing referring to it.
        dismissLoadingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissLoadingDialog() {
        // dismiss can throw once the dialog's window is gone, such as after its activity finished.
        // The field is cleared either way.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }
}
