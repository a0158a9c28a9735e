package product.clicklabs.jugnoo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import product.clicklabs.mivevex.utils.Prefs;

/**
 * Fetches the device location from the platform location service for one listener at a time and
 * keeps the last fix in prefs, so screens opened later start from it.
 */
public class LocationFetcher implements LocationListener {

	private static final String KEY_LATITUDE = "sp_last_latitude";
	private static final String KEY_LONGITUDE = "sp_last_longitude";

	private final Context context;
	private LocationUpdate locationUpdate;

	public LocationFetcher(Context context) {
		// The application context keeps a long-lived fetcher from holding an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Starts updates every intervalMillis for the given listener, replacing the previous one. The
	 * last known fix, when there is one, is handed over at once. Without the location permission
	 * nothing is requested and the saved location stays in use.
	 */
	public void connect(LocationUpdate locationUpdate, long intervalMillis) {
		// This unregisters from every provider first, so calling connect again never registers
		// twice.
		destroy();
		this.locationUpdate = locationUpdate;
		// Either permission is enough. Without both, the new listener is kept but never called.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		// Only enabled providers are used. Each provider's last fix is handed over in provider
		// order, not by age, so the listener may be called several times at once.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			// A minimum distance of 0 means updates come by time alone.
			locationManager.requestLocationUpdates(provider, intervalMillis, 0, this);
		}
	}

	/**
	 * Stops updates; the saved location stays.
	 */
	public void destroy() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		// Late callbacks still save to prefs but reach no listener.
		locationUpdate = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		Prefs.with(context).save(KEY_LATITUDE, String.valueOf(location.getLatitude()));
		Prefs.with(context).save(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		if (locationUpdate != null) {
			locationUpdate.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public static double getSavedLatitude(Context context) {
		// Gives 0.0 before any fix. The values stored here are always String.valueOf(double), so
		// they parse.
		return Double.parseDouble(Prefs.with(context).getString(KEY_LATITUDE, "0"));
	}

	public static double getSavedLongitude(Context context) {
		return Double.parseDouble(Prefs.with(context).getString(KEY_LONGITUDE, "0"));
	}
}
