/*
 * Drives the meals offering end to end under Robolectric against a new ApiStandInServer for each
 * test. Each test opens the offering through FreshStoreTest.openOffering, finds meal rows in the
 * meals RecyclerView by their text, taps their plus buttons and lets FreshStoreTest.settle run the
 * UI before reading views. The first test checks listed and discounted prices, the cart bar, the
 * same-kitchen narrowing and the stock limit. The second goes from the cart bar into the add-ons
 * list, then the cart, then the checkout, and reads back the checkout request the server recorded
 * and the charges shown.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.mimevo.home.FreshActivity;

import java.util.List;
import java.util.Map;

import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.FreshArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Meals from the start, against the API stand-in: the meals of the location with their prices
 * and the early-bird discount, adding one (one kitchen per cart, up to the stock), then the
 * add-ons step and on to the checkout, which prices them as listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MealsTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test reads only the requests made during
	 * it.
	 */
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens the meals offering at one fixed latitude and longitude, so the meals listed are the
	 * ones the server has for that location.
	 */
	private static Activity openMeals() throws Exception {
		return FreshStoreTest.openOffering("Meals", 30.7333, 76.7794);
	}

	/**
	 * Looks the row up again on every call, because the list can rebind or recycle rows after a
	 * tap, and a row held from earlier could then show another meal.
	 */
	private static View meal(Activity activity, String name) {
		return FreshStoreTest.row(activity.findViewById(R.id.rvMeals), name);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown row of the list view whose text holds that text. */
	private static View listRow(ViewGroup list, String text) {
		// Only the children currently laid out are searched, so a row scrolled off screen fails
		// the lookup, with the list's whole text in the message.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.screenText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + StartApp.screenText(list));
	}

	@Test
	public void mealsListedWithPricesAndAddingOneKeepsItsKitchen() throws Exception {
		Activity activity = openMeals();

		assertTrue(activity instanceof FreshActivity);
		assertEquals("₹120", text(meal(activity, "Rajma Chawal"), R.id.text_price));
		View thali = meal(activity, "Paneer Thali");
		assertEquals("₹162", text(thali, R.id.text_price));
		// The struck-through price shows the full price next to the discounted one: 162 against
		// 180 is ten percent off.
		assertEquals(View.VISIBLE, thali.findViewById(R.id.text_price_striked).getVisibility());
		assertEquals("₹180", text(thali, R.id.text_price_striked));
		assertTrue(FreshStoreTest.allText(activity.findViewById(R.id.rvMeals)).contains("Chole Bhature"));

		meal(activity, "Rajma Chawal").findViewById(R.id.imageViewPlus).performClick();
		FreshStoreTest.settle(activity);

		assertEquals("1 item", ((TextView) activity.findViewById(R.id.tvCartBarCount)).getText().toString());
		assertEquals("120", ((TextView) activity.findViewById(R.id.tvCartBarTotal)).getText().toString());
		String listed = FreshStoreTest.allText(activity.findViewById(R.id.rvMeals));
		// After the first add, the list shows only meals from the cart's kitchen, so a meal from
		// another kitchen drops out.
		assertTrue(listed, listed.contains("Paneer Thali") && !listed.contains("Chole Bhature"));

		// two thalis in stock: a third is refused
		for (int i = 0; i < 3; i++) {
			meal(activity, "Paneer Thali").findViewById(R.id.imageViewPlus).performClick();
			FreshStoreTest.settle(activity);
		}
		assertEquals("No more than 2 can be ordered", ShadowToast.getTextOfLatestToast());
		// Only the first two clicks count, so the row reads 2 and not 3.
		assertEquals("2", text(meal(activity, "Paneer Thali"), R.id.textViewQuantity));
	}

	@Test
	public void addOnsStepThenCheckoutAsksForBothItems() throws Exception {
		Activity activity = openMeals();
		meal(activity, "Paneer Thali").findViewById(R.id.imageViewPlus).performClick();
		FreshStoreTest.settle(activity);

		// With a meal in the cart, tapping the cart bar opens the add-ons step first rather than
		// the cart.
		activity.findViewById(R.id.llCartBar).performClick();
		FreshStoreTest.settle(activity);
		ListView addOns = activity.findViewById(R.id.listViewAddonItems);
		String shown = StartApp.screenText(addOns);
		assertTrue(shown, shown.contains("Gulab Jamun") && shown.contains("Sweet Lassi"));

		listRow(addOns, "Gulab Jamun").findViewById(R.id.ivPlus).performClick();
		// Adding the add-on and then tapping the cart top moves on to the cart list, which must
		// hold both the meal and the add-on.
		activity.findViewById(R.id.relativeLayoutCartTop).performClick();
		FreshStoreTest.settle(activity);
		String cart = StartApp.screenText(activity.findViewById(R.id.listViewCart));
		assertTrue(cart, cart.contains("Paneer Thali") && cart.contains("Gulab Jamun"));

		activity.findViewById(R.id.relativeLayoutProceed).performClick();
		FreshStoreTest.settle(activity);

		assertTrue(((FreshActivity) activity).getCurrentFragment() instanceof FreshCheckoutMergedFragment);
		// Reads the requests the server logged for this phone on the checkout-data path and takes
		// the last one, because the checkout data can be requested more than once; its cart field
		// must name both item ids.
		List<Map<String, String>> checkouts = server.area(FreshArea.class).requests("9876500001", "/fresh/user_checkout_data");
		String items = checkouts.get(checkouts.size() - 1).get("cart");
		assertTrue(items, items.contains("3002") && items.contains("4001"));
		// the thali at its early-bird price (162), as listed and in the cart
		String charges = StartApp.screenText(((FreshActivity) activity).getCurrentFragment().getView().findViewById(R.id.listViewCharges));
		// A sub total of 202 is the thali at 162 plus the add-on, so the add-on is priced at 40.
		assertTrue(charges, charges.contains("Sub total\n₹202"));
	}
}
