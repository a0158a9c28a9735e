package product.clicklabs.jugnoo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.jugnoo.apis.ApiUpdateClientId;
import product.clicklabs.mivevex.utils.Prefs;

/**
 * Moves the user between the app's offerings (rides, meals, fresh, menus, delivery, ...), each
 * known by its client id: the choice is kept as the last opened client, so the next start resumes
 * it, and the server is told which offering the user is in.
 */
public class AppSwitcher {

	public void switchApp(Activity activity, String clientId, LatLng latLng, boolean clearActivityStack) {
		switchAppWithData(activity, clientId, null, latLng, null, clearActivityStack, false, false);
	}

	public void switchAppWithData(Activity activity, String clientId, Uri data, LatLng latLng, Bundle bundle,
								  boolean clearActivityStack, boolean fromPush, boolean fromDeepLink) {
		Prefs.with(activity).save("last_opened_client_id", clientId);
		new ApiUpdateClientId().updateClientId(clientId, latLng);
	}
}
