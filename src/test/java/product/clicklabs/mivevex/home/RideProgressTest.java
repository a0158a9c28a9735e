/*
 * Follows a requested ride through each PassengerScreenMode as the server advances it, driving
 * HomeActivity by taps and checking both its views and what RidesArea recorded. request() signs
 * in, opens Rides from the switcher, picks a vehicle and confirms. waitFor() then runs the main
 * looper until the static passengerScreenMode reaches the wanted mode. In these tests, vehicle
 * position 0 is taken by a driver and position 1 by none. setUp resets passengerScreenMode to
 * P_INITIAL because it is static and would otherwise carry over from the previous test.
 */
package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import product.clicklabs.jugnoo.ChatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.directions.JungleApisImpl;
import product.clicklabs.mivevex.directions.room.model.Path;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.RidesArea;
import stubs.server.WalletArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the ride request, from the start: the screen follows the stand-in's ride (a driver takes it
 * or none does, on the way, arrived, the ride, its end), draws the driver's path (stored in Room),
 * chats with the driver, rates the ride (then on top of History) and cancels it (the charge shown
 * first, then owed).
 */
@RunWith(RobolectricTestRunner.class)
public class RideProgressTest {

	private static final String PHONE = "9876500001";
	/**
	 * The drop lies 0.02 degrees north and east of the city centre where the ride starts, so the
	 * driver's path to it has some length.
	 */
	private static final LatLng DROP = new LatLng(RidesArea.CITY_LATITUDE + 0.02, RidesArea.CITY_LONGITUDE + 0.02);
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private RidesArea rides() {
		return server.area(RidesArea.class);
	}

	/** Starts signed in at the city's centre, opens Rides and requests the vehicle at position. */
	private HomeActivity request(int vehicle, LatLng drop) throws Exception {
		// The token saved in Prefs makes the launcher start signed in, and the last location puts
		// the pickup at the city centre.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
		StartApp.lastLocation(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE);
		Activity switcher = StartApp.run(StartApp.launcherIntent());
		RecyclerView offerings = switcher.findViewById(R.id.rvOfferings);
		// Tapping the root of the first offering on the switcher opens HomeActivity, which
		// follow() returns.
		offerings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlRoot).performClick();
		HomeActivity activity = (HomeActivity) StartApp.follow(switcher);
		// The drop is chosen in place search, which no booking screen opens yet.
		Data.autoData.setDestination(drop);
		RecyclerView vehicles = activity.findViewById(R.id.recyclerViewVehicles);
		// follow is called after each tap so that the tap's effects are in place before the next
		// lookup; the confirmation dialog looked up below only exists after the Request tap.
		vehicles.findViewHolderForAdapterPosition(vehicle).itemView.performClick();
		StartApp.follow(activity);
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		// RideConfirmationDialog is found by its fragment tag, and OK on it sends the ride request
		// to the server.
		DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RideConfirmationDialog");
		confirmation.getDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		return activity;
	}

	/**
	 * Lets the clock run in short steps, the status being asked for every poll interval, until the
	 * screen is in mode, then a second more for what the new state fetches and draws (a step is
	 * far shorter than the interval, so no state is passed unseen).
	 */
	private static void waitFor(HomeActivity activity, PassengerScreenMode mode) throws Exception {
		// The loop runs at most 400 steps of 250 ms on the looper clock, about 100 seconds of app
		// time, before the assertion fails. The short real sleep gives the server's threads time
		// to answer between steps.
		for (int i = 0; i < 400 && HomeActivity.passengerScreenMode != mode; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(30);
		}
		assertEquals(mode, HomeActivity.passengerScreenMode);
		// Ten more steps of 100 ms, one second in all, let the new mode's follow-up requests and
		// drawing finish.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Room refuses the main thread, as on a device: the lookup runs on another one. */
	private static <T> T offMainThread(Callable<T> work) throws Exception {
		// FutureTask.get blocks the test thread until the other thread finishes, and rethrows any
		// failure of the work wrapped in an ExecutionException.
		FutureTask<T> task = new FutureTask<>(work);
		new Thread(task).start();
		return task.get();
	}

	private static String rideStatus(HomeActivity activity) {
		return ((TextView) activity.findViewById(R.id.textViewRideStatus)).getText().toString();
	}

	@Test
	public void aRequestNoDriverTakesOffersTheDriversNearbyWhereOkWithoutATipDoesNothingAndATipAsksAgain() throws Exception {
		// Vehicle position 1 with no drop gives a request that no driver takes in this setup.
		HomeActivity activity = request(1, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutRide).getVisibility());

		// With no driver, the mode falls back to P_INITIAL and the DriverCallDialog listing nearby
		// drivers opens.
		waitFor(activity, PassengerScreenMode.P_INITIAL);
		DialogFragment callDrivers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DriverCallDialog");
		assertNotNull(callDrivers);
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		View dialog = callDrivers.getView();
		RecyclerView nearby = dialog.findViewById(R.id.rvNearbyDrivers);
		// The list is laid out first so that its rows exist before their text is read.
		StartApp.layout(nearby);
		assertTrue(StartApp.screenText(nearby).contains("Sunil Yadav"));

		// Tapping the tip message and then OK with the fare field empty must leave the dialog open
		// and send nothing new: the server still holds only the first ride.
		dialog.findViewById(R.id.tvTipMessage).performClick();
		dialog.findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		assertTrue(callDrivers.isAdded());
		assertEquals(1, rides().rides(PHONE).size());

		((EditText) dialog.findViewById(R.id.etAdditionalFare)).setText("10");
		// With a tip of 10 entered, OK closes the dialog and sends a second request whose
		// tip_amount is "10.0", while the first ride keeps the status no_drivers.
		dialog.findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		assertFalse(callDrivers.isAdded());
		List<RidesArea.Ride> asked = rides().rides(PHONE);
		assertEquals(2, asked.size());
		assertEquals("no_drivers", asked.get(0).status);
		assertEquals("10.0", asked.get(1).request.get("tip_amount"));
		// The tipped request is taken by a driver, so the mode then reaches P_REQUEST_FINAL.
		waitFor(activity, PassengerScreenMode.P_REQUEST_FINAL);
	}

	@Test
	public void theScreenFollowsTheRideAndDrawsTheDriversPathToTheDropStoredInRoom() throws Exception {
		HomeActivity activity = request(0, DROP);

		// P_REQUEST_FINAL is the mode while the driver is on the way; the status line, the
		// driver's name and the hidden Request button are checked there.
		waitFor(activity, PassengerScreenMode.P_REQUEST_FINAL);
		assertEquals("Ravi Kumar is on the way", rideStatus(activity));
		assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.textViewDriverName)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonRequestRide).getVisibility());
		assertNotNull(activity.driverMarker);
		// The driver's location is read now, because at P_DRIVER_ARRIVED it becomes the city
		// centre.
		LatLng driverAt = Data.autoData.getDriverInfo().location;
		Polyline path = activity.driverPathPolyline;
		assertNotNull(path);
		assertTrue(activity.map.getPolylines().contains(path));
		assertEquals(DROP, path.getPoints().get(path.getPoints().size() - 1));
		// The stored path is looked up by the driver's current position and the drop, off the main
		// thread because Room refuses the main one.
		List<Path> stored = offMainThread(() -> JungleApisImpl.INSTANCE.getDatabase().directionsPathDao()
				.findPathsInRange(driverAt.latitude, driverAt.longitude, DROP.latitude, DROP.longitude, 0));
		assertFalse(stored.isEmpty());

		waitFor(activity, PassengerScreenMode.P_DRIVER_ARRIVED);
		assertEquals("Ravi Kumar has arrived", rideStatus(activity));
		// On arrival, the driver's location equals the city centre, which is the pickup.
		assertEquals(new LatLng(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE), Data.autoData.getDriverInfo().location);
		waitFor(activity, PassengerScreenMode.P_IN_RIDE);
		assertEquals(View.GONE, activity.findViewById(R.id.buttonCancelRide).getVisibility());
		// Each location stream the server finishes makes way for the next one.
		assertTrue(String.valueOf(rides().driverLocationsAsked()), rides().driverLocationsAsked() >= 2);
		// At the ride's end the feedback layout shows, the driver marker is removed, and the end
		// text starts with the fare.
		waitFor(activity, PassengerScreenMode.P_RIDE_END);
		assertEquals(View.VISIBLE, activity.feedbackLayout.getVisibility());
		assertNull(activity.driverMarker);
		assertTrue(((TextView) activity.findViewById(R.id.textViewRideEnd)).getText().toString().startsWith("Ride ended. Fare INR"));
	}

	@Test
	public void theRatingGivenAtTheRidesEndIsRecordedAndTheBookingComesBackWithTheRideOnTopOfHistory() throws Exception {
		HomeActivity activity = request(0, null);
		waitFor(activity, PassengerScreenMode.P_RIDE_END);
		// The end text holds the fare as its last word, which is compared with History below.
		String fare = ((TextView) activity.findViewById(R.id.textViewRideEnd)).getText().toString();

		// Submitting before any rating is set must leave the mode at P_RIDE_END.
		activity.findViewById(R.id.buttonSubmitFeedback).performClick();
		StartApp.follow(activity);
		assertEquals(PassengerScreenMode.P_RIDE_END, HomeActivity.passengerScreenMode);

		((RatingBar) activity.findViewById(R.id.ratingBarFeedback)).setRating(4);
		((EditText) activity.findViewById(R.id.editTextFeedback)).setText("Smooth ride");
		// With a rating of 4 and a comment, submit stores both on the first ride and returns the
		// screen to P_INITIAL, with the feedback hidden and Request visible again.
		activity.findViewById(R.id.buttonSubmitFeedback).performClick();
		StartApp.follow(activity);

		RidesArea.Ride ride = rides().rides(PHONE).get(0);
		assertEquals(4, ride.rating);
		assertEquals("Smooth ride", ride.feedback);
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		assertEquals(View.GONE, activity.feedbackLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRequestRide).getVisibility());

		Activity history = StartApp.follow(StartApp.tapDrawer(activity, "History"));
		RecyclerView rows = history.findViewById(R.id.recyclerViewHistory);
		StartApp.layout(rows);
		String top = StartApp.screenText(rows.findViewHolderForAdapterPosition(0).itemView);
		// fare.lastIndexOf(' ') + 1 keeps only the text after the last space. For example, an end
		// text ending in "INR 85" requires the top History row to start with "₹85" and a newline.
		assertTrue(top, top.startsWith("₹" + fare.substring(fare.lastIndexOf(' ') + 1) + "\n") && top.contains("Ride completed"));
	}

	@Test
	public void chatWithTheDriverSendsAndShowsTheMessage() throws Exception {
		HomeActivity activity = request(0, DROP);
		waitFor(activity, PassengerScreenMode.P_REQUEST_FINAL);

		// Chat is open while the driver is on the way, and the tap leads to ChatActivity.
		activity.findViewById(R.id.buttonChat).performClick();
		Activity chat = StartApp.follow(activity);
		assertTrue(chat instanceof ChatActivity);
		((EditText) chat.findViewById(R.id.editTextMessage)).setText("I am at the gate");
		chat.findViewById(R.id.buttonSend).performClick();
		StartApp.follow(chat);

		// The server keeps each chat message as a String array whose first element is the text,
		// and exactly one must be kept.
		List<String[]> kept = rides().rides(PHONE).get(0).chat;
		assertEquals(1, kept.size());
		assertEquals("I am at the gate", kept.get(0)[0]);
		RecyclerView thread = chat.findViewById(R.id.recyclerViewChat);
		StartApp.layout(thread);
		assertTrue(StartApp.screenText(thread).contains("I am at the gate"));
	}

	@Test
	public void cancellingARideADriverTookShowsTheChargeFirstAndTheUserThenOwesItWhichAShortWalletCantSettle() throws Exception {
		HomeActivity activity = request(0, DROP);
		waitFor(activity, PassengerScreenMode.P_REQUEST_FINAL);

		// Cancel after a driver took the ride first shows a dialog naming the charge, 12.5, while
		// the ride stays accepted on the server.
		activity.findViewById(R.id.buttonCancelRide).performClick();
		Dialog charges = ShadowDialog.getLatestDialog();
		String text = ((TextView) charges.findViewById(R.id.textViewOnHisWay)).getText().toString();
		assertTrue(text, text.contains("12.5"));
		assertEquals("accepted", rides().rides(PHONE).get(0).status);

		// Yes cancels the ride, records 12.5 as owed, and returns the screen to P_INITIAL with the
		// ride panel hidden.
		charges.findViewById(R.id.buttonYes).performClick();
		StartApp.follow(activity);
		assertEquals("cancelled", rides().rides(PHONE).get(0).status);
		assertEquals(12.5, rides().debt(PHONE), 0.001);
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutRide).getVisibility());

		// The wallet transaction added here for the first user must leave the wallet unable to
		// settle the 12.5 owed, so the next request ends in that message instead of a ride.
		server.area(WalletArea.class).addTransaction(server.users().iterator().next(), false, 245, "Paid for an order");
		activity.findViewById(R.id.buttonRequestRide).performClick();
		StartApp.follow(activity);
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RideConfirmationDialog")).getDialog()
				.findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		// A second dialog follows the confirmation, and its OK leads to the dialog whose message
		// is read.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		assertEquals("Your wallet doesn't hold enough to settle INR 12.5.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMessage)).getText().toString());
	}

	@Test
	public void aRouteAskedAgainIsReadBackFromRoomUnlessRefreshed() throws Exception {
		StartApp.lastLocation(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE);
		LatLng origin = new LatLng(28.6001, 77.2001), drop = new LatLng(28.6301, 77.2301);
		// The count of direction calls made so far is kept, so the checks hold whatever was asked
		// earlier.
		int before = rides().directionsAsked();

		// The first call fetches from the server. The same request again must be read back from
		// Room, so the server count rises by only one, and both results share the points and the
		// stored path id.
		JungleApisImpl.DirectionsResult first = offMainThread(() -> JungleApisImpl.INSTANCE.getDirections(origin, drop, "metric", "c_dr2d", false, false));
		JungleApisImpl.DirectionsResult again = offMainThread(() -> JungleApisImpl.INSTANCE.getDirections(origin, drop, "metric", "c_dr2d", false, false));
		assertEquals(before + 1, rides().directionsAsked());
		assertEquals(first.getLatLngs(), again.getLatLngs());
		assertEquals(first.getPath().getId(), again.getPath().getId());
		// The route read back starts at the origin.
		assertEquals(origin, again.getLatLngs().get(0));

		// With true as the last argument a new fetch is made, which raises the server count to
		// before + 2.
		offMainThread(() -> JungleApisImpl.INSTANCE.getDirections(origin, drop, "metric", "c_dr2d", false, true));
		assertEquals(before + 2, rides().directionsAsked());
	}
}
