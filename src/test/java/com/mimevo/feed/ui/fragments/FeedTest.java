/*
 * Robolectric tests of the Feed screens inside FreshActivity, with data served by ApiStandInServer
 * and its FeedArea. setUp adds the demo user and a second user whose offering and drawer item
 * enable the feed, registers that second user with newToFeed, and saves a last-known location in
 * Prefs. Each test opens the feed with openFeed and drives it with tap, which clicks, follows the
 * resulting calls and lays the window out again so lists attach their rows. row, feedList and
 * badge read what is on screen, while FeedArea is checked for what the server stored. LEGACY
 * graphics mode keeps canvas drawing recorded by ShadowCanvas, which badge relies on.
 */
package com.mimevo.feed.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mimevo.feed.ui.views.animateheartview.LikeButton;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.Gallery;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.FeedArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Feed from the drawer against the API stand-in: the city's posts and a like that stays, a
 * new ask with two photos on top (both kept) and a review without a restaurant refused, another city, a handle
 * claimed once a free one is typed, and the notifications with the unread count on the bell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FeedTest {

	/**
	 * The user whose feed, posts and notifications the tests mostly check.
	 */
	private static final String PHONE = "9876500001";
	/**
	 * The user registered with newToFeed; the handle test expects it to land on the claim screen.
	 */
	private static final String NEW_PHONE = "9876500002";

	private ApiStandInServer server;
	private FeedArea feed;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser())
				.addUser(new ApiStandInServer.User(NEW_PHONE, "secret", "Kiran Rao", "kiran@example.com", 0)
						.offering("feed_enabled").menuItem("feed", "Feed"))
				.start();
		feed = server.area(FeedArea.class).newToFeed(NEW_PHONE);
		// Saves a last-known latitude and longitude before any test opens the app.
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_latitude", "30.7333");
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_longitude", "76.7794");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in as the user and taps the drawer's Feed item. */
	private static FreshActivity openFeed(String phone) throws Exception {
		// Each call signs in again and starts a new activity, so a second openFeed in the same
		// test shows the server's stored state afresh.
		Activity activity = StartApp.follow(StartApp.tapDrawer(StartApp.startSignedIn(phone, "secret"), "Feed"));
		StartApp.layout(activity.getWindow().getDecorView());
		return (FreshActivity) activity;
	}

	private static FreshActivity tap(FreshActivity activity, View view) throws Exception {
		view.performClick();
		StartApp.follow(activity);
		// The layout after follow is what lets a RecyclerView attach its rows for row and
		// screenText.
		StartApp.layout(activity.getWindow().getDecorView());
		return activity;
	}

	/** The shown row of the list whose text holds the text. */
	private static View row(RecyclerView list, String text) {
		// Only attached children are searched, so the row must be laid out on screen; the first
		// match wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.screenText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + StartApp.screenText(list));
	}

	private static RecyclerView feedList(FreshActivity activity) {
		// Looks up the list inside the current fragment's view, so it must be called while the
		// feed home is showing.
		return activity.getCurrentFragment().getView().findViewById(R.id.rvFeed);
	}

	/** The number the bell's badge draws, or "" when it draws none. */
	private static String badge(FreshActivity activity) {
		// Draws the bell's drawable onto a throwaway 100 by 100 bitmap and takes the last text the
		// canvas recorded; no recorded text means no badge.
		Drawable bell = ((ImageView) activity.getCurrentFragment().getView().findViewById(R.id.ivFeedNotifications)).getDrawable();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		bell.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
	}

	@Test
	public void feedShowsTheCityPostsAndAHeartTapLikesAPostForGood() throws Exception {
		FreshActivity activity = openFeed(PHONE);

		assertTrue(activity.getCurrentFragment() instanceof FeedHomeFragment);
		assertEquals("Feed", activity.getTopBar().titleText.getText().toString());
		String posts = StartApp.screenText(feedList(activity));
		// The first poster must come before the second in the list text, checking the order the
		// server returned.
		assertTrue(posts, posts.indexOf("Neha Singh") >= 0 && posts.indexOf("Neha Singh") < posts.indexOf("Ravi Kumar"));
		assertTrue(posts, posts.contains("Tandoori Nights · 4★\nSmoky paneer tikka and soft naans."));
		// A poster from another city must not appear in this city's feed.
		assertFalse(posts, posts.contains("Arjun Mehta"));
		assertTrue(StartApp.screenText(row(feedList(activity), "Ravi Kumar")).contains("1 like\n1 comment"));

		// A tap on the heart raises that row's count from 1 like to 2.
		tap(activity, row(feedList(activity), "Ravi Kumar").findViewById(R.id.like_button_animate));
		assertTrue(StartApp.screenText(row(feedList(activity), "Ravi Kumar")).contains("2 likes"));

		// Opening the feed again reloads from the server, so 2 likes and a liked heart show the
		// like was stored.
		activity = openFeed(PHONE);
		View ravi = row(feedList(activity), "Ravi Kumar");
		assertTrue(StartApp.screenText(ravi).contains("2 likes"));
		assertTrue(((LikeButton) ravi.findViewById(R.id.like_button_animate)).isLiked());
	}

	@Test
	public void anAskWithTwoPhotosTopsTheFeedKeepingBothAndAReviewNeedsARestaurant() throws Exception {
		FreshActivity activity = openFeed(PHONE);
		tap(activity, activity.findViewById(R.id.bFeedAddPost));
		Fragment addPost = activity.getCurrentFragment();
		assertTrue(addPost instanceof FeedAddPostFragment);
		ViewPager pages = addPost.getView().findViewById(R.id.vpFeedAddPost);

		// Page 1 is the review form; submitting it without a restaurant only shows a toast and
		// stays on the form.
		pages.setCurrentItem(1);
		tap(activity, addPost.getView().findViewById(R.id.bFeedSubmitPost));
		assertEquals("Please select a restaurant first", ShadowToast.getTextOfLatestToast());

		pages.setCurrentItem(0);
		StartApp.layout(pages);
		FeedChildAskFragment ask = null;
		for (Fragment page : addPost.getChildFragmentManager().getFragments()) {
			// The ask page is found among the child fragments once page 0 is current and laid out;
			// the last match wins.
			ask = page instanceof FeedChildAskFragment ? (FeedChildAskFragment) page : ask;
		}
		((EditText) ask.getView().findViewById(R.id.etContent)).setText("Best momos near Sector 22?");
		File photo = new File(activity.getCacheDir(), "momos.jpg");
		File stall = new File(activity.getCacheDir(), "stall.jpg");
		// Small byte arrays written as the two photo files; the server's copies must equal them
		// byte for byte, in the order they were chosen.
		byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
		byte[] stallBytes = {(byte) 0xFF, (byte) 0xD8, 5, 6, (byte) 0xFF, (byte) 0xD9};
		Files.write(photo.toPath(), bytes);
		Files.write(stall.toPath(), stallBytes);
		// Queues both files before the add-image tap; the tap is expected to add both to the ask's
		// imageList.
		Gallery.choose(photo, stall);
		tap(activity, addPost.getView().findViewById(R.id.ivFeedAddImage));
		assertEquals(2, ask.imageList.size());
		tap(activity, addPost.getView().findViewById(R.id.bFeedSubmitPost));

		assertTrue(activity.getCurrentFragment() instanceof FeedHomeFragment);
		View top = feedList(activity).getChildAt(0);
		// The new ask tops the list under the name Anonymous and shows its image pager.
		assertTrue(StartApp.screenText(top), StartApp.screenText(top).startsWith("Anonymous\n"));
		assertTrue(StartApp.screenText(top), StartApp.screenText(top).contains("Best momos near Sector 22?"));
		assertEquals(View.VISIBLE, top.findViewById(R.id.vpReviewImages).getVisibility());
		// FeedArea keeps the city's newest post first, and the two newest photos in the order they
		// were picked.
		assertEquals(": Best momos near Sector 22?", feed.posts("Chandigarh").get(0));
		assertEquals(2, feed.newestPhotos("Chandigarh").size());
		assertArrayEquals(bytes, feed.newestPhotos("Chandigarh").get(0));
		assertArrayEquals(stallBytes, feed.newestPhotos("Chandigarh").get(1));
	}

	@Test
	public void anotherCityReloadsTheFeedAndAFreeHandleReservesASpotWithItsRank() throws Exception {
		FreshActivity activity = openFeed(PHONE);
		tap(activity, activity.findViewById(R.id.tvFeedChangeCity));
		assertTrue(activity.getCurrentFragment() instanceof FeedChangeCityFragment);
		// Tapping a trending city returns to the feed home with that city's posts only.
		tap(activity, row(activity.findViewById(R.id.rl_trending_cities), "New Delhi"));

		assertTrue(activity.getCurrentFragment() instanceof FeedHomeFragment);
		assertEquals("New Delhi", ((TextView) activity.findViewById(R.id.tvFeedCity)).getText().toString());
		String posts = StartApp.screenText(feedList(activity));
		assertTrue(posts, posts.contains("Arjun Mehta\n") && posts.contains("Which market has the best winter jackets?"));
		assertFalse(posts, posts.contains("Neha Singh"));

		activity = openFeed(NEW_PHONE);
		// The user registered with newToFeed gets the claim screen instead of the feed.
		assertTrue(activity.getCurrentFragment() instanceof FeedClaimHandleFragment);
		View claim = activity.getCurrentFragment().getView();
		assertEquals("kiran", ((TextView) claim.findViewById(R.id.tv_suggestion_1)).getText().toString());
		((EditText) claim.findViewById(R.id.edt_claim_handle)).setText("Neha");
		tap(activity, claim.findViewById(R.id.btn_reserve_spot));
		// The typed handle is reported lowercased, and the error view is made visible.
		assertEquals("@neha is already taken. Please try another handle.", ((TextView) claim.findViewById(R.id.tv_error)).getText().toString());
		assertEquals(View.VISIBLE, claim.findViewById(R.id.tv_error).getVisibility());

		tap(activity, claim.findViewById(R.id.tv_suggestion_1));
		// Reserving the suggested handle succeeds where the typed one failed, and the server then
		// holds it for NEW_PHONE.
		tap(activity, claim.findViewById(R.id.btn_reserve_spot));
		assertTrue(activity.getCurrentFragment() instanceof FeedSpotReservedSharingFragment);
		String spot = StartApp.screenText(activity.getCurrentFragment().getView());
		assertTrue(spot, spot.contains("You are #241 in the queue"));
		for (String option : new String[]{"Facebook", "Tweet", "Email", "WhatsApp", "More options"}) {
			assertTrue(spot, spot.contains(option));
		}
		assertEquals("kiran", feed.handleOf(NEW_PHONE));
	}

	@Test
	public void notificationsShowTheUnreadCountOnTheBellAndOpeningOneMarksItRead() throws Exception {
		// One post by PHONE liked by two other users gives two unread notifications, so the bell
		// shows 2.
		int postId = feed.addPost(PHONE, "Asha Verma", "Chandigarh", "Is the rose garden open in the evening?");
		feed.likeAs("9876500102", "Neha Singh", postId);
		feed.likeAs("9876500103", "Arjun Mehta", postId);
		FreshActivity activity = openFeed(PHONE);
		assertEquals("2", badge(activity));

		tap(activity, activity.findViewById(R.id.ivFeedNotifications));
		assertTrue(activity.getCurrentFragment() instanceof FeedNotificationsFragment);
		RecyclerView list = activity.findViewById(R.id.rvNotifications);
		String texts = StartApp.screenText(list);
		// The later like is listed above the earlier one.
		assertTrue(texts, texts.indexOf("Arjun Mehta liked your post") >= 0
				&& texts.indexOf("Arjun Mehta liked your post") < texts.indexOf("Neha Singh liked your post"));

		tap(activity, row(list, "Arjun Mehta"));
		// Opening the top row marks only the second stored notification read, the later like.
		assertEquals(Arrays.asList(false, true), feed.notificationsRead(PHONE));
		assertTrue(activity.getCurrentFragment() instanceof FeedPostDetailFragment);
		assertTrue(StartApp.screenText(activity.getCurrentFragment().getView()).contains("Is the rose garden open in the evening?"));

		tap(activity, activity.getTopBar().backIcon);
		// Two backs: from the post detail to the list, then to the feed home, where the badge is
		// down to 1.
		tap(activity, activity.getTopBar().backIcon);
		assertTrue(activity.getCurrentFragment() instanceof FeedHomeFragment);
		assertEquals("1", badge(activity));
	}
}
