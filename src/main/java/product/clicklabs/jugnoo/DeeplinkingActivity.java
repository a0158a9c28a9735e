/*
 * Handles an incoming link by picking a client id from words in the link path and saving a
 * restaurant id taken from menus links. It then either switches the running app to that client or,
 * when no user data is loaded, stores the choice and opens the splash screen.
 */
package product.clicklabs.jugnoo;


import product.clicklabs.mivevex.Data;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;

public class DeeplinkingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = this.getIntent().getData();
		// Starts from the last opened client, so a link whose path matches none of the words below
		// keeps it.
		String newClientId = Prefs.with(this).getString("last_opened_client_id", Config.getRidesClientId());
		String restaurantId = "-1";
		try {
			if (data != null) {
				Log.error("data", "=" + data);
				// Checked in this order and the first match wins: a path containing both "rides"
				// and "meals" picks rides.
				if (data.getPath().toLowerCase().contains("rides")) {
					newClientId = Config.getRidesClientId();
				} else if (data.getPath().toLowerCase().contains("fatafat")) {
					newClientId = Config.getFatafatClientId();
				} else if (data.getPath().toLowerCase().contains("meals")) {
					newClientId = Config.getMealsClientId();
				} else if (data.getPath().toLowerCase().contains("menus")) {
					newClientId = Config.getMenusClientId();
					if(data.getPathSegments().size() > 3){
						// The fourth path segment: for a path /a/menus/b/42 the segments are a,
						// menus, b, 42, giving "42".
						restaurantId = data.getPathSegments().get(3);
					}
				} else if (data.getPath().toLowerCase().contains("asklocal")) {
					newClientId = Config.getAutosClientId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saved on every link, so a link without a restaurant id overwrites an earlier one with
		// the default "-1".
		Prefs.with(this).save("sp_restaurant_id_to_deep_link", restaurantId);

		if(Data.userData != null) {
			MyApplication.getInstance().getAppSwitcher().switchApp(this, newClientId, new LatLng(Data.latitude, Data.longitude), false);
		} else {
			// With no user data loaded, the choice is stored so the splash screen flow can pick it
			// up as the last opened client.
			Prefs.with(this).save("last_opened_client_id", newClientId);
			startActivity(new Intent(this, SplashNewActivity.class));
			finish();
		}
	}
}
