/*
 * Drives two screens by intent against an ApiStandInServer. The web page screen must load the page
 * for the city chosen for the signed-in user and hand links to other hosts to an outside
 * ACTION_VIEW. The video screen cues the given id and, once the player reaches its end, stores a
 * seen flag in Prefs and finishes. setUp starts a fresh server with one demo user before each test
 * and tearDown stops it, so no server state carries from one test to the next.
 */
package product.clicklabs.mivevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.youtube.player.StandInPlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.youtube.YoutubeVideoActivity;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.WebPagesArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen after login (the user's city page; links elsewhere leave the app) and the
 * tutorial video screen (cues the video asked for; at its end remembers it was seen and closes).
 * Nothing in the app starts either screen: the tests do, by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {

	private ApiStandInServer server;
	private ApiStandInServer.User user;

	@Before
	public void setUp() throws Exception {
		user = ApiStandInServer.demoUser();
		server = new ApiStandInServer().addUser(user).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void webPageLoadsThePreferredCityAndSendsOtherHostsOut() throws Exception {
		// The city is chosen on the server's side before launch, so the page URL must come from
		// the server's data for this user.
		server.area(WebPagesArea.class).chooseCity(user, "Chandigarh");
		// The token saved in Prefs is what the app reads as its session. The launcher intent is
		// run first, so the app goes through its normal start before WebActivity is opened
		// directly.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		StartApp.run(StartApp.launcherIntent());

		Activity page = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
		WebView webView = page.findViewById(R.id.webView);

		assertEquals("https://www.example.com/cities/chandigarh", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A link under the same city path returns false, so the WebView keeps loading it itself
		// and no activity is started.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/cities/chandigarh/fares"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A link on another host returns true and is handed to an ACTION_VIEW intent that carries
		// the same URL.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://maps.example.org/place/17"));
		Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://maps.example.org/place/17", outside.getDataString());
	}

	@Test
	public void videoCuesItsIdAndClosesAtItsEnd() throws Exception {
		// createIntent carries the video id "abc" that the player must cue.
		Activity video = StartApp.run(YoutubeVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "abc"));
		StandInPlayer player = ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getStandInPlayer();

		assertEquals("abc", player.getCuedVideoId());
		// Until the video ends, the seen flag stays false and the screen stays open.
		assertFalse(Prefs.with(video).getBoolean("sp_youtube_tutorial_skipped", false));
		assertFalse(video.isFinishing());

		player.playToEnd();
		// The main looper is advanced 1.5 seconds so that the work queued at the video's end runs
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		assertTrue(Prefs.with(video).getBoolean("sp_youtube_tutorial_skipped", false));
		assertTrue(video.isFinishing());
	}
}
