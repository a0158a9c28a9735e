/*
 * Checks with Play Services whether the device's location settings satisfy a high-accuracy
 * request. If they do not, it either starts the system resolution dialog or shows a toast saying
 * the settings must be changed by hand. Below KitKat, DialogPopup's location settings dialog is
 * shown instead. Results arrive asynchronously through listeners scoped to the activity.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationInit {

    private static final String TAG = "LocationInit";

    public static void requestEnableLocation(final Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // These intervals only shape the request that is checked; no location updates are
            // started here.
            LocationRequest mLocationRequestHighAccuracy = new LocationRequest();
            mLocationRequestHighAccuracy.setInterval(30 * 1000);
            mLocationRequestHighAccuracy.setFastestInterval(30 * 1000);
            mLocationRequestHighAccuracy.setPriority(
                    LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builderHighAccuracy =
                    new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequestHighAccuracy);

            SettingsClient settingsClientHighAccuracy = LocationServices.getSettingsClient(activity);

            settingsClientHighAccuracy.checkLocationSettings(builderHighAccuracy.build())
                    .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            // Like every message in this class, this is written only when
                            // Log.enabled is true.
                            Log.info(TAG, "All location settings are satisfied.");
                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            // Status codes other than the two handled cases are ignored.
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    Log.info(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                    try {
                                        // Show the dialog by calling startResolutionForResult(), and check the
                                        // result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The user's choice comes back to this activity under
                                        // request code 1000, so its result handler must test for
                                        // that same number.
                                        rae.startResolutionForResult(activity, 1000);
                                    } catch (IntentSender.SendIntentException sie) {
                                        Log.info(TAG, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                // No dialog can fix this state, so the user is told through a long
                                // toast as well as the log.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be " +
                                            "fixed here. Fix in Settings.";
                                    Log.error(TAG, errorMessage);
                                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else{
            DialogPopup.showLocationSettingsDialog(activity);
        }
    }

}
