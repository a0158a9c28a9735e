/*
 * Shows the screen for an active emergency, where the user can call the police, call a saved
 * contact or turn emergency mode off. onCreateView reads the driver and engagement ids from the
 * arguments, binds the views to one shared click listener, then requests location permission. When
 * permissionGranted receives code 1011, enableEmergencyMode sends the alert unless the stored flag
 * "sp_emergency_mode_enabled" is already non-zero. A successful alert sets that flag and shows the
 * disable controls. A successful disable hands control back to EmergencyActivity's back handling.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.apis.ApiEmergencyAlert;
import product.clicklabs.jugnoo.apis.ApiEmergencyDisable;
import product.clicklabs.jugnoo.base.BaseFragment;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.FragTransUtils;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class EmergencyModeEnabledFragment extends BaseFragment {

	private RelativeLayout relativeLayout;
	private View rootView;

	private ImageView backImage;
	private TextView titleText;
	private TextView enabledTitleText;
	private TextView messageText;
	private Button callPoliceButton, callContactButton, disableEmergencyButton;

	private FragmentActivity activity;
	private String driverId;
	private String engagementId;

	private Location location;
	private LinearLayout disableEmergencyLayout;

	/**
	 * Uses the fragment's own location if it has one, else HomeActivity.lastLocation; the result
	 * is null when neither is set.
	 */
	private Location getLocation(){
		if(location!=null){
			return location;
		}
		return HomeActivity.lastLocation;
	}

	public EmergencyModeEnabledFragment() {
		// Required empty public constructor
	}

	/**
	 * Puts both ids under "driver_id" and "engagement_id", the keys onCreateView reads back;
	 * without these arguments getArguments() in onCreateView returns null.
	 */
	public static EmergencyModeEnabledFragment newInstance(String driverId, String engagementId) {
		EmergencyModeEnabledFragment emergencyModeEnabledFragment = new EmergencyModeEnabledFragment();
		Bundle bundle = new Bundle();
		bundle.putString("driver_id", driverId);
		bundle.putString("engagement_id", engagementId);
		emergencyModeEnabledFragment.setArguments(bundle);
		return emergencyModeEnabledFragment;
	}

	/**
	 * Acts only when the host is EmergencyActivity; under any other activity, the back button and
	 * a successful disable do nothing here.
	 */
	private void returnToActivity(){
		if(activity instanceof EmergencyActivity) {
			((EmergencyActivity) activity).performBackPressed();
		}
	}

	public void enableEmergencyMode(){
		// Example: with the flag at 0 the disable layout is hidden and the alert is sent; on
		// success the flag becomes 1 and the layout is shown, so a later call with the flag at 1
		// only shows the layout and sends no second alert.
		if(Prefs.getInstance(activity).getInt("sp_emergency_mode_enabled", 0) == 0){
			disableEmergencyLayout.setVisibility(View.GONE);
			new ApiEmergencyAlert(activity, new ApiEmergencyAlert.Callback() {
				@Override
				public double getLongitude() {
					// These coordinates come from LocationFetcher's saved values, separate from
					// the Location passed to raiseEmergencyAlert below.
					return LocationFetcher.getSavedLongitude(activity);
				}

				@Override
				public double getLatitude() {
					return LocationFetcher.getSavedLatitude(activity);
				}

				@Override
				public void onSuccess() {
					disableEmergencyLayout.setVisibility(View.VISIBLE);
					Prefs.getInstance(activity).putInt("sp_emergency_mode_enabled", 1);
					// Also changes the shared static HomeActivity.selectedRideTypeId, which other
					// screens can read.
					HomeActivity.selectedRideTypeId = 1;

				}

				@Override
				public void onFailure() {

				}
			}).raiseEmergencyAlert(getLocation(), "", driverId, engagementId);
		} else{
			disableEmergencyLayout.setVisibility(View.VISIBLE);
		}
	}

	public void disableEmergencyMode(){
		new ApiEmergencyDisable(activity, new ApiEmergencyDisable.Callback() {
			@Override
			public void onRetry(View view) {
				// A retry sends a fresh disable request for the same engagementId.
				disableEmergencyMode();
			}

			@Override
			public void onSuccess() {
				returnToActivity();
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onNoRetry(View view) {

			}
		}).disableEmergency(engagementId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_emergency_mode_enabled, container, false);
		driverId = getArguments().getString("driver_id");
		engagementId = getArguments().getString("engagement_id");

		activity = getActivity();


		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
		try {
			// Any exception from ASSL setup is printed and swallowed, so fonts and listeners below
			// are still bound.
			new ASSL(activity, relativeLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleText = (TextView) rootView.findViewById(R.id.textViewTitle); titleText.setTypeface(Fonts.titleFont(activity));
		backImage = (ImageView) rootView.findViewById(R.id.imageViewBack);

		enabledTitleText = (TextView) rootView.findViewById(R.id.textViewEmergencyModeEnabledTitle);
		enabledTitleText.setTypeface(Fonts.regular(activity));
		messageText = (TextView) rootView.findViewById(R.id.textViewEmergencyModeEnabledMessage);
		messageText.setTypeface(Fonts.regular(activity));
		// The app name is inserted into the formatted message string.
		messageText.setText(getString(R.string.emergency_mode_enabled_message, getString(R.string.app_name)));
		((TextView) rootView.findViewById(R.id.textViewOr)).setTypeface(Fonts.light(activity));

		callPoliceButton = (Button) rootView.findViewById(R.id.buttonCallPolice); callPoliceButton.setTypeface(Fonts.regular(activity));
		callContactButton = (Button) rootView.findViewById(R.id.buttonCallEmergencyContact); callContactButton.setTypeface(Fonts.regular(activity));
		disableEmergencyButton = (Button) rootView.findViewById(R.id.buttonDisableEmergencyMode); disableEmergencyButton.setTypeface(Fonts.regular(activity));

		titleText.getPaint().setShader(Utils.getTitleShader(activity, titleText));

		// enableEmergencyMode sets this layout's visibility, so it must be bound before the
		// permission request below can lead to that call.
		disableEmergencyLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutDisableEmergencyMode);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.imageViewBack:
						returnToActivity();
						break;
					case R.id.buttonCallPolice:
						// Dials the number stored under "emergency_no", or the police_number
						// resource when none is stored.
						Utils.openCallIntent
								(activity, Prefs.getInstance(activity).getString("emergency_no", getString(R.string.police_number)));
						break;
					case R.id.buttonCallEmergencyContact:
						// Only EmergencyActivity provides the container that the contacts list
						// fragment is placed into.
						if(activity instanceof EmergencyActivity){
							new FragTransUtils().openContactsListFragment
									(activity, ((EmergencyActivity) activity).getContainer(), engagementId, ContactsListAdapter.ListMode.CALL_CONTACTS);
						}

						break;
					case R.id.buttonDisableEmergencyMode:
						disableEmergencyMode();
						break;
				}
			}
		};

		backImage.setOnClickListener(onClickListener);
		callPoliceButton.setOnClickListener(onClickListener);
		callContactButton.setOnClickListener(onClickListener);
		disableEmergencyButton.setOnClickListener(onClickListener);

		// The alert is not sent here; it waits for the permission result delivered to
		// permissionGranted.
		requestLocationPermission();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the ASSL views under the rootView set in onCreateView.
		ASSL.releaseViews(rootView);
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeActivity.checkAccessToken(activity);
		// Reconnects the location fetcher on every resume, passing 10000L.
		getLocationFetcher().connect(this, 10000L);
	}


	@Override
	public void permissionGranted(int requestCode) {
		// Only request code 1011 enables emergency mode; any other granted code is ignored.
		if (requestCode == 1011){
			enableEmergencyMode();
		}
	}
}
