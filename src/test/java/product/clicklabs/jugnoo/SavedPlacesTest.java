/*
 * Drives the account page's saved places and the add-place search against an ApiStandInServer.
 * Results are checked through PlacesArea: its stored addresses as "name: address" strings, the
 * place id saved for a name, and a count of map lookups. openSavedPlaces saves a token to Prefs
 * before launch, then follows from the home screen to the account page and its address book.
 * Adding a place spans three screens: openAddPlace builds AddPlaceActivity from the intent the
 * account page started, type fills the search box, and pickFirst taps a suggestion and hands the
 * search's result back to AddPlaceActivity by hand.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import product.clicklabs.mivevex.places.PlaceSearchActivty;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.PlacesArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved places from the drawer's account page, and the place search that adds one, with its map
 * lookups answered by the maps cache the second time.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	private PlacesArea places;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		places = server.area(PlacesArea.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Start signed in, open the drawer's account page and its saved places. */
	private Activity openSavedPlaces() throws Exception {
		// The token must be in Prefs before the launcher start.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
		Activity home = StartApp.run(StartApp.launcherIntent());
		home.findViewById(R.id.tvUserName).performClick();
		Activity account = StartApp.follow(home);
		assertTrue(account instanceof AccountActivity);
		account.findViewById(R.id.relativeLayoutAddressBook).performClick();
		return StartApp.follow(account);
	}

	@Test
	public void savedPlacesListTheServersAddressesAndDeleteAsksFirst() throws Exception {
		Activity account = openSavedPlaces();
		ListView saved = account.findViewById(R.id.listViewSavedLocations);
		String list = StartApp.screenText(saved);
		assertTrue(list, list.contains("Home") && list.contains("Sector 17 Plaza")
				&& list.contains("Work") && list.contains("Elante Mall"));

		// Row 0 is Home; this first delete is cancelled, so both addresses remain on the server.
		saved.getChildAt(0).findViewById(R.id.ivDeleteAddress).performClick();
		StartApp.follow(account);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textMessage);
		assertEquals(account.getString(R.string.address_delete_confirm_message), message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		StartApp.follow(account);
		assertEquals(2, places.addresses(PHONE).size());

		saved.getChildAt(0).findViewById(R.id.ivDeleteAddress).performClick();
		StartApp.follow(account);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(account);
		// After OK, only the work place is left, stored under its lower-case name with its full
		// address.
		assertEquals(Arrays.asList("work: Elante Mall, Industrial Area Phase I, Chandigarh"), places.addresses(PHONE));
		assertEquals(1, saved.getAdapter().getCount());
	}

	@Test
	public void placeSearchSavesThePickAndTheSameSearchComesFromTheCache() throws Exception {
		Activity account = openSavedPlaces();

		Activity addPlace = openAddPlace(account);
		Activity search = StartApp.follow(addPlace);
		assertTrue(search instanceof PlaceSearchActivty);
		String suggestions = type(search, "sukhna");
		assertTrue(suggestions, suggestions.contains("Sukhna Lake"));
		pickFirst(search, addPlace);
		// The first search and pick together make 2 lookups; the repeated search below must leave
		// the count unchanged.
		assertEquals(2, places.lookups());

		assertEquals("Sukhna Lake, Sector 1, Chandigarh", ((TextView) addPlace.findViewById(R.id.textViewAddress)).getText().toString());
		// Choosing Other lets a typed name, Evening walk, become the saved place's name.
		addPlace.findViewById(R.id.rbOther).performClick();
		((EditText) addPlace.findViewById(R.id.etOtherName)).setText("Evening walk");
		addPlace.findViewById(R.id.bSave).performClick();
		StartApp.follow(addPlace);
		assertTrue(addPlace.isFinishing());
		assertTrue(places.addresses(PHONE).toString(), places.addresses(PHONE).contains("Evening walk: Sukhna Lake, Sector 1, Chandigarh"));
		// The place id picked in the search is stored together with the address.
		assertEquals("pl_sukhna", places.placeId(PHONE, "Evening walk"));

		// Leaving the address book and opening it again lists the new place, and Sukhna Lake now
		// appears among the recent addresses.
		account.onBackPressed();
		account.findViewById(R.id.relativeLayoutAddressBook).performClick();
		StartApp.follow(account);
		String saved = StartApp.screenText(account.findViewById(R.id.listViewSavedLocations));
		assertTrue(saved, saved.contains("Evening walk"));
		String recent = StartApp.screenText(account.findViewById(R.id.listViewRecentAddresses));
		assertTrue(recent, recent.contains("Sukhna Lake"));

		Activity again = openAddPlace(account);
		search = StartApp.follow(again);
		suggestions = type(search, "sukhna");
		assertTrue(suggestions, suggestions.contains("Sukhna Lake"));
		pickFirst(search, again);
		assertEquals("Sukhna Lake, Sector 1, Chandigarh", ((TextView) again.findViewById(R.id.textViewAddress)).getText().toString());
		// Still 2, because the repeated search and pick were answered by the maps cache.
		assertEquals(2, places.lookups());
	}

	private static Activity openAddPlace(Activity account) throws Exception {
		account.findViewById(R.id.bAddNewAddress).performClick();
		// Robolectric records started activities without launching them, so the activity is built
		// here from the recorded intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(AddPlaceActivity.class, intent).setup().get();
	}

	/** Types into the search field; returns the rows listed. */
	private static String type(Activity search, String text) throws Exception {
		((EditText) search.findViewById(R.id.editTextSearch)).setText(text);
		StartApp.follow(search);
		return StartApp.screenText(search.findViewById(R.id.listViewSearch));
	}

	/** Taps the first row and hands the search's result back to the screen that asked for it. */
	private static void pickFirst(Activity search, Activity caller) throws Exception {
		// Child 0 of the ListView is the top suggestion.
		View row = ((ListView) search.findViewById(R.id.listViewSearch)).getChildAt(0);
		row.performClick();
		StartApp.follow(search);
		assertTrue(search.isFinishing());
		// Passes the search's result code and data to the caller as its activity result, matched
		// by the search's intent.
		shadowOf(caller).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		StartApp.follow(caller);
		// The caller stays open after receiving the result.
		assertFalse(caller.isFinishing());
	}
}
