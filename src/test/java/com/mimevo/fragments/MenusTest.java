/*
 * Exercises the restaurants offering end to end. openMenus saves a last location and a signed-in
 * token in Prefs, launches the app and follows the Menus tap into FreshActivity; openRestaurant
 * then opens a vendor by its row. After each tap, settle advances the main looper in 16 ms steps
 * and draws the window, so animations and posted work finish before assertions read views.
 * rowWithText walks the view tree to find list rows by text, and ReviewsTest reuses openMenus,
 * openRestaurant, rowWithText and settle. The tests cover list order and details, menu tabs,
 * customisation, the checkout request, search thresholds and the cuisine filter.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.home.FreshActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.MenusArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Restaurants (Menus) from the start against the API stand-in: the list near the device, a menu
 * with its category tabs and an add, an item's customisation into the cart and on to the
 * checkout, the restaurant search and the cuisine filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MenusTest {

	/**
	 * The demo user's phone, which the server uses as the key for the checkouts and searches it
	 * records.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in on a device last located in Chandigarh and taps "Menus" on the home switcher. */
	static FreshActivity openMenus() throws Exception {
		// Written before StartApp.run so the launched app reads them when it starts; the token
		// comes from signing the demo user in against the server.
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_latitude", "30.7333");
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_longitude", "76.7794");
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
		Activity activity = StartApp.run(StartApp.launcherIntent());
		// The activity returned is whatever the tap started, reached through StartApp.follow, and
		// it is cast to FreshActivity, so a launch that ends anywhere else fails with a
		// ClassCastException.
		rowWithText(activity.findViewById(R.id.rvOfferings), "Menus").findViewById(R.id.rlRoot).performClick();
		return (FreshActivity) StartApp.follow(activity);
	}

	static FreshActivity openRestaurant(FreshActivity activity, String name) throws Exception {
		// Searches the whole decor view rather than one list, so the restaurant can be found in
		// the main list or in search results; a name that is not shown gives null and a
		// NullPointerException here.
		rowWithText(activity.getWindow().getDecorView(), name).findViewById(R.id.rlVendor).performClick();
		settle(activity);
		return activity;
	}

	/** Customises Paneer Tikka to a "Full" portion and adds it from the customisation screen. */
	private static void addFullPaneerTikka(FreshActivity activity) throws Exception {
		// The plus button of an item with options opens the customisation screen instead of adding
		// the item directly.
		rowWithText(activity.getVendorMenuFragment().getView(), "Paneer Tikka").findViewById(R.id.imageViewPlus).performClick();
		settle(activity);
		rowWithText(activity.getWindow().getDecorView(), "Full").findViewById(R.id.rlOption).performClick();
		settle(activity);
		// Choosing the Full portion sets the item total to 300, against the listed 180 for the
		// item.
		assertEquals("₹300", text(activity, R.id.tvItemTotalValue));
		activity.findViewById(R.id.rlAddToCart).performClick();
		settle(activity);
	}

	/**
	 * Runs the app's clock on, drawing the window each frame as the display would, so that
	 * animations (a drawer sliding open or closed) finish.
	 */
	static void settle(Activity activity) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The bitmap is at least 1 by 1 pixel because a window not yet laid out reports a zero
		// size, and Bitmap.createBitmap rejects zero dimensions.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms give 960 ms of app time; drawing after each step lets animations
		// that advance while drawing keep up with the clock.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
		StartApp.follow(activity);
	}

	/** The shown row of a list under root whose text holds the text. */
	static View rowWithText(View root, String text) {
		// Hidden subtrees are skipped entirely, so only rows on the visible screen match, and rows
		// of a hidden fragment never do.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The children of a RecyclerView are its rows, so they are tested before descending; a
		// match returns the whole row, not the text view inside it.
		if (root instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (StartApp.screenText(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
		}
		// Otherwise the search goes depth first and returns the first match in child order; a list
		// with no matching row is searched into as well, which can return a row of a nested list.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View row = rowWithText(((ViewGroup) root).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		// Returns null rather than throwing, so callers that chain findViewById fail with a
		// NullPointerException when the text is not shown.
		return null;
	}

	private static String restaurantList(FreshActivity activity) {
		return StartApp.screenText(activity.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void menusListsTheRestaurantsNearTheDeviceNearestFirst() throws Exception {
		FreshActivity activity = openMenus();

		String list = restaurantList(activity);
		// Comparing the indexes checks that the nearest restaurant comes first; the restaurant out
		// of range must not appear at all.
		assertTrue(list, list.indexOf("Tandoori Nights") >= 0
				&& list.indexOf("Tandoori Nights") < list.indexOf("Pizza Planet")
				&& list.indexOf("Pizza Planet") < list.indexOf("Dragon Wok"));
		assertTrue(list, list.contains("North Indian, Mughlai") && list.contains("35 mins | Min order INR 150"));
		assertFalse(list, list.contains("Hilltop Dhaba"));
	}

	@Test
	public void aRestaurantOpensWithItsCategoriesAsTabsAndAnItemGoesIntoTheCart() throws Exception {
		FreshActivity activity = openRestaurant(openMenus(), "Tandoori Nights");
		View menu = activity.getVendorMenuFragment().getView();
		TabLayout tabs = menu.findViewById(R.id.tabLayoutMenu);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Starters", tabs.getTabAt(0).getText().toString());
		assertEquals("Breads", tabs.getTabAt(1).getText().toString());
		String starters = StartApp.screenText(menu);
		assertTrue(starters, starters.contains("Paneer Tikka\n₹180") && starters.contains("Chicken Tikka\n₹240"));

		// Tapping the offer line expands it to show its terms.
		menu.findViewById(R.id.tvVendorOffer).performClick();
		settle(activity);
		assertTrue(StartApp.screenText(menu).contains("Valid on orders above 400"));

		// Clicking the tab's own view takes the same path as a user tap, instead of selecting the
		// tab in code.
		tabs.getTabAt(1).view.performClick();
		settle(activity);
		rowWithText(menu, "Butter Naan").findViewById(R.id.imageViewPlus).performClick();
		settle(activity);
		// This item needs two confirm taps after its plus button before the cart bar counts it;
		// the title still names the restaurant until back returns to the menu.
		activity.findViewById(R.id.bAddToCart).performClick();
		settle(activity);
		activity.findViewById(R.id.rlAddToCart).performClick();
		settle(activity);
		assertEquals("Tandoori Nights", activity.getTopBar().titleText.getText().toString());
		activity.getTopBar().backIcon.performClick();
		settle(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.llCartBar).getVisibility());
		assertEquals("1 item", text(activity, R.id.tvCartBarCount));
		// The cart bar total has no currency sign: 40 for one naan.
		assertEquals("40", text(activity, R.id.tvCartBarTotal));
	}

	@Test
	public void anItemWithOptionsIsCustomisedIntoTheCartAndTheCheckoutCarriesIt() throws Exception {
		FreshActivity activity = openRestaurant(openMenus(), "Tandoori Nights");

		addFullPaneerTikka(activity);
		assertEquals("1 item", text(activity, R.id.tvCartBarCount));
		assertEquals("300", text(activity, R.id.tvCartBarTotal));

		activity.findViewById(R.id.llCartBar).performClick();
		settle(activity);
		// Opening the cart bar sends exactly one checkout request. Its cart is a JSON array whose
		// single item carries the chosen option's id under its first customisation.
		List<Map<String, String>> checkouts = server.area(MenusArea.class).checkouts(PHONE);
		assertEquals(1, checkouts.size());
		assertEquals("101", checkouts.get(0).get("restaurant_id"));
		JSONArray cart = new JSONArray(checkouts.get(0).get("cart"));
		assertEquals(1, cart.length());
		JSONObject item = cart.getJSONObject(0);
		assertEquals(1101, item.getInt("item_id"));
		assertEquals(1, item.getInt("quantity"));
		assertEquals(12, item.getJSONArray("customisations").getJSONObject(0).getJSONArray("options").getJSONObject(0).getInt("id"));
	}

	@Test
	public void searchStartsAtThreeLettersAndListsTheMatchingRestaurant() throws Exception {
		FreshActivity activity = openMenus();
		activity.getTopBar().searchLayout.performClick();
		settle(activity);

		// With two letters only the recent searches show, and nothing is sent to the server.
		activity.getTopBar().searchEdit.setText("ta");
		settle(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llRecentSearch).getVisibility());
		assertTrue(server.area(MenusArea.class).searches(PHONE).isEmpty());

		activity.getTopBar().searchEdit.setText("tan");
		settle(activity);
		// At three letters one search is sent with exactly the typed text, and only the matching
		// restaurant is listed.
		assertEquals("[tan]", server.area(MenusArea.class).searches(PHONE).toString());
		String results = StartApp.screenText(activity.findViewById(R.id.llSearchResults));
		assertTrue(results, results.contains("Tandoori Nights"));
		assertFalse(results, results.contains("Pizza Planet") || results.contains("Dragon Wok"));
	}

	@Test
	public void aSearchEndingInASpaceIsSentOnce() throws Exception {
		FreshActivity activity = openMenus();
		activity.getTopBar().searchLayout.performClick();
		settle(activity);

		// The trailing space is kept in the query, and that query is sent only once.
		activity.getTopBar().searchEdit.setText("tan ");
		settle(activity);
		assertEquals("[tan ]", server.area(MenusArea.class).searches(PHONE).toString());
	}

	@Test
	public void backFromARestaurantOpenedInSearchShowsNoCartOrAddBarOverTheSearch() throws Exception {
		FreshActivity activity = openMenus();
		activity.getTopBar().searchLayout.performClick();
		settle(activity);
		activity.getTopBar().searchEdit.setText("tan");
		settle(activity);
		// The restaurant is opened from the search results, and an item goes into its cart before
		// going back.
		openRestaurant(activity, "Tandoori Nights");
		addFullPaneerTikka(activity);

		activity.getTopBar().backIcon.performClick();
		settle(activity);

		// Back returns to the search, where neither the cart bar nor the add bar may show, even
		// though the cart holds an item.
		assertTrue(activity.getCurrentFragment() instanceof TabbedSearchFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.llCartBar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rlAddToCart).getVisibility());
	}

	@Test
	public void tickingACuisineInTheFilterLeavesOnlyItsRestaurants() throws Exception {
		FreshActivity activity = openMenus();
		// The filter opens as a drawer on the end side; its cuisine list must read in alphabetical
		// order.
		activity.getTopBar().filterLayout.performClick();
		settle(activity);
		View filter = activity.findViewById(R.id.flMenusFilter);
		filter.findViewById(R.id.rlCuisines).performClick();
		settle(activity);
		String cuisines = StartApp.screenText(filter);
		assertTrue(cuisines, cuisines.contains("Chinese\nFast Food\nItalian\nMughlai\nNorth Indian"));

		// Ticking one cuisine and tapping back twice leaves the cuisine list and then closes the
		// filter drawer, and the restaurant list is filtered afterwards.
		rowWithText(filter, "Chinese").performClick();
		filter.findViewById(R.id.ivBack).performClick();
		filter.findViewById(R.id.ivBack).performClick();
		settle(activity);

		// The frames in settle let the drawer's closing animation finish before isDrawerOpen is
		// read.
		assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.END));
		String list = restaurantList(activity);
		assertTrue(list, list.contains("Dragon Wok"));
		assertFalse(list, list.contains("Tandoori Nights") || list.contains("Pizza Planet"));
	}
}
