/*
 * Drives the Pros booking flow through its real screens under Robolectric, with a new
 * ApiStandInServer started before each test and stopped after it. The helpers chain together:
 * openPros signs in and reaches the catalogue, openCheckout taps a category row and then a service
 * row, pickSavedPlace fills the address from the picker, and bookTomorrow sets the date, time and
 * note before pressing Book. Assertions read both the screens and ProsArea's view of the server,
 * so each booking is checked where it is shown and where it is stored.
 */
package com.mimevo.pros.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.ProsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pros from the start, against the API stand-in: the drawer's Pros item opens the catalogue, a
 * category lists its services, a service's checkout books it at a saved address (the saved
 * places, loaded by the account's address book, offered by the address picker the checkout
 * opens), and the job's status screen cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProsTest {

	/**
	 * The demo user's phone, which openPros signs in with; pros.jobs looks up booked jobs under
	 * the same number.
	 */
	private static final String PHONE = "9876500001";
	/**
	 * The expected text of the saved place named "home"; the checkout, the stored job and the
	 * status screen are all compared against it.
	 */
	private static final String HOME_ADDRESS = "Sector 17 Plaza, Sector 17, Chandigarh";

	private ApiStandInServer server;
	/**
	 * Gives the tests access to the server's Pros data, so they can read the jobs the checkout
	 * books.
	 */
	private ProsArea pros;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server holding only the demo user, so jobs booked in one test
		// never appear in another.
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		pros = server.area(ProsArea.class);
	}

	@After
	public void tearDown() {
		// Runs after every test, whether it passes or fails.
		server.stop();
	}

	/** Signed in; with savedPlaces the account's address book is visited first (it loads them). */
	private static FreshActivity openPros(boolean savedPlaces) throws Exception {
		Activity home = StartApp.startSignedIn(PHONE, "secret");
		// The address picker lists saved places only after the address book has loaded them, so
		// tests that pick a place pass true.
		if (savedPlaces) {
			home.findViewById(R.id.tvUserName).performClick();
			Activity account = StartApp.follow(home);
			account.findViewById(R.id.relativeLayoutAddressBook).performClick();
			StartApp.follow(account);
			// The first back press leaves the address book and the second leaves the account page,
			// so the activity followed next is the home screen again.
			account.onBackPressed();
			account.onBackPressed();
			home = StartApp.follow(account);
		}
		// The cast holds because the Pros screens are fragments of a FreshActivity, and the tests
		// check that activity's current fragment.
		return (FreshActivity) StartApp.follow(StartApp.tapDrawer(home, "Pros"));
	}

	/** The row of the list showing that text. */
	private static View row(RecyclerView list, String text) {
		// The list is laid out before it is searched, because getChildCount counts only the child
		// views that are present, not the adapter's items.
		StartApp.layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// The first row whose text contains the given text is returned, so when a text appears
			// in two rows, the higher row matches.
			if (StartApp.screenText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The failure message carries the list's full text.
		throw new AssertionError(text + " not in " + StartApp.screenText(list));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The return value is the activity StartApp.follow reports after the click; most callers here
	 * ignore it and keep using the same FreshActivity.
	 */
	private static Activity tap(Activity activity, View view) throws Exception {
		view.performClick();
		return StartApp.follow(activity);
	}

	/** From the catalogue to the checkout of the named service of the named category. */
	private static FreshActivity openCheckout(FreshActivity activity, String category, String service) throws Exception {
		// Both lists are looked up in the same FreshActivity; the service list is looked up only
		// after the category tap has shown it.
		tap(activity, row(activity.findViewById(R.id.rvProsMain), category));
		tap(activity, row(activity.findViewById(R.id.rvProsProducts), service));
		return activity;
	}

	/** Picks the saved place of that name in the address picker the checkout opens. */
	private static void pickSavedPlace(FreshActivity activity, String name) throws Exception {
		// Opens the picker; its rows are then read from llLocationsContainer in the same activity.
		tap(activity, activity.findViewById(R.id.relativeLayoutDeliveryAddress));
		ViewGroup places = activity.findViewById(R.id.llLocationsContainer);
		for (int i = 0; i < places.getChildCount(); i++) {
			// The row's text must begin with the name followed by a newline, so "home" matches the
			// row labelled home but not a row that only mentions home later in its address.
			if (StartApp.screenText(places.getChildAt(i)).startsWith(name + "\n")) {
				tap(activity, places.getChildAt(i));
				return;
			}
		}
		throw new AssertionError(name + " not in " + StartApp.screenText(places));
	}

	/** Tomorrow at 10:30 in the date and time pickers, the note typed, then Book. */
	private static Calendar bookTomorrow(FreshActivity activity, String note) throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		// Calendar.add carries over into the month and year, so on the last day of a month,
		// tomorrow is the first day of the next month.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tap(activity, activity.findViewById(R.id.tvSelectDate));
		// The newest dialog is the picker the tap just opened; its date is set directly rather
		// than through its spinners.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button is the step that passes the date on to the checkout.
		tap(activity, date.getButton(DialogInterface.BUTTON_POSITIVE));
		tap(activity, activity.findViewById(R.id.tvSelectTimeSlot));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// This 10:30 is what the checkout test expects to see as 10:30:00 in the job's datetime.
		time.updateTime(10, 30);
		tap(activity, time.getButton(DialogInterface.BUTTON_POSITIVE));
		((EditText) activity.findViewById(R.id.editTextDeliveryInstructions)).setText(note);
		tap(activity, activity.findViewById(R.id.bProsBookNow));
		// Returns the day that was used, so callers can build the expected date string.
		return tomorrow;
	}

	@Test
	public void drawerProsListsTheCategories() throws Exception {
		FreshActivity activity = openPros(false);

		// The Pros drawer item lands on the catalogue fragment.
		assertTrue(activity.getCurrentFragment() instanceof ProsHomeFragment);
		String listed = StartApp.screenText(activity.findViewById(R.id.rvProsMain));
		// The category's name and its description appear as consecutive lines of the row's text.
		assertTrue(listed, listed.contains("Home Cleaning\nDeep cleaning of homes and kitchens")
				&& listed.contains("Appliance Repair") && listed.contains("Plumbing"));
	}

	@Test
	public void aCategoryListsItsServices() throws Exception {
		FreshActivity activity = openPros(false);
		tap(activity, row(activity.findViewById(R.id.rvProsMain), "Appliance Repair"));

		assertEquals("Appliance Repair", activity.getTopBar().titleText.getText().toString());
		String services = StartApp.screenText(activity.findViewById(R.id.rvProsProducts));
		// Kitchen deep clean belongs to Home Cleaning, so its absence shows that the list is
		// filtered by category.
		assertTrue(services, services.contains("AC service") && services.contains("Washing machine repair")
				&& !services.contains("Kitchen deep clean"));
	}

	@Test
	public void checkoutAsksForAnAddressAndADateThenBooksTheJob() throws Exception {
		FreshActivity activity = openCheckout(openPros(true), "Home Cleaning", "Kitchen deep clean");
		assertEquals("Kitchen deep clean", text(activity, R.id.tvProductName));

		// Book with no address chosen shows the no-address alert instead of booking.
		tap(activity, activity.findViewById(R.id.bProsBookNow));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAddressAlert).getVisibility());

		pickSavedPlace(activity, "home");
		assertEquals(HOME_ADDRESS, text(activity, R.id.textViewAddressValue));
		tap(activity, activity.findViewById(R.id.bProsBookNow));
		// With an address but no date, Book is refused with a toast, and no job reaches the
		// server.
		assertEquals("Select a date", ShadowToast.getTextOfLatestToast());
		assertTrue(pros.jobs(PHONE).isEmpty());

		Calendar day = bookTomorrow(activity, "Chimney is very greasy");

		List<Map<String, String>> jobs = pros.jobs(PHONE);
		assertEquals(1, jobs.size());
		assertEquals("Kitchen deep clean", jobs.get(0).get("service"));
		assertEquals(HOME_ADDRESS, jobs.get(0).get("address"));
		// Calendar.MONTH counts from zero, so March comes back as 2 and, after the +1, is written
		// as 03.
		assertEquals(String.format(Locale.ENGLISH, "%04d-%02d-%02d 10:30:00", day.get(Calendar.YEAR),
				day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), jobs.get(0).get("datetime"));
		assertEquals("Chimney is very greasy", jobs.get(0).get("description"));
		assertEquals("upcoming", jobs.get(0).get("status"));

		// After booking, the activity switches to the status fragment, which shows the stored job.
		assertTrue(activity.getCurrentFragment() instanceof ProsOrderStatusFragment);
		// tv1r shows the job id that the server assigned.
		assertEquals(jobs.get(0).get("job_id"), text(activity, R.id.tv1r));
		assertEquals("Upcoming", text(activity, R.id.tv3r));
		assertEquals(HOME_ADDRESS, text(activity, R.id.tvFromToVal));
	}

	@Test
	public void cancellingAnUpcomingJobMarksItCancelled() throws Exception {
		FreshActivity activity = openCheckout(openPros(true), "Plumbing", "Tap repair");
		pickSavedPlace(activity, "work");
		bookTomorrow(activity, "Kitchen tap");
		assertEquals("Upcoming", text(activity, R.id.tv3r));

		// Cancelling goes through a confirmation dialog, and the cancel happens only after its OK
		// button is tapped.
		tap(activity, activity.findViewById(R.id.bCancelOrder));
		Dialog confirm = ShadowDialog.getLatestDialog();
		tap(activity, confirm.findViewById(R.id.btnOk));

		// The status is checked on the server and on the screen, and the cancel button is gone
		// once the job has been cancelled.
		assertEquals("cancelled", pros.jobs(PHONE).get(0).get("status"));
		assertEquals("Cancelled", text(activity, R.id.tv3r));
		assertEquals(View.GONE, activity.findViewById(R.id.bCancelOrder).getVisibility());
	}
}
