package product.clicklabs.mivevex.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowToast;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.jugnoo.wallet.fragments.SavvyAddCardFragment;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.WalletArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the drawer of the app's start: balances and rows, transactions with paging,
 * top-up codes, adding money to a linked Paytm wallet, and adding and deleting cards, against
 * the API stand-in and its payment gateway switch.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private static final int PAYTM = 2, STRIPE_CARDS = 10, SAVVY_CARDS = 15;

	private ApiStandInServer server;
	private ApiStandInServer.User user;
	private WalletArea wallet;

	@Before
	public void setUp() throws Exception {
		user = ApiStandInServer.demoUser();
		server = new ApiStandInServer().addUser(user).start();
		wallet = server.area(WalletArea.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts signed in, taps Wallet in the drawer and returns the wallet screen. */
	private Activity openWallet() throws Exception {
		Activity activity = StartApp.follow(StartApp.tapDrawer(StartApp.startSignedIn("9876500001", "secret"), "Wallet"));
		assertTrue(activity instanceof PaymentActivity);
		return activity;
	}

	private static Activity tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		return StartApp.follow(activity);
	}

	/**
	 * Reads every text in the most recent dialog's window; the test fails if no dialog was shown.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return StartApp.screenText(dialog.getWindow().getDecorView());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void walletShowsBalanceRowsAndPagedTransactions() throws Exception {
		// Twelve credits of 1 to 12 add 78 in all; the demo user's base balance is 250, which the
		// top-up test shows as 350 after a code of 100, so the wallet shows 328.
		for (int i = 1; i <= 12; i++) {
			wallet.addTransaction(user, true, i, "Cashback " + i);
		}
		Activity activity = openWallet();

		assertEquals("\u20b9328", text(activity, R.id.textViewMivevexCashBalanceValue));
		String rows = StartApp.screenText(activity.findViewById(R.id.linearLayoutWalletContainer));
		assertTrue(rows, rows.contains(activity.getString(R.string.nl_add_paytm_wallet)));
		assertTrue(rows, rows.contains(activity.getString(R.string.action_add_card_pay_stack)));
		assertEquals(6, ((android.view.ViewGroup) activity.findViewById(R.id.linearLayoutWalletContainer)).getChildCount());

		tap(activity, R.id.relativeLayoutWalletTransactions);
		RecyclerView list = activity.findViewById(R.id.recyclerViewWalletTransactions);
		// The first page holds 10 transactions plus the Show more footer, and the newest, Cashback
		// 12, comes first.
		assertEquals(11, list.getAdapter().getItemCount());
		assertTrue(StartApp.screenText(list.findViewHolderForAdapterPosition(0).itemView).contains("Cashback 12"));

		// Position 10 is the footer, scrolled into view so its holder exists before it is clicked.
		list.scrollToPosition(10);
		StartApp.follow(activity);
		list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.relativeLayoutShowMore).performClick();
		StartApp.follow(activity);
		// After the next page all 12 transactions are listed, with no footer left.
		assertEquals(12, list.getAdapter().getItemCount());
		list.scrollToPosition(11);
		StartApp.follow(activity);
		// The trailing newline makes the match exact, so Cashback 10, 11 or 12 cannot pass for
		// Cashback 1.
		assertTrue(StartApp.screenText(list.findViewHolderForAdapterPosition(11).itemView).contains("Cashback 1\n"));
	}

	@Test
	public void topupCodeRaisesTheBalanceOnce() throws Exception {
		wallet.addTopupCode("GIFT100", 100);
		Activity activity = openWallet();
		tap(activity, R.id.relativeLayoutWallet);
		EditText code = activity.findViewById(R.id.editTextTopupCardCode);

		// An empty code is refused on the field itself, before any call is made.
		tap(activity, R.id.buttonRecharge);
		assertEquals("Please enter the top-up code", String.valueOf(code.getError()));

		code.setText("GIFT100");
		tap(activity, R.id.buttonRecharge);
		assertTrue(dialogText(), dialogText().contains("\u20b9100.00 added to your wallet"));

		// Leaving and reopening the wallet reloads the balance from the server: 250 + 100 = 350.
		activity.findViewById(R.id.imageViewBack).performClick();
		activity = openWallet();
		assertEquals("\u20b9350", text(activity, R.id.textViewMivevexCashBalanceValue));

		tap(activity, R.id.relativeLayoutWallet);
		((EditText) activity.findViewById(R.id.editTextTopupCardCode)).setText("GIFT100");
		// The same code a second time is rejected, and the stored balance stays at 350.
		tap(activity, R.id.buttonRecharge);
		assertTrue(dialogText(), dialogText().contains("not valid or has been used"));
		assertEquals(350, Data.userData.getMivevexBalance(), 0);
	}

	@Test
	public void addMoneyToPaytmTakesTheGatewaysAnswer() throws Exception {
		// A linked wallet of type PAYTM with a balance of 50 is set up on the server.
		wallet.link(user, PAYTM, 50);
		Activity activity = openWallet();
		assertEquals("\u20b950.0", text(activity, R.id.textViewPaytmBalanceValue));
		tap(activity, R.id.relativeLayoutPaytm);
		((EditText) activity.findViewById(R.id.editTextAmount)).setText("200");

		// With the gateway not accepting payment, the app reports that no payment was made and the
		// balance stays at 50.
		tap(activity, R.id.buttonAddMoney);
		assertTrue(dialogText(), dialogText().contains("Payment not made"));
		assertEquals(50, Data.userData.getPaytmBalance(), 0);

		// Once payment is accepted, the 200 is added, the wallet list shows again, and the balance
		// becomes 50 + 200 = 250.
		server.setPaid(true);
		tap(activity, R.id.buttonAddMoney);
		assertEquals("\u20b9200.00 added to your Paytm wallet", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.linearLayoutWalletContainer).isShown());
		assertEquals("\u20b9250.0", text(activity, R.id.textViewPaytmBalanceValue));
	}

	@Test
	public void savvyCardsThePageHandsOverOnItsOwnThreadAreRefusedOrAdded() throws Exception {
		server.setPaid(true);
		Activity activity = tap(openWallet(), R.id.relativeLayoutSAVVY);
		// The page's JavaScript interface is registered under the name "device"; the test calls it
		// directly rather than through page script.
		SavvyAddCardFragment.JSInterface bridge = (SavvyAddCardFragment.JSInterface)
				shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("device");
		for (String card : new String[]{"{\"errors\":[\"bad number\"]}", "{\"response\":{\"data\":[{\"id\":\"sv_1\",\"last_4\":\"4242\"}]}}"}) {
			// The token arrives on a thread other than the main one, as it would from the web
			// page; join waits for the call, then follow runs what it posted to the main thread.
			Thread page = new Thread(() -> bridge.onTokenReceived(card));
			page.start();
			page.join();
			StartApp.follow(activity);
			// The error answer must give the invalid-card message, and the data answer must say
			// the card was added.
			assertTrue(dialogText(), dialogText().contains(card.contains("errors") ? activity.getString(R.string.invalid_card_no) : "Card added"));
		}
		// Only the second answer stores a card on the server.
		assertEquals(1, wallet.cardCount(user, SAVVY_CARDS));
	}

	@Test
	public void stripeCardIsAddedWhenPaidAndDeleted() throws Exception {
		// With the gateway not accepting payment, opening either of these rows shows the payment
		// error, and OK finishes that screen.
		for (int row : new int[]{R.id.relativeLayoutPayStack, R.id.relativeLayoutSAVVY}) {
			Activity activity = tap(openWallet(), row);
			assertTrue(dialogText(), dialogText().contains("Payment not made"));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
			assertTrue(activity.isFinishing());
		}
		Activity activity = openWallet();

		tap(activity, R.id.relativeLayoutStripe);
		((EditText) activity.findViewById(R.id.edt_card_number)).setText("4242424242424242");
		((EditText) activity.findViewById(R.id.edt_date)).setText("12/40");
		((EditText) activity.findViewById(R.id.edt_cvv)).setText("123");
		((EditText) activity.findViewById(R.id.edtCardHolderName)).setText("Asha Verma");
		// A filled-in card form is still refused while payment is not accepted, and no card is
		// stored.
		tap(activity, R.id.btn_add_card);
		assertTrue(dialogText(), dialogText().contains("Payment not made"));
		assertEquals(0, wallet.cardCount(user, STRIPE_CARDS));

		server.setPaid(true);
		tap(activity, R.id.btn_add_card);
		assertTrue(dialogText(), dialogText().contains("Card added"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);
		// Once a card exists, the card row's label changes to the view-cards text.
		assertEquals(activity.getString(R.string.view_cards), text(activity, R.id.textViewCardsStripe));

		tap(activity, R.id.relativeLayoutStripe);
		RecyclerView cards = activity.findViewById(R.id.recyclerViewCards);
		View card = cards.findViewHolderForAdapterPosition(0).itemView;
		assertTrue(StartApp.screenText(card), StartApp.screenText(card).contains("4242"));
		// Deleting asks for confirmation, and OK removes the card from both the server and the
		// list.
		card.findViewById(R.id.delete).performClick();
		StartApp.follow(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(activity);

		assertEquals(0, wallet.cardCount(user, STRIPE_CARDS));
		assertEquals(0, cards.getAdapter().getItemCount());
		// With no card left the card mode is named as a card, not as cash.
		WalletCore walletCore = MyApplication.getInstance().getWalletCore();
		assertEquals(activity.getString(R.string.card), walletCore.getPaymentOptionName(STRIPE_CARDS, activity));
		assertEquals(activity.getString(R.string.card), walletCore.getPaymentOptionSubtitle(STRIPE_CARDS, activity));
	}
}
