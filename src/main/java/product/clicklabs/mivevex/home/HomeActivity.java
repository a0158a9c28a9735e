package product.clicklabs.mivevex.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.TransactionUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.JSONParser;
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
import product.clicklabs.mivevex.datastructure.CancellationCharges;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.dialogs.CancellationChargesDialog;
import product.clicklabs.mivevex.home.dialogs.DriverCallDialog;
import product.clicklabs.mivevex.home.dialogs.TutorialInfoDialog;
import product.clicklabs.mivevex.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.MapStateListener;
import product.clicklabs.mivevex.utils.MapUtils;
import product.clicklabs.mivevex.utils.MarkerAnimation;
import product.clicklabs.mivevex.utils.TouchableMapFragment;
import product.clicklabs.mivevex.utils.Utils;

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
 * the screen mode, the chosen ride type, the payment option selector. After the request the screen
 * follows the ride's status (see "The ride after its request" below).
 */
public class HomeActivity extends BaseAppCompatActivity implements RideConfirmationDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener {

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
	/**
	 * The request code onActivityResult matches to know the stops screen returned.
	 */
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
	/**
	 * Guards updatePaymentModeUi against the ride options fragment calling back into it while it
	 * redraws.
	 */
	private boolean updatingPaymentUi = false;
	private FABViewTest fabViewTest;

	/**
	 * Reads and writes the pickup payment option on Data.autoData, which must be set for these
	 * calls.
	 */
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
			// Rounded up, then printed without decimals, e.g. a base fare of 123.2 gives "124" and
			// 123.0 gives "123".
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
		// Without ride data there is no bottom panel. getRideOptionsFragment then returns null,
		// and the methods that need it do nothing.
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

		// The ride views must exist before any switchPassengerScreen, which shows and hides them.
		setupRideViews();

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
		// The camera jumps without animation, and vehicles for the start point are fetched just
		// below.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, MAP_ZOOM));
		mapStateListener = new MapStateListener(map, mapFragment, this) {
			@Override
			public void onIdle() {
				LatLng target = map.getCameraPosition().target;
				// Exact coordinate equality: when the map rests on the point last fetched for,
				// nothing is fetched again. With no ride data, every rest fetches.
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
				// Data.autoData is expected to be set once a fetch completes.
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
		// Old markers are removed even without a map, so the list never holds markers from an
		// earlier fetch.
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
		// A link that arrived while the screen was away is acted on now, with the device's
		// location.
		DeepLinkAction.handlePendingLink(this, getCurrentLatLng());
		// Runs last, after the token check, so a screen about to go back to the splash can still
		// finish.
		resumeRideState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseRideState();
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
		// isFinishing keeps several checks on one screen from opening the splash more than once.
		// The flags clear the task, so back does not return to a screen without a user.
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
		// Only a CouponInfo of a drop-based or pickup-and-drop type with a positive radius is
		// limited; every other coupon applies.
		if (!(promoCoupon instanceof CouponInfo)
				|| (promoCoupon.getCouponType() != CouponType.DROP_BASED.getType()
				&& promoCoupon.getCouponType() != CouponType.PICKUP_DROP_BASED.getType())
				|| promoCoupon.getDropRadius() <= 0) {
			return true;
		}
		LatLng drop = Data.autoData == null ? null : Data.autoData.getDestination();
		// A drop-limited coupon cannot be matched without a drop, so it does not apply.
		if (drop == null) {
			return false;
		}
		for (LatLngCoordinates coordinates : ((CouponInfo) promoCoupon).getDropLocationCoordinates()) {
			// Distance in meters, compared inclusively, e.g. radius 500 and a drop 320 m from one
			// point applies.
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
		// An index from a tap on a tab that has since gone is ignored, and an empty list selects
		// nothing. Otherwise an out-of-range index falls back to 0.
		if (index < 0 || index >= regions.size()) {
			if (fromUser || regions.isEmpty()) {
				return false;
			}
			index = 0;
		}
		Region previous = rideOptionsFragment.getSelectedRegion();
		Region region = regions.get(index);
		// Counted as a change when nothing was chosen, the previous region has no id, the id
		// differs, or the same id now comes from another operator.
		boolean changed = previous == null || previous.getRegionId() == null
				|| !previous.getRegionId().equals(region.getRegionId())
				|| previous.getOperatorId() != region.getOperatorId();
		rideOptionsFragment.selectRegionAt(index);
		if (recheckCoupon) {
			// Setting the applied coupon again makes the fragment check it against the new region.
			rideOptionsFragment.setAppliedCoupon(rideOptionsFragment.getAppliedCoupon());
		}
		// The payment display is redrawn only when the region really changed.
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
		// Reset in finally, so an exception while drawing cannot leave every later redraw skipped.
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
		// The wallet is checked before the coupon, since the coupon check depends on the payment
		// option that passed.
		if (!MyApplication.getInstance().getWalletCore().validateWalletSelection(this, paymentOption)) {
			return;
		}
		if (!MyApplication.getInstance().getWalletCore().checkCouponOption(this, paymentOption, rideOptionsFragment.getAppliedCoupon())) {
			return;
		}
		// slidingBottomPanel is set whenever the fragment exists. It collapses before the region
		// check, so a panel with no regions also closes and shows the message.
		slidingBottomPanel.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		if (Data.autoData.getRegions().isEmpty()) {
			handleNoRegions();
			return;
		}
		// Kept for the call-driver dialog, which offers the same ride again if no driver takes it.
		lastRequestRideConfirm = buildRequestRideConfirm(rideOptionsFragment.getSelectedRegion());
		RideConfirmationDialog.create(lastRequestRideConfirm)
				.show(getSupportFragmentManager(), RideConfirmationDialog.class.getSimpleName());
	}

	/**
	 * What the confirmation shows: pickup and drop, the chosen vehicle with its fare (or fare
	 * range), the pickup note, and the tip field when the first request level allows a tip.
	 */
	private RequestRideConfirm buildRequestRideConfirm(Region region) {
		Region.RegionFare fare = region.getRegionFare();
		// Only the first request level decides whether a tip can be given; a value of 1 enables
		// it.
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
		// Locale.ENGLISH keeps a dot as the decimal mark, e.g. "30.73330, 76.77940".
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
	 * the applied offer (a coupon or a promotion), the payment option and the tip. The screen waits
	 * for a driver (P_ASSIGNING) while the server takes it; a refusal (or a debt to settle first)
	 * brings it back to the booking.
	 */
	private void requestRide() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		// A request already under way blocks another tap, or a confirm from the dialogs, until its
		// outcome is known.
		if (rideOptionsFragment == null || Data.userData == null || rideRequestInProgress) {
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
		params.put("tip_amount", String.valueOf(Data.autoData.getTipAmount()));
		PromoCoupon coupon = rideOptionsFragment.getAppliedCoupon();
		// An account id of 0 or below sends no offer. A PromotionInfo goes as promo_to_apply, any
		// other coupon as coupon_to_apply.
		if (coupon != null && coupon.getAccountId() > 0) {
			params.put(coupon instanceof PromotionInfo ? "promo_to_apply" : "coupon_to_apply", String.valueOf(coupon.getAccountId()));
		}
		// Drop, address and stops are sent only with a destination. The stops go as a JSON array
		// of {latitude, longitude, address}.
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
		// Set before the call, so the screen waits for a driver at once and a second request is
		// refused meanwhile.
		rideRequestInProgress = true;
		switchPassengerScreen(PassengerScreenMode.P_ASSIGNING);
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		RestClient.getApiService().requestRide(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (!SplashNewActivity.checkIfTrivialAPIErrors(HomeActivity.this, jObj)) {
						int flag = jObj.getInt("flag");
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
							// The session id is what the status poll, the driver stream and a
							// cancel send afterwards.
							Data.autoData.setcSessionId(jObj.optString("session_id"));
							topBar.updateHeader(true, null);
							showInfoMessage(getString(R.string.requesting_ride));
							// Removed before posting, so only one timeout (3 minutes, 180000 ms)
							// is pending per request.
							handler.removeCallbacks(requestTimeout);
							handler.postDelayed(requestTimeout, REQUEST_TIMEOUT_MILLIS);
							scheduleStatusPoll();
						} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
							double debt = jObj.optDouble("debt", 0);
							MyApplication.getInstance().getPaymentState().setPendingDebt(debt);
							rideRequestInProgress = false;
							// The outcome is posted to the main-looper handler rather than run
							// inside this callback.
							handler.post(new HomeActivityClosure156x5(HomeActivity.this, debt, jObj.optString("message")));
						} else {
							rideRequestInProgress = false;
							handler.post(new HomeActivityClosure156x2(HomeActivity.this,
									jObj.optString("error", getString(R.string.connection_lost_please_try_again))));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new HomeActivityClosure156x4(HomeActivity.this, REQUEST_FAILURE_CONNECTION,
							getString(R.string.connection_lost_please_try_again)));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				handler.post(new HomeActivityClosure156x4(HomeActivity.this, REQUEST_FAILURE_CONNECTION,
						getString(R.string.connection_lost_please_try_again)));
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
		// Back does something only while the schedule screen is open.
		if (scheduleRideContainer.getVisibility() == View.VISIBLE) {
			getSupportFragmentManager().popBackStackImmediate();
			scheduleRideContainer.setVisibility(View.GONE);
			topBar.updateHeader(true, null);
		}
	}

	/**
	 * The top bar's Cancel (and the call-driver dialog's, once a request no driver took is given
	 * up) stands for leaving the screen open over the booking: the schedule screen.
	 */
	@Override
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
		// The container can be null here, so it is checked before the schedule screen is closed.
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
		// Fades in over 200 ms only when becoming visible. Every other case sets alpha to 1, so an
		// interrupted fade cannot leave the buttons transparent.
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
	public int scheduleRegionId;
	public int scheduleRideType;
	public Region selectedRegion;

	/**
	 * Shown over the screen while the floating offering menu is open.
	 */
	public View getFabOverlay() {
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

	// ---- The ride after its request: the request's outcome, the driver on the map, the ride, its
	// rating. The status is fetched every STATUS_POLL_MILLIS while the screen shows (see
	// HomeActivityClosure167) and the screen follows it.

	/** A request failure that is none; no driver took the request; the request did not get through. */
	public static final int NO_REQUEST_FAILURE = -1, REQUEST_FAILURE_NO_DRIVERS = 0, REQUEST_FAILURE_CONNECTION = 1;
	/** How often the ride's status is asked for; how long a request may wait for a driver. */
	static final long STATUS_POLL_MILLIS = 5000L, REQUEST_TIMEOUT_MILLIS = 3 * 60 * 1000L;

	/** The failure the last status told of for the request (a REQUEST_FAILURE code), until shown. */
	public static int requestFailureCode = NO_REQUEST_FAILURE;

	/** The driver's marker and path on the map; null while no driver is assigned. */
	public Marker driverMarker;
	public PolylineOptions driverPathOptions;
	public Polyline driverPathPolyline;
	public float pathZIndex = 1f;
	/** Whether a route for the driver was found since the driver was assigned. */
	public boolean driverPathFetched = false;
	/** The rating screen, shown once the ride ended. */
	public View feedbackLayout;
	/** Set while the screen is not shown; status replies are then left alone. */
	public boolean activityPaused = false;
	/** Set while the screen is redrawn from a status reply. */
	public boolean refreshingScreen = false;
	/** Set between the request and its outcome, so a second request is not sent meanwhile. */
	public boolean rideRequestInProgress = false;
	/** While set (the screen is not shown) a request failure is kept to be shown on return. */
	public boolean deferRequestFailure = false;
	public String pendingFailureMessage;
	public int pendingFailureCode = NO_REQUEST_FAILURE;

	/**
	 * Bound to the main looper, so the posted outcome, poll and timeout closures run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable statusPoll = new HomeActivityClosure156x3(this);
	private final Runnable requestTimeout = new HomeActivityClosure156x1(this);
	private final StreamClient streamClient = new StreamClient();
	private RequestRideConfirm lastRequestRideConfirm;
	private LatLng lastDriverLatLng;
	private View rideLayout;

	private final MarkerAnimation.CallbackAnim pathAnimationCallback = new MarkerAnimation.CallbackAnim() {
		@Override
		public void onAnimationFinished() {
		}

		@Override
		public void onAnimationCancelled() {
		}

		@Override
		public void onSegmentStart(LatLng latLng, double duration) {
		}

		@Override
		public void onRouteChanged(List<LatLng> polylineList) {
		}
	};

	public Handler getHandler() {
		return handler;
	}

	public double getCurrentLatitude() {
		return Data.latitude;
	}

	public double getCurrentLongitude() {
		return Data.longitude;
	}

	private void setupRideViews() {
		rideLayout = findViewById(R.id.linearLayoutRide);
		feedbackLayout = findViewById(R.id.linearLayoutFeedback);
		findViewById(R.id.buttonCancelRide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelRide();
			}
		});
		findViewById(R.id.buttonChat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChat();
			}
		});
		findViewById(R.id.buttonCallDriver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Data.autoData.getDriverInfo() != null) {
					Utils.openCallIntent(HomeActivity.this, Data.autoData.getDriverInfo().phoneNumber);
				}
			}
		});
		findViewById(R.id.buttonSubmitFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}

	/** Back on the screen: a failure kept meanwhile is shown, and the ride's status is asked again. */
	private void resumeRideState() {
		activityPaused = false;
		// Cleared before the pending failure is shown, so it is shown now rather than kept again.
		deferRequestFailure = false;
		if (pendingFailureMessage != null) {
			showRequestFailure(this, true, pendingFailureMessage, pendingFailureCode);
		}
		// The status is asked for only after a request, when a session id is known.
		if (passengerScreenMode != PassengerScreenMode.P_INITIAL && Data.autoData != null
				&& !TextUtils.isEmpty(Data.autoData.getcSessionId())) {
			refreshRideStatus();
		}
	}

	private void pauseRideState() {
		activityPaused = true;
		// While away, failures are kept, the poll stops and the driver stream is closed.
		deferRequestFailure = true;
		handler.removeCallbacks(statusPoll);
		streamClient.disposeRequest();
	}

	/** Asks for the ride's status off the main thread; the screen follows the reply. */
	public void refreshRideStatus() {
		// A new thread on each call; the closure redraws the screen from the reply.
		new Thread(new HomeActivityClosure167(this, false)).start();
	}

	private void scheduleStatusPoll() {
		// Removed first, so at most one poll is pending. No poll runs while booking, after the
		// ride ended, or while the screen is away.
		handler.removeCallbacks(statusPoll);
		if (!activityPaused && passengerScreenMode != PassengerScreenMode.P_INITIAL
				&& passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
			handler.postDelayed(statusPoll, STATUS_POLL_MILLIS);
		}
	}

	/**
	 * Redraws the screen for the status just read; a request no driver took is given up (and the
	 * call-driver dialog offered).
	 */
	public void refreshPassengerScreen() {
		if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING && requestFailureCode != NO_REQUEST_FAILURE) {
			int code = requestFailureCode;
			// The code is reset before it is shown, so the next status does not report the same
			// failure again.
			requestFailureCode = NO_REQUEST_FAILURE;
			handler.post(new HomeActivityClosure156x4(this, code, Data.autoData.getStatusText()));
			return;
		}
		switchPassengerScreen(passengerScreenMode);
	}

	/**
	 * Shows the screen of mode: the booking (initial), waiting for a driver, the driver on the
	 * way, arrived, the ride, and the rating once it ended.
	 */
	public void switchPassengerScreen(PassengerScreenMode mode) {
		// Stored first: shouldShowDriverPath and scheduleStatusPoll below read the new mode.
		passengerScreenMode = mode;
		boolean booking = mode == PassengerScreenMode.P_INITIAL;
		boolean driverAssigned = mode == PassengerScreenMode.P_REQUEST_FINAL || mode == PassengerScreenMode.P_DRIVER_ARRIVED
				|| mode == PassengerScreenMode.P_IN_RIDE;
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null && rideOptionsFragment.getView() != null) {
			rideOptionsFragment.getView().setVisibility(booking ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.buttonRequestRide).setVisibility(booking ? View.VISIBLE : View.GONE);
		findViewById(R.id.imageViewCenterPin).setVisibility(booking ? View.VISIBLE : View.GONE);
		rideLayout.setVisibility(booking || mode == PassengerScreenMode.P_RIDE_END ? View.GONE : View.VISIBLE);
		feedbackLayout.setVisibility(mode == PassengerScreenMode.P_RIDE_END ? View.VISIBLE : View.GONE);
		findViewById(R.id.linearLayoutDriver).setVisibility(driverAssigned ? View.VISIBLE : View.GONE);
		findViewById(R.id.buttonCallDriver).setVisibility(driverAssigned ? View.VISIBLE : View.GONE);
		findViewById(R.id.buttonChat).setVisibility(driverAssigned && Data.autoData.getChatInfo() != null
				&& Data.autoData.getChatInfo().getChatEnabled() == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.buttonCancelRide).setVisibility(mode == PassengerScreenMode.P_ASSIGNING
				|| mode == PassengerScreenMode.P_REQUEST_FINAL || mode == PassengerScreenMode.P_DRIVER_ARRIVED ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.textViewRideStatus)).setText(rideStatusText(mode));
		// Once no longer waiting for a driver, the request timeout is dropped and the info message
		// cleared.
		if (mode != PassengerScreenMode.P_ASSIGNING) {
			handler.removeCallbacks(requestTimeout);
			showInfoMessage("");
		}
		// Back at booking a new request is allowed, and the tip is reset to 0 so it does not carry
		// over.
		if (booking) {
			rideRequestInProgress = false;
			Data.autoData.setTipAmount(0);
		}
		if (driverAssigned && Data.autoData.getDriverInfo() != null) {
			DriverInfo driverInfo = Data.autoData.getDriverInfo();
			((TextView) findViewById(R.id.textViewDriverName)).setText(driverInfo.name);
			((TextView) findViewById(R.id.textViewDriverCarNumber)).setText(TextUtils.isEmpty(driverInfo.vehicleName)
					? driverInfo.vehicleNumber : driverInfo.vehicleName + " " + driverInfo.vehicleNumber);
			updateDriverLocation(driverInfo.location);
			startDriverLocationStream();
		} else {
			clearDriverOnMap();
		}
		if (mode == PassengerScreenMode.P_RIDE_END) {
			showFeedback();
		}
		// Every switch reschedules the poll, which also stops it in the booking and ride-end
		// modes.
		scheduleStatusPoll();
	}

	private String rideStatusText(PassengerScreenMode mode) {
		String serverText = Data.autoData == null ? "" : Data.autoData.getStatusText();
		// While waiting for a driver the text is fixed; in other modes the server's text wins over
		// the defaults.
		if (mode == PassengerScreenMode.P_ASSIGNING) {
			return getString(R.string.requesting_ride);
		} else if (!TextUtils.isEmpty(serverText)) {
			return serverText;
		} else if (mode == PassengerScreenMode.P_REQUEST_FINAL) {
			return getString(R.string.driver_on_the_way);
		} else if (mode == PassengerScreenMode.P_DRIVER_ARRIVED) {
			return getString(R.string.driver_arrived);
		}
		return getString(R.string.ride_in_progress);
	}

	/**
	 * Shows why the request failed: when no driver took it, the call-driver dialog (drivers nearby
	 * and a tip to ask again with); else the message, or a plain "no driver" one. deferred says it
	 * was kept while the screen was away.
	 */
	public void showRequestFailure(Activity activity, boolean deferred, String message, int code) {
		if (deferred) {
			// The kept failure is cleared first, so the next resume does not show it twice.
			pendingFailureMessage = null;
			pendingFailureCode = NO_REQUEST_FAILURE;
		}
		// The dialog needs the confirmation kept at request time; without it, the plain alert is
		// shown.
		if (code == REQUEST_FAILURE_NO_DRIVERS && lastRequestRideConfirm != null) {
			DriverCallDialog.newInstance(lastRequestRideConfirm).show(getSupportFragmentManager(), DriverCallDialog.class.getSimpleName());
		} else {
			DialogPopup.alertPopup(activity, "", TextUtils.isEmpty(message) ? getString(R.string.no_driver_available_now) : message);
		}
	}

	/** The call-driver dialog's OK with a tip: the same ride is asked for again, with the tip. */
	@Override
	public void onFareConfirmed() {
		requestRide();
	}

	/** The debt that stopped the request is settled: the ride is asked for again. */
	public void onUserDebtCleared() {
		requestRide();
	}

	// The driver on the map.

	public boolean shouldShowDriverPath() {
		return passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL || passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED
				|| passengerScreenMode == PassengerScreenMode.P_IN_RIDE;
	}

	/** The ride's stops, in order, through which the driver's route goes. */
	public List<LatLng> getStopsWaypoints() {
		List<LatLng> waypoints = new ArrayList<>();
		for (AutoData.MultiDestData stop : Data.autoData.getMultiDestinations()) {
			waypoints.add(stop.getLatLng());
		}
		return waypoints;
	}

	/**
	 * The time the driver's marker takes to go through the points of one location update: within
	 * the poll interval, so it is there before the next update comes.
	 */
	public long getPathAnimationSettings() {
		// With a 5000 ms poll this gives 3000 ms.
		return STATUS_POLL_MILLIS * 3 / 5;
	}

	public MarkerAnimation.CallbackAnim getPathAnimationCallback() {
		return pathAnimationCallback;
	}

	/**
	 * The driver was at latLng: the marker moves there from the last point and the route from
	 * there to the drop is fetched and drawn (HomeActivityClosure142).
	 */
	private void updateDriverLocation(LatLng latLng) {
		if (map == null || latLng == null) {
			return;
		}
		// Created once and then moved; clearDriverOnMap removes it.
		if (driverMarker == null) {
			driverMarker = map.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.driver)));
		}
		List<LatLng> waypoints = new ArrayList<>();
		// The previous point leads when it differs, e.g. the first update gives one point, a move
		// gives two.
		if (lastDriverLatLng != null && !lastDriverLatLng.equals(latLng)) {
			waypoints.add(lastDriverLatLng);
		}
		waypoints.add(latLng);
		lastDriverLatLng = latLng;
		// The route is fetched off the main thread; the last argument is true while no route has
		// been found since assignment.
		new Thread(new HomeActivityClosure142(this, latLng, waypoints, !driverPathFetched)).start();
	}

	/** Draws path from startIndex on as the driver's path, the marker at driverLatLng. */
	public void drawDriverPath(LatLng driverLatLng, List<LatLng> path, int startIndex) {
		if (driverMarker != null && driverLatLng != null) {
			driverMarker.setPosition(driverLatLng);
		}
		// The marker moves even when no path is drawn. At least two points from startIndex are
		// needed, e.g. size 5 with startIndex 4 draws nothing.
		if (map == null || !shouldShowDriverPath() || path.size() - startIndex < 2) {
			return;
		}
		driverPathOptions = new PolylineOptions().width(5 * ASSL.getMinRatio())
				.color(ContextCompat.getColor(this, R.color.google_path_polyline_color)).geodesic(true).zIndex(pathZIndex)
				.addAll(path.subList(startIndex, path.size()));
		// The old path is removed only once the new options are built, so one path is drawn at a
		// time.
		if (driverPathPolyline != null) {
			driverPathPolyline.remove();
		}
		driverPathPolyline = map.addPolyline(driverPathOptions);
	}

	/** Draws the route point by point (R.bool.show_path_anim): its polyline grows over a second. */
	public void animateDriverPath(final List<LatLng> route, final PolylineOptions options) {
		// A copy of the points, so the option's own list is not touched.
		final List<LatLng> points = new ArrayList<>(options.getPoints());
		driverPathPolyline = map.addPolyline(new PolylineOptions().width(options.getWidth()).color(options.getColor())
				.geodesic(true).zIndex(options.getZIndex()));
		final Polyline polyline = driverPathPolyline;
		// Counts from 1 to the number of points over one second, showing a growing prefix of the
		// route.
		ValueAnimator animator = ValueAnimator.ofInt(1, points.size());
		animator.setDuration(1000L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				polyline.setPoints(points.subList(0, (int) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}

	private void clearDriverOnMap() {
		MarkerAnimation.clearMarkerAnimation();
		streamClient.disposeRequest();
		if (driverMarker != null) {
			driverMarker.remove();
			driverMarker = null;
		}
		if (driverPathPolyline != null) {
			driverPathPolyline.remove();
			driverPathPolyline = null;
		}
		lastDriverLatLng = null;
		driverPathFetched = false;
	}

	/** The driver's live location for the ride; each location read moves the driver. */
	private void startDriverLocationStream() {
		streamClient.startLocationStream(driverStreamParams(), new StreamClient.LocationStreamCallback() {
			@Override
			public void onLocation(String location) {
				try {
					JSONObject jObj = new JSONObject(location);
					// Each stream message carries latitude and longitude. A bad message is logged
					// and skipped, and the stream goes on.
					final LatLng latLng = new LatLng(jObj.getDouble("latitude"), jObj.getDouble("longitude"));
					// Map markers must be changed on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again on the UI thread, since the ride may have left the
							// driver modes meanwhile.
							if (shouldShowDriverPath()) {
								updateDriverLocation(latLng);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public HashMap<String, String> getParams() {
				// Built afresh for each call, so the current session and ride ids are sent.
				return driverStreamParams();
			}
		});
	}

	private HashMap<String, String> driverStreamParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData == null ? "" : Data.userData.accessToken);
		params.put("session_id", String.valueOf(Data.autoData.getcSessionId()));
		params.put("engagement_id", String.valueOf(Data.autoData.getRideId()));
		return params;
	}

	// Cancelling.

	/**
	 * Cancels the request, or the ride a driver took: then the charge is shown first
	 * (CancellationChargesDialog) and the ride is cancelled on Yes.
	 */
	private void cancelRide() {
		// No driver yet, so the request is cancelled at once with no charges dialog.
		if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
			sendCancel(false);
			return;
		}
		CancellationCharges charges = Data.autoData.getCancellationCharges();
		new CancellationChargesDialog(this, new CancellationChargesDialog.Callback() {
			@Override
			public void onDismiss() {
			}

			@Override
			public void onNo() {
			}

			@Override
			public void onYes() {
				sendCancel(true);
			}
		}).showDialog(charges == null ? "" : charges.getBeforePickupText(), charges == null ? "" : charges.getAfterPickupText());
	}

	private void sendCancel(boolean afterAcceptance) {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("session_id", String.valueOf(Data.autoData.getcSessionId()));
		params.put("engagement_id", String.valueOf(Data.autoData.getRideId()));
		HomeUtil.putDefaultParams(params);
		Callback<SettleUserDebt> callback = new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (!SplashNewActivity.checkIfTrivialAPIErrors(HomeActivity.this, jObj)) {
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
							// A cancelled ride or request returns the screen to booking.
							switchPassengerScreen(PassengerScreenMode.P_INITIAL);
							DialogPopup.alertPopup(HomeActivity.this, "", jObj.optString("message", getString(R.string.ride_cancelled)));
						} else {
							DialogPopup.alertPopup(HomeActivity.this, "", JSONParser.getServerMessage(jObj));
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
		};
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		// A ride a driver took and a bare request are cancelled through different calls.
		if (afterAcceptance) {
			RestClient.getApiService().cancelRideByCustomer(params, callback);
		} else {
			RestClient.getApiService().cancelTheRequest(params, callback);
		}
	}

	// Rating.

	private void showFeedback() {
		DriverInfo driverInfo = Data.autoData.getDriverInfo();
		((TextView) findViewById(R.id.textViewRideEnd)).setText(TextUtils.isEmpty(Data.autoData.getStatusText())
				? getString(R.string.ride_ended) : Data.autoData.getStatusText());
		((TextView) findViewById(R.id.textViewRateDriver)).setText(getString(R.string.rate_your_ride_with_format,
				driverInfo == null || TextUtils.isEmpty(driverInfo.name) ? getString(R.string.driver) : driverInfo.name));
		findViewById(R.id.textViewFeedbackThanks).setVisibility(View.GONE);
		((TextView) findViewById(R.id.buttonSubmitFeedback)).setText(R.string.submit);
	}

	/**
	 * Sends the rating and comment. A rating of four or five is a good one (mode 0): with the
	 * image view the thanks shows and Done moves on; a lower one (mode 1) moves on once taken.
	 */
	private void submitFeedback() {
		// A second tap (now Done, after the thanks) moves on without sending the rating again.
		if (findViewById(R.id.textViewFeedbackThanks).getVisibility() == View.VISIBLE) {
			onRatingSubmitted(0);
			return;
		}
		// Cast truncates a fractional rating, e.g. 3.5 becomes 3; 0 means no star was chosen.
		int rating = (int) ((RatingBar) findViewById(R.id.ratingBarFeedback)).getRating();
		if (rating <= 0) {
			Utils.showToast(this, getString(R.string.please_rate_ride));
			return;
		}
		int mode = rating >= 4 ? 0 : 1;
		// The thanks is shown before the reply, and the button then reads Done.
		if (mode == 0 && Data.autoData.getRideEndGoodFeedbackViewType() == RideEndGoodFeedbackViewType.RIDE_END_IMAGE_1.getOrdinal()) {
			findViewById(R.id.textViewFeedbackThanks).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.buttonSubmitFeedback)).setText(R.string.done);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("engagement_id", String.valueOf(Data.autoData.getRideId()));
		params.put("given_rating", String.valueOf(rating));
		params.put("feedback", ((EditText) findViewById(R.id.editTextFeedback)).getText().toString());
		HomeUtil.putDefaultParams(params);
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		// The reply is handled with mode, which decides how the screen moves on.
		RestClient.getApiService().rateTheDriver(params, new HomeActivityClosure175(this, this, mode));
	}

	/** The rating was taken: back to booking. */
	public void onRatingSubmitted(int mode) {
		((RatingBar) findViewById(R.id.ratingBarFeedback)).setRating(0);
		((EditText) findViewById(R.id.editTextFeedback)).setText("");
		// Clearing the rating and text first keeps them from showing on the next ride's rating
		// screen.
		switchPassengerScreen(PassengerScreenMode.P_INITIAL);
	}
}
