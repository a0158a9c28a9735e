/*
 * Drives the Anywhere task form, the delivery-address picker and the suggest-store form with real
 * taps under Robolectric, then checks what the ApiStandInServer recorded for the signed-in phone.
 * setUp starts a new server before each test with one user who has autos, fresh and anywhere
 * offerings, and tearDown stops it. Navigation and waiting come from FreshStoreTest's
 * package-level helpers (openOffering, settle, row, allText), while child and text here search
 * plain ViewGroups by their screen text. Photos are written to the cache directory and queued with
 * Gallery.choose before the upload tap, so their bytes can be compared with what the server
 * received.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.bus.AddressAdded;
import com.mimevo.home.FreshActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import production.tryprides.customer.R;
import stubs.host.Gallery;
import stubs.host.StartApp;
import stubs.server.AnywhereArea;
import stubs.server.ApiStandInServer;
import stubs.server.PlacesArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Anywhere (pick-up and drop tasks), the delivery address picker with its add form, and the store
 * suggestion form, from the start against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnywhereTest {

	/**
	 * Must equal the number given to addUser in setUp, because every server area below is queried
	 * by this phone to find the user's tasks, suggestions and addresses.
	 */
	private static final String PHONE = "9876500001";
	/**
	 * A new server for every test, so its records hold only what that test sent.
	 */
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		// The demo user without the feed: for a user active on the feed its client opens the feed instead.
		server = new ApiStandInServer().addUser(new ApiStandInServer.User("9876500001", "secret", "Asha Verma",
				"asha@example.com", 250).offering("autos_enabled").offering("fresh_enabled").offering("anywhere_enabled")).start();
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so the next setUp starts a new server rather than
		// one that still holds earlier tasks.
		server.stop();
	}

	/** A picture in the device's storage, for the gallery to offer. */
	private static File picture(Activity activity, String text) throws Exception {
		// Spaces become underscores, so "shopping list" is stored as shopping_list.jpg in the
		// activity's cache directory.
		File file = new File(activity.getCacheDir(), text.replace(' ', '_') + ".jpg");
		// The content is only the text's UTF-8 bytes; the tests compare these exact bytes with the
		// uploaded image, so what they hold does not matter.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String text(View view) {
		// Delegates to StartApp.screenText; callers compare its result with contains, so only
		// substrings matter.
		return StartApp.screenText(view);
	}

	/** The child of the container whose text holds that text. */
	private static View child(ViewGroup container, String text) {
		// Checks only the container's direct children, in order, and returns the first whose text
		// contains the given text, so with duplicates the earlier child wins.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (text(container.getChildAt(i)).contains(text)) {
				return container.getChildAt(i);
			}
		}
		// On no match the failure message carries the container's whole text, to show what was
		// listed instead.
		throw new AssertionError(text + " not in " + text(container));
	}

	@Test
	public void anywhereShowsTheTutorialThenPlacesATaskWithADropAddressPromoAndPhoto() throws Exception {
		Activity activity = FreshStoreTest.openOffering("Anywhere", 30.7333, 76.7794);

		// the login's how-it-works pages show on the first visit, and again from the top bar
		Dialog tutorial = ShadowDialog.getLatestDialog();
		// allText scrolls through every page of the list, so text on pages not first on screen is
		// found too.
		String pages = FreshStoreTest.allText(tutorial.findViewById(R.id.rvHowItWorks));
		assertTrue(pages, pages.contains("Tell us what you need") && pages.contains("Track and pay"));
		tutorial.findViewById(R.id.imgVwCross).performClick();
		activity.findViewById(R.id.ivTutorial).performClick();
		FreshStoreTest.settle(activity);
		// A different dialog object shows that the top-bar icon built a new tutorial rather than
		// reshowing the one just closed.
		assertTrue(ShadowDialog.getLatestDialog() != tutorial && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// the form: the stand-in's vehicles at this point, the login's offer and photo lines
		String vehicles = FreshStoreTest.allText(activity.findViewById(R.id.rvVehicles));
		assertTrue(vehicles, vehicles.contains("Bike") && vehicles.contains("Auto"));
		String form = text(activity.findViewById(R.id.sv_anywhere));
		assertTrue(form, form.contains("Use FIRSTTASK for 50% off") && form.contains("Add photos of what you need"));

		activity.findViewById(R.id.bAnywherePlaceOrder).performClick();
		// An empty description is refused with a toast; the single task found at the end shows
		// that this tap sent nothing.
		assertEquals("Please describe what you need", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edt_task_description)).setText("Pick up my laundry");
		activity.findViewById(R.id.cv_delivery_address).performClick();
		FreshStoreTest.settle(activity);
		// Tapping a saved place in the picker fills the delivery address with that place's full
		// text.
		child(activity.findViewById(R.id.llLocationsContainer), "Elante Mall").performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Elante Mall, Industrial Area Phase I, Chandigarh",
				((TextView) activity.findViewById(R.id.tv_delivery_address)).getText().toString());

		activity.findViewById(R.id.cv_promo).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the next tap counts (the binding ignores taps in one frame)
		((EditText) activity.findViewById(R.id.edtPromo)).setText("HALFOFF");
		// HALFOFF is rejected and FIRSTTASK, the code in the offer line, is accepted;
		// tv_promo_error shows both outcomes.
		activity.findViewById(R.id.tv_apply).performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Invalid promo code", ((TextView) activity.findViewById(R.id.tv_promo_error)).getText().toString());
		((EditText) activity.findViewById(R.id.edtPromo)).setText("FIRSTTASK");
		activity.findViewById(R.id.tv_apply).performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Promo code applied", ((TextView) activity.findViewById(R.id.tv_promo_error)).getText().toString());

		File photo = picture(activity, "shopping list");
		// Queues the photo so the upload tap picks it without a real gallery; it must come before
		// the tap on ivUploadImage.
		Gallery.choose(photo);
		activity.findViewById(R.id.ivUploadImage).performClick();
		FreshStoreTest.settle(activity);
		assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter().getItemCount());
		// The vehicle chosen here is what the recorded task's vehicle field must show.
		FreshStoreTest.row(activity.findViewById(R.id.rvVehicles), "Auto").performClick();

		activity.findViewById(R.id.bAnywherePlaceOrder).performClick();
		FreshStoreTest.settle(activity);
		// Exactly one task for this phone means only the final place-order tap reached the server.
		List<AnywhereArea.Task> tasks = server.area(AnywhereArea.class).tasks(PHONE);
		assertEquals(1, tasks.size());
		AnywhereArea.Task task = tasks.get(0);
		assertEquals("Pick up my laundry", task.details);
		assertEquals("Elante Mall, Industrial Area Phase I, Chandigarh", task.deliveryAddress);
		assertEquals("FIRSTTASK", task.promoCode);
		assertEquals("Auto", task.vehicle);
		assertEquals(1, task.images.size());
		// The uploaded image must match the file byte for byte, so the app sent the file
		// unchanged.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), task.images.get(0));
		// With one task placed on a new server, the confirmation dialog reports task number 1.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Task #1 placed"));
	}

	@Test
	public void pickerListsTheSavedAddressesAndSavesThePinnedSpotAsWork() throws Exception {
		// Opened through Fatafat, whose top bar leads to the picker; the cast gives access to the
		// bus and the selected-address getters.
		FreshActivity activity = (FreshActivity) FreshStoreTest.openOffering("Fatafat", 30.7333, 76.7794);
		List<AddressAdded> heard = new ArrayList<>();
		// An anonymous Otto subscriber collects each AddressAdded posted on the activity's bus;
		// the end expects exactly one, from the single save.
		activity.getBus().register(new Object() {
			@Subscribe
			public void onAddressAdded(AddressAdded event) {
				heard.add(event);
			}
		});

		activity.findViewById(R.id.llTopBarDeliveryAddress).performClick();
		FreshStoreTest.settle(activity);
		String saved = text(activity.findViewById(R.id.llLocationsContainer));
		// Both saved addresses come from the server's data for this user and are listed before
		// anything changes.
		assertTrue(saved, saved.contains("Sector 17 Plaza, Sector 17, Chandigarh") && saved.contains("Elante Mall"));

		// on the map, the user moves the pin to the Rock Garden: its address is looked up
		activity.findViewById(R.id.ll_set_location_on_map).performClick();
		FreshStoreTest.settle(activity);
		// The picker is found by its class name used as tag, then its map fragment by id; moving
		// the camera takes the place of dragging the pin.
		DeliveryAddressesFragment picker = (DeliveryAddressesFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(DeliveryAddressesFragment.class.getName());
		((SupportMapFragment) picker.getChildFragmentManager().findFragmentById(R.id.flMap)).getMapAsync(
				map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.7523, 76.8099))));
		FreshStoreTest.settle(activity);
		// Once the camera has moved and the app has settled, the address for the new point is
		// shown under the pin.
		assertEquals("Rock Garden, Sector 1, Chandigarh", ((TextView) activity.findViewById(R.id.tvPinnedAddress)).getText().toString());

		activity.findViewById(R.id.bNext).performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Rock Garden, Sector 1, Chandigarh", ((EditText) activity.findViewById(R.id.etAddress)).getText().toString());
		// Marking it as Work makes the server store it with the "work: " prefix asserted below.
		activity.findViewById(R.id.rbWork).performClick();
		activity.findViewById(R.id.bSave).performClick();
		FreshStoreTest.settle(activity);

		List<String> addresses = server.area(PlacesArea.class).addresses(PHONE);
		assertTrue(addresses.toString(), addresses.contains("work: Rock Garden, Sector 1, Chandigarh"));
		assertFalse(addresses.toString(), addresses.toString().contains("Elante Mall"));
		// Saving also makes the new address the activity's selection, with the pin's latitude
		// matching within 1e-6.
		assertEquals("Rock Garden, Sector 1, Chandigarh", activity.getSelectedAddress());
		assertEquals(30.7523, activity.getSelectedLatLng().latitude, 1e-6);
		assertEquals(1, heard.size());
		// After saving, the activity returns to FreshHomeFragment.
		assertTrue(activity.getCurrentFragment() instanceof FreshHomeFragment);
	}

	@Test
	public void suggestingAStoreNeedsItsNameThenSendsItWithAPhoto() throws Exception {
		FreshActivity activity = (FreshActivity) FreshStoreTest.openOffering("Fatafat", 30.7333, 76.7794);
		// no code of the app opens this form: the test opens it the way its screens would
		activity.getTransactionUtils().showSuggestStore(activity, activity.getRelativeLayoutContainer());
		FreshStoreTest.settle(activity);

		EditText name = activity.findViewById(R.id.edtBusinessName);
		activity.findViewById(R.id.tvAddress).performClick();
		// Submitting without a name sets Required on the field and sends nothing, as the empty
		// suggestions list confirms.
		activity.findViewById(R.id.bSubmit).performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Required", String.valueOf(name.getError()));
		assertTrue(server.area(AnywhereArea.class).suggestions(PHONE).isEmpty());

		name.setText("Green Grocers");
		File photo = picture(activity, "shop front");
		// As in the first test, the photo is queued before the upload tap that picks it.
		Gallery.choose(photo);
		activity.findViewById(R.id.llUploadImages).performClick();
		FreshStoreTest.settle(activity);
		assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter().getItemCount());
		activity.findViewById(R.id.bSubmit).performClick();
		FreshStoreTest.settle(activity);

		List<AnywhereArea.Suggestion> suggestions = server.area(AnywhereArea.class).suggestions(PHONE);
		assertEquals(1, suggestions.size());
		assertEquals("Green Grocers", suggestions.get(0).storeName);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), suggestions.get(0).images.get(0));
		// The thank-you toast repeats the store name that was entered.
		assertEquals("Thank you! We will talk to Green Grocers", ShadowToast.getTextOfLatestToast());
	}
}
