/*
 * Signs in, finds the T20 Predict row in the home menu and checks that it opens the game screen
 * showing the game page that came with the login. The page is read back through Robolectric's
 * WebView shadow as the last data loaded with a base URL.
 */
package product.clicklabs.jugnoo.t20;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The T20 game from the drawer of the app's start: the login hands over the game, its row shows
 * the game's name and opens the game page.
 */
@RunWith(RobolectricTestRunner.class)
public class T20GameTest {

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void gameRowOpensTheGamePageOfTheLogin() throws Exception {
		// Storing the token before the launcher runs opens the home screen already signed in.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		Activity home = StartApp.run(StartApp.launcherIntent());
		RecyclerView menu = home.findViewById(R.id.rvMenuItems);
		View gameRow = null;
		// Scrolls one position at a time, since a view holder exists only for laid-out positions;
		// the loop stops at the first row whose text contains the game's name.
		for (int i = 0; i < menu.getAdapter().getItemCount() && gameRow == null; i++) {
			menu.scrollToPosition(i);
			StartApp.follow(home);
			View item = menu.findViewHolderForAdapterPosition(i).itemView;
			if (StartApp.screenText(item).contains("T20 Predict")) {
				gameRow = item;
			}
		}
		assertNotNull(StartApp.screenText(menu), gameRow);
		// The row also carries a New label.
		assertTrue(StartApp.screenText(gameRow).contains("New"));

		gameRow.performClick();
		Activity game = StartApp.follow(home);

		assertTrue(game instanceof T20Activity);
		assertEquals("T20 Predict", ((TextView) game.findViewById(R.id.textViewTitle)).getText().toString());
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) game.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		// The page must be exactly the game info held in Data.userData, and it greets the
		// signed-in user by name.
		assertEquals(Data.userData.getGameInfo(), page.data);
		assertTrue(page.data, page.data.contains("Hi Asha Verma, predict the winner"));
	}
}
