/*
 * Exercises the peer-payment screens end to end under Robolectric, against an ApiStandInServer
 * whose demo user also carries the pay_enabled and integrated_mivevex_enabled offerings. setUp
 * seeds one saved payment address on the server and one device contact, and stores a signed-in
 * access token in Prefs, so the launcher start runs with that token. openSelectContact walks from
 * the drawer header to the contact picker. Each test then acts on the screens and checks the
 * outcome both on screen and in PayArea's transfers and addresses, using dialogText to read
 * whichever dialog is newest.
 */
package com.mivevex.pay.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.AddressBook;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.PayArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay (peer payments) from the app's start with a user whose login enables pay: the drawer's Pay
 * home, picking a contact or typed number, sending (refused unless the gateway takes it) and
 * requesting money, the receipt from the wallet's pay transactions, and saved payment addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * The demo user's phone; PayArea stores transfers and addresses under this number.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	/**
	 * Used both to seed the server's pay data and to read it back.
	 */
	private PayArea pay;

	@Before
	public void setUp() throws Exception {
		// With these offerings, openSelectContact finds the drawer header's categories and Pay
		// entries visible.
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()
				.offering("pay_enabled").offering("integrated_mivevex_enabled")).start();
		pay = server.area(PayArea.class);
		// Seeds the saved address Meera Shop; the payment-address test deletes it and expects the
		// newly added address at index 1, after this one.
		pay.saveAddress(PHONE, "Meera Shop", "meera@okbank");
		// Adds the device contact Ravi Kumar; the picker shows the number without its space, as
		// 9876500002.
		AddressBook.device().put("Ravi Kumar", "98765 00002");
		// The token is saved before any activity starts, because these tests launch from the
		// launcher intent without signing in through the screens.
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn(PHONE, "secret"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the start, the drawer header's Pay entry, then Send money or Request money. */
	private Activity openSelectContact(int homeButton) throws Exception {
		// Starts the app the way the launcher would.
		Activity home = StartApp.run(StartApp.launcherIntent());
		RecyclerView menu = home.findViewById(R.id.rvMenuItems);
		// The header is at adapter position 0 of the drawer menu; if it is not bound,
		// findViewHolderForAdapterPosition returns null and the next line throws.
		View header = menu.findViewHolderForAdapterPosition(0).itemView;
		View payEntry = header.findViewById(R.id.linearLayoutSubPay);
		assertTrue(header.findViewById(R.id.linearLayoutSubCategories).getVisibility() == View.VISIBLE
				&& payEntry.getVisibility() == View.VISIBLE);
		payEntry.performClick();
		// Advances the main looper by 200 ms, so main-thread work posted within that delay runs
		// before follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Activity payHome = StartApp.follow(home);
		assertTrue(payHome instanceof MainActivity);
		// homeButton chooses Send money or Request money on the Pay home; both are expected to
		// lead to SelectContactActivity.
		payHome.findViewById(homeButton).performClick();
		Activity selectContact = StartApp.follow(payHome);
		assertTrue(selectContact instanceof SelectContactActivity);
		return selectContact;
	}

	/** The shown row of the list whose text holds that text. */
	private static View row(Activity activity, int list, String text) {
		RecyclerView recyclerView = activity.findViewById(list);
		// Only child views already attached are searched, and the first row containing the text
		// wins.
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			if (StartApp.screenText(recyclerView.getChildAt(i)).contains(text)) {
				return recyclerView.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + StartApp.screenText(recyclerView));
	}

	private static String dialogText() {
		// Reads the newest dialog's whole window, so it fails if no dialog has been shown yet.
		return StartApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void sendMoneyToAContactIsRefusedUnpaidThenPaidShowsTheReceipt() throws Exception {
		Activity selectContact = openSelectContact(R.id.linearLayoutSendMoney);
		String lists = StartApp.screenText(selectContact.getWindow().getDecorView());
		assertTrue(lists, lists.contains("Ravi Kumar") && lists.contains("9876500002")
				&& lists.contains("Meera Shop") && lists.contains("meera@okbank"));

		row(selectContact, R.id.rvContacts, "Ravi Kumar").performClick();
		Activity sendMoney = StartApp.follow(selectContact);
		assertTrue(sendMoney instanceof SendMoneyActivity);
		sendMoney.findViewById(R.id.relativeLayoutSendMoney).performClick();
		// With no amount entered, Send is refused with this toast.
		assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
		// Runs pending main-thread work before the amount is typed.
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) sendMoney.findViewById(R.id.amount_et)).setText("50");
		sendMoney.findViewById(R.id.relativeLayoutSendMoney).performClick();
		StartApp.follow(sendMoney);
		// While the server is not marked as paid, sending ends in the bank-declined dialog and no
		// transfer is stored.
		assertTrue(dialogText(), dialogText().contains("Your bank declined the payment"));
		assertTrue(pay.transfers(PHONE).isEmpty());

		// Dismissing with OK leaves the same screen ready to send again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// From here on the server accepts payment, so the second tap on Send reaches the receipt.
		server.setPaid(true);
		sendMoney.findViewById(R.id.relativeLayoutSendMoney).performClick();
		Activity receipt = StartApp.follow(sendMoney);

		assertTrue(receipt instanceof TranscCompletedActivity);
		String shown = StartApp.screenText(receipt.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Money paid") && shown.contains("50") && shown.contains("Successful")
				&& shown.contains("Ravi Kumar"));
		List<PayArea.Transfer> transfers = pay.transfers(PHONE);
		assertEquals(1, transfers.size());
		assertEquals("9876500002", transfers.get(0).to);
		// The amount is compared with a delta of 0, so it must be exactly 50.
		assertEquals(50, transfers.get(0).amount, 0);
	}

	@Test
	public void requestMoneyFromATypedNumberEndsOnAPendingReceipt() throws Exception {
		Activity selectContact = openSelectContact(R.id.linearLayoutRequestMoney);
		((EditText) selectContact.findViewById(R.id.etSearch)).setText("98765 00003");
		StartApp.follow(selectContact);
		row(selectContact, R.id.rvContacts, "9876500003").performClick();
		Activity sendMoney = StartApp.follow(selectContact);
		((EditText) sendMoney.findViewById(R.id.amount_et)).setText("120");
		((EditText) sendMoney.findViewById(R.id.message_et)).setText("Dinner");
		sendMoney.findViewById(R.id.relativeLayoutSendMoney).performClick();
		Activity receipt = StartApp.follow(sendMoney);

		assertTrue(receipt instanceof TranscCompletedActivity);
		String shown = StartApp.screenText(receipt.getWindow().getDecorView());
		// A request is shown as Money received with the status Pending, and its message, Dinner,
		// appears on the receipt.
		assertTrue(shown, shown.contains("Money received") && shown.contains("120") && shown.contains("Pending")
				&& shown.contains("Dinner"));
		PayArea.Transfer request = pay.transfers(PHONE).get(0);
		// The request flag distinguishes requests from sends within the same transfers list.
		assertTrue(request.request);
		assertEquals("9876500003", request.to);
	}

	@Test
	public void payTransactionInTheWalletOpensItsReceipt() throws Exception {
		// Seeds a transaction of 75 to meera@okbank with the note Groceries; its receipt shows
		// Meera Shop, the name saved for that address in setUp.
		pay.record(PHONE, "meera@okbank", 75, "Groceries", false);
		Activity home = StartApp.run(StartApp.launcherIntent());
		RecyclerView menu = home.findViewById(R.id.rvMenuItems);
		// Starts at 1 to skip the header at position 0, and clicks the first menu item whose text
		// contains Wallet.
		for (int i = 1; i < menu.getAdapter().getItemCount(); i++) {
			View item = menu.findViewHolderForAdapterPosition(i).itemView;
			if (StartApp.screenText(item).contains("Wallet")) {
				item.performClick();
				break;
			}
		}
		Activity wallet = StartApp.follow(home);
		View payTransactions = wallet.findViewById(R.id.relativeLayoutPayTransactions);
		// The pay transactions entry must be visible before it is tapped.
		assertEquals(View.VISIBLE, payTransactions.getVisibility());
		payTransactions.performClick();
		StartApp.follow(wallet);
		// The click goes to the row's R.id.relative child, not to the row itself.
		row(wallet, R.id.recyclerViewWalletTransactions, "Meera Shop").findViewById(R.id.relative).performClick();
		Activity receipt = StartApp.follow(wallet);

		assertTrue(receipt instanceof TranscCompletedActivity);
		String shown = StartApp.screenText(receipt.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Money paid") && shown.contains("75") && shown.contains("Successful")
				&& shown.contains("Groceries") && shown.contains("Meera Shop"));
	}

	@Test
	public void paymentAddressIsAddedFromAPickedContactAndRemoved() throws Exception {
		Activity selectContact = openSelectContact(R.id.linearLayoutSendMoney);
		selectContact.findViewById(R.id.tvAddPaymentAddress).performClick();
		Activity add = StartApp.follow(selectContact);
		assertTrue(add instanceof AddPaymentAddressActivity);
		((EditText) add.findViewById(R.id.etPaymentAddress)).setText("ravi@okbank");
		add.findViewById(R.id.bAddPaymentAddress).performClick();
		// An address with no name is refused with a toast.
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

		// Sets Ravi Kumar as the contact the device picker will return; tapping the contacts icon
		// then fills etName with that name.
		AddressBook.device().choose("Ravi Kumar");
		add.findViewById(R.id.ivContacts).performClick();
		StartApp.follow(add);
		assertEquals("Ravi Kumar", ((EditText) add.findViewById(R.id.etName)).getText().toString());
		add.findViewById(R.id.bAddPaymentAddress).performClick();
		Activity back = StartApp.follow(add);

		// Saving leads back to the very same SelectContactActivity instance, not a new one.
		assertTrue(back == selectContact);
		// Index 1, because the seeded Meera Shop address stays first.
		assertEquals("ravi@okbank", pay.addresses(PHONE).get(1).vpa);
		row(selectContact, R.id.rvPaymentAddress, "ravi@okbank");

		// Deleting asks for confirmation first, and only OK removes the address.
		row(selectContact, R.id.rvPaymentAddress, "meera@okbank").findViewById(R.id.ivDelete).performClick();
		assertTrue(dialogText(), dialogText().contains("Remove this payment address?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		StartApp.follow(selectContact);

		// After OK, only ravi@okbank remains on the server, and the list no longer shows
		// meera@okbank.
		assertEquals(1, pay.addresses(PHONE).size());
		assertEquals("ravi@okbank", pay.addresses(PHONE).get(0).vpa);
		String addresses = StartApp.screenText(selectContact.findViewById(R.id.rvPaymentAddress));
		assertTrue(addresses, !addresses.contains("meera@okbank"));
	}
}
