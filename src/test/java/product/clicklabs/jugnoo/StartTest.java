/*
 * Checks the app's start with Robolectric against a server started per test: a stored token opens
 * the home switcher with the user's own offerings, tapping an offering opens and records it,
 * logout clears the session in every place it is kept, and an unknown token falls back to the
 * splash. startSignedIn stores a token in Prefs before launching, so the launch finds a session
 * already present.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.mimevo.home.FreshActivity;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start against the API stand-in: login with a stored token to the home switcher, its
 * drawer, logout, and a token the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity startSignedIn() throws Exception {
		// The token must be saved before the launcher runs, since the start reads it to choose
		// between home and splash.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		return StartApp.run(StartApp.launcherIntent());
	}

	@Test
	public void storedTokenLogsInToTheHomeSwitcherWithTheUsersOfferings() throws Exception {
		Activity activity = startSignedIn();

		assertTrue(activity instanceof HomeSwitcherActivity);
		assertEquals("Hello Asha Verma!", ((TextView) activity.findViewById(R.id.tvGreeting)).getText().toString());
		RecyclerView offerings = activity.findViewById(R.id.rvOfferings);
		String screen = StartApp.screenText(offerings);
		// Each enabled offering appears by name, and Delivery must not.
		assertTrue(screen, screen.contains("Rides") && screen.contains("Meals") && screen.contains("Fatafat") && screen.contains("Menus"));
		assertFalse(screen, screen.contains("Delivery"));
		// Anywhere is the last row, outside the first layout, so the list is scrolled to its end
		// and laid out again before checking.
		offerings.scrollToPosition(offerings.getAdapter().getItemCount() - 1);
		StartApp.layout(offerings);
		assertTrue(StartApp.screenText(offerings).contains("Anywhere"));

		// a user without Anywhere has no Anywhere row
		server.addUser(new ApiStandInServer.User("9876500002", "secret", "Ravi Kumar", "ravi@example.com", 0).offering("meals_enabled"));
		screen = StartApp.screenText(StartApp.startSignedIn("9876500002", "secret").findViewById(R.id.rvOfferings));
		assertTrue(screen, screen.contains("Meals") && !screen.contains("Anywhere"));
	}

	@Test
	public void tappingAnOfferingOpensItsScreenAndRemembersIt() throws Exception {
		Activity activity = startSignedIn();
		RecyclerView offerings = activity.findViewById(R.id.rvOfferings);

		// Position 1 is Meals; the click goes to the rlRoot view inside the row.
		offerings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlRoot).performClick();
		Activity opened = StartApp.follow(activity);

		assertTrue(opened instanceof FreshActivity);
		// The Meals client id must show up three times: in the opened screen's intent, as the last
		// opened client kept on the device, and at the server for this user.
		assertEquals(Config.getMealsClientId(), opened.getIntent().getStringExtra(FreshActivity.EXTRA_CLIENT_ID));
		assertEquals(Config.getMealsClientId(), Config.getLastOpenedClientId(opened));
		assertEquals(Config.getMealsClientId(), server.lastClientId("9876500001"));
	}

	@Test
	public void drawerListsTheMenuFromTheLoginThenLogout() throws Exception {
		Activity activity = startSignedIn();
		for (String name : new String[]{"Wallet", "Offers", "History", "Support", "About"}) {
			StartApp.drawerRow(activity, name);
		}
		// Read before logout, because Data.userData is expected to be null afterwards.
		String token = Data.userData.accessToken;

		StartApp.tapDrawer(activity, "Logout");
		StartApp.follow(activity);
		// Logout waits on a confirmation dialog; its OK leads to the splash asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Activity after = StartApp.follow(activity);

		assertFalse(server.hasSession(token));
		assertNull(Data.userData);
		// The stored token is cleared as well as the server session and the in-memory user.
		assertEquals("", Prefs.with(activity).getString("access_token", ""));
		assertTrue(after instanceof SplashNewActivity);
	}

	@Test
	public void unknownTokenEndsTheSessionOnTheSplash() throws Exception {
		// A token the server holds no session for.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", "not-a-session");
		Activity activity = StartApp.run(StartApp.launcherIntent());

		assertTrue(activity instanceof SplashNewActivity);
		// The unknown token is wiped and the splash asks the user to sign in.
		assertEquals("", Prefs.with(activity).getString("access_token", ""));
		assertEquals(activity.getString(R.string.sign_in_to_continue),
				((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
	}
}
