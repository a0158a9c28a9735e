package product.clicklabs.jugnoo.base;

import android.Manifest;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.LocationUpdate;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.permission.PermissionCommon;

/**
 * Base of the fragments that follow the device location: a location fetcher that screens connect
 * in onResume and that stops when they pause (each fix kept as the app's current location), and
 * the location permission request, whose grant comes back to permissionGranted with
 * REQUEST_CODE_LOCATION.
 */
public class BaseFragment extends Fragment implements LocationUpdate, PermissionCommon.PermissionListener {

	public static final int REQUEST_CODE_LOCATION = 1011;

	private LocationFetcher locationFetcher;
	private PermissionCommon permissionCommon;

	/**
	 * Created on first use and then kept. requireContext throws when the fragment is not attached,
	 * so call this only while it is attached.
	 */
	public LocationFetcher getLocationFetcher() {
		if (locationFetcher == null) {
			locationFetcher = new LocationFetcher(requireContext());
		}
		return locationFetcher;
	}

	/** Asks for the location permission (at once when held): the answer comes to this fragment's listener methods. */
	public void requestLocationPermission() {
		// One PermissionCommon per fragment, made on the first request and reused after that.
		if (permissionCommon == null) {
			permissionCommon = new PermissionCommon(this).setPermissionListener(this);
		}
		permissionCommon.requestPermissions(REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Null until requestLocationPermission has run, so permission results before that get only
		// the default handling.
		if (permissionCommon != null) {
			permissionCommon.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/** The location permission came: location updates start. */
	@Override
	public void permissionGranted(int requestCode) {
		if (requestCode == REQUEST_CODE_LOCATION) {
			getLocationFetcher().connect(this, 10000L);
		}
	}

	/** Refused for good: the snackbar leading to the app's settings shows. */
	@Override
	public boolean permissionDenied(int requestCode, boolean triedAndDisable) {
		return true;
	}

	@Override
	public void onRationalRequestIntercepted(int requestCode) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix overwrites the shared Data coordinates. A null location would throw here.
		Data.latitude = location.getLatitude();
		Data.longitude = location.getLongitude();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a fetcher that already exists is stopped; onPause never creates one. The object is
		// kept after destroy, so a later grant reconnects the same instance.
		if (locationFetcher != null) {
			locationFetcher.destroy();
		}
	}
}
