package product.clicklabs.mivevex;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.HistoryArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Ride and order history from the drawer (paging, product filter, order status and cancel, ride
 * summary) and the upcoming scheduled rides with their cancel, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RideHistoryTest {

	/**
	 * The phone number the seeded history is filed under; it is the same one used to sign in.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	private HistoryArea history;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		history = server.area(HistoryArea.class);
		// Seven entries dated a day apart: rides 501 to 503 and orders 701 to 704, so 704 is the
		// newest and 501 the oldest; order 704 has two items and differs from the others in its
		// last flag.
		history.addRide(PHONE, new HistoryArea.Ride(501, "MG Road", "Airport", "2024-05-01 09:10:00", "Ravi", "KA01AB1234", 40, 180, 11, 14.5, 35))
				.addOrder(PHONE, new HistoryArea.Order(701, 1, "Fresh Mart", "Sector 5", "12 Park Street", "2024-05-02 10:00:00", 20, "Delivered", false).item("Apples", 120))
				.addRide(PHONE, new HistoryArea.Ride(502, "Park Street", "Mall", "2024-05-03 18:00:00", "Sunil", "KA02CD5678", 30, 60, 5, 4.2, 12))
				.addOrder(PHONE, new HistoryArea.Order(702, 4, "Spice Hub", "Church Street", "12 Park Street", "2024-05-04 13:00:00", 30, "Delivered", false).item("Thali", 250))
				.addOrder(PHONE, new HistoryArea.Order(703, 1, "Fresh Mart", "Sector 5", "12 Park Street", "2024-05-05 08:00:00", 20, "Packed", false).item("Milk", 60))
				.addRide(PHONE, new HistoryArea.Ride(503, "Airport", "MG Road", "2024-05-06 22:00:00", "Ravi", "KA01AB1234", 40, 170, 10, 14.0, 40))
				.addOrder(PHONE, new HistoryArea.Order(704, 4, "Spice Hub", "Church Street", "12 Park Street", "2024-05-07 20:00:00", 30, "Placed", true)
						.item("Biryani", 280).item("Raita", 40));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity openFromDrawer(String name) throws Exception {
		// The app is signed in with the seeded phone, so the history it loads is the seeded
		// history.
		return StartApp.follow(StartApp.tapDrawer(StartApp.startSignedIn(PHONE, "secret"), name));
	}

	/** The rows the list shows now (history rows and the footer), laid out one by one. */
	private static String rows(RecyclerView list) {
		// Each row's text is followed by "|", so the test can check which entry a row holds and
		// that the footer comes last.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			text.append(StartApp.screenText(row(list, i))).append("|");
		}
		return text.toString();
	}

	private static View row(RecyclerView list, int position) {
		// Scrolling and then laying out makes the holder for position exist; without it
		// findViewHolderForAdapterPosition can return null for rows off screen.
		list.scrollToPosition(position);
		StartApp.layout(list);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void historyListsTheFirstPageShowMoreAppendsTheNextAndARideOpensItsSummary() throws Exception {
		Activity activity = openFromDrawer("History");
		assertTrue(activity instanceof RideTransactionsActivity);
		RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);

		// The first page holds 5 of the 7 entries plus the Show more footer, 6 items in all.
		assertEquals(6, list.getAdapter().getItemCount());
		String firstPage = rows(list);
		// Newest first: 704 comes before 503, 502 is on the page, and the two oldest, 701 and 501,
		// are left for the next page.
		assertTrue(firstPage, firstPage.indexOf("704") < firstPage.indexOf("503") && firstPage.contains("502")
				&& firstPage.endsWith("Show more\n|") && !firstPage.contains("701") && !firstPage.contains("501"));

		// Position 5 is the footer row.
		row(list, 5).findViewById(R.id.relativeLayoutShowMore).performClick();
		StartApp.follow(activity);

		// The server was asked for offset 0 and then offset 5, the count of entries already shown.
		assertEquals(Arrays.asList(0, 5), history.pagesAsked(PHONE));
		// All 7 entries now fit, and the footer is gone because none are left.
		assertEquals(7, list.getAdapter().getItemCount());
		String all = rows(list);
		assertTrue(all, all.contains("701") && all.contains("501") && !all.contains("Show more"));

		// Position 6 is the oldest entry, ride 501.
		row(list, 6).findViewById(R.id.relative).performClick();
		StartApp.follow(activity);

		String summary = StartApp.screenText(activity.findViewById(R.id.linearLayoutDetails));
		assertTrue(summary, summary.contains("MG Road") && summary.contains("Airport"));
		assertEquals("₹231", ((TextView) activity.findViewById(R.id.textViewTotalValue)).getText().toString());
	}

	@Test
	public void aProsOrderWithoutAJobDescriptionIsListed() throws Exception {
		// Adding an eighth, newest entry with no items still gives a first page of 5 entries plus
		// the footer.
		history.addOrder(PHONE, new HistoryArea.Order(705, 7, "Sparkle Cleaners", "Sector 9", "12 Park Street", "2024-05-08 11:00:00", 0, "Booked", false));
		Activity activity = openFromDrawer("History");
		RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);

		assertEquals(6, list.getAdapter().getItemCount());
		String top = StartApp.screenText(row(list, 0));
		// The new entry sits at the top and shows the upcoming status label, even though it was
		// seeded with no items.
		assertTrue(top, top.contains(activity.getString(R.string.pros_job_status_upcoming)));
	}

	@Test
	public void filteringToAProductWithNoEntriesShowsThatThereAreNone() throws Exception {
		Activity activity = openFromDrawer("History");

		// The filter opens, one product is picked, and going back applies it; no seeded entry
		// belongs to that product.
		activity.findViewById(R.id.rlFilter).performClick();
		StartApp.follow(activity);
		activity.findViewById(R.id.rlMeals).performClick();
		activity.findViewById(R.id.ivBack).performClick();
		StartApp.follow(activity);

		TextView info = activity.findViewById(R.id.textViewInfo);
		// With nothing to show, the info text is shown and the list is hidden.
		assertEquals("No rides or orders yet.", info.getText().toString());
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewHistory).getVisibility());
	}

	@Test
	public void anOrderShowsItsStatusAndCancelMarksItCancelled() throws Exception {
		Activity activity = openFromDrawer("History");
		RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);

		// Row 0 is order 704, the newest entry.
		row(list, 0).findViewById(R.id.relative).performClick();
		StartApp.follow(activity);

		assertEquals("704", ((TextView) activity.findViewById(R.id.tv1r)).getText().toString());
		assertEquals("Placed", ((TextView) activity.findViewById(R.id.tv3r)).getText().toString());
		assertEquals("₹350", ((TextView) activity.findViewById(R.id.tvAmountValue)).getText().toString());
		View cancel = activity.findViewById(R.id.bCancelOrder);
		// Cancel is offered for this order, which the server still marks as Placed.
		assertEquals(View.VISIBLE, cancel.getVisibility());

		cancel.performClick();
		StartApp.follow(activity);
		// The cancel only goes through after OK in the confirmation dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);

		// Both the server and the screen must show the new status, and the cancel button is hidden
		// once the order is cancelled.
		assertEquals("Cancelled", history.orderStatus(PHONE, 704));
		assertEquals("Cancelled", ((TextView) activity.findViewById(R.id.tv3r)).getText().toString());
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void upcomingRidesListsTheScheduledRidesAndCancelRemovesOneOnlyOnYes() throws Exception {
		// The last flag differs: ride 91 is seeded true and ride 92 false.
		history.addScheduledRide(PHONE, new HistoryArea.ScheduledRide(91, "MG Road", "Airport", "Auto", "2030-01-10 07:30:00", true))
				.addScheduledRide(PHONE, new HistoryArea.ScheduledRide(92, "Park Street", "Station", "Auto", "2030-01-11 06:00:00", false));
		Activity activity = openFromDrawer("Upcoming rides");
		assertTrue(activity instanceof UpcomingRidesActivity);
		RecyclerView list = activity.findViewById(R.id.rvUpcomingRides);

		assertEquals(2, list.getAdapter().getItemCount());
		String shown = rows(list);
		assertTrue(shown, shown.contains("MG Road") && shown.contains("Airport") && shown.contains("Station")
				&& shown.contains("10 Jan 2030"));
		// Ride 92's row hides its cancel control.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvCancel).getVisibility());

		row(list, 0).findViewById(R.id.tvCancel).performClick();
		StartApp.follow(activity);
		// Dismissing the dialog with its Cancel button must leave both rides on the server and in
		// the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		StartApp.follow(activity);
		assertEquals(Arrays.asList(91, 92), history.scheduledRideIds(PHONE));
		assertEquals(2, list.getAdapter().getItemCount());

		row(list, 0).findViewById(R.id.tvCancel).performClick();
		StartApp.follow(activity);
		// Confirming with OK removes ride 91 from the server, and the list drops its row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);

		assertEquals(Arrays.asList(92), history.scheduledRideIds(PHONE));
		assertEquals(1, list.getAdapter().getItemCount());
		assertFalse(rows(list).contains("MG Road"));
	}
}
