package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import product.clicklabs.jugnoo.AboutActivity;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.widgets.FAB.FloatingActionMenu;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.NotificationCenterActivity;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.datastructure.AppLinkIndex;
import product.clicklabs.mivevex.home.DeepLinkAction;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.RidesArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating offering switcher on the rides screen (the demo user's offerings, or a straight
 * toggle with two), links opening an offering, the screens the app link indexes open, and the
 * install referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferingSwitcherTest {

	/**
	 * Demo user, given the integrated offering on top of the demo user's own.
	 */
	private static final String PHONE = "9876500001";
	/**
	 * Autos and meals: the switcher should jump straight to meals instead of opening the menu.
	 */
	private static final String TWO_OFFERINGS_PHONE = "9876500002";
	/**
	 * Autos and delivery: here the button opens the menu instead of toggling.
	 */
	private static final String DELIVERY_PHONE = "9876500003";
	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer()
				.addUser(ApiStandInServer.demoUser().offering("integrated_mivevex_enabled"))
				.addUser(new ApiStandInServer.User(TWO_OFFERINGS_PHONE, "secret", "Ravi Kumar", "ravi@example.com", 0)
						.offering("autos_enabled").offering("meals_enabled").offering("integrated_mivevex_enabled"))
				.addUser(new ApiStandInServer.User(DELIVERY_PHONE, "secret", "Meena Rao", "meena@example.com", 0)
						.offering("autos_enabled").offering("delivery_enabled").offering("integrated_mivevex_enabled"))
				.start();
		// Every test starts with the device's last location at the rides area's city coordinates.
		StartApp.lastLocation(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in, with the launch intent's extras, and taps Rides on the home switcher. */
	private HomeActivity openRides(String phone, Intent launch) throws Exception {
		// The token is saved before launch so the app starts already signed in.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(phone, "secret"));
		Activity switcher = StartApp.run(launch);
		RecyclerView offerings = switcher.findViewById(R.id.rvOfferings);
		// Position 0 is expected to open rides: the cast in the next line fails if it opens
		// anything else.
		offerings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlRoot).performClick();
		return (HomeActivity) StartApp.follow(switcher);
	}

	/** The link as the device hands it to the app: the activity its manifest filter names. */
	private static Intent link(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving the browsable view intent through the package manager checks that exactly one
		// manifest filter claims the link. The explicit class is then set as the system would
		// deliver it.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		assertEquals(1, found.size());
		return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
	}

	@Test
	public void theMenuShowsTheUsersOfferingsAndMealsOpensMeals() throws Exception {
		HomeActivity home = openRides(PHONE, StartApp.launcherIntent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.relativeLayoutFABTest).getVisibility());

		FloatingActionMenu menu = home.findViewById(R.id.menu_labels_right_Test);
		menu.getMenuIconView().performClick();
		StartApp.follow(home);
		String shown = StartApp.screenText(menu);
		assertTrue(shown, shown.contains("Rides") && shown.contains("Fatafat") && shown.contains("Meals") && shown.contains("Menus")
				&& shown.contains("Pros"));
		// The demo user's offerings leave out pay and delivery, so neither label may appear.
		assertFalse(shown, shown.contains("Pay") || shown.contains("Delivery"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.viewFabOverlay).getVisibility());

		home.findViewById(R.id.fabMealsTest).performClick();
		Activity opened = StartApp.follow(home);

		assertTrue(opened instanceof FreshActivity);
		assertEquals(Config.getMealsClientId(), ((FreshActivity) opened).getClientId());
		// The server records the client id of the user's last request, so meals must also be used
		// on the server side, not only in the opened activity.
		assertEquals(Config.getMealsClientId(), server.lastClientId(PHONE));
		assertFalse(menu.isOpened());
	}

	@Test
	public void withTwoOfferingsTheButtonTogglesStraightToTheOther() throws Exception {
		HomeActivity home = openRides(TWO_OFFERINGS_PHONE, StartApp.launcherIntent());

		FloatingActionMenu menu = home.findViewById(R.id.menu_labels_right_Test);
		// No menu opens: tapping the icon with two offerings goes straight to the other one.
		menu.getMenuIconView().performClick();
		Activity opened = StartApp.follow(home);

		assertTrue(opened instanceof FreshActivity);
		assertEquals(Config.getMealsClientId(), ((FreshActivity) opened).getClientId());
		assertEquals(Config.getMealsClientId(), server.lastClientId(TWO_OFFERINGS_PHONE));
	}

	@Test
	public void withDeliveryAsTheOtherOfferingTheButtonShowsAndOpensTheMenu() throws Exception {
		HomeActivity home = openRides(DELIVERY_PHONE, StartApp.launcherIntent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.relativeLayoutFABTest).getVisibility());

		FloatingActionMenu menu = home.findViewById(R.id.menu_labels_right_Test);
		menu.getMenuIconView().performClick();
		StartApp.follow(home);
		assertTrue(menu.isOpened());
		assertEquals(View.VISIBLE, home.findViewById(R.id.fabAutosTest).getVisibility());
	}

	@Test
	public void linksOpenTheirOfferingSignedInAndWaitForTheSplashSignedOut() throws Exception {
		StartApp.startSignedIn(PHONE, "secret");
		// The last path segment, 42, must reach the menu fragment as its `restaurant_id` argument.
		FreshActivity menus = (FreshActivity) StartApp.run(link("tryprides://open/menus/a/b/42"));
		assertEquals(Config.getMenusClientId(), menus.getClientId());
		assertEquals(42, menus.getVendorMenuFragment().getArguments().getInt("restaurant_id"));

		// With meals saved as the last opened client, the offers link is expected to open meals.
		Prefs.with(menus).save("last_opened_client_id", Config.getMealsClientId());
		FreshActivity meals = (FreshActivity) StartApp.run(link("tryprides://open/offers"));
		assertEquals(Config.getMealsClientId(), meals.getClientId());

		// Clearing the user data and the token signs the app out. The same menus link must then
		// land on the splash screen and keep the menus client id and restaurant 42 for after
		// sign-in.
		Data.userData = null;
		Prefs.with(meals).save("access_token", "");
		Activity splash = StartApp.run(link("tryprides://open/menus/a/b/42"));
		assertTrue(splash instanceof SplashNewActivity);
		assertEquals(Config.getMenusClientId(), Config.getLastOpenedClientId(splash));
		assertEquals("42", Prefs.with(splash).getString("sp_restaurant_id_to_deep_link", ""));
	}

	@Test
	public void aPushesLinkIndexOpensItsScreenOnTheRidesScreenAndEachIndexItsOwn() throws Exception {
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
		// The launch extra carries the `WALLET_TRANSACTIONS` ordinal as a string.
		Activity switcher = StartApp.run(StartApp.launcherIntent()
				.putExtra("deepindex", String.valueOf(AppLinkIndex.WALLET_TRANSACTIONS.getOrdinal())));
		RecyclerView offerings = switcher.findViewById(R.id.rvOfferings);
		offerings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlRoot).performClick();
		Activity wallet = StartApp.follow(switcher);
		assertTrue(wallet instanceof PaymentActivity);
		assertEquals(1, wallet.getIntent().getIntExtra("wallet_transactions", 0));
		// The index is set back to -1 once used, so returning to the rides screen does not reopen
		// the wallet.
		assertEquals(-1, Data.deepLinkIndex);

		wallet.finish();
		HomeActivity home = (HomeActivity) StartApp.follow(wallet);
		// Each row holds the link index, the activity it must start, and the client id extra
		// expected on the intent. That extra is null for screens that are not an offering.
		Object[][] screens = {
				{AppLinkIndex.INVITE_AND_EARN, ShareActivity.class, null},
				{AppLinkIndex.MIVEVEX_CASH, PaymentActivity.class, null},
				{AppLinkIndex.PROMOTIONS, PromotionActivity.class, null},
				{AppLinkIndex.RIDE_HISTORY, RideTransactionsActivity.class, null},
				{AppLinkIndex.SUPPORT, SupportActivity.class, null},
				{AppLinkIndex.ABOUT, AboutActivity.class, null},
				{AppLinkIndex.ACCOUNT, AccountActivity.class, null},
				{AppLinkIndex.NOTIFICATION_CENTER, NotificationCenterActivity.class, null},
				{AppLinkIndex.MIVEVEX_STAR, MivevexStarSubscribedActivity.class, null},
				{AppLinkIndex.FRESH_PAGE, FreshActivity.class, Config.getFreshClientId()},
				{AppLinkIndex.MEAL_PAGE, FreshActivity.class, Config.getMealsClientId()},
				{AppLinkIndex.MENUS_PAGE, FreshActivity.class, Config.getMenusClientId()},
				{AppLinkIndex.AUTO_PAGE, HomeActivity.class, Config.getAutosClientId()},
		};
		for (Object[] screen : screens) {
			DeepLinkAction.handleDeepLink(home, home.getCurrentLatLng(), ((AppLinkIndex) screen[0]).getOrdinal());
			// Moves the main looper 500 ms ahead, so a start queued on it within that time is
			// recorded before the intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// `getNextStartedActivity` takes the recorded intents one at a time, so each row
			// checks the intent its own link started.
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screen[0].toString(), ((Class<?>) screen[1]).getName(), opened.getComponent().getClassName());
			assertEquals(screen[0].toString(), screen[2], opened.getStringExtra(FreshActivity.EXTRA_CLIENT_ID));
		}
	}

	@Test
	public void anInstallReferrerIsStored() {
		// Limiting the broadcast to the app's own package delivers it only to the app's receivers.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("referrer", "utm_source=store&utm_campaign=launch"));
		// Running the main looper lets the receiver handle the broadcast before the preference is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("utm_source=store&utm_campaign=launch",
				Prefs.with(RuntimeEnvironment.getApplication()).getString("sp_install_referrer_content", ""));
	}
}
