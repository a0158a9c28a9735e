package com.mimevo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mimevo.home.FreshActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import product.clicklabs.mivevex.Data;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.CheckoutArea;
import stubs.server.FreshArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout from the start, against the API stand-in: Fatafat's cart opens the checkout with
 * the stand-in's slots, charges and coupons; a tip and a coupon change what is to pay; a cash
 * order is kept and completes; an online order (Razorpay, ICICI UPI) stays unpaid, the UPI one
 * asking for its status, and is cancelled with a reason; a slot and an address are needed.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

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

	/** Two apples (360) in the Fatafat cart, and its checkout opened from the cart bar. */
	private static FreshActivity openCheckout() throws Exception {
		Activity activity = FreshStoreTest.openStore("Fruits & Vegetables");
		FreshStoreTest.row(FreshStoreTest.items(activity), "Apple").findViewById(R.id.ivPlus).performClick();
		FreshStoreTest.row(FreshStoreTest.items(activity), "Apple").findViewById(R.id.ivPlus).performClick();
		FreshStoreTest.settle(activity);
		// a UPI payment an earlier test left pending (the app's statics outlive a test) is not this user's
		Data.clearPlaceOrderResponse(((FreshActivity) activity).getAppType());
		return reopenCart((FreshActivity) activity);
	}

	private static FreshActivity reopenCart(FreshActivity activity) throws Exception {
		activity.findViewById(R.id.llCartBar).performClick();
		FreshStoreTest.settle(activity);
		StartApp.layout(activity.findViewById(R.id.llCartBar));
		return activity;
	}

	/** Picks the saved home address on the delivery-address screen the checkout opens. */
	private static void deliverHome(FreshActivity activity) throws Exception {
		activity.findViewById(R.id.relativeLayoutDeliveryAddress).performClick();
		FreshStoreTest.settle(activity);
		LinearLayout places = activity.findViewById(R.id.llLocationsContainer);
		for (int i = 0; i < places.getChildCount(); i++) {
			if (StartApp.screenText(places.getChildAt(i)).startsWith("home")) {
				places.getChildAt(i).performClick();
			}
		}
		FreshStoreTest.settle(activity);
		StartApp.layout(activity.findViewById(R.id.llCartBar));
	}

	/** Chooses the payment row (and for ICICI UPI types the VPA), then places the order. */
	private static void placeOrder(FreshActivity activity, int paymentRow) throws Exception {
		activity.findViewById(paymentRow).performClick();
		FreshStoreTest.settle(activity);
		if (paymentRow == R.id.rlIciciUpi) {
			((EditText) activity.findViewById(R.id.edtIciciVpa)).setText("asha@icici");
		}
		activity.buttonPlaceOrder.performClick();
		FreshStoreTest.settle(activity);
	}

	/** The dialog in front showing that text, once the replies it waits for have come. */
	private static Dialog dialogShowing(FreshActivity activity, String text) throws Exception {
		for (int i = 0; i < 5; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && StartApp.screenText(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
			FreshStoreTest.settle(activity);
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static String pay(FreshActivity activity) {
		return activity.buttonPlaceOrder.getText().toString();
	}

	private CheckoutArea.Placed order() {
		List<CheckoutArea.Placed> orders = server.area(CheckoutArea.class).placed(server, PHONE);
		assertEquals(1, orders.size());
		return orders.get(0);
	}

	@Test
	public void checkoutShowsTheStandInsSlotsAndChargesAndTipAndCouponChangeWhatIsToPay() throws Exception {
		FreshActivity activity = openCheckout();

		assertTrue(activity.getCurrentFragment() instanceof FreshCheckoutMergedFragment);
		String slots = FreshStoreTest.allText(activity.findViewById(R.id.recyclerViewDeliverySlots));
		assertTrue(slots, slots.contains("Tomorrow") && slots.contains("4:00 PM") && slots.contains("8:00 PM"));
		String charges = StartApp.screenText(activity.findViewById(R.id.listViewCharges));
		assertTrue(charges, charges.contains("Sub total\n₹360") && charges.contains("Delivery charges\n₹0"));
		// 360, less the 250 of the user's cash balance, and the first tip (10) chosen for the user
		assertEquals("Pay ₹120", pay(activity));

		FreshStoreTest.row(activity.findViewById(R.id.rvTipValues), "₹50").performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Pay ₹160", pay(activity));

		FreshStoreTest.row(activity.findViewById(R.id.listViewOffers), "Flat 50").performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Pay ₹110", pay(activity));
		assertTrue(StartApp.screenText(activity.findViewById(R.id.listViewCharges)).contains("Discount\n₹50"));
	}

	@Test
	public void cashOrderIsKeptAndClosingTheCompletedOrderLeavesAnEmptyCart() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		RecyclerView slots = activity.findViewById(R.id.recyclerViewDeliverySlots);
		FreshStoreTest.rowAt(slots, slots.getAdapter().getItemCount() - 1).performClick();
		FreshStoreTest.settle(activity);
		String toPay = pay(activity);
		placeOrder(activity, R.id.relativeLayoutCash);

		CheckoutArea.Placed order = order();
		assertEquals("[{\"sub_item_id\":1002,\"quantity\":2}]", order.items);
		assertEquals(216, order.slotId); // tomorrow, 16:00 to 20:00: the last slot
		assertEquals("Sector 17 Plaza, Sector 17, Chandigarh", order.deliveryAddress);
		assertEquals(1, order.paymentMode);
		assertEquals(toPay, "Pay ₹" + Math.round(order.amount));
		Dialog done = dialogShowing(activity, "ORD" + order.orderId);

		done.findViewById(R.id.bOk).performClick();
		FreshStoreTest.settle(activity);
		// back at Fatafat's home: the super categories, no store, no cart
		assertEquals(null, activity.getFreshFragment());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rvFreshSuper).getVisibility());
		assertEquals(0, activity.getCartTotal(), 0);
		assertEquals(View.GONE, activity.findViewById(R.id.llCartBar).getVisibility());
	}

	@Test
	public void razorpayOrderTheGatewayRefusedEndsUnpaid() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		placeOrder(activity, R.id.rlOtherModesToPay);

		CheckoutArea.Placed order = order();
		assertEquals(6, order.paymentMode);
		assertFalse(order.paid);
		dialogShowing(activity, "We did not receive the payment for your order");
		assertEquals(String.valueOf(order.orderId),
				server.area(FreshArea.class).requests(PHONE, "/fresh/order_payment_callback").get(0).get("order_id"));
		assertTrue(activity.getCartTotal() > 0);
	}

	@Test
	public void upiOrderStaysUnpaidShowingTheRequestAndAskingForItsStatus() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		placeOrder(activity, R.id.rlIciciUpi);

		CheckoutArea.Placed order = order();
		assertEquals(8, order.paymentMode);
		Dialog request = dialogShowing(activity, String.valueOf(order.orderId));

		// the status is asked for once the polling interval (30 s) has passed; it is still pending
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		FreshStoreTest.settle(activity);
		List<Map<String, String>> polls = server.area(FreshArea.class).requests(PHONE, "/fresh/get_icici_payment_status");
		assertEquals(String.valueOf(order.orderId), polls.get(0).get("order_id"));
		assertFalse(order.paid);
		assertTrue(request.isShowing());
		assertTrue(activity.getCartTotal() > 0);
	}

	@Test
	public void cancellingTheUpiRequestWithAReasonCancelsTheOrder() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		placeOrder(activity, R.id.rlIciciUpi);
		Dialog request = dialogShowing(activity, String.valueOf(order().orderId));

		request.findViewById(R.id.dismiss_view).performClick();
		RecyclerView reasons = request.findViewById(R.id.recycler_cancellation_reasons);
		StartApp.layout(reasons);
		FreshStoreTest.row(reasons, "I changed my mind").findViewById(R.id.rb_reason).performClick();
		request.findViewById(R.id.btn_submit).performClick();
		FreshStoreTest.settle(activity);

		assertTrue(order().cancelled);
		assertEquals("I changed my mind", order().cancelReason);
		assertFalse(request.isShowing());
		assertEquals("Your order has been cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderNeedsADeliverySlotAndADeliveryAddress() throws Exception {
		server.area(CheckoutArea.class).slotHours(8, 8);
		FreshActivity activity = openCheckout();
		activity.buttonPlaceOrder.performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Please select a delivery slot", ShadowToast.getTextOfLatestToast());

		server.area(CheckoutArea.class).slotHours(8, 20);
		activity.onBackPressed();
		FreshStoreTest.settle(activity);
		reopenCart(activity);
		activity.buttonPlaceOrder.performClick();
		FreshStoreTest.settle(activity);
		assertEquals("Please select a delivery address", ShadowToast.getTextOfLatestToast());
		assertTrue(server.area(CheckoutArea.class).placed(server, PHONE).isEmpty());
	}
}
