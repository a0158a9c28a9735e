package product.clicklabs.jugnoo.emergency;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.emergency.fragments.AddEmergencyContactsFragment;
import product.clicklabs.jugnoo.emergency.fragments.EmergencyModeEnabledFragment;
import product.clicklabs.mivevex.BaseAppCompatActivity;

import production.tryprides.customer.R;

/**
 * The emergency (SOS) screens' host. Started with KEY_MODE: MODE_ADD_CONTACTS picks emergency
 * contacts from the address book (after the user allows reading it; refused, the screen closes);
 * MODE_EMERGENCY_ENABLED raises the emergency alert for the ride in KEY_DRIVER_ID /
 * KEY_ENGAGEMENT_ID. Later screens (the contacts to call) go on top of the first in the
 * container, and back returns through them.
 */
public class EmergencyActivity extends BaseAppCompatActivity {

	public static final int MAX_CONTACTS = 5;

	public static final String KEY_MODE = "emergency_activity_mode";
	public static final String KEY_DRIVER_ID = "driver_id";
	public static final String KEY_ENGAGEMENT_ID = "engagement_id";
	public static final int MODE_EMERGENCY_ENABLED = 0;
	public static final int MODE_ADD_CONTACTS = 1;

	private static final int REQUEST_READ_CONTACTS = 1012;

	private View container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency);
		container = findViewById(R.id.fragmentLayout);
		// After recreation the fragment manager restores the screens already shown; adding again
		// would stack duplicates. The permission request is not repeated either.
		if (savedInstanceState != null) {
			return;
		}
		// Without KEY_MODE the emergency mode is used.
		if (getIntent().getIntExtra(KEY_MODE, MODE_EMERGENCY_ENABLED) == MODE_ADD_CONTACTS) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				show(new AddEmergencyContactsFragment());
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
			}
		} else {
			show(EmergencyModeEnabledFragment.newInstance(getIntent().getStringExtra(KEY_DRIVER_ID),
					getIntent().getStringExtra(KEY_ENGAGEMENT_ID)));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_CONTACTS) {
			// An empty result means the request was interrupted. It is treated as a refusal and
			// closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				show(new AddEmergencyContactsFragment());
			} else {
				finish();
			}
		}
	}

	/**
	 * Added without the back stack, so this is the bottom screen and goBack finishes the activity
	 * from it. Allowing state loss keeps a commit made after the state was saved from throwing,
	 * though the transaction may then be lost.
	 */
	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/** The view the emergency screens are shown in. */
	public View getContainer() {
		return container;
	}

	/** Leaves the screen in front: back to the one below it, or closes when it is the first. */
	public void goBack() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	public void performBackPressed() {
		onBackPressed();
	}
}
