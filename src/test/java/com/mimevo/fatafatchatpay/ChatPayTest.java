/*
 * Robolectric tests of the chat pay screens against ApiStandInServer. setUp starts the server with
 * two users, gets its ChatPayArea and signs in as PHONE, and tearDown stops the server after each
 * test. The pay tests open FatafatChatPayActivity with order_id and amount extras, press its
 * buttons, run the resulting calls with StartApp.follow and read the latest dialog's message, then
 * check what the server recorded on the order. The last test fills the device address book and
 * checks which contacts NewConversationActivity lists and that a tap records one chat.
 */
package com.mimevo.fatafatchatpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import production.tryprides.customer.R;
import stubs.host.AddressBook;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.ChatPayArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Chat pay after the start's login, its screens started as the support chat starts them: paying
 * for a chat order (Razorpay refused unpaid, taken when the gateway is set paid; an order already
 * paid), and a new chat with one of the user's address-book contacts who is on the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPayTest {

	/**
	 * The signed-in user; orders and chats are added and checked under this phone.
	 */
	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	private ChatPayArea chatPay;

	@Before
	public void setUp() throws Exception {
		// The second user is on the app but is not the one signed in; the contact test expects its
		// phone in the list.
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser())
				.addUser(new ApiStandInServer.User("9876500002", "secret", "R. Kumar", "ravi@example.com", 0)).start();
		chatPay = server.area(ChatPayArea.class);
		StartApp.startSignedIn(PHONE, "secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets the activity class on the given intent, so callers pass only the extras.
	 */
	private static Activity chatPay(Intent intent) throws Exception {
		return StartApp.run(intent.setClass(RuntimeEnvironment.getApplication(), FatafatChatPayActivity.class));
	}

	/**
	 * Reads R.id.textMessage of the most recent dialog only, so each check must come right after
	 * the dialog it means.
	 */
	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
	}

	@Test
	public void cardPaymentFailsUnpaidThenSucceedsWhenTheGatewayTakesIt() throws Exception {
		chatPay.addOrder(PHONE, 7, 120);
		Activity pay = chatPay(new Intent().putExtra("order_id", 7).putExtra("amount", 120.0));
		String shown = StartApp.screenText(pay.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Order #7") && shown.contains("120"));

		// Picks the card gateway row before paying; while the server is not set paid the payment
		// is refused and the order keeps a null paidBy.
		pay.findViewById(R.id.relativeLayoutRazorpay).performClick();
		pay.findViewById(R.id.buttonPay).performClick();
		StartApp.follow(pay);
		assertEquals("Payment failed. Please try again.", dialogMessage());
		assertNull(chatPay.order(PHONE, 7).paidBy);

		// The failure dialog is dismissed first; setPaid(true) then lets the next press on the
		// same screen go through, and paidBy records the gateway.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		server.setPaid(true);
		pay.findViewById(R.id.buttonPay).performClick();
		StartApp.follow(pay);
		assertEquals("Payment successful", dialogMessage());
		assertEquals("razorpay", chatPay.order(PHONE, 7).paidBy);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// OK on the success dialog is what closes the activity.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void recreatedWhileThePaymentScreenShowsItKeepsOnePaymentScreen() throws Exception {
		chatPay.addOrder(PHONE, 7, 120);
		Activity pay = chatPay(new Intent().putExtra("order_id", 7).putExtra("amount", 120.0));

		// turned: the activity is made anew from its saved state
		pay.recreate();
		// follow returns the activity to use after recreation, so pay is reassigned before the
		// fragments are read.
		pay = StartApp.follow(pay);

		List<Fragment> screens = ((FragmentActivity) pay).getSupportFragmentManager().getFragments();
		// Exactly one checkout fragment: the restored one must not be joined by a second one added
		// when the activity is created again.
		assertEquals(1, screens.stream().filter(f -> f instanceof StarSubscriptionCheckoutFragment).count());
		String shown = StartApp.screenText(pay.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Order #7") && shown.contains("120"));
	}

	@Test
	public void aPaidOrderShowsItsMessageAndClosesAndNoExtrasClosesAtOnce() throws Exception {
		// The order is already paid by wallet, so the screen shows its message at once and stays
		// open until OK is pressed.
		chatPay.addOrder(PHONE, 8, 50).paidBy = "wallet";
		Activity pay = chatPay(new Intent().putExtra("order_id", 8).putExtra("amount", 50.0));
		assertEquals("Order #8 is already paid", dialogMessage());
		assertFalse(pay.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(pay.isFinishing());

		// With no extras the activity is already finishing right after start.
		assertTrue(chatPay(new Intent()).isFinishing());
	}

	@Test
	public void anAddressBookContactOnTheAppIsListedUnderItsNameAndATapStartsTheChat() throws Exception {
		// Both numbers are stored with a space; only the first belongs to a server user, and its
		// row shows the number with the space removed.
		AddressBook.device().put("Ravi from college", "98765 00002");
		AddressBook.device().put("Meera Shah", "98765 00003");
		Activity screen = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), NewConversationActivity.class));
		RecyclerView list = screen.findViewById(R.id.rvConnections);
		StartApp.layout(list);
		String shown = StartApp.screenText(list);
		assertTrue(shown, shown.contains("Ravi from college") && shown.contains("9876500002"));
		// The contact not on the app is left out, and the row shows the address-book name rather
		// than the server user's own name.
		assertFalse(shown, shown.contains("Meera") || shown.contains("R. Kumar"));

		View row = list.getChildAt(0);
		// The container of the first row takes the tap that starts the chat.
		row.findViewById(R.id.rlMainContainer).performClick();
		StartApp.follow(screen);

		List<ChatPayArea.Chat> chats = chatPay.chats();
		assertEquals(1, chats.size());
		assertEquals(PHONE, chats.get(0).payer);
		assertEquals("9876500002", chats.get(0).payee);
		// After the chat is created the contact screen closes.
		assertTrue(screen.isFinishing());
	}
}
