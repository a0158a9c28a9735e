package product.clicklabs.jugnoo.promotion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import product.clicklabs.jugnoo.ReferDriverActivity;
import product.clicklabs.jugnoo.promotion.dialogs.QrCodeDialog;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.ReferralsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Referrals and offers from the drawer of the app's start, against the API stand-in: the invite
 * page (code, stats, leaderboard, earnings), its QR code, the offers at the user's location, and
 * referring a driver through a Branch link.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

	/**
	 * Each test gets its own server, the demo user it is seeded with, and the server's referrals
	 * area, where tests add data before the screen that loads it is opened.
	 */
	private ApiStandInServer server;
	private ApiStandInServer.User user;
	private ReferralsArea referrals;

	@Before
	public void setUp() throws Exception {
		user = ApiStandInServer.demoUser();
		server = new ApiStandInServer().addUser(user).start();
		referrals = server.area(ReferralsArea.class);
	}

	@After
	public void tearDown() {
		// Stopping the server after each test keeps its state from reaching the next test's fresh
		// instance.
		server.stop();
	}

	/** Starts signed in, taps the drawer item of that name and returns the screen it opens. */
	private Activity openFromDrawer(String name) throws Exception {
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		Activity home = StartApp.run(StartApp.launcherIntent());
		RecyclerView menu = home.findViewById(R.id.rvMenuItems);
		// The first drawer row whose trimmed text equals name is clicked and the search stops
		// there; rows are matched by their shown text, not by id.
		for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
			View item = menu.findViewHolderForAdapterPosition(i).itemView;
			if (StartApp.screenText(item).trim().equals(name)) {
				item.performClick();
				break;
			}
		}
		// follow lets the app run on from the start screen and returns whatever screen the click
		// opened.
		return StartApp.follow(home);
	}

	private static Activity tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// The click's result is taken through follow, because a tap can open a new screen rather
		// than change the current one.
		return StartApp.follow(activity);
	}

	/** Lets the app run until it starts an activity of another app (a share chooser), and returns its intent. */
	private static Intent awaitOutsideIntent() throws Exception {
		// The wait is capped at five seconds; on timeout the method fails with an AssertionError
		// instead of hanging.
		long until = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < until) {
			// Main-thread work is run on each pass, because the share can start only after
			// background work posts its result back to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// The short sleep leaves time for background threads between passes.
			Thread.sleep(20);
		}
		throw new AssertionError("Nothing was shared");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void invitePageShowsCodeStatsLeaderboardAndEarnings() throws Exception {
		// A second user is added so the leaderboard has another entrant to rank against the demo
		// user.
		ApiStandInServer.User ravi = new ApiStandInServer.User("9876500002", "x", "Ravi Kumar", "ravi@example.com", 0);
		server.addUser(ravi);
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
		// The demo user gets three referrals: two with rewards of 50 and 25, one with 0, and one
		// of the rewarded two dated three days back for the weekly view.
		referrals.addReferral(user, "Kiran", now, 50);
		referrals.addReferral(user, "Dev", now, 0);
		referrals.addReferral(user, "Old friend", now.minusDays(3), 25);
		// The second user gets three referrals, none of them rewarded.
		for (int i = 0; i < 3; i++) {
			referrals.addReferral(ravi, "Friend " + i, now, 0);
		}
		// One referral image is registered, so the image pager is expected to hold one page.
		referrals.addReferralImage(ApiStandInServer.serverUrl() + "/images/invite.png", false);

		Activity activity = openFromDrawer("Free rides");

		assertTrue(activity instanceof ShareActivity);
		assertEquals(ReferralsArea.referralCode(user), text(activity, R.id.tvReferralCode));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpReferralImages)).getAdapter().getCount());
		RecyclerView earnings = activity.findViewById(R.id.rvReferralEarnings);
		String rows = StartApp.screenText(earnings);
		// Only the two rewarded referrals appear as earnings rows, including the one from three
		// days back; the referral with 0 gives no row.
		assertEquals(2, earnings.getAdapter().getItemCount());
		assertTrue(rows, rows.contains("First ride of Kiran") && rows.contains("First ride of Old friend"));

		tap(activity, R.id.tvReferralStats);
		// Stats for the demo user: 3 downloads, 2 first rides (the rewarded referrals), and 75
		// earned as 50 + 25.
		assertEquals("3", text(activity, R.id.textViewNumberOfDownloadsValue));
		assertEquals("2", text(activity, R.id.textViewNumberOfFirstRidesValue));
		assertEquals("75", text(activity, R.id.textViewMoneyEarnedValue));

		// Going back leaves the stats view and returns to the invite page, where the leaderboard
		// control can be tapped.
		activity.onBackPressed();
		StartApp.follow(activity);
		tap(activity, R.id.tvLeaderboard);
		RecyclerView board = activity.findViewById(R.id.recyclerViewLb);
		View first = board.findViewHolderForAdapterPosition(0).itemView;
		View second = board.findViewHolderForAdapterPosition(1).itemView;
		// Each leaderboard row reads rank, name and count, one per line.
		assertEquals("1\nRavi Kumar\n3\n", StartApp.screenText(first));
		assertEquals("2\nAsha Verma\n2\n", StartApp.screenText(second));
		// The row expected in the theme colour is the second one, the signed-in user's; the first
		// row must not use that colour.
		int marked = activity.getColor(R.color.theme_color);
		assertEquals(marked, ((TextView) second.findViewById(R.id.tvName)).getCurrentTextColor());
		assertFalse(marked == ((TextView) first.findViewById(R.id.tvName)).getCurrentTextColor());

		// The weekly tab gives a different ranking, and there the signed-in user is expected
		// first.
		tap(activity, R.id.textViewWeekly);
		assertEquals("1\nAsha Verma\n3\n", StartApp.screenText(board.findViewHolderForAdapterPosition(0).itemView));
	}

	@Test
	public void qrCodeOfTheInvitePageDecodesToTheInviteLinkAndIsSharedAsContent() throws Exception {
		Activity activity = openFromDrawer("Free rides");
		tap(activity, R.id.bShowQrCode);

		// The QR dialog is looked up as a child of the activity's first fragment, under the tag of
		// its class name.
		Fragment shown = ((ShareActivity) activity).getSupportFragmentManager().getFragments().get(0)
				.getChildFragmentManager().findFragmentByTag(QrCodeDialog.class.getName());
		assertNotNull(shown);
		ImageView code = shown.requireView().findViewById(R.id.ivQrCode);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// The drawable's pixels are copied into an ARGB array, so ZXing can binarize and decode
		// them as a QR code.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

		assertEquals(ReferralsArea.inviteLink(user), decoded);
		assertEquals("Asha Verma", ((TextView) shown.requireView().findViewById(R.id.tvQrName)).getText().toString());

		// The storage permission is granted before Share, so the app can write the image it
		// shares.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shown.requireView().findViewById(R.id.tvShare).performClick();
		// The started activity is a chooser, and the share intent sits inside it as EXTRA_INTENT.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is expected to be shared through a content URI, not a file path.
		assertEquals("content", image.getScheme());
	}

	@Test
	public void whatsAppShareWithoutWhatsAppSaysItIsNotInstalled() throws Exception {
		Activity activity = openFromDrawer("Free rides");
		// With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
		// so the share cannot reach the app it targets.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		activity.findViewById(R.id.bShareWhatsApp).performClick();

		// The app is expected to catch that refusal and show the not-installed toast instead.
		assertEquals(activity.getString(R.string.referral_whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offersListTheOffersAtTheUsersLocationAndOneOpensItsTerms() throws Exception {
		// The last known location is stored as strings in prefs, where the offers screen reads it
		// to ask for local offers.
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_latitude", "28.6139");
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_longitude", "77.2090");
		// The coupon and the first promotion lie close to the saved location; the last promotion's
		// coordinates lie far from it.
		referrals.addCoupon(user, "50% off your next ride", "Up to 100 on one ride.", 28.60, 77.20, 30, 10);
		referrals.addPromotion("Airport rides at flat 299", "Rides to or from the airport.", 28.55, 77.10, 40, 5);
		referrals.addPromotion("Mumbai monsoon offer", "Rides in Mumbai.", 19.07, 72.87, 40, 5);

		Activity activity = openFromDrawer("Offers");

		assertTrue(activity instanceof PromotionActivity);
		RecyclerView offers = activity.findViewById(R.id.rvOffers);
		String listed = StartApp.screenText(offers);
		// Only the two nearby offers are listed; the far promotion is left out.
		assertEquals(listed, 2, offers.getAdapter().getItemCount());
		assertTrue(listed, listed.contains("50% off your next ride") && listed.contains("Airport rides at flat 299"));

		// Position 1 is the promotion, and clicking it opens its terms.
		offers.findViewHolderForAdapterPosition(1).itemView.performClick();
		StartApp.follow(activity);
		assertEquals("Rides to or from the airport.", text(activity, R.id.tvOfferTerms));
	}

	@Test
	public void referringADriverSharesABranchLinkCarryingTheCode() throws Exception {
		Activity activity = openFromDrawer("Refer a driver");
		assertTrue(activity instanceof ReferDriverActivity);

		activity.findViewById(R.id.bReferDriver).performClick();
		// Clicking builds the link in the background, so the test polls until the chooser starts
		// rather than reading it right away.
		Intent chooser = awaitOutsideIntent();

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertNotNull(referrals.linkData(shared));
		assertEquals(ReferralsArea.referralCode(user), referrals.linkData(shared).get("referral_code").getAsString());
	}
}
