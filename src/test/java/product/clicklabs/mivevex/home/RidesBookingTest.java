/*
 * Books rides on HomeActivity from the launcher onward and checks what each path sends to
 * RidesArea. openRides signs in with a token in Prefs, puts the last location at the city centre
 * and taps Rides. Each test then picks vehicles, offers, payment, stops or a schedule, confirms
 * through the RideConfirmationDialog, and reads the request map the server recorded. setUp gives
 * the demo user a fare_details menu item so that the drawer shows Fare details. It also resets
 * passengerScreenMode, which is static and shared across tests.
 */
package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import product.clicklabs.jugnoo.FareDetailsActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.MultiStopsActivity;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.RidesArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a ride from the start: Rides opens the map with the vehicles and fares the stand-in
 * serves at the pickup; vehicle, offer, payment and OK request the ride; a pickup outside the city
 * has no vehicles; a stop picked on the stops screen becomes the drop; fare details, schedule with
 * a rental package (listed in Upcoming rides, where Cancel removes it) and the toll info pager.
 */
@RunWith(RobolectricTestRunner.class)
public class RidesBookingTest {

	private static final String PHONE = "9876500001";
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser().menuItem("fare_details", "Fare details")).start();
		HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in at the city's centre and taps Rides on the home switcher. */
	private HomeActivity openRides() throws Exception {
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
		StartApp.lastLocation(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE);
		Activity switcher = StartApp.run(StartApp.launcherIntent());
		RecyclerView offerings = switcher.findViewById(R.id.rvOfferings);
		offerings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlRoot).performClick();
		return (HomeActivity) StartApp.follow(switcher);
	}

	/** Lets the screen lay out what changed, as the next frame does. */
	private static void drawNextFrame(Activity activity) throws Exception {
		// Running 100 ms on the main looper lets posted layout work finish before follow settles
		// the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		StartApp.follow(activity);
	}

	private static void tapVehicle(HomeActivity activity, int position) {
		RecyclerView vehicles = activity.findViewById(R.id.recyclerViewVehicles);
		vehicles.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/**
	 * Fails unless exactly one ride was requested, then returns that ride's request parameters.
	 */
	private static Map<String, String> onlyRequest(ApiStandInServer server) {
		List<RidesArea.Ride> rides = server.area(RidesArea.class).rides(PHONE);
		assertEquals(1, rides.size());
		return rides.get(0).request;
	}

	private static void confirm(HomeActivity activity) throws Exception {
		// The dialog is looked up by its fragment tag and must exist; if it is missing, the
		// request never reached confirmation.
		DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RideConfirmationDialog");
		assertNotNull(confirmation);
		confirmation.getDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
	}

	@Test
	public void ridesShowsTheMapAndTheVehiclesAndFaresServedAtThePickupThenRequestsTheChosenOne() throws Exception {
		HomeActivity activity = openRides();

		assertNotNull(activity.map);
		// The camera starts on the last location, and three markers are on the map.
		assertEquals(new LatLng(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE), activity.map.getCameraPosition().target);
		assertEquals(3, activity.map.getMarkers().size());
		String vehicles = StartApp.screenText(activity.findViewById(R.id.recyclerViewVehicles));
		assertTrue(vehicles, vehicles.contains("Auto") && vehicles.contains("E-rickshaw") && vehicles.contains("Rental cab"));

		// The vehicle at position 1 must show a minimum fare ending in 15, and its request must
		// carry region_id "2".
		tapVehicle(activity, 1);
		StartApp.follow(activity);
		String fare = ((TextView) activity.findViewById(R.id.textViewMinFareMSValue)).getText().toString();
		assertTrue(fare, fare.endsWith("15"));
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		confirm(activity);

		Map<String, String> request = onlyRequest(server);
		assertEquals("2", request.get("region_id"));
		// The pickup latitude is sent as the String value of the city centre's latitude. After OK,
		// the screen is in P_ASSIGNING.
		assertEquals(String.valueOf(RidesArea.CITY_LATITUDE), request.get("latitude"));
		assertEquals(PassengerScreenMode.P_ASSIGNING, HomeActivity.passengerScreenMode);
	}

	@Test
	public void theOfferPickedInTheOffersDialogGoesWithTheRequest() throws Exception {
		HomeActivity activity = openRides();

		// The offers link sits in the ride options fragment inside the sliding bottom panel.
		activity.getSlidingBottomPanel().getRideOptionsFragment().getView().findViewById(R.id.textViewOffers).performClick();
		Dialog offers = ShadowDialog.getLatestDialog();
		ListView list = offers.findViewById(R.id.listViewPromoCoupons);
		// populateItems makes the ListView create the child rows that getChildAt needs. The first
		// coupon, id 101, must go with the request.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.relative).performClick();
		offers.findViewById(R.id.buttonContinue).performClick();
		StartApp.follow(activity);
		confirm(activity);

		assertEquals("101", onlyRequest(server).get("coupon_to_apply"));
	}

	@Test
	public void cashPickedInThePaymentDialogGoesWithTheRequest() throws Exception {
		HomeActivity activity = openRides();
		// Payment is set to PAYTM first, so CASH in the request can only come from the tap in the
		// dialog.
		Data.autoData.setPickupPaymentOption(PaymentOption.PAYTM.getOrdinal());

		activity.getSlidingBottomPanel().getRideOptionsFragment().getView().findViewById(R.id.linearLayoutPaymentModeMS).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutCash).performClick();
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		confirm(activity);

		assertEquals(String.valueOf(PaymentOption.CASH.getOrdinal()), onlyRequest(server).get("preferred_payment_mode"));
	}

	@Test
	public void aPickupOutsideTheCityHasNoVehiclesAndNothingIsRequested() throws Exception {
		HomeActivity activity = openRides();

		// Dragging the camera to a point outside the city moves the pickup there, and a second on
		// the looper lets the screen handle the new point.
		activity.map.dragCamera(CameraUpdateFactory.newLatLng(new LatLng(19.0760, 72.8777)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartApp.follow(activity);

		TextView info = activity.findViewById(R.id.textViewInfoMessage);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(activity.getString(R.string.home_no_vehicles_available), info.getText().toString());
		// Request with no vehicles available must not reach the server.
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		assertTrue(server.area(RidesArea.class).rides(PHONE).isEmpty());
	}

	@Test
	public void scheduleWithARentalPackageRecordsThatPackageAndUpcomingRidesListsItAndCancelsIt() throws Exception {
		HomeActivity activity = openRides();

		// The schedule views are drawn in the next frame, so each tap waits one frame before the
		// next list is read.
		activity.findViewById(R.id.imageViewScheduleRide).performClick();
		drawNextFrame(activity);
		RecyclerView vehicles = activity.findViewById(R.id.rvVehicles);
		// Vehicle position 2 and package position 1 must be recorded as region_id 3 and package_id
		// 12.
		vehicles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clRoot).performClick();
		drawNextFrame(activity);
		RecyclerView packages = activity.findViewById(R.id.rvPackages);
		packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear).performClick();
		activity.findViewById(R.id.bScheduleRide).performClick();
		StartApp.follow(activity);

		List<Map<String, String>> schedules = server.area(RidesArea.class).schedules(PHONE);
		assertEquals(1, schedules.size());
		assertEquals("3", schedules.get(0).get("region_id"));
		assertEquals("12", schedules.get(0).get("package_id"));

		// OK closes the dialog shown after scheduling, before the drawer opens Upcoming rides.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Activity upcoming = StartApp.follow(StartApp.tapDrawer(activity, "Upcoming rides"));
		RecyclerView rides = upcoming.findViewById(R.id.rvUpcomingRides);
		StartApp.layout(rides);
		assertEquals(1, rides.getAdapter().getItemCount());
		assertTrue(StartApp.screenText(rides).contains("Rental cab"));
		// Cancel asks again; OK on that dialog removes the schedule, and the empty-list text
		// shows.
		rides.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCancel).performClick();
		StartApp.follow(upcoming);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(upcoming);
		assertTrue(server.area(RidesArea.class).schedules(PHONE).isEmpty());
		assertEquals(upcoming.getString(R.string.no_upcoming_rides), ((TextView) upcoming.findViewById(R.id.tvState)).getText().toString());
	}

	@Test
	public void aStopPickedOnTheStopsScreenBecomesTheDropAndGoesWithTheRequest() throws Exception {
		HomeActivity activity = openRides();

		View addStops = activity.findViewById(R.id.tvMultipleStops);
		assertEquals(View.VISIBLE, addStops.getVisibility());
		addStops.performClick();
		Activity stops = StartApp.follow(activity);
		assertTrue(stops instanceof MultiStopsActivity);
		RecyclerView stopList = stops.findViewById(R.id.rvStops);
		// Tapping the first stop row leads to search on the stops screen, and typing sukhna and
		// taking the first result fills that stop.
		stopList.findViewHolderForAdapterPosition(0).itemView.performClick();
		StartApp.follow(stops);
		((EditText) stops.findViewById(R.id.editTextSearch)).setText("sukhna");
		StartApp.follow(stops);
		((ListView) stops.findViewById(R.id.listViewSearch)).getChildAt(0).performClick();
		StartApp.follow(stops);
		assertTrue(StartApp.screenText(stopList).contains("Sukhna Lake, Sector 1, Chandigarh"));
		// Confirm finishes the stops screen. Its result code and intent are then delivered to
		// HomeActivity with receiveResult.
		stops.findViewById(R.id.btnConfirmRequestMultiStops).performClick();
		StartApp.follow(stops);
		assertTrue(stops.isFinishing());
		shadowOf(activity).receiveResult(stops.getIntent(), shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
		StartApp.follow(activity);

		// The picked stop becomes the drop address with drop latitude 30.7421, while stops is sent
		// as the empty list "[]".
		assertEquals("Sukhna Lake, Sector 1, Chandigarh", Data.autoData.getDropAddress());
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		confirm(activity);
		Map<String, String> request = onlyRequest(server);
		assertEquals("Sukhna Lake, Sector 1, Chandigarh", request.get("drop_location_address"));
		assertEquals("30.7421", request.get("op_drop_latitude"));
		assertEquals("[]", request.get("stops"));
	}

	@Test
	public void fareDetailsListTheFaresServedAtThePlace() throws Exception {
		HomeActivity activity = openRides();
		// Fare details is in the drawer only because setUp added that menu item for the user.
		StartApp.tapDrawer(activity, "Fare details");
		Activity fareDetails = StartApp.follow(activity);

		assertTrue(fareDetails instanceof FareDetailsActivity);
		String fares = StartApp.screenText(fareDetails.findViewById(R.id.llFares));
		assertTrue(fares, fares.contains("Auto") && fares.contains("E-rickshaw") && fares.contains("Rental cab")
				&& fares.contains("waiting is charged per minute"));
	}

	@Test
	public void tollInfoShowsTheStandInsPagesAndNextGoesThroughThem() throws Exception {
		HomeActivity activity = openRides();

		// The toll link opens a two-page info pager. Next moves to page 1, and on the last page it
		// closes the dialog.
		activity.findViewById(R.id.tvIncludeToll).performClick();
		StartApp.follow(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewPager pager = dialog.findViewById(R.id.viewPagerInfo);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(StartApp.screenText(pager).contains("Tolls on your way"));
		dialog.findViewById(R.id.ivNext).performClick();
		assertEquals(1, pager.getCurrentItem());
		dialog.findViewById(R.id.ivNext).performClick();
		assertTrue(!dialog.isShowing());
	}
}
