/*
 * Tests the Fatafat grocery flow under Robolectric and holds helpers that the other test classes
 * here call. openOffering signs in, launches the app and taps a launcher tile; settle advances the
 * main looper and follows activity changes; row, rowAt and allText read RecyclerView rows by
 * scrolling to each position. openStore builds on openOffering by tapping a super-category tile,
 * and items finds the item list of the store's current tab. Each test starts a new
 * ApiStandInServer with the demo user and stops it afterwards, and assertions read screen text and
 * the requests the server logged.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.List;
import java.util.Map;

import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.FreshArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grocery (Fatafat) store from the start, against the API stand-in: the super categories of
 * the city, a store's categories and items with the cart bar, choosing another store, sorting,
 * searching, and a location no store delivers to.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshStoreTest {

	/**
	 * Recreated for each test; its FreshArea keeps the requests the app sent, which the
	 * store-choice test reads.
	 */
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		// Stopped after each test so the next one starts from a new server.
		server.stop();
	}

	/** Starts signed in, the device's last location at (lat, lng), and taps the offering named so. */
	static Activity openOffering(String name, double lat, double lng) throws Exception {
		// The last latitude and longitude go into Prefs as strings before launch, so the app loads
		// for that point; a point outside every city gives the no-menus screen tested below.
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_latitude", String.valueOf(lat));
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_longitude", String.valueOf(lng));
		// The token from signing in is stored as access_token before launch, so the app starts
		// signed in.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		Activity home = StartApp.run(StartApp.launcherIntent());
		row(home.findViewById(R.id.rvOfferings), name).findViewById(R.id.rlRoot).performClick();
		// The caller gets the activity settle returns, which is whatever StartApp.follow returned,
		// not necessarily the launched one.
		return settle(home);
	}

	/**
	 * Lets the app run, its clock too: what it posts for later (a reload after a screen closes)
	 * runs, and the replies of what it asks the stand-in arrive.
	 */
	static Activity settle(Activity activity) throws Exception {
		// follow runs both before and after the clock moves, and each result replaces the
		// activity, so a tap that opens a new activity is followed.
		activity = StartApp.follow(activity);
		// Runs main-looper tasks due within one second; anything scheduled later, such as the 30 s
		// UPI status poll, needs its own longer idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return StartApp.follow(activity);
	}

	/** The row of the list whose text holds that text, scrolled to as a user would. */
	static View row(RecyclerView list, String text) {
		// Walks every adapter position, not just the laid-out children, because rows off screen
		// have no view until scrolled to; the first matching row wins.
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			View row = rowAt(list, position);
			// rowAt gives null for a position with no bound holder, and such positions are
			// skipped.
			if (row != null && StartApp.screenText(row).contains(text)) {
				return row;
			}
		}
		// The failure message lists the text of every row, to show what the list held.
		throw new AssertionError(text + " not in " + allText(list));
	}

	/** The row at that position of the list, scrolled to. */
	static View rowAt(RecyclerView list, int position) {
		// The 100 ms idle lets the scroll lay out and bind the row before
		// findViewHolderForAdapterPosition is asked for it.
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		// Null when no holder is bound at that position.
		return holder == null ? null : holder.itemView;
	}

	/** The text of every row of the list, scrolling through it. */
	static String allText(RecyclerView list) {
		StringBuilder text = new StringBuilder();
		// Rows without a view add nothing, and row texts are joined with no separator, so callers
		// check them with contains.
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			View row = rowAt(list, position);
			text.append(row == null ? "" : StartApp.screenText(row));
		}
		return text.toString();
	}

	public static Activity openStore(String superCategory) throws Exception {
		Activity activity = openOffering("Fatafat", 30.7333, 76.7794);
		// Tapping the tile's llRoot opens the store for that super category, and settle waits for
		// its load.
		row(activity.findViewById(R.id.rvFreshSuper), superCategory).findViewById(R.id.llRoot).performClick();
		return settle(activity);
	}

	/** The item list of the store's open tab. */
	static RecyclerView items(Activity activity) {
		// Returns the item list of the child page whose category_position argument equals the
		// ViewPager's current item; if no page matches it returns null, and if several match the
		// last one seen wins.
		FreshFragment store = ((FreshActivity) activity).getFreshFragment();
		RecyclerView pager = null;
		androidx.viewpager.widget.ViewPager viewPager = store.getView().findViewById(R.id.viewPager);
		for (androidx.fragment.app.Fragment page : store.getChildFragmentManager().getFragments()) {
			if (page.getArguments().getInt("category_position") == viewPager.getCurrentItem()) {
				pager = page.getView().findViewById(R.id.recyclerViewCategoryItems);
			}
		}
		return pager;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void fatafatShowsTheSuperCategoriesOfTheCity() throws Exception {
		Activity activity = openOffering("Fatafat", 30.7333, 76.7794);

		assertTrue(activity instanceof FreshActivity);
		String tiles = allText(activity.findViewById(R.id.rvFreshSuper));
		assertTrue(tiles, tiles.contains("Fruits & Vegetables") && tiles.contains("Dairy") && tiles.contains("Bakery"));

		// no store sells bakery products: the tile only says so
		row(activity.findViewById(R.id.rvFreshSuper), "Bakery").findViewById(R.id.llRoot).performClick();
		settle(activity);
		// No FreshFragment means no store opened; the toast text is the app's
		// coming_soon_to_your_city string.
		assertEquals(null, ((FreshActivity) activity).getFreshFragment());
		assertEquals(activity.getString(R.string.coming_soon_to_your_city), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outsideEveryCityNothingIsFound() throws Exception {
		Activity activity = openOffering("Fatafat", 28.6139, 77.2090);

		// For that point the no-menus panel is visible with its message instead of the super
		// categories.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutNoMenus).getVisibility());
		assertEquals("We do not deliver to this location yet", text(activity, R.id.textViewNothingFound));
	}

	@Test
	public void storeTabsListItemsAndPlusMinusUpdateTheCartBar() throws Exception {
		Activity activity = openStore("Fruits & Vegetables");

		String tabs = StartApp.screenText(activity.findViewById(R.id.tabs));
		assertTrue(tabs, tabs.contains("Fruits") && tabs.contains("Vegetables"));
		// The first super category opens Sector 17 Market, where Banana shows ₹60.
		assertEquals("Sector 17 Market", text(activity, R.id.tvStoreName));
		View banana = row(items(activity), "Banana");
		assertTrue(StartApp.screenText(banana), StartApp.screenText(banana).contains("₹60"));

		banana.findViewById(R.id.ivPlus).performClick();
		row(items(activity), "Banana").findViewById(R.id.ivPlus).performClick();
		settle(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llCartBar).getVisibility());
		assertEquals("2 items", text(activity, R.id.tvCartBarCount));
		// Two bananas at ₹60 give "2 items" and 120; one minus then leaves "1 item" and 60, the
		// total shown without a rupee sign.
		assertEquals("120", text(activity, R.id.tvCartBarTotal));

		row(items(activity), "Banana").findViewById(R.id.ivMinus).performClick();
		settle(activity);
		assertEquals("1 item", text(activity, R.id.tvCartBarCount));
		assertEquals("60", text(activity, R.id.tvCartBarTotal));
	}

	@Test
	public void choosingTheOtherStoreReloadsItsVendorsItems() throws Exception {
		Activity activity = openStore("Fruits & Vegetables");

		activity.findViewById(R.id.rlSelectedStore).performClick();
		settle(activity);
		row(activity.findViewById(R.id.rvDeliveryStores), "Sector 35 Store").performClick();
		settle(activity);

		List<Map<String, String>> loads = server.area(FreshArea.class).requests("9876500001", "/fresh/get_all_products");
		// The last get_all_products request carries the chosen store's vendor_id 102, so the items
		// were reloaded for it.
		assertEquals("102", loads.get(loads.size() - 1).get("vendor_id"));
		assertEquals("Sector 35 Store", text(activity, R.id.tvStoreName));
		String shown = allText(items(activity));
		assertTrue(shown, shown.contains("Papaya") && !shown.contains("Banana"));

		// dairy: one store sells it, so there is no store to choose
		activity.onBackPressed();
		settle(activity);
		row(activity.findViewById(R.id.rvFreshSuper), "Dairy").findViewById(R.id.llRoot).performClick();
		settle(activity);
		// Dairy is sold by one store, so the store chooser is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.rlSelectedStore).getVisibility());
	}

	@Test
	public void sortPriceHighToLowPutsTheDearestFirstAndStaysChosen() throws Exception {
		Activity activity = openStore("Fruits & Vegetables");
		// In the default order Banana is first; after sorting by price high to low Apple comes
		// first and Banana third.
		assertTrue(StartApp.screenText(rowAt(items(activity), 0)).contains("Banana"));

		activity.findViewById(R.id.rlFreshSort).performClick();
		settle(activity);
		Dialog sort = ShadowDialog.getLatestDialog();
		row(sort.findViewById(R.id.rvSortOptions), "Price: High to Low").performClick();
		settle(activity);

		RecyclerView list = items(activity);
		assertTrue(allText(list), StartApp.screenText(rowAt(list, 0)).contains("Apple"));
		assertTrue(StartApp.screenText(rowAt(list, 2)).contains("Banana"));
		activity.findViewById(R.id.rlFreshSort).performClick();
		settle(activity);
		View chosen = row(ShadowDialog.getLatestDialog().findViewById(R.id.rvSortOptions), "Price: High to Low");
		// Reopening the sort dialog shows the tick on the option chosen before, so the choice is
		// kept.
		assertEquals(View.VISIBLE, chosen.findViewById(R.id.ivSortSelected).getVisibility());
	}

	@Test
	public void searchInAStoreFindsItsItems() throws Exception {
		Activity activity = openStore("Fruits & Vegetables");

		activity.findViewById(R.id.rlSearch).performClick();
		settle(activity);
		View search = ((FreshActivity) activity).getSupportFragmentManager()
				.findFragmentByTag(FreshSearchFragment.class.getName()).getView();
		((EditText) search.findViewById(R.id.etSearch)).setText("an");
		settle(activity);

		String found = allText(search.findViewById(R.id.rvSearchResults));
		assertTrue(found, found.contains("Banana") && found.contains("Mango") && !found.contains("Apple"));
	}
}
