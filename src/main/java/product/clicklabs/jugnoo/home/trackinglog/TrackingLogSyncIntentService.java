/*
 * Runs uploadPendingLogs on the IntentService worker thread with the access token from the
 * starting intent, which keeps the blocking uploads and sleeps off the main thread.
 */
package product.clicklabs.jugnoo.home.trackinglog;

import android.app.IntentService;
import android.content.Intent;

import product.clicklabs.mivevex.utils.Log;

public class TrackingLogSyncIntentService extends IntentService {


    public TrackingLogSyncIntentService() {
        super("TrackingLogSyncIntentService");
    }

    public TrackingLogSyncIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Log.i("TrackingLogSyncIntentService", "on handle intent");
            // A missing extra yields null, which is passed on as the access_token parameter.
            String accessToken = intent.getStringExtra("access_token");

            TrackingLogHelper trackingLogHelper = new TrackingLogHelper(TrackingLogSyncIntentService.this);
            trackingLogHelper.uploadPendingLogs(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }
}
