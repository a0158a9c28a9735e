/*
 * Callback contract for receiving a new device Location.
 */
package product.clicklabs.jugnoo;

import android.location.Location;

public interface LocationUpdate {

	void onLocationChanged(Location location);

}
