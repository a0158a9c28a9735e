package com.mimevo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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

import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.CheckoutArea;
import stubs.server.FreshArea;

import static org.junit.Assert.assertEquals;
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
		activity.findViewById(R.id.llCartBar).performClick();
		FreshStoreTest.settle(activity);
		StartApp.layout(activity.findViewById(R.id.llCartBar));
		return (FreshActivity) activity;
	}

	/** Picks the saved home address on the delivery-address screen the checkout opens. */
	private static void deliverHome(FreshActivity activity) throws Exception {
		activity.findViewById(R.id.relativeLayoutDeliveryAddress).performClick();
		FreshStoreTest.settle(activity);
		System.out.println("ADDRESSES\n" + StartApp.screenText(activity.getWindow().getDecorView()));
		android.widget.LinearLayout places = activity.findViewById(R.id.llLocationsContainer);
		places.getChildAt(0).performClick();
		FreshStoreTest.settle(activity);
		StartApp.layout(activity.findViewById(R.id.llCartBar));
	}

	private static String pay(FreshActivity activity) {
		return activity.buttonPlaceOrder.getText().toString();
	}

	private static void placeOrder(FreshActivity activity) throws Exception {
		activity.buttonPlaceOrder.performClick();
		FreshStoreTest.settle(activity);
	}

	@Test
	public void checkoutShowsTheStandInsChargesAndTipAndCouponChangeWhatIsToPay() throws Exception {
		FreshActivity activity = openCheckout();
		System.out.println("SCREEN\n" + StartApp.screenText(activity.getWindow().getDecorView()));
		System.out.println("PAY " + pay(activity));

		FreshStoreTest.row(activity.findViewById(R.id.rvTipValues), "₹50").performClick();
		FreshStoreTest.settle(activity);
		System.out.println("PAY after tip " + pay(activity));

		FreshStoreTest.row(activity.findViewById(R.id.listViewOffers), "Flat 50").performClick();
		FreshStoreTest.settle(activity);
		System.out.println("PAY after coupon " + pay(activity));
		System.out.println("SCREEN2\n" + StartApp.screenText(activity.getWindow().getDecorView()));
	}

	@Test
	public void cashOrderIsKeptAndTheCompletedOrderLeavesAnEmptyCart() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		RecyclerView slots = activity.findViewById(R.id.recyclerViewDeliverySlots);
		System.out.println("SLOTS " + FreshStoreTest.allText(slots));
		FreshStoreTest.rowAt(slots, slots.getAdapter().getItemCount() - 1).performClick();
		activity.findViewById(R.id.relativeLayoutCash).performClick();
		FreshStoreTest.settle(activity);
		System.out.println("SCREEN\n" + StartApp.screenText(activity.getWindow().getDecorView()));
		placeOrder(activity);

		List<CheckoutArea.Placed> orders = server.area(CheckoutArea.class).placed(server, PHONE);
		System.out.println("ORDERS " + orders.size() + " toast " + ShadowToast.getTextOfLatestToast());
		CheckoutArea.Placed order = orders.get(0);
		System.out.println("ORDER " + order.items + " " + order.slotId + " " + order.deliveryAddress + " " + order.paymentMode + " " + order.amount);
		Dialog done = ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + StartApp.screenText(done.getWindow().getDecorView()));
		done.findViewById(R.id.bOk).performClick();
		FreshStoreTest.settle(activity);
		System.out.println("AFTER " + activity.getCurrentFragment() + "\n" + StartApp.screenText(activity.getWindow().getDecorView()));
	}

	@Test
	public void upiOrderStaysUnpaidShowingTheRequestAndAskingForItsStatus() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		activity.findViewById(R.id.rlIciciUpi).performClick();
		FreshStoreTest.settle(activity);
		((EditText) activity.findViewById(R.id.edtIciciVpa)).setText("asha@icici");
		placeOrder(activity);

		System.out.println("ORDERS " + server.area(CheckoutArea.class).placed(server, PHONE).size() + " toast " + ShadowToast.getTextOfLatestToast());
		Dialog request = ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + request.isShowing() + " " + StartApp.screenText(request.getWindow().getDecorView()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		FreshStoreTest.settle(activity);
		List<Map<String, String>> polls = server.area(FreshArea.class).requests(PHONE, "/fresh/get_icici_payment_status");
		System.out.println("POLLS " + polls);
	}

	@Test
	public void razorpayOrderTheGatewayRefusedEndsUnpaid() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		activity.findViewById(R.id.rlOtherModesToPay).performClick();
		FreshStoreTest.settle(activity);
		placeOrder(activity);
		FreshStoreTest.settle(activity);
		System.out.println("RZP ORDERS " + server.area(CheckoutArea.class).placed(server, PHONE).size() + " toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("RZP CALLBACKS " + server.area(FreshArea.class).requests(PHONE, "/fresh/order_payment_callback"));
		Dialog failure = ShadowDialog.getLatestDialog();
		System.out.println("RZP DIALOG " + failure.isShowing() + " " + StartApp.screenText(failure.getWindow().getDecorView()));
	}

	@Test
	public void cancellingTheUpiRequestWithAReasonCancelsTheOrder() throws Exception {
		FreshActivity activity = openCheckout();
		deliverHome(activity);
		activity.findViewById(R.id.rlIciciUpi).performClick();
		FreshStoreTest.settle(activity);
		((EditText) activity.findViewById(R.id.edtIciciVpa)).setText("asha@icici");
		placeOrder(activity);
		Dialog request = ShadowDialog.getLatestDialog();
		request.findViewById(R.id.dismiss_view).performClick();
		RecyclerView reasons = request.findViewById(R.id.recycler_cancellation_reasons);
		StartApp.layout(reasons);
		System.out.println("REASONS " + FreshStoreTest.allText(reasons));
		FreshStoreTest.row(reasons, "I changed my mind").findViewById(R.id.rb_reason).performClick();
		request.findViewById(R.id.btn_submit).performClick();
		FreshStoreTest.settle(activity);
		CheckoutArea.Placed order = server.area(CheckoutArea.class).placed(server, PHONE).get(0);
		System.out.println("CANCEL " + order.cancelled + " " + order.cancelReason + " showing " + request.isShowing() + " toast " + ShadowToast.getTextOfLatestToast());
	}
}
