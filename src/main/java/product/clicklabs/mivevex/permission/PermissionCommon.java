package product.clicklabs.mivevex.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import production.tryprides.customer.R;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.utils.DialogPopup;

/**
 * Helper for requesting runtime permissions from an activity or a fragment.
 */
public final class PermissionCommon {

    private Activity activity;
    private Fragment fragment;
    private View rootView;
    private PermissionListener listener;
    private Snackbar settingsSnackbar;
    private Snackbar rationaleSnackbar;
    private String appName;
    private String[] permissions;
    private int requestCode;
    private boolean showConfirmDialog;

    private PermissionCommon() {}

    // keeps a reference of the activity so we can check permission status.
    public <T extends Activity> PermissionCommon(T activity) {
        this.activity = activity;
        rootView = activity.findViewById(android.R.id.content);
    }

    // used for permission requests from Fragments; keeps a reference of the activity to use when we check the permission status.
    public <T extends Fragment> PermissionCommon(T fragment) {
        this.fragment = fragment;
        // The fragment must already be attached; getActivity() is read once here and the host
        // activity is used for every later check.
        this.activity = fragment.getActivity();
        rootView = activity.findViewById(android.R.id.content);
    }

    /**
     * get an arbitrary Permission label from the system.
     *
     * @param permission permission to lookup.
     * @return the label of the permission.
     */
    private CharSequence getPermissionLabel(String permission) {
        try {
            return activity.getPackageManager().getPermissionInfo(permission, 0).loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the system does not know the permission, so the message it is
            // formatted into has no proper label.
            return null;
        }
    }

    /**
     * returns the rationale message for the given permission, using the overrides first if any.
     *
     * @param permission the permission that needs a message.
     * @return the string that is presented to the user when asking for the permission.
     */
    private String getRationaleMessage(String permission) {
        // A caller's override wins over every built-in message, including the contacts one.
        if (messageOverrides != null && messageOverrides.containsKey(permission)) {
            return messageOverrides.get(permission);
        }
        if (appName == null) {
            appName = activity.getString(R.string.app_name);
        }
        // Fallback for permissions not listed below; the listed cases replace it.
        String permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_format, appName);

        switch (permission) {
            case Manifest.permission.CAMERA: {
                permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_camera_format, appName);
                break;
            }
            case Manifest.permission.ACCESS_FINE_LOCATION:
            // Both location permissions share one message.
            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_location_format, appName);
                break;
            }
            case Manifest.permission.READ_PHONE_STATE: {
                permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_phone_state_format, appName);
                break;
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_storage_format, appName);
                break;
            }
            case Manifest.permission.RECEIVE_SMS: {
                permissionMessage = activity.getString(production.tryprides.customer.R.string.need_permission_sms_format, appName);
                break;
            }
            case Manifest.permission.READ_CONTACTS: {
                // Unlike the others this message does not include the app name.
                permissionMessage = activity.getString(production.tryprides.customer.R.string.perm_contacts_rational);
                break;
            }
        }
        return permissionMessage;
    }

    /**
     * prepares the rationale snackbar (created once and reused) with the given message; the caller shows it.
     *
     * @return the snackbar to show.
     */
    private Snackbar showRationaleSnackbar(String message) {
        // The snackbar is built once and reused; later calls only change its text, and the caller
        // sets the action each time, which replaces the previous one.
        if (rationaleSnackbar == null) {
            rationaleSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            rationaleSnackbar.setBackgroundTint(ContextCompat.getColor(activity, production.tryprides.customer.R.color.theme_color));
            TextView tv = rationaleSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);  // show multiple line
        }
        rationaleSnackbar.setText(message);
        return rationaleSnackbar;
    }

    /**
     * simple wrapper to validate if a permission is approved.
     *
     * @param permission the permission to evaluate.
     * @param context    context to use for the evaluation.
     * @return true if the permission is granted, false otherwise.
     */
    public static boolean hasPermission(String permission, Context context) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * open the app system settings window for your app in order to allow the user to enable permissions.
     *
     * @param activity your activity should be passed as a parameter to be able to show the gui.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Shows a snackbar to inform the user why we need the permission and a
     * button that opens the app settings.
     *
     * @param message to inform the user
     */
    private void showDeniedSnackbar(String message) {
        // Built once with its settings action; later calls only change the message and show it
        // again.
        if (settingsSnackbar == null) {
            // The root view is made visible so the snackbar has somewhere to appear.
            rootView.setVisibility(View.VISIBLE);
            settingsSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            settingsSnackbar.setBackgroundTint(ContextCompat.getColor(activity, production.tryprides.customer.R.color.theme_color));
            TextView tv = settingsSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);  // show multiple line
            settingsSnackbar.setAction(activity.getString(production.tryprides.customer.R.string.grant), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snackbar is dismissed before leaving for settings so it is not still on
                    // screen when the user comes back.
                    settingsSnackbar.dismiss();
                    openAppSettings(activity);
                }
            });
        }
        settingsSnackbar.setText(message);
        settingsSnackbar.show();
    }

    /**
     * simple wrapper method to invoke the request permission designed for activities and fragments.
     *
     * @param permissions array that holds all the permissions you want to request.
     * @param reqCode     the request code to be used.
     */
    private void dispatchPermissionRequest(String[] permissions, int reqCode) {
        // A fragment request sends the result to the fragment's own callback; otherwise the
        // activity's callback receives it, and that callback has to forward it to
        // onRequestPermissionsResult.
        if (fragment != null) {
            fragment.requestPermissions(permissions, reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, reqCode);
        }
    }

    /**
     * shouldShowRequestPermissionRationale wrapper To be called from fragments and activities.
     *
     * @param permission the permission to evaluate.
     * @return true if the app should show the request permission rational dialog.
     */
    private boolean shouldShowRationale(String permission) {
        if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
    }

    /**
     * See {@link #checkPermissions(int, int, boolean, String...)}
     *
     * @param reqCode     the request code to used for the #onRequestPermissionsResult() method.
     * @param permissions to be checked
     */
    public void checkPermissionsWithMode(final int reqCode, int mode, final String... permissions) {
        // Never asks the user to confirm a denial.
        checkPermissions(reqCode, mode, false, permissions);
    }

    /**
     * contains the logic for normal permissions.
     * starts from validating the permission, to (if needed) provide a rational dialog to the user first.
     * the selection logic would do the rest.
     *
     * @param reqCode           the request code to used for the #onRequestPermissionsResult() method.
     * @param mode              DIRECT = directly call permission dialog
     *                          DEFAULT = show rationale dialog and call permission dialog
     *                          PARANOID = don't show rationale dialog and don't call permission dialog
     * @param showConfirmDialog whether to ask the user to confirm a denial
     * @param permissions       to be checked
     */
    public void checkPermissions(final int reqCode, final int mode, boolean showConfirmDialog, final String... permissions) {
        // Kept in a field because the result callback reads it later, after this call has
        // returned.
        this.showConfirmDialog = showConfirmDialog;
        // Below API 23 permissions are granted at install time, so the request is reported as
        // granted at once.
        if (Build.VERSION.SDK_INT < 23) {
            if (listener != null) {
                listener.permissionGranted(reqCode);
            }
            return;
        }
        final ArrayList<String> permissionsToAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission, activity)) {
                permissionsToAsk.add(permission);
            }
        }
        // Granted permissions are dropped from the request; if none are left the caller is told at
        // once and no state is saved.
        if (permissionsToAsk.size() < 1) {
            // the needed permissions are already granted, send the okay and stop here.
            if (listener != null) {
                listener.permissionGranted(reqCode);
            }
            return;
        }
        // The full list, not only the missing ones, is kept so the retry and the single-permission
        // path can check everything again.
        this.permissions = permissions;
        this.requestCode = reqCode;
        if (mode != DIRECT) {
            for (final String permission : permissionsToAsk) {
                // Only the first permission that needs a rationale is handled; the method returns
                // after it, and the rest are reached again through code 9.
                if (shouldShowRationale(permission)) {
                    // PARANOID hands control back to the caller and shows nothing and requests
                    // nothing.
                    if (mode == PARANOID) {
                        if (listener != null) {
                            listener.onRationalRequestIntercepted(requestCode);
                        }
                        return;
                    }
                    Snackbar snackbarInstance = showRationaleSnackbar(getRationaleMessage(permission));
                    snackbarInstance.setAction(activity.getString(production.tryprides.customer.R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // simply call the request dialog and wait for the #onRequestPermissionsResult() to be called again.
                                    dispatchPermissionRequest(new String[]{permission}, 9);
                                }
                            });
                    snackbarInstance.show();
                    return;
                }
            }
        }

        // When contacts are among the missing permissions, a custom explanation dialog is shown
        // first and the whole batch is requested only after the user presses OK.
        if (permissionsToAsk.contains(Manifest.permission.READ_CONTACTS)) {
            DialogPopup.showCustomDialog(activity, activity.getString(production.tryprides.customer.R.string.perm_contacts,
                            activity.getString(R.string.app_name)),
                    activity.getString(production.tryprides.customer.R.string.perm_contacts_rational),
                    activity.getString(production.tryprides.customer.R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatchPermissionRequest(permissionsToAsk.toArray(new String[permissionsToAsk.size()]), 8);
                        }
                    }, false, true, false);
        } else {
            // transform the list to an array and call the dispatch event.
            dispatchPermissionRequest(permissionsToAsk.toArray(new String[permissionsToAsk.size()]), 8);
        }

    }


    /**
     * simplified wrapper for checking permissions with the default mode.
     *
     * @param reqCode     the request code to used for the #onRequestPermissionsResult() method.
     * @param permissions to be checked
     */
    public void requestPermissions(final int reqCode, final String... permissions) {
        // DEFAULT mode shows a rationale when needed and never asks to confirm a denial.
        checkPermissions(reqCode, PermissionCommon.DEFAULT, false, permissions);
    }

    /**
     * this method is called by the activity or fragment holding the PermissionCommon instance.
     * <p>
     * responsible of keeping the logic of what to do when someone allows you or not.
     *
     * @param requestCode  request code as defined by the original request.
     * @param permissions  the original permissions requested
     * @param grantResults the response from the user (either allow or deny)
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The code 8 is fixed and shared by every batch request, so the caller's own code is
            // kept in this.requestCode and reported from there instead.
            case 8: {
                // multiple requests
                // checks if all permissions are granted, else, shows the settings snackbar for the first
                // non granted permission or calls back with #permissionDenied().
                int allowed = 0;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        allowed += 1;
                    }
                }
                // An empty grantResults (possible when the request is cancelled) is reported as a
                // denial.
                if (grantResults.length > 0 && grantResults.length == allowed) {
                    // everything is okay :)
                    if (listener != null) {
                        listener.permissionGranted(this.requestCode);
                    }
                } else if (grantResults.length == 0) {
                    if (listener != null) {
                        listener.permissionDenied(this.requestCode, false);
                    }
                } else {
                    this.permissions = permissions;
                    // something is not okay :(
                    String permissionName = permissions[0];
                    // Permissions are re-read from the system, not from grantResults; the first
                    // one denied without a rationale ends the loop and sends the user to settings,
                    // even if other denied ones could still be asked for.
                    for (String pName : permissions) {
                        if (!hasPermission(pName, activity)) {
                            if (shouldShowRationale(pName)) {
                                // Only a denial that can still be asked again replaces the default
                                // name, so the confirm dialog names the last such permission, or
                                // permissions[0] if none was found.
                                permissionName = pName;
                            } else {
                                // still here? then we should send him to the app settings.
                                String message = activity.getString(production.tryprides.customer.R.string.you_have_disabled_permission_format, getPermissionLabel(pName));
                                if (listener != null) {
                                    // The listener decides whether the settings snackbar appears;
                                    // with no listener it is always shown.
                                    if (listener.permissionDenied(this.requestCode, true)) {
                                        showDeniedSnackbar(message);
                                    }
                                } else {
                                    showDeniedSnackbar(message);
                                }
                                return; // stop it here
                            }
                        }
                    }

                    // if I reached here, then the user could resume.
                    if (showConfirmDialog) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(getRationaleMessage(permissionName) + " " + activity.getString(production.tryprides.customer.R.string.are_you_sure))
                                .setNegativeButton(activity.getString(production.tryprides.customer.R.string.i_am_sure), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (listener != null) {
                                            listener.permissionDenied(PermissionCommon.this.requestCode, false);
                                        }
                                    }
                                })
                                .setPositiveButton(activity.getString(production.tryprides.customer.R.string.retry), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // call the check again.
                                        checkPermissions(PermissionCommon.this.requestCode, DIRECT, false, PermissionCommon.this.permissions);
                                    }
                                });
                        alertDialog.show();
                    } else {
                        if (listener != null) {
                            listener.permissionDenied(this.requestCode, false);
                        }
                    }
                }
                break;
            }
            // Code 9 comes only from the rationale snackbar's OK action, which asks for one
            // permission at a time, so permissions[0] is the one that was asked for.
            case 9: {
                // single
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After one permission is granted the whole saved set is checked again in
                    // DEFAULT mode, so the next permission still missing gets its own rationale or
                    // the batch dialog; once all are held the listener gets permissionGranted.
                    requestPermissions(this.requestCode, this.permissions != null ? this.permissions : permissions); // simply recall & keep doing what you've been doing.
                } else {
                    // A denial with no rationale to show means the system will no longer prompt,
                    // so the only way forward is the settings screen.
                    if (permissions.length > 0 && !shouldShowRationale(permissions[0])) {
                        String message = activity.getString(production.tryprides.customer.R.string.you_have_disabled_permission_format, getPermissionLabel(permissions[0]));
                        if (listener != null) {
                            if (listener.permissionDenied(this.requestCode, true)) {
                                showDeniedSnackbar(message);
                            }
                        } else {
                            showDeniedSnackbar(message);
                        }
                    } else {
                        // the user clicked the denied option, yet didn't mark the "never ask me again" check box.
                        if (listener != null) {
                            listener.permissionDenied(this.requestCode, false);
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * callbacks for the permission request results.
     * {@link PermissionListener}
     */
    public interface PermissionListener {
        /**
         * the permission was granted.
         *
         * @param reqCode the request code as given when asking for the permission.
         */
        void permissionGranted(int reqCode);

        /**
         * the permission was denied.
         *
         * @param reqCode         the request code as given when asking for the permission.
         * @param triedAndDisable a flag that reflects that the user had marked the never ask again checkbox
         * @return true if the settings snackbar should be shown (only used when triedAndDisable is true)
         */
        boolean permissionDenied(int reqCode, boolean triedAndDisable);

        /**
         * the rationale check has returned true in PARANOID mode and it's your job to present feedback.
         *
         * @param reqCode the request code as given when asking for the permission.
         */
        void onRationalRequestIntercepted(int reqCode);

    }

    /**
     * sets the listener that receives the results.
     *
     * @param listener will respond with the actions to take place.
     * @return the current instance of {@link PermissionCommon}
     */
    public PermissionCommon setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * overrides the messages shown to the user when explaining why a permission is needed.
     *
     * @param messageOverrides a hashmap that maps permissions requests to string messages, overrides the default.
     * @return the current instance of {@link PermissionCommon}
     */
    public PermissionCommon setMessageOverrides(HashMap<String, String> messageOverrides) {
        this.messageOverrides = messageOverrides;
        return this;
    }

    /**
     * May be null, which means no overrides.
     */
    private HashMap<String, String> messageOverrides; // will be used to generate the message to the explain why we need a given permission.

    /**
     * Mode values accepted by checkPermissions; any value other than DIRECT or PARANOID acts like
     * DEFAULT.
     */
    public static final int DEFAULT = 1;
    public static final int DIRECT = 2;
    public static final int PARANOID = 3;

}
