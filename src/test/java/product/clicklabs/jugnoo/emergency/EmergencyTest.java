/*
 * Exercises the emergency screen by intent mode after a sign-in in setUp, with two contacts placed
 * in the device address book first. Tests in MODE_ADD_CONTACTS pick a contact, confirm it in a
 * dialog (optionally changing its country) and read the saved contacts back from the server's
 * emergency area. Tests in MODE_EMERGENCY_ENABLED check that opening the screen raises an alert
 * for the ride and that disabling closes it. The emergency field is that area of the per-test
 * server, fetched once in setUp.
 */
package product.clicklabs.jugnoo.emergency;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import production.tryprides.customer.R;
import stubs.host.AddressBook;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.EmergencyArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Emergency (SOS) after the start's login: picking emergency contacts from the address book and
 * saving them, and emergency mode during a ride (the alert raised and disabled).
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

	/**
	 * Key under which the server keeps this user's contacts and alerts.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	private EmergencyArea emergency;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		emergency = server.area(EmergencyArea.class);
		// Numbers are stored with a space; the list is expected to show them without it, as
		// 9876500002.
		AddressBook.device().put("Ravi Kumar", "98765 00002");
		AddressBook.device().put("Meera Shah", "98765 00003");
		// Signed in before each test so the emergency screen has a session; the returned activity
		// is not kept.
		StartApp.startSignedIn(PHONE, "secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity openEmergency(Intent intent) throws Exception {
		// Sets the class on the caller's intent so its mode extras travel with it.
		return StartApp.run(intent.setClass(RuntimeEnvironment.getApplication(), EmergencyActivity.class));
	}

	/**
	 * Only children currently attached to the list are searched, so the wanted row must fit in the
	 * laid-out area; a miss fails with the list's whole text.
	 */
	private static View row(RecyclerView list, String text) {
		StartApp.layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.screenText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + StartApp.screenText(list));
	}

	@Test
	public void aTappedContactConfirmedIsSavedWithItsCountryCode() throws Exception {
		Activity screen = openEmergency(new Intent().putExtra(EmergencyActivity.KEY_MODE, EmergencyActivity.MODE_ADD_CONTACTS));
		RecyclerView list = screen.findViewById(R.id.recyclerViewContacts);
		String shown = StartApp.screenText(list);
		assertTrue(shown, shown.contains("Ravi Kumar") && shown.contains("9876500002")
				&& shown.contains("Meera Shah") && shown.contains("9876500003"));

		// Tapping a row opens the confirm dialog, and its OK saves the contact.
		row(list, "Ravi Kumar").performClick();
		StartApp.follow(screen);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(screen);

		List<EmergencyArea.Contact> saved = emergency.contacts(PHONE);
		assertEquals(1, saved.size());
		assertEquals("Ravi Kumar", saved.get(0).name);
		// With no country picked, the dial code +91 is put in front: 98765 00002 becomes
		// +919876500002.
		assertEquals("+919876500002", saved.get(0).phoneNo);
		assertEquals("+91", saved.get(0).countryCode);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCountryPickedInTheConfirmDialogGivesItsDialCode() throws Exception {
		Activity screen = openEmergency(new Intent().putExtra(EmergencyActivity.KEY_MODE, EmergencyActivity.MODE_ADD_CONTACTS));
		row(screen.findViewById(R.id.recyclerViewContacts), "Ravi Kumar").performClick();
		StartApp.follow(screen);
		Dialog confirm = ShadowDialog.getLatestDialog();

		// Opens the country picker from the confirm dialog.
		confirm.findViewById(R.id.llCountryCode).performClick();
		StartApp.follow(screen);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter countries = picker.getListView().getAdapter();
		for (int i = 0; i < countries.getCount(); i++) {
			// Matches on the item's string form; if no item matches, nothing is clicked and the
			// dial code assertions below fail.
			if ("United Kingdom".equals(String.valueOf(countries.getItem(i)))) {
				shadowOf(picker).clickOnItem(i);
			}
		}
		// The confirm dialog captured before the picker is still the one whose OK saves.
		confirm.findViewById(R.id.btnOk).performClick();
		StartApp.follow(screen);

		List<EmergencyArea.Contact> saved = emergency.contacts(PHONE);
		assertEquals(1, saved.size());
		assertEquals("+44", saved.get(0).countryCode);
		// The picked code replaces +91 in front of the same ten digits.
		assertEquals("+449876500002", saved.get(0).phoneNo);
	}

	@Test
	public void addWithNothingSelectedIsRefusedAndSendsNothing() throws Exception {
		Activity screen = openEmergency(new Intent().putExtra(EmergencyActivity.KEY_MODE, EmergencyActivity.MODE_ADD_CONTACTS));

		// Add with no row tapped.
		screen.findViewById(R.id.textViewAdd).performClick();
		StartApp.follow(screen);

		assertEquals("Please select some contacts first", ShadowToast.getTextOfLatestToast());
		// A refused add sends nothing to the server.
		assertTrue(emergency.contacts(PHONE).isEmpty());
	}

	private static Intent emergencyMode() {
		// Driver 11 and engagement 42 go with the mode; the alert is looked up by the engagement
		// id.
		return new Intent().putExtra(EmergencyActivity.KEY_MODE, EmergencyActivity.MODE_EMERGENCY_ENABLED)
				.putExtra(EmergencyActivity.KEY_DRIVER_ID, "11").putExtra(EmergencyActivity.KEY_ENGAGEMENT_ID, "42");
	}

	@Test
	public void emergencyModeRaisesTheRidesAlertAndDisableEndsItAndLeaves() throws Exception {
		Activity screen = openEmergency(emergencyMode());

		// Just opening the screen in this mode is expected to raise the alert, carrying the user's
		// phone and the driver id.
		EmergencyArea.Alert alert = emergency.alert("42");
		assertTrue(alert.open);
		assertEquals(PHONE, alert.phone);
		assertEquals("11", alert.driverId);
		View disable = screen.findViewById(R.id.linearLayoutDisableEmergencyMode);
		assertEquals(View.VISIBLE, disable.getVisibility());

		// Disabling closes the alert on the server and finishes the screen.
		screen.findViewById(R.id.buttonDisableEmergencyMode).performClick();
		StartApp.follow(screen);

		assertTrue(!emergency.alert("42").open);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withLocationDeniedNoAlertGoesOut() throws Exception {
		// Refused before the screen opens, so it starts without location permission.
		StartApp.refuse(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity screen = openEmergency(emergencyMode());

		// No alert is recorded for the ride, and the disable panel stays hidden.
		assertNull(emergency.alert("42"));
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutDisableEmergencyMode).getVisibility());
	}
}
