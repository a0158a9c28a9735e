/*
 * Checks the drawer's notification inbox, its push settings, campaign reports and the grocery
 * home's push popup against a server started per test. setUp seeds 25 pushes for one user: 23
 * numbered ones, then one whose tap opens support and one with a web link, each later in time than
 * the one before. Inbox tests read rows through row(), which scrolls and lays out before fetching
 * a view holder. Results are read back from the server's inbox area: preferences, preference
 * updates and campaign counts.
 */
package product.clicklabs.mivevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Collections;

import com.mimevo.fragments.FreshStoreTest;

import product.clicklabs.jugnoo.apis.ApiTrackPush;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.InboxArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's notification inbox (pages, show more, a tap following its screen or link), its
 * push preferences, the push campaign reports, and the push popup of the grocery home, against the
 * API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	private InboxArea inbox;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		inbox = server.area(InboxArea.class);
		// Each numbered push gets a later day than the one before, so the inbox, newest first,
		// lists Push 23 right after the two pushes added below.
		for (int i = 1; i <= 23; i++) {
			inbox.addPush(PHONE, "Push " + i, "Message " + i, String.format("2024-05-%02d 10:00:00", i), -1, "");
		}
		inbox.addPush(PHONE, "Need help?", "Talk to us", "2024-05-24 10:00:00", 4, "");
		// Added last and newest, so it is row 0.
		inbox.addPush(PHONE, "Read the blog", "Our new post", "2024-05-25 10:00:00", -1, "https://example.com/blog");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity openInbox() throws Exception {
		// Signs in fresh and opens Inbox from the drawer; any other screen fails here.
		Activity activity = StartApp.follow(StartApp.tapDrawer(StartApp.startSignedIn(PHONE, "secret"), "Inbox"));
		assertTrue(activity instanceof NotificationCenterActivity);
		return activity;
	}

	private static View row(RecyclerView list, int position) {
		// Scroll first, because findViewHolderForAdapterPosition returns null for positions that
		// are not laid out.
		list.scrollToPosition(position);
		StartApp.layout(list);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void inboxShowsAPageLoadsMoreAndFollowsATap() throws Exception {
		Activity activity = openInbox();
		RecyclerView list = activity.findViewById(R.id.my_request_recycler);
		// A page holds 10 of the 25 pushes plus a show-more row, hence 11; rows 2 to 9 hold Push
		// 23 down to Push 16.
		assertEquals(11, list.getAdapter().getItemCount());
		assertTrue(StartApp.screenText(row(list, 0)).startsWith("Read the blog\n"));
		assertTrue(StartApp.screenText(row(list, 9)).startsWith("Push 16\n"));
		assertEquals(activity.getString(R.string.show_more), StartApp.screenText(row(list, 10)).trim());

		row(list, 10).findViewById(R.id.relativeLayoutShowMore).performClick();
		StartApp.follow(activity);
		// The second page adds 10 more: 20 pushes plus show-more makes 21, running from Push 15 at
		// row 10 to Push 6 at row 19.
		assertEquals(21, list.getAdapter().getItemCount());
		assertTrue(StartApp.screenText(row(list, 10)).startsWith("Push 15\n"));
		assertTrue(StartApp.screenText(row(list, 19)).startsWith("Push 6\n"));

		// Row 1 is the push whose tap opens support.
		row(list, 1).findViewById(R.id.linearRoot).performClick();
		assertTrue(StartApp.follow(activity) instanceof SupportActivity);

		// StartApp.follow can't start an intent without a component (a browser link): read it here.
		row(list, 0).findViewById(R.id.linearRoot).performClick();
		// Running the main looper lets the click's activity start happen before the intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.com/blog", link.getDataString());
	}

	private static RecyclerView openSettings(Activity inboxScreen) throws Exception {
		inboxScreen.findViewById(R.id.imageViewSetting).performClick();
		StartApp.follow(inboxScreen);
		RecyclerView settings = inboxScreen.findViewById(R.id.recycle_noti_settings);
		StartApp.layout(settings);
		return settings;
	}

	private static int switchShown(RecyclerView settings, int position) {
		ImageView status = row(settings, position).findViewById(R.id.imageViewStatus);
		// The switch state is read as the drawable resource the image was created from, on or off.
		return shadowOf(status.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsToggleAnEditablePreferenceAndIgnoreAFixedOne() throws Exception {
		Activity activity = openInbox();
		RecyclerView settings = openSettings(activity);
		String rows = StartApp.screenText(settings);
		assertTrue(rows, rows.contains("Offers") && rows.contains("News") && rows.contains("Ride updates"));
		// Offers starts on.
		assertEquals(R.drawable.mivevex_sticky_on, switchShown(settings, 0));

		row(settings, 0).performClick();
		StartApp.follow(activity);
		// Turning Offers off is sent to the server as 0.
		assertEquals(0, inbox.preference(PHONE, "offers"));
		assertEquals(R.drawable.mivevex_sticky_off, switchShown(settings, 0));

		// Row 2, Ride updates, is fixed: tapping it changes nothing, so the only update sent stays
		// offers=0 and its switch stays on.
		row(settings, 2).performClick();
		StartApp.follow(activity);
		assertEquals(Collections.singletonList("offers=0"), inbox.preferenceUpdates(PHONE));
		assertEquals(R.drawable.mivevex_sticky_on, switchShown(settings, 2));

		// Back leaves settings for the inbox list; reopening must show the saved states, Offers
		// off and News on.
		activity.onBackPressed();
		StartApp.follow(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
		settings = openSettings(activity);
		assertEquals(R.drawable.mivevex_sticky_off, switchShown(settings, 0));
		assertEquals(R.drawable.mivevex_sticky_on, switchShown(settings, 1));
	}

	@Test
	public void campaignStatusIsReportedOnlyWithAStoredToken() throws Exception {
		Activity home = StartApp.startSignedIn(PHONE, "secret");

		// With a token stored, campaign 7 is reported and counted once.
		new ApiTrackPush().sendCampaignStatus(home, 7, ApiTrackPush.Status.OPENED);
		StartApp.follow(home);
		assertEquals(Integer.valueOf(1), inbox.campaigns(PHONE).get(7));

		// With the stored token cleared, the next report must not reach the server.
		Prefs.with(home).save("access_token", "");
		new ApiTrackPush().sendCampaignStatus(home, 8, ApiTrackPush.Status.RECEIVED);
		StartApp.follow(home);
		assertEquals(Arrays.asList(7), Arrays.asList(inbox.campaigns(PHONE).keySet().toArray()));
		// The server also saw no report without a session, so campaign 8 was not sent at all
		// rather than refused.
		assertEquals(0, inbox.reportsWithoutSession());
	}

	@Test
	public void theLoginsPushPopupShowsOnTheGroceryHomeAndItsButtonConsumesIt() throws Exception {
		// The popup is set on the server for this user before the grocery home loads.
		inbox.setPushDialog(PHONE, "Mango week", "Alphonso mangoes at half price");

		// Opening the store is expected to show the popup at once.
		Activity activity = FreshStoreTest.openStore("Fruits & Vegetables");
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("Mango week", ((TextView) popup.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("Alphonso mangoes at half price", ((TextView) popup.findViewById(R.id.textViewMessage)).getText().toString());

		popup.findViewById(R.id.button).performClick();
		StartApp.follow(activity);
		assertFalse(popup.isShowing());
		// The popup's button hides it and leaves an empty JSON object as the stored content.
		assertEquals("{}", Prefs.with(activity).getString("push_dialog_content", ""));
	}
}
