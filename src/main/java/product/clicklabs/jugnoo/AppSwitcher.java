package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;
import com.mivevex.pay.activities.MainActivity;

import product.clicklabs.jugnoo.apis.ApiUpdateClientId;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.utils.Prefs;

/**
 * Moves the user between the app's offerings (rides, meals, fresh, menus, delivery, pay, ...),
 * each known by its client id: the choice is kept as the last opened client, so the next start
 * resumes it, the server is told which offering the user is in, and the offering's screen opens
 * at the given location: rides on the ride home, pay on the pay home, every other offering in the
 * grocery host.
 */
public class AppSwitcher {

	public void switchApp(Activity activity, String clientId, LatLng latLng, boolean clearActivityStack) {
		switchAppWithData(activity, clientId, null, latLng, null, clearActivityStack, false, false);
	}

	public void switchAppWithData(Activity activity, String clientId, Uri data, LatLng latLng, Bundle bundle,
								  boolean clearActivityStack, boolean fromPush, boolean fromDeepLink) {
		// The client id is saved first, so the next app start resumes this offering.
		Prefs.with(activity).save("last_opened_client_id", clientId);
		new ApiUpdateClientId().updateClientId(clientId, latLng);

		// Any client id other than rides or pay, unknown ones included, opens the grocery host.
		Class<? extends Activity> screen = FreshActivity.class;
		if (Config.getAutosClientId().equals(clientId)) {
			screen = HomeActivity.class;
		} else if (Config.getPayClientId().equals(clientId)) {
			screen = MainActivity.class;
		}
		Intent intent = new Intent(activity, screen).setData(data);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The client id is put after the bundle, so a client id inside the bundle cannot override
		// the one being switched to.
		intent.putExtra(FreshActivity.EXTRA_CLIENT_ID, clientId);
		if (latLng != null) {
			intent.putExtra("latitude", latLng.latitude);
			intent.putExtra("longitude", latLng.longitude);
		}
		if (clearActivityStack) {
			// This starts a fresh task with nothing below it, so back leaves the app instead of
			// returning to the previous offering.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		activity.startActivity(intent);
	}
}
