/*
 * Handles install-referrer broadcasts: it logs every extra in the intent, saves the referrer
 * string in preferences, and then passes the same intent to the Google Analytics campaign
 * receiver.
 */
package product.clicklabs.mivevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.Iterator;
import java.util.Set;

import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;

public class CustomCampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Bundle extras = intent.getExtras();
            // If the intent carries no extras, getExtras returns null and keySet throws; the catch
            // below absorbs this.
            Set<String> ks = extras.keySet();
            Iterator<String> iterator = ks.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Log.error("CustomCampaignTrackingReceiver", key + " => " + extras.get(key));
            }
            // When the referrer extra is absent, getStringExtra yields null and that null goes to
            // putString.
            Prefs.getInstance(context).putString("sp_install_referrer_content", intent.getStringExtra("referrer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
         // Runs outside the try block, so the analytics receiver still gets the intent even when
         // logging or saving the referrer fails.
         new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
