package product.clicklabs.jugnoo;

import androidx.fragment.app.Fragment;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;

import product.clicklabs.mivevex.BaseAppCompatActivity;

/**
 * Base of the screens that can take a payment through Razorpay's checkout (Star membership,
 * chat pay). Razorpay reports the result to the activity; this hands it on to the fragments on
 * screen that listen for it (the checkout fragment that started the payment).
 */
public class RazorpayBaseActivity extends BaseAppCompatActivity implements PaymentResultWithDataListener {

	/**
	 * Opens Razorpay's checkout with the payment object the server sent for an order (key,
	 * order id, amount, prefill...).
	 */
	public void startRazorpayPayment(JSONObject options) {
		// A new Checkout is made per payment. Razorpay reports the result to this activity as its
		// listener.
		Checkout checkout = new Checkout();
		checkout.open(this, options);
	}

	@Override
	public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
		// Every added top-level fragment that listens gets the result, so two listening fragments
		// both get it. Child fragments are not reached.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PaymentResultWithDataListener && fragment.isAdded()) {
				((PaymentResultWithDataListener) fragment).onPaymentSuccess(razorpayPaymentId, paymentData);
			}
		}
	}

	@Override
	public void onPaymentError(int code, String response, PaymentData paymentData) {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PaymentResultWithDataListener && fragment.isAdded()) {
				((PaymentResultWithDataListener) fragment).onPaymentError(code, response, paymentData);
			}
		}
	}
}
