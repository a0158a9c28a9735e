/*
 * Lets the user choose a pickup time, a vehicle region and, for rental or outstation rides, a
 * package, then posts them to insertPickupSchedule. The mutable state is pickupTime,
 * selectedRegion and selectedPackage. The date and time pickers write pickupTime, and the two
 * adapters write the selections through the OnSelectedCallback methods. Whenever the region
 * changes, showPackages resets the package, so a package always belongs to the current region.
 * scheduleRide reads all three together with the Data.autoData and Data.userData globals,
 * validates them, and on a success reply returns to the previous screen.
 */
package product.clicklabs.mivevex.home.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.adapters.RentalPackagesAdapter;
import product.clicklabs.mivevex.home.adapters.ScheduleRideVehicleListAdapter;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.retrofit.model.Package;
import product.clicklabs.mivevex.retrofit.model.ServiceType;
import product.clicklabs.mivevex.retrofit.model.ServiceTypeValue;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Schedules a ride for later (HomeActivity's schedule icon, through TopBar.showScheduleRide and
 * TransactionUtils.showScheduleRide): the current pickup and drop, a pickup date and time the
 * user picks, and the vehicles of the chosen service (ScheduleRideVehicleListAdapter) with the
 * packages of a rental or outstation vehicle (RentalPackagesAdapter). Scheduling
 * sends the ride to the server and goes back to the home screen.
 */
public class ScheduleRideFragment extends Fragment implements ScheduleRideVehicleListAdapter.OnSelectedCallback,
		RentalPackagesAdapter.OnSelectedCallback {

	/**
	 * The service type is stored as a Gson JSON string, so the Bundle needs no Parcelable form of
	 * ServiceType.
	 */
	private static final String KEY_SERVICE_TYPE = "service_type";
	private static final String KEY_SHOW_REFER_A_FRIEND = "show_refer_a_friend";

	public static final Companion Companion = new Companion();

	/**
	 * Creation of the fragment, as TransactionUtils calls it (ScheduleRideFragment.Companion).
	 */
	public static final class Companion {
		private Companion() {
		}

		public ScheduleRideFragment newInstance(ServiceType serviceType, boolean showReferAFriend) {
			ScheduleRideFragment fragment = new ScheduleRideFragment();
			Bundle bundle = new Bundle();
			// A null service type leaves the key absent, and onCreateView then offers every
			// region.
			if (serviceType != null) {
				bundle.putString(KEY_SERVICE_TYPE, new Gson().toJson(serviceType));
			}
			bundle.putBoolean(KEY_SHOW_REFER_A_FRIEND, showReferAFriend);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	/**
	 * This single calendar in the device time zone is shared by both pickers, showPickupTime and
	 * scheduleRide.
	 */
	private final Calendar pickupTime = Calendar.getInstance();
	/**
	 * This is null when no region passes the service filter, and scheduleRide then asks the user
	 * to pick a vehicle.
	 */
	private Region selectedRegion;
	private Package selectedPackage;
	private TextView dateView, timeView;
	private RecyclerView vehiclesList, packagesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_schedule_ride, container, false);
		final HomeActivity homeActivity = (HomeActivity) getActivity();

		ServiceType serviceType = null;
		if (getArguments() != null && getArguments().containsKey(KEY_SERVICE_TYPE)) {
			serviceType = new Gson().fromJson(getArguments().getString(KEY_SERVICE_TYPE), ServiceType.class);
		}

		((TextView) rootView.findViewById(R.id.tvPickupLabel)).setTypeface(Fonts.bodyFont(homeActivity));
		((TextView) rootView.findViewById(R.id.tvDropLabel)).setTypeface(Fonts.bodyFont(homeActivity));
		TextView pickupView = (TextView) rootView.findViewById(R.id.tvPickupAddress);
		pickupView.setTypeface(Fonts.regular(homeActivity));
		TextView dropView = (TextView) rootView.findViewById(R.id.tvDropAddress);
		dropView.setTypeface(Fonts.regular(homeActivity));
		// Without autoData the address views keep their layout text.
		if (Data.autoData != null) {
			pickupView.setText(Data.autoData.getPickupAddress());
			dropView.setText(TextUtils.isEmpty(Data.autoData.getDropAddress())
					? getString(R.string.drop_not_set) : Data.autoData.getDropAddress());
		}

		// The pickup starts an hour from now; the user moves it with the date and time pickers.
		pickupTime.add(Calendar.HOUR_OF_DAY, 1);
		// Only seconds are zeroed, so minutes carry over: a fragment opened at 14:37:52 starts at
		// 15:37:00.
		pickupTime.set(Calendar.SECOND, 0);
		dateView = (TextView) rootView.findViewById(R.id.tvDate);
		dateView.setTypeface(Fonts.regular(homeActivity));
		timeView = (TextView) rootView.findViewById(R.id.tvTime);
		timeView.setTypeface(Fonts.regular(homeActivity));
		showPickupTime();
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(homeActivity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// DatePicker months are 0-based like Calendar.MONTH, so they pass straight
						// through; the hour and minute already chosen are kept.
						pickupTime.set(year, month, dayOfMonth);
						showPickupTime();
					}
				}, pickupTime.get(Calendar.YEAR), pickupTime.get(Calendar.MONTH),
						pickupTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		timeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The false flag gives a 12-hour picker, but onTimeSet still receives hourOfDay in
				// the 0–23 range.
				new TimePickerDialog(homeActivity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						pickupTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
						pickupTime.set(Calendar.MINUTE, minute);
						showPickupTime();
					}
				}, pickupTime.get(Calendar.HOUR_OF_DAY), pickupTime.get(Calendar.MINUTE), false).show();
			}
		});

		ArrayList<Region> regions = new ArrayList<>();
		if (Data.autoData != null) {
			for (Region region : Data.autoData.getRegions()) {
				// A null service or a null supported list keeps every region. Otherwise a region
				// stays only if its ride type is in the service's list.
				if (serviceType == null || serviceType.getSupportedRideTypes() == null
						|| serviceType.getSupportedRideTypes().contains(region.getRideType())) {
					regions.add(region);
				}
			}
		}
		// The first region is preselected and copied into HomeActivity's schedule fields. With no
		// regions those fields keep their earlier values.
		if (!regions.isEmpty()) {
			selectedRegion = regions.get(0);
			homeActivity.scheduleRegionId = selectedRegion.getRegionId();
			homeActivity.scheduleRideType = selectedRegion.getRideType();
			homeActivity.selectedRegion = selectedRegion;
		}
		vehiclesList = (RecyclerView) rootView.findViewById(R.id.rvVehicles);
		vehiclesList.setLayoutManager(new LinearLayoutManager(homeActivity));
		// The adapter reports taps through onVehicleSelected and reads getSelectedPackage through
		// this fragment.
		vehiclesList.setAdapter(new ScheduleRideVehicleListAdapter(homeActivity, regions, this));
		packagesList = (RecyclerView) rootView.findViewById(R.id.rvPackages);
		packagesList.setLayoutManager(new LinearLayoutManager(homeActivity));
		// This must come after packagesList is assigned, because showPackages sets its visibility
		// and adapter.
		showPackages();

		Button scheduleButton = (Button) rootView.findViewById(R.id.bScheduleRide);
		scheduleButton.setTypeface(Fonts.buttonFont(homeActivity));
		scheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheduleRide();
			}
		});
		return rootView;
	}

	private void showPickupTime() {
		// The time is formatted in local time with LOCAL_FORMAT, then split into a display date
		// and a display time by DateOperations.
		String local = new SimpleDateFormat(DateOperations.LOCAL_FORMAT, Locale.ENGLISH).format(pickupTime.getTime());
		dateView.setText(DateOperations.formatDate(local));
		timeView.setText(DateOperations.formatTime(local));
	}

	@Override
	public void onVehicleSelected(Region region) {
		// Switching vehicles discards the earlier package pick, because showPackages resets it.
		selectedRegion = region;
		showPackages();
	}

	/**
	 * A rental or outstation vehicle is booked for one of its packages, listed below the vehicles
	 * with the first one picked until the user picks another; other vehicles have none.
	 */
	private void showPackages() {
		// The reset comes first so that a vehicle without packages schedules with no package_id.
		selectedPackage = null;
		ArrayList<Package> packages = selectedRegion == null || !isPackageRide(selectedRegion) ? null : selectedRegion.getPackages();
		if (packages == null || packages.isEmpty()) {
			packagesList.setVisibility(View.GONE);
			return;
		}
		// All flags are cleared before the first package is flagged, so only one row is marked
		// even if an earlier visit flagged another.
		for (Package rentalPackage : packages) {
			rentalPackage.setFlagged(false);
		}
		packages.get(0).setFlagged(true);
		selectedPackage = packages.get(0);
		packagesList.setVisibility(View.VISIBLE);
		packagesList.setAdapter(new RentalPackagesAdapter(getActivity(), packages, null,
				getString(R.string.package_time_distance_format), packagesList, Fonts.regular(getActivity()), this));
	}

	private static boolean isPackageRide(Region region) {
		// Comparing through Integer.equals means a null ride type counts as neither rental nor
		// outstation.
		return Integer.valueOf(ServiceTypeValue.RENTAL.getType()).equals(region.getRideType())
				|| Integer.valueOf(ServiceTypeValue.OUTSTATION.getType()).equals(region.getRideType());
	}

	@Override
	public void onPackageSelected(Package rentalPackage) {
		selectedPackage = rentalPackage;
		// The vehicle rows are redrawn so their fares follow the new package via
		// getSelectedPackage.
		vehiclesList.getAdapter().notifyDataSetChanged();
	}

	/**
	 * The package picked in the list (the vehicle list shows its fares); null for a vehicle
	 * without packages.
	 */
	@Override
	public Package getSelectedPackage() {
		return selectedPackage;
	}

	private void scheduleRide() {
		// Without a session, ride data or a pickup point, the tap is ignored with no message.
		if (Data.userData == null || Data.autoData == null || Data.autoData.getPickupLatLng() == null) {
			return;
		}
		if (selectedRegion == null) {
			DialogPopup.alertPopup(getActivity(), "", getString(R.string.select_a_vehicle));
			return;
		}
		// The check runs at tap time and needs a strictly future time. A time picked earlier, or
		// the one-hour default on a screen left open, can have passed by now.
		if (!pickupTime.after(Calendar.getInstance())) {
			DialogPopup.alertPopup(getActivity(), "", getString(R.string.schedule_time_in_past));
			return;
		}
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.alertPopup(getActivity(), "", getString(R.string.connection_lost_desc));
			return;
		}
		LatLng pickup = Data.autoData.getPickupLatLng();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(pickup.latitude));
		params.put("longitude", String.valueOf(pickup.longitude));
		// Null addresses are sent as empty strings rather than omitted.
		params.put("pickup_location_address", nonNull(Data.autoData.getPickupAddress()));
		LatLng drop = Data.autoData.getDestination();
		// Drop coordinates and address are sent only when a destination is set.
		if (drop != null) {
			params.put("op_drop_latitude", String.valueOf(drop.latitude));
			params.put("op_drop_longitude", String.valueOf(drop.longitude));
			params.put("drop_location_address", nonNull(Data.autoData.getDropAddress()));
		}
		// The same pattern as the display is used, but in UTC. For example, 18:30 local at
		// UTC+5:30 is sent as 13:00.
		SimpleDateFormat utcFormat = new SimpleDateFormat(DateOperations.LOCAL_FORMAT, Locale.ENGLISH);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		params.put("pickup_time", utcFormat.format(pickupTime.getTime()));
		params.put("region_id", String.valueOf(selectedRegion.getRegionId()));
		params.put("vehicle_type", String.valueOf(selectedRegion.getVehicleType()));
		params.put("ride_type", String.valueOf(selectedRegion.getRideType()));
		if (selectedPackage != null) {
			params.put("package_id", String.valueOf(selectedPackage.getPackageId()));
		}
		HomeUtil.putDefaultParams(params);

		// The loading dialog is dismissed at the start of both callbacks, before any early return.
		DialogPopup.showLoadingDialog(getActivity(), getString(R.string.please_wait));
		RestClient.getApiService().insertPickupSchedule(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				// If the fragment has been detached, nothing more is shown.
				if (getActivity() == null) {
					return;
				}
				try {
					// The raw body is parsed as JSON instead of using the SettleUserDebt object. A
					// body that is not a TypedByteArray throws, and the catch shows the retry
					// message.
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					JSONObject jObj = new JSONObject(responseStr);
					// When this returns true the reply is left to that method, and nothing else
					// happens here.
					if (!SplashNewActivity.checkIfTrivialAPIErrors(getActivity(), jObj)) {
						// On ACTION_COMPLETE the server's message is shown, or ride_scheduled if
						// none is sent. Pressing OK leaves the screen through onBackPressed.
						if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
							DialogPopup.showOkDialog(getActivity(), "",
									jObj.optString("message", getString(R.string.ride_scheduled)),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (getActivity() != null) {
												getActivity().onBackPressed();
											}
										}
									});
						} else {
							// Any other flag shows the server's "error" text, or the generic retry
							// message.
							DialogPopup.alertPopup(getActivity(), "", jObj.optString("error",
									getString(R.string.connection_lost_please_try_again)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogPopup.alertPopup(getActivity(), "", getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				// A network or HTTP failure shows the retry message only while the fragment is
				// still attached.
				if (getActivity() != null) {
					DialogPopup.alertPopup(getActivity(), "", getString(R.string.connection_lost_please_try_again));
				}
			}
		});
	}

	private static String nonNull(String text) {
		// Keeps the params map free of null values for optional addresses.
		return text == null ? "" : text;
	}
}
