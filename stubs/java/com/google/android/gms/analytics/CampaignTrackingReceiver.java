// Stand-in for Google Analytics' install campaign receiver (play-services-analytics is served without its
// implementation): the app forwards each install referrer broadcast to it, and it records nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes an install referrer broadcast (com.android.vending.INSTALL_REFERRER); records nothing.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
