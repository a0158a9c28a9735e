package com.sydedex.utils.loadingBox;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * STAND-IN for the support-chat SDK's loading dialog (the SDK is not in this code and not served):
 * one spinner dialog at a time over the activity, until hide().
 */
public class LoadingBox {

	private static Dialog dialog;

	public static void show(Activity activity) {
		hide();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dialog = new Dialog(activity);
		dialog.setContentView(new ProgressBar(activity));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hide() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
