package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.TransactionUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.SlidingBottomPanelV4;
import product.clicklabs.jugnoo.home.TopBar;
import product.clicklabs.jugnoo.home.dialogs.RideConfirmationDialog;
import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.MultiStopsActivity;
import product.clicklabs.mivevex.datastructure.AutoData;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.dialogs.TutorialInfoDialog;
import product.clicklabs.mivevex.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.MapStateListener;
import product.clicklabs.mivevex.utils.MapUtils;
import product.clicklabs.mivevex.utils.TouchableMapFragment;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The ride home screen: the side menu and top bar, the map whose centre is the pickup, the
 * ride-options bottom panel (vehicle tabs, fare, payment and offer) and the info message above it.
 * When the map comes to rest the vehicles serving its centre are fetched (find a driver); the
 * request button (or Continue in the offers dialog) checks the choice, shows it for confirmation
 * and requests the ride. It keeps the ride-request state the panel's fragments and dialogs read:
 * the screen mode, the chosen ride type, the payment option selector.
 */
public class HomeActivity extends BaseAppCompatActivity implements RideConfirmationDialog.RideRequestConfirmListener {

	/**
	 * Where the customer is in the ride flow; P_INITIAL while a ride is being set up.
	 */
	public static PassengerScreenMode passengerScreenMode = PassengerScreenMode.P_INITIAL;

	/** The last device location the ride screens shared; null before the first fix. */
	public static Location lastLocation;

	/** The ride type chosen for the next request (emergency mode sets the normal one, 1). */
	public static int selectedRideTypeId;

	/**
	 * The ride-options bottom panel; null until the booking screen builds it.
	 */
	public SlidingBottomPanelV4 slidingBottomPanel;

	/**
	 * Shown over the screen while the bottom panel is collapsed or sliding.
	 */
	public View panelOverlayView;

	/**
	 * Whether the customer picked an offer in the offers tab (false after clearing it).
	 */
	public boolean couponSelected = false;

	/**
	 * Set when the offers dialog applies a coupon, cleared when it removes one.
	 */
	public boolean mapReady = false;

	/**
	 * The map, once its fragment hands it over; null until then.
	 */
	public GoogleMap map;

	/**
	 * Holds the schedule screen, shown over the booking screen while it is open.
	 */
	public RelativeLayout scheduleRideContainer;

	/** Zoom of the map around the pickup. */
	private static final float MAP_ZOOM = 15f;
	private static final int REQUEST_CODE_MULTI_STOPS = 1;

	private TopBar topBar;
	private final TransactionUtils transactionUtils = new TransactionUtils();
	private TouchableMapFragment mapFragment;
	private MapStateListener mapStateListener;
	private final ArrayList<Marker> driverMarkers = new ArrayList<>();
	private MenuBar menuBar;
	private View panelAnchorView;
	private InfoPanel infoPanel;
	private int rideTypeId;
	private boolean updatingPaymentUi = false;
	private FABViewTest fabViewTest;

	private final CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {
		@Override
		public int getSelectedPaymentOption() {
			return Data.autoData.getPickupPaymentOption();
		}

		@Override
		public void setSelectedPaymentOption(int paymentOption) {
			Data.autoData.setPickupPaymentOption(paymentOption);
		}

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			Data.autoData.setPickupPaymentOption(paymentOption.getOrdinal());
			updatePaymentModeUi();
		}

		/**
		 * The customer leaves for the add-wallet or add-card screen, so the payment dialog is
		 * closed; the choice is redrawn when the balance comes back.
		 */
		@Override
		public void onWalletAdd(PaymentOption paymentOption) {
			RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
			if (rideOptionsFragment != null) {
				rideOptionsFragment.dismissPaymentDialog();
			}
		}

		/**
		 * The money a wallet needs for this ride: the fare of the chosen vehicle, rounded up to a
		 * whole amount, or empty when no fare is known.
		 */
		@Override
		public String getRechargeAmount() {
			if (Data.autoData == null || Data.autoData.getFareStructure() == null) {
				return "";
			}
			return new DecimalFormat("#").format(Math.ceil(Data.autoData.getFareStructure().getBaseFare()));
		}

		@Override
		public boolean isRazorpayEnabled() {
			return Data.autoData != null && Data.autoData.isRazorpayEnabled();
		}

		@Override
		public void onPaymentOptionClicked() {
			updatePaymentModeUi();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
		new ASSL(this, drawerLayout, 1134, 720, false);
		menuBar = new MenuBar(this, drawerLayout);

		panelOverlayView = findViewById(R.id.viewPanelOverlay);
		panelAnchorView = findViewById(R.id.viewPanelAnchor);
		infoPanel = new InfoPanel((TextView) findViewById(R.id.textViewInfoMessage));

		topBar = new TopBar(this, drawerLayout);
		scheduleRideContainer = findViewById(R.id.scheduleRideContainer);
		if (Data.autoData != null) {
			slidingBottomPanel = new SlidingBottomPanelV4(this, findViewById(R.id.slidingLayout));
		}
		findViewById(R.id.buttonRequestRide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueRequestRide();
			}
		});
		findViewById(R.id.tvIncludeToll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TutorialInfoDialog.INSTANCE.showAddToll(HomeActivity.this, getPickupLatLng());
			}
		});
		findViewById(R.id.tvMultipleStops).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HomeActivity.this, MultiStopsActivity.class), REQUEST_CODE_MULTI_STOPS);
			}
		});

		mapFragment = (TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				onMapReadyForBooking(googleMap);
			}
		});
		fabViewTest = new FABViewTest(this, findViewById(R.id.relativeLayoutFABTest));
	}

	/**
	 * The map opens at the last pickup (or the device's location) and the vehicles there are
	 * fetched at once; after that, each time the user leaves the map at rest on another point.
	 */
	private void onMapReadyForBooking(GoogleMap googleMap) {
		map = googleMap;
		LatLng start = getPickupLatLng();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, MAP_ZOOM));
		mapStateListener = new MapStateListener(map, mapFragment, this) {
			@Override
			public void onIdle() {
				LatLng target = map.getCameraPosition().target;
				if (!target.equals(Data.autoData == null ? null : Data.autoData.getPickupLatLng())) {
					findADriver(target);
				}
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onMoveStart() {
			}

			@Override
			public void onCameraMove(CameraPosition cameraPosition) {
			}

			@Override
			public void onMoveEnd() {
			}

			@Override
			public void onGestureStart() {
			}
		};
		findADriver(start);
	}

	/**
	 * The pickup of the ride being booked: the point the vehicles were last fetched for, else the
	 * device's last location.
	 */
	public LatLng getPickupLatLng() {
		if (Data.autoData != null && Data.autoData.getPickupLatLng() != null) {
			return Data.autoData.getPickupLatLng();
		}
		return getCurrentLatLng();
	}

	/**
	 * Fetches what serves the pickup; the panel then shows its vehicles and fares, or says that
	 * none serve it.
	 */
	private void findADriver(LatLng pickup) {
		new ApiFindADriver(this, new ApiFindADriver.Callback() {
			@Override
			public void onCompleteFindADriver() {
				showDriverMarkers();
				// Stops can be added where a vehicle here takes several drops.
				findViewById(R.id.tvMultipleStops).setVisibility(Data.autoData.isMultipleDestinationsEnabled() ? View.VISIBLE : View.GONE);
				fabViewTest.refreshFabs(false);
				if (slidingBottomPanel != null) {
					slidingBottomPanel.refresh();
				}
			}

			@Override
			public void onFailure() {
			}
		}).findADriver(pickup);
	}

	private void showDriverMarkers() {
		for (Marker marker : driverMarkers) {
			marker.remove();
		}
		driverMarkers.clear();
		if (map == null) {
			return;
		}
		for (DriverInfo driverInfo : Data.autoData.getDrivers()) {
			driverMarkers.add(map.addMarker(new MarkerOptions().position(driverInfo.location).title(driverInfo.driverId)));
		}
	}

	/** The stops were confirmed: the last one is now the drop, so the panel is redrawn for it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_MULTI_STOPS && resultCode == RESULT_OK && slidingBottomPanel != null) {
			slidingBottomPanel.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkAccessToken(this);
		getLocationFetcher().connect(this, 10000L);
		menuBar.refresh();
		DeepLinkAction.handlePendingLink(this, getCurrentLatLng());
	}

	/**
	 * Sends the user back to the splash screen, which logs in again, when there is no logged-in
	 * user (no user data or no access token).
	 */
	public static void checkAccessToken(Activity activity) {
		checkUserDataMissing(activity);
	}

	/**
	 * True when there is no logged-in user; the splash screen is then opened in place of
	 * activity, once even when several checks run on the same screen.
	 */
	public static boolean checkUserDataMissing(Activity activity) {
		if (Data.userData != null && !TextUtils.isEmpty(Data.userData.accessToken)) {
			return false;
		}
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, SplashNewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
		return true;
	}

	/**
	 * A coupon tied to drop points applies only when the ride's drop lies within the coupon's
	 * radius of one of them; every other coupon applies.
	 */
	public static boolean isCouponApplicable(PromoCoupon promoCoupon) {
		if (!(promoCoupon instanceof CouponInfo)
				|| (promoCoupon.getCouponType() != CouponType.DROP_BASED.getType()
				&& promoCoupon.getCouponType() != CouponType.PICKUP_DROP_BASED.getType())
				|| promoCoupon.getDropRadius() <= 0) {
			return true;
		}
		LatLng drop = Data.autoData == null ? null : Data.autoData.getDestination();
		if (drop == null) {
			return false;
		}
		for (LatLngCoordinates coordinates : ((CouponInfo) promoCoupon).getDropLocationCoordinates()) {
			if (MapUtils.distanceMeters(coordinates.getLatLng(), drop) <= promoCoupon.getDropRadius()) {
				return true;
			}
		}
		return false;
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * The last location fix of the device.
	 */
	public LatLng getCurrentLatLng() {
		return new LatLng(Data.latitude, Data.longitude);
	}

	public SlidingBottomPanelV4 getSlidingBottomPanel() {
		return slidingBottomPanel;
	}

	private RequestRideOptionsFragment getRideOptionsFragment() {
		return slidingBottomPanel == null ? null : slidingBottomPanel.getRideOptionsFragment();
	}

	public CallbackPaymentOptionSelector getPaymentOptionSelector() {
		return paymentOptionSelector;
	}

	public View getPanelAnchorView() {
		return panelAnchorView;
	}

	public InfoPanel getInfoPanel() {
		return infoPanel;
	}

	/**
	 * True while a ride is being set up, before it is requested.
	 */
	public boolean isInitialState() {
		return passengerScreenMode == PassengerScreenMode.P_INITIAL;
	}

	/**
	 * A compact layout has no tabbed pager in the bottom panel, so the panel is never expanded.
	 */
	public boolean isCompactLayout() {
		return !getResources().getBoolean(R.bool.show_sliding_bottom_fragment);
	}

	public boolean isNewUI() {
		return getResources().getBoolean(R.bool.home_new_ui);
	}

	public boolean isSurgeIconEnabled() {
		return getResources().getBoolean(R.bool.home_surge_icon_enabled);
	}

	public boolean isPriorityTipEnabled() {
		return getResources().getBoolean(R.bool.home_priority_tip_enabled);
	}

	public int getRideTypeId() {
		return rideTypeId;
	}

	/**
	 * The operator serving the chosen vehicle region, against which offers are matched; 0 when no
	 * region is chosen.
	 */
	public int getSelectedServiceId() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		return rideOptionsFragment == null ? 0 : rideOptionsFragment.getSelectedRegion().getOperatorId();
	}

	/**
	 * The city of the ride's pickup, against which offers are matched; 0 while it is unknown.
	 */
	public int getCityId() {
		return Data.autoData == null ? 0 : Data.autoData.getCityId();
	}

	public void updateRideType(int rideType) {
		rideTypeId = rideType;
	}

	/**
	 * Selects the vehicle region at index in the ride options. An index outside the current list
	 * selects the first region when chosen by the app, and is ignored when it came from a tap on a
	 * tab that has since gone. With recheckCoupon the applied coupon is dropped when it does not
	 * suit the new choice. Returns true when the selection moved to another region.
	 */
	public boolean applyRegionSelection(int index, boolean fromUser, boolean recheckCoupon) {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment == null || Data.autoData == null) {
			return false;
		}
		ArrayList<Region> regions = Data.autoData.getRegions();
		if (index < 0 || index >= regions.size()) {
			if (fromUser || regions.isEmpty()) {
				return false;
			}
			index = 0;
		}
		Region previous = rideOptionsFragment.getSelectedRegion();
		Region region = regions.get(index);
		boolean changed = previous == null || previous.getRegionId() == null
				|| !previous.getRegionId().equals(region.getRegionId())
				|| previous.getOperatorId() != region.getOperatorId();
		rideOptionsFragment.selectRegionAt(index);
		if (recheckCoupon) {
			rideOptionsFragment.setAppliedCoupon(rideOptionsFragment.getAppliedCoupon());
		}
		if (changed) {
			updatePaymentModeUi();
		}
		return changed;
	}

	/**
	 * Redraws the bottom panel for the current number of vehicle regions.
	 */
	public void updateRegionUi() {
		if (slidingBottomPanel != null && Data.autoData != null) {
			slidingBottomPanel.updateRegionCount(Data.autoData.getRegions().size());
			slidingBottomPanel.updatePanelHeight();
		}
	}

	/**
	 * No vehicle serves the pickup point: the panel shows no tabs and the info message says so.
	 */
	public void handleNoRegions() {
		if (slidingBottomPanel != null) {
			slidingBottomPanel.updateRegionCount(0);
		}
		showInfoMessage(getString(R.string.home_no_vehicles_available));
	}

	/**
	 * Shows message above the bottom panel; an empty message hides it.
	 */
	public void showInfoMessage(String message) {
		if (infoPanel != null) {
			infoPanel.show(message);
		}
	}

	/**
	 * Redraws the payment mode wherever the home screen shows it, from the ride's payment option.
	 * The ride options fragment does the drawing and calls back here, which is then a no-op.
	 */
	public void updatePaymentModeUi() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (updatingPaymentUi || rideOptionsFragment == null) {
			return;
		}
		updatingPaymentUi = true;
		try {
			rideOptionsFragment.refreshPaymentModeDisplay();
		} finally {
			updatingPaymentUi = false;
		}
	}

	/**
	 * A different coupon now applies, so the fares and the offers tab are redrawn with it.
	 */
	public void onAppliedCouponChanged() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			rideOptionsFragment.refreshFareDisplay();
			rideOptionsFragment.refreshOffersFragment();
		}
	}

	/**
	 * Runs the checks that come before a ride request: the chosen wallet can pay and the applied
	 * coupon suits the payment option; the panel then collapses to the request view. Each failed
	 * check has already told the customer why.
	 */
	public void continueRequestRide() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment == null || Data.autoData == null) {
			return;
		}
		int paymentOption = Data.autoData.getPickupPaymentOption();
		if (!MyApplication.getInstance().getWalletCore().validateWalletSelection(this, paymentOption)) {
			return;
		}
		if (!MyApplication.getInstance().getWalletCore().checkCouponOption(this, paymentOption, rideOptionsFragment.getAppliedCoupon())) {
			return;
		}
		slidingBottomPanel.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		if (Data.autoData.getRegions().isEmpty()) {
			handleNoRegions();
			return;
		}
		RideConfirmationDialog.create(buildRequestRideConfirm(rideOptionsFragment.getSelectedRegion()))
				.show(getSupportFragmentManager(), RideConfirmationDialog.class.getSimpleName());
	}

	/**
	 * What the confirmation shows: pickup and drop, the chosen vehicle with its fare (or fare
	 * range), the pickup note, and the tip field when the first request level allows a tip.
	 */
	private RequestRideConfirm buildRequestRideConfirm(Region region) {
		Region.RegionFare fare = region.getRegionFare();
		boolean tipEnabled = !Data.autoData.getRequestLevels().isEmpty()
				&& Data.autoData.getRequestLevels().get(0).getTipEnabled() == 1;
		return new RequestRideConfirm(getPickupAddress(), Data.autoData.getDropAddress(), region.getRegionName(),
				region.getImages() == null ? null : region.getImages().getTabHighlighted(),
				fare == null ? 0 : fare.getFare(), fare == null ? 0 : fare.getMinFare(), fare == null ? 0 : fare.getMaxFare(),
				Data.autoData.getCurrency(), Data.autoData.getPickupNote(), tipEnabled);
	}

	/**
	 * The pickup's address when one is known, else its coordinates.
	 */
	private String getPickupAddress() {
		if (!TextUtils.isEmpty(Data.autoData.getPickupAddress())) {
			return Data.autoData.getPickupAddress();
		}
		LatLng pickup = getPickupLatLng();
		return String.format(Locale.ENGLISH, "%.5f, %.5f", pickup.latitude, pickup.longitude);
	}

	@Override
	public void onConfirmed(boolean isFareRange) {
		requestRide();
	}

	@Override
	public void onCancelled(boolean isFareRange) {
	}

	/**
	 * Requests the confirmed ride: the pickup, the drop and stops when set, the chosen vehicle,
	 * the applied offer (a coupon or a promotion), the payment option and the tip. Once the server
	 * takes it, the screen waits for a driver (P_ASSIGNING).
	 */
	private void requestRide() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment == null || Data.userData == null) {
			return;
		}
		Region region = rideOptionsFragment.getSelectedRegion();
		LatLng pickup = getPickupLatLng();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(pickup.latitude));
		params.put("longitude", String.valueOf(pickup.longitude));
		params.put("pickup_location_address", getPickupAddress());
		params.put("region_id", String.valueOf(region.getRegionId()));
		params.put("vehicle_type", String.valueOf(region.getVehicleType()));
		params.put("ride_type", String.valueOf(region.getRideType()));
		params.put("preferred_payment_mode", String.valueOf(Data.autoData.getPickupPaymentOption()));
		params.put("additional_fare", String.valueOf(Data.autoData.getAdditionalFare()));
		PromoCoupon coupon = rideOptionsFragment.getAppliedCoupon();
		if (coupon != null && coupon.getAccountId() > 0) {
			params.put(coupon instanceof PromotionInfo ? "promo_to_apply" : "coupon_to_apply", String.valueOf(coupon.getAccountId()));
		}
		if (Data.autoData.getDestination() != null) {
			params.put("op_drop_latitude", String.valueOf(Data.autoData.getDestination().latitude));
			params.put("op_drop_longitude", String.valueOf(Data.autoData.getDestination().longitude));
			params.put("drop_location_address", Data.autoData.getDropAddress() == null ? "" : Data.autoData.getDropAddress());
			JSONArray stops = new JSONArray();
			try {
				for (AutoData.MultiDestData stop : Data.autoData.getMultiDestinations()) {
					stops.put(new JSONObject().put("latitude", stop.getLatLng().latitude)
							.put("longitude", stop.getLatLng().longitude).put("address", stop.getAddress()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("stops", stops.toString());
		}
		HomeUtil.putDefaultParams(params);
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		RestClient.getApiService().requestRide(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (!SplashNewActivity.checkIfTrivialAPIErrors(HomeActivity.this, jObj)) {
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
							Data.autoData.setcSessionId(jObj.optString("session_id"));
							passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
							topBar.updateHeader(true, null);
							showInfoMessage(getString(R.string.requesting_ride));
						} else {
							DialogPopup.alertPopup(HomeActivity.this, "", jObj.optString("error", getString(R.string.connection_lost_please_try_again)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogPopup.alertPopup(HomeActivity.this, "", getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				DialogPopup.alertPopup(HomeActivity.this, "", getString(R.string.connection_lost_please_try_again));
			}
		});
	}

	public TopBar getTopBar() {
		return topBar;
	}

	public TransactionUtils getTransactionUtils() {
		return transactionUtils;
	}

	/**
	 * The top bar's back: closes the schedule screen and brings back the rides header.
	 */
	public void onTopBarBack() {
		if (scheduleRideContainer.getVisibility() == View.VISIBLE) {
			getSupportFragmentManager().popBackStackImmediate();
			scheduleRideContainer.setVisibility(View.GONE);
			topBar.updateHeader(true, null);
		}
	}

	/**
	 * The top bar's Cancel stands for leaving the screen open over the booking: the schedule
	 * screen.
	 */
	public void onCancelClicked() {
		onTopBarBack();
	}

	/**
	 * Help on the ride opens support.
	 */
	public void onHelpClicked(Activity activity) {
		activity.startActivity(new Intent(activity, SupportActivity.class));
	}

	@Override
	public void onBackPressed() {
		if (scheduleRideContainer != null && scheduleRideContainer.getVisibility() == View.VISIBLE) {
			onTopBarBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the fare estimate of the chosen vehicle.
	 */
	public void openFareEstimate() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			new VehicleFareEstimateDialog().show(this, rideOptionsFragment.getSelectedRegion());
		}
	}

	/**
	 * A vehicle tab was tapped: the panel is redrawn for the chosen vehicle.
	 */
	public void onVehicleTabClicked() {
		if (slidingBottomPanel != null) {
			slidingBottomPanel.refresh();
		}
	}

	/**
	 * Shows or hides the buttons anchored above the bottom panel, fading them in when animate is
	 * set.
	 */
	public void updatePanelButtons(boolean visible, boolean animate) {
		if (panelAnchorView == null) {
			return;
		}
		if (visible && animate && panelAnchorView.getVisibility() != View.VISIBLE) {
			panelAnchorView.setAlpha(0f);
			panelAnchorView.setVisibility(View.VISIBLE);
			panelAnchorView.animate().alpha(1f).setDuration(200).start();
		} else {
			panelAnchorView.setAlpha(1f);
			panelAnchorView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The bottom panel closed: the anchored buttons come back and the surge notice, which shows
	 * only on a collapsed panel, is re-evaluated.
	 */
	public void onBottomPanelCollapsed(boolean showButtons) {
		updatePanelButtons(showButtons, true);
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			rideOptionsFragment.updateFareEstimateVisibility();
		}
	}

	/**
	 * The info message strip above the bottom panel; expanded while it shows a message.
	 */
	public static class InfoPanel {

		private final TextView messageText;

		InfoPanel(TextView messageText) {
			this.messageText = messageText;
		}

		public boolean isExpanded() {
			return messageText.getVisibility() == View.VISIBLE;
		}

		void show(String message) {
			messageText.setText(message);
			messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	/** The schedule screen's vehicle choice: the chosen region's id, ride type and region. */
	public int retryCount;
	public int appState;
	public Region selectedRegion;

	/**
	 * Shown over the screen while the floating offering menu is open.
	 */
	public View P6() {
		return findViewById(R.id.viewFabOverlay);
	}

	/**
	 * Opens the chat thread with the driver of the current ride (deep link CHAT_PAGE): the ride's
	 * engagement id and the driver's phone number go to the chat screen.
	 */
	public void openChat() {
		Intent intent = new Intent(this, product.clicklabs.jugnoo.ChatActivity.class);
		intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_ORDER_TYPE, product.clicklabs.jugnoo.ChatActivity.ORDER_TYPE_RIDE);
		intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_ENGAGEMENT_ID, String.valueOf(Data.autoData.getRideId()));
		if (Data.autoData.getDriverInfo() != null) {
			intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_DRIVER_PHONE_NO, Data.autoData.getDriverInfo().phoneNumber);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
