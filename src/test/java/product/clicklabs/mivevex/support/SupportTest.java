package product.clicklabs.mivevex.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import product.clicklabs.mivevex.fragments.RideSummaryFragment;
import product.clicklabs.mivevex.support.fragments.SupportFAQItemFragment;
import product.clicklabs.mivevex.support.fragments.SupportFAQItemsListFragment;
import product.clicklabs.mivevex.support.fragments.SupportMainFragment;
import product.clicklabs.mivevex.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.HistoryArea;
import stubs.server.SupportArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help and support from the drawer: the support topics and their answers, a ride's issues and
 * summary, a support ticket, email support and call support, against the API stand-in holding
 * one finished ride and a panel tree for the demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	private static final String PHONE = "9876500001";
	private static final int NEXT_LEVEL = 0, TICKET = 1, TEXT_ONLY = 3, MAIN_MENU = 1, ENDED_RIDE = 3;

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		// The single finished ride, which the main support screen shows as the latest ride.
		server.area(HistoryArea.class).addRide(PHONE, new HistoryArea.Ride(501, "MG Road", "Airport",
				"2024-05-01 09:10:00", "Ravi", "KA01AB1234", 40, 180, 11, 14.5, 35));
		// Both panels go to the demo user's phone: MAIN_MENU holds the topics, and ENDED_RIDE
		// holds the issues shown for the ride.
		server.area(SupportArea.class)
				.setPanel(PHONE, MAIN_MENU,
						new SupportArea.Item(11, "Payments and refunds", NEXT_LEVEL,
								new SupportArea.Item(12, "How do I pay?", TEXT_ONLY),
								new SupportArea.Item(13, "I was charged twice", TICKET)),
						new SupportArea.Item(14, "Cancellation policy", NEXT_LEVEL,
								new SupportArea.Item(15, "Cancelling within 5 minutes of booking is free.", TEXT_ONLY)))
				.setPanel(PHONE, ENDED_RIDE,
						new SupportArea.Item(31, "I was overcharged", TICKET),
						new SupportArea.Item(32, "I left something in the vehicle", TICKET));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in, taps the drawer item of that name and returns the home screen. */
	private Activity tapDrawer(String name) throws Exception {
		// Unlike the other tests' helper, this one returns the screen the click was made on, so
		// callers follow it themselves, or not at all for call support.
		return StartApp.tapDrawer(StartApp.startSignedIn(PHONE, "secret"), name);
	}

	/** The view of the support screen's fragment with that tag. */
	private static View screen(Activity activity, String tag) {
		// This fails with a NullPointerException if no fragment holds that tag.
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The text of every row of the list, each laid out in turn. */
	private static String rows(View screen, int listId) {
		RecyclerView list = screen.findViewById(listId);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// Each row is scrolled to and laid out before its holder is read, since holders exist
			// only for rows on screen.
			list.scrollToPosition(i);
			StartApp.layout(list);
			text.append(StartApp.screenText(list.findViewHolderForAdapterPosition(i).itemView));
		}
		return text.toString();
	}

	/**
	 * The click goes to the row's root view, because the row's handler is set there; a row with no
	 * match makes the test fail.
	 */
	private static void tapRow(View screen, int listId, String text) {
		RecyclerView list = screen.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			StartApp.layout(list);
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			if (StartApp.screenText(row).contains(text)) {
				row.findViewById(R.id.root).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private Activity openSupport() throws Exception {
		Activity activity = StartApp.follow(tapDrawer("Support"));
		assertTrue(activity instanceof SupportActivity);
		return activity;
	}

	@Test
	public void supportShowsTheLatestRideAndTheTopicsWhoseSubTopicsAndAnswersOpen() throws Exception {
		Activity activity = openSupport();
		View main = screen(activity, SupportMainFragment.class.getName());

		String shown = StartApp.screenText(main);
		// The latest-ride card shows the seeded ride's driver and both places.
		assertTrue(shown, shown.contains("Ravi") && shown.contains("MG Road") && shown.contains("Airport"));
		String topics = rows(main, R.id.recyclerViewTopics);
		assertTrue(topics, topics.contains("Payments and refunds") && topics.contains("Cancellation policy"));

		tapRow(main, R.id.recyclerViewTopics, "Payments and refunds");
		StartApp.follow(activity);
		// The sub-topic list's tag is the class name plus the topic's id, 11.
		String subTopics = rows(screen(activity, SupportFAQItemsListFragment.class.getName() + 11), R.id.recyclerViewItems);
		assertTrue(subTopics, subTopics.contains("How do I pay?") && subTopics.contains("I was charged twice"));

		// Going back returns to the main support screen, whose view is reused for the next tap.
		activity.onBackPressed();
		StartApp.follow(activity);
		tapRow(main, R.id.recyclerViewTopics, "Cancellation policy");
		StartApp.follow(activity);

		// A topic whose only child is a text item opens the answer directly, not a one-row list,
		// and the title shows the topic's name.
		View answer = screen(activity, SupportFAQItemFragment.class.getName());
		assertEquals("Cancelling within 5 minutes of booking is free.",
				((TextView) answer.findViewById(R.id.textViewItem)).getText().toString());
		assertEquals("Cancellation policy", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
	}

	@Test
	public void theRideCardListsTheRidesIssuesAndItsCardThereShowsTheFare() throws Exception {
		Activity activity = openSupport();

		// The ride card on the main screen opens the ride's issues from the ENDED_RIDE panel.
		screen(activity, SupportMainFragment.class.getName()).findViewById(R.id.linearLayoutRideOrder).performClick();
		StartApp.follow(activity);
		View issues = screen(activity, SupportRideIssuesFragment.class.getName());
		String shown = rows(issues, R.id.recyclerViewIssues);
		assertTrue(shown, shown.contains("I was overcharged") && shown.contains("I left something in the vehicle"));

		// The same ride card on the issues screen opens the ride summary.
		issues.findViewById(R.id.linearLayoutRideOrder).performClick();
		StartApp.follow(activity);

		View summary = screen(activity, RideSummaryFragment.class.getName());
		assertEquals("₹231", ((TextView) summary.findViewById(R.id.textViewTotalValue)).getText().toString());
		String fare = StartApp.screenText(summary.findViewById(R.id.linearLayoutFare));
		// The fare breakdown must show the seeded ride's 40 and 180 figures.
		assertTrue(fare, fare.contains("₹40") && fare.contains("₹180"));
	}

	@Test
	public void aTicketTopicSendsATypedMessageAndRefusesAnEmptyOne() throws Exception {
		Activity activity = openSupport();
		tapRow(screen(activity, SupportMainFragment.class.getName()), R.id.recyclerViewTopics, "Payments and refunds");
		StartApp.follow(activity);
		tapRow(screen(activity, SupportFAQItemsListFragment.class.getName() + 11), R.id.recyclerViewItems, "I was charged twice");
		StartApp.follow(activity);
		View topic = screen(activity, SupportFAQItemFragment.class.getName());

		// Submitting with no text is refused with a toast, and no ticket reaches the server.
		topic.findViewById(R.id.buttonSubmit).performClick();
		StartApp.follow(activity);
		assertEquals("Please enter something", ShadowToast.getTextOfLatestToast());
		assertTrue(server.area(SupportArea.class).tickets(PHONE).isEmpty());

		((EditText) topic.findViewById(R.id.editTextMessage)).setText("I paid 220 twice for this ride");
		topic.findViewById(R.id.buttonSubmit).performClick();
		StartApp.follow(activity);

		List<SupportArea.Ticket> tickets = server.area(SupportArea.class).tickets(PHONE);
		assertEquals(1, tickets.size());
		// The ticket carries the id of the item it was raised from, 13.
		assertEquals(13, tickets.get(0).supportId);
		assertEquals("I paid 220 twice for this ride", tickets.get(0).message);
		// The toast's ticket number is 1, the count of tickets sent.
		assertEquals("Ticket 1 raised. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailSupportSendsTheTypedTextToTheSupportAddressAndRefusesAnEmptyOne() throws Exception {
		Activity activity = StartApp.follow(tapDrawer("Email support"));
		assertTrue(activity instanceof SupportMailActivity);

		// An empty message is refused before any intent starts, so no activity is recorded.
		activity.findViewById(R.id.bSubmit).performClick();
		assertEquals("Please enter something", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.etMessage)).setText("My receipt is missing");
		activity.findViewById(R.id.bSubmit).performClick();

		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The typed text goes out in a SENDTO intent with one support address and the message as
		// its body.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Arrays.asList("support@tryprides.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("My receipt is missing", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void callSupportDialsTheNumberFromTheLogin() throws Exception {
		tapDrawer("Call support");
		// The dial intent comes from work that runs after the click, so queued main-thread work
		// must run before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + SupportArea.SUPPORT_NUMBER, dial.getDataString());
	}
}
