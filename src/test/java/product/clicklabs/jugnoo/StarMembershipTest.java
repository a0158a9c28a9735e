/*
 * Drives Star membership through the app's screens with Robolectric, checking each step against a
 * server that is started fresh in setUp and stopped in tearDown. Helpers chain the taps: openStar
 * goes through the home drawer, payForPlan2 walks plan choice, checkout and payment on the same
 * Star activity, and payWithTheSavedCard walks the subscription list and its card dialog. Whether
 * a payment is taken is switched on the server with setPaid, so one test can see a refusal and
 * then a success in a row. Refusals and successes are read as the message of the latest dialog.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import product.clicklabs.mivevex.fragments.ViewMivevexStarBenefitsFragment;
import product.clicklabs.mivevex.subscriptions.activity.SubscriptionActivity;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.StarArea;
import stubs.server.WalletArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Star membership from the app's start: the plans and benefits, buying a plan (refused unpaid by
 * the wallet and by Razorpay's gateway, taken when paid), the member's screen, and the
 * subscription screen started by intent (paying with a saved card from the payment dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class StarMembershipTest {

	/**
	 * Used to sign in and as the key of the server's purchase lists.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test, so recorded purchases and the paid switch do not carry over
		// between tests.
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity startSignedIn() throws Exception {
		return StartApp.startSignedIn(PHONE, "secret");
	}

	/** Taps Star in the home screen's drawer and returns the screen it opens. */
	private Activity openStar(Activity home) throws Exception {
		return StartApp.follow(StartApp.tapDrawer(home, "Star"));
	}

	/** Plan 2, Join now, then the checkout's Pay with the chosen payment row. */
	private void payForPlan2(Activity star, int paymentRow) throws Exception {
		star.findViewById(R.id.rlPlan2).performClick();
		star.findViewById(R.id.bJoinNow).performClick();
		// The checkout is read back from star itself, not from what follow returns, so its payment
		// rows and Pay button are expected in the Star activity's own views.
		StartApp.follow(star);
		star.findViewById(paymentRow).performClick();
		star.findViewById(R.id.buttonPay).performClick();
		StartApp.follow(star);
	}

	private static String latestDialogMessage() {
		// Reads whichever dialog Robolectric recorded last, so it is called right after the step
		// whose message is wanted.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void starShowsBothPlansAndTheBenefits() throws Exception {
		Activity star = openStar(startSignedIn());

		assertTrue(star instanceof MivevexStarActivity);
		String screen = StartApp.screenText(star.getWindow().getDecorView());
		// screenText flattens every text in the window, so one contains check per label is enough;
		// the whole screen text is the failure message.
		for (String shown : new String[]{"1 month", "INR 99", "1 year", "INR 899",
				"Priority pickup", "No surge fares", "Free delivery"}) {
			assertTrue(screen, screen.contains(shown));
		}
	}

	@Test
	public void payingIsRefusedUnpaidFromTheWalletAndByRazorpayAndPaidByRazorpayMakesAMember() throws Exception {
		Activity home = startSignedIn();
		Activity star = openStar(home);

		// The server starts unpaid, so this wallet payment is refused, yet it is still recorded as
		// a purchase.
		payForPlan2(star, R.id.relativeLayoutWallet);

		assertEquals("1 year", text(star, R.id.textViewPlanTitle));
		assertEquals("INR 899", text(star, R.id.textViewAmount));
		List<Map<String, String>> purchases = server.area(StarArea.class).purchases(PHONE);
		assertEquals(1, purchases.size());
		// Plan id 12 with preference 1 is the yearly plan paid from the wallet; the gateway row
		// below records preference 6.
		assertEquals("12", purchases.get(0).get("plan_id"));
		assertEquals("1", purchases.get(0).get("payment_preference"));
		assertEquals("The payment from your wallet did not go through", latestDialogMessage());
		// A refusal keeps the Star screen open so another payment row can be tried.
		assertFalse(star.isFinishing());

		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		star.findViewById(R.id.relativeLayoutRazorpay).performClick();
		star.findViewById(R.id.buttonPay).performClick();
		StartApp.follow(star);

		// Index 1 is the second recorded attempt, the gateway one; index 0 stays the wallet
		// attempt.
		assertEquals("6", server.area(StarArea.class).purchases(PHONE).get(1).get("payment_preference"));
		assertEquals("Payment failed. Please try again.", latestDialogMessage());
		assertFalse(star.isFinishing());

		// From here payments are taken; the gateway row is still selected, so the next Pay goes
		// through it.
		server.setPaid(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		star.findViewById(R.id.buttonPay).performClick();
		StartApp.follow(star);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Opening Star again from the same home screen now lands on the members' screen instead of
		// the plans.
		Activity member = openStar(home);
		assertTrue(member instanceof MivevexStarSubscribedActivity);
		String screen = StartApp.screenText(member.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Star for 1 year"));
	}

	@Test
	public void aPaidPlanMakesStarOpenTheMembersScreenNowAndAtTheNextStart() throws Exception {
		server.setPaid(true);
		Activity home = startSignedIn();
		Activity star = openStar(home);

		payForPlan2(star, R.id.relativeLayoutWallet);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Confirming the success dialog finishes the plans screen.
		assertTrue(star.isFinishing());

		SimpleDateFormat display = new SimpleDateFormat("dd MMM yyyy", Locale.US);
		// The long literal keeps 365 days in milliseconds (31,536,000,000) from overflowing int;
		// the expected date is a year from now as dd MMM yyyy in the US locale.
		String validTill = "Valid till " + display.format(new Date(System.currentTimeMillis() + 365 * 86400000L));
		// Checks the members' screen opened from the current home and from a fresh launch, so the
		// membership must hold across a new start.
		for (Activity member : new Activity[]{openStar(home), openStar(StartApp.run(StartApp.launcherIntent()))}) {
			assertTrue(member instanceof MivevexStarSubscribedActivity);
			// The benefits are expected inside a fragment in flBenefits.
			assertTrue(((AppCompatActivity) member).getSupportFragmentManager()
					.findFragmentById(R.id.flBenefits) instanceof ViewMivevexStarBenefitsFragment);
			String screen = StartApp.screenText(member.getWindow().getDecorView());
			for (String shown : new String[]{"Star for 1 year", validTill, "Priority pickup", "No surge fares", "Free delivery"}) {
				assertTrue(screen, screen.contains(shown));
			}
		}
	}

	@Test
	public void subscriptionScreenListsThePlansAndASavedCardPurchaseIsRefusedUnpaidAndWelcomedPaid() throws Exception {
		// Only one user was added, so the first is the one signed in below; the card is stored as
		// card_7 ending in 4242.
		server.area(WalletArea.class).addCard(server.users().iterator().next(), 16, "card_7", "4242");
		startSignedIn();
		Activity screen = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class));
		RecyclerView plans = screen.findViewById(R.id.rvSubscriptions);
		String shown = StartApp.screenText(plans);
		assertTrue(shown, shown.contains("Star for 1 month") && shown.contains("Star for 1 year"));

		payWithTheSavedCard(screen, plans);

		// This flow records subscription_id and card_id rather than the Star checkout's plan_id
		// and payment_preference; 12 is the same yearly plan.
		Map<String, String> purchase = server.area(StarArea.class).purchases(PHONE).get(0);
		assertEquals("12", purchase.get("subscription_id"));
		assertEquals("card_7", purchase.get("card_id"));
		assertEquals("Your card was not charged. Please try again.", latestDialogMessage());
		assertFalse(screen.isFinishing());

		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		server.setPaid(true);
		payWithTheSavedCard(screen, plans);
		assertEquals("Welcome to Star! Your membership is active.", latestDialogMessage());
	}

	/** Taps the plan at position 1, the saved card listed in the payment dialog, then confirms. */
	private static void payWithTheSavedCard(Activity screen, RecyclerView plans) throws Exception {
		// Position 1 is the yearly plan row.
		plans.findViewHolderForAdapterPosition(1).itemView.performClick();
		StartApp.follow(screen);
		RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.rvNMI);
		// The card list sits in a dialog, so it is laid out by hand before its view holders can be
		// found.
		StartApp.layout(cards);
		assertTrue(StartApp.screenText(cards), StartApp.screenText(cards).contains("4242"));
		cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearStripe).performClick();
		StartApp.follow(screen);
		// This OK confirms the purchase; the caller reads the resulting dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(screen);
	}
}
