/*
 * Drives one payment through up to two server round trips. The factory arguments pick the mode: a
 * subscription JSON makes it a plan checkout, otherwise an order checkout. pay() builds the
 * request from the selected option and, when set, the Razorpay payment fields; onPurchaseResponse
 * either hands the reply's payment object to the host activity or ends with a confirmation. The
 * host reports Razorpay's outcome back through onPaymentSuccess or onPaymentError, and for a plan
 * onPaymentSuccess stores the payment and calls pay() again. razorpayPayment is the state carried
 * between the two trips, and each Pay tap clears it.
 */
package product.clicklabs.jugnoo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mimevo.retrofit.model.PurchaseSubscriptionResponse;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Checkout shown over a RazorpayBaseActivity: what is being paid for (a Star membership plan, or
 * an order of a given amount) and a choice between the app wallet and Razorpay (card/UPI). Pay
 * sends the purchase to the server; with the wallet it is done there, with Razorpay the server's
 * payment object opens Razorpay's checkout and its result comes back through the activity (a plan
 * paid there is then sent again with the payment, for the server to settle). A completed payment
 * is confirmed to the user and closes the screen.
 */
public class StarSubscriptionCheckoutFragment extends Fragment implements PaymentResultWithDataListener {

	/**
	 * Argument keys; only a non-empty KEY_SUBSCRIPTION value switches the screen to plan checkout,
	 * and the other keys are read in either mode.
	 */
	private static final String KEY_SUBSCRIPTION = "subscription";
	private static final String KEY_PURCHASE_TYPE = "purchase_type";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_UPI_PENDING = "is_upi_pending";

	private LinearLayout rootLayout;
	private ImageView walletRadio, razorpayRadio;
	/**
	 * The wallet row is recorded as PaymentOption.CASH's ordinal, and this value goes to the
	 * server as payment_preference, so the screen opens with the wallet chosen.
	 */
	private int selectedPaymentOption = PaymentOption.CASH.getOrdinal();

	private SubscriptionData.Subscription subscription;
	private int purchaseType;
	private double amount;
	private int orderId;
	private boolean isUpiPending;
	/** The Razorpay payment the server is asked to settle; null for a new purchase. */
	private PaymentData razorpayPayment;

	/** Checkout of a Star plan: its JSON (a SubscriptionData.Subscription) and a StarPurchaseType ordinal. */
	public static StarSubscriptionCheckoutFragment newInstance(String subscriptionJson, int purchaseType) {
		StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_SUBSCRIPTION, subscriptionJson);
		bundle.putInt(KEY_PURCHASE_TYPE, purchaseType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** Checkout of an order; isUpiPending tells that a UPI payment of it is still awaited. */
	public static StarSubscriptionCheckoutFragment newInstance(double amount, int orderId, boolean isUpiPending) {
		StarSubscriptionCheckoutFragment fragment = new StarSubscriptionCheckoutFragment();
		Bundle bundle = new Bundle();
		bundle.putDouble(KEY_AMOUNT, amount);
		bundle.putInt(KEY_ORDER_ID, orderId);
		bundle.putBoolean(KEY_UPI_PENDING, isUpiPending);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The mode test used throughout; with an absent or empty subscription argument the screen is
	 * an order checkout, and an order built that way gets amount 0 and order 0 from the Bundle
	 * defaults.
	 */
	private boolean isSubscriptionCheckout() {
		return subscription != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_star_subscription_checkout, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		// A failure here is only logged, so the view is still returned and the screen still works.
		try {
			new ASSL(getActivity(), rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no arguments an empty Bundle is read, so every read below yields its default: null,
		// 0 or false.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String subscriptionJson = args.getString(KEY_SUBSCRIPTION);
		if (!TextUtils.isEmpty(subscriptionJson)) {
			subscription = new Gson().fromJson(subscriptionJson, SubscriptionData.Subscription.class);
			// The purchase type is only read for a plan; in order mode it stays 0 and is never
			// sent.
			purchaseType = args.getInt(KEY_PURCHASE_TYPE);
		}
		// Read in both modes; for a plan checkout these keys are absent, so amount is 0.0, orderId
		// 0 and the pending note hidden.
		amount = args.getDouble(KEY_AMOUNT);
		orderId = args.getInt(KEY_ORDER_ID);
		isUpiPending = args.getBoolean(KEY_UPI_PENDING);

		TextView titleText = (TextView) rootView.findViewById(R.id.textViewPlanTitle);
		titleText.setTypeface(Fonts.titleFont(getActivity()));
		TextView amountText = (TextView) rootView.findViewById(R.id.textViewAmount);
		amountText.setTypeface(Fonts.bodyFont(getActivity()));
		TextView pendingText = (TextView) rootView.findViewById(R.id.textViewUpiPending);
		pendingText.setTypeface(Fonts.bodyFont(getActivity()));
		TextView walletText = (TextView) rootView.findViewById(R.id.textViewWallet);
		walletText.setTypeface(Fonts.bodyFont(getActivity()));
		TextView walletBalanceText = (TextView) rootView.findViewById(R.id.textViewWalletBalance);
		walletBalanceText.setTypeface(Fonts.bodyFont(getActivity()));
		TextView razorpayText = (TextView) rootView.findViewById(R.id.textViewRazorpay);
		razorpayText.setTypeface(Fonts.bodyFont(getActivity()));
		walletRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioWallet);
		razorpayRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioRazorpay);
		Button payButton = (Button) rootView.findViewById(R.id.buttonPay);
		payButton.setTypeface(Fonts.buttonFont(getActivity()));

		if (isSubscriptionCheckout()) {
			// Each text prefers the newer field and falls back to the older one when the newer is
			// null or empty.
			titleText.setText(!TextUtils.isEmpty(subscription.getPlanStringNew()) ? subscription.getPlanStringNew() : subscription.getPlanString());
			amountText.setText(!TextUtils.isEmpty(subscription.getFinalAmountText()) ? subscription.getFinalAmountText() : subscription.getAmountText());
		} else {
			// The order title puts the order number into the string's format, and the amount is
			// formatted with the city currency from currency().
			titleText.setText(getString(R.string.checkout_order_title, orderId));
			amountText.setText(Utils.formatCurrencyAmount(currency(), amount));
		}
		pendingText.setVisibility(isUpiPending ? View.VISIBLE : View.GONE);
		// Without logged-in user data the balance line keeps the layout's own text.
		if (Data.userData != null) {
			walletBalanceText.setText(Utils.formatCurrencyAmount(currency(), Data.userData.getMivevexBalance()));
		}

		rootView.findViewById(R.id.relativeLayoutWallet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPaymentOption(PaymentOption.CASH.getOrdinal());
			}
		});
		rootView.findViewById(R.id.relativeLayoutRazorpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPaymentOption(PaymentOption.RAZOR_PAY.getOrdinal());
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the stored Razorpay payment makes each tap a fresh purchase rather than
				// a settlement of an earlier payment; only onPaymentSuccess sets it.
				razorpayPayment = null;
				pay();
			}
		});
		// Draws both radio icons to match the current choice, which is the wallet unless a row was
		// tapped before the view was rebuilt.
		selectPaymentOption(selectedPaymentOption);
		return rootView;
	}

	/** The currency of the user's city, as the ride data gives it; null shows amounts bare. */
	private String currency() {
		return Data.autoData != null ? Data.autoData.getCurrency() : null;
	}

	private void selectPaymentOption(int paymentOption) {
		selectedPaymentOption = paymentOption;
		// Exactly one radio shows the green icon when the option is one of the two rows; any other
		// value leaves both plain.
		walletRadio.setImageResource(paymentOption == PaymentOption.CASH.getOrdinal()
				? R.drawable.ic_order_status_green : R.drawable.ic_radio_button_normal);
		razorpayRadio.setImageResource(paymentOption == PaymentOption.RAZOR_PAY.getOrdinal()
				? R.drawable.ic_order_status_green : R.drawable.ic_radio_button_normal);
	}

	/**
	 * Subscription: POST purchase_subscription {access_token, sub_id, plan_id, purchase_type,
	 * payment_preference; after Razorpay also razorpay_payment_id, razorpay_order_id}. Order: POST
	 * pay_for_order {access_token, order_id, amount, payment_preference}.
	 */
	private void pay() {
		// Offline, nothing is sent; the retry button in the error dialog calls pay() again with
		// the same fields, so a pending settlement survives the retry.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.showErrorDialog(getActivity(), DialogErrorType.NO_NET, retryCallback());
			return;
		}
		DialogPopup.showLoadingDialog(getActivity(), getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("payment_preference", String.valueOf(selectedPaymentOption));
		// Present only on the call that follows a successful Razorpay payment of a plan, asking
		// the server to settle it.
		if (razorpayPayment != null) {
			params.put("razorpay_payment_id", razorpayPayment.getPaymentId());
			params.put("razorpay_order_id", razorpayPayment.getOrderId());
		}
		// Appends app_version, device_type and locale, as every request does.
		new HomeUtil().putDefaultParams(params);

		// One callback serves both endpoints, which both answer with a
		// PurchaseSubscriptionResponse; the loading dialog is dismissed before either outcome is
		// handled.
		Callback<PurchaseSubscriptionResponse> callback = new Callback<PurchaseSubscriptionResponse>() {
			@Override
			public void success(PurchaseSubscriptionResponse purchaseResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				onPurchaseResponse(purchaseResponse, response);
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				// A transport failure offers a retry that repeats the whole request, including any
				// Razorpay ids.
				DialogPopup.showErrorDialog(getActivity(), DialogErrorType.CONNECTION_LOST, retryCallback());
			}
		};
		if (isSubscriptionCheckout()) {
			// Null ids are left out of the request instead of being sent as the text null.
			if (subscription.getSubId() != null) {
				params.put("sub_id", String.valueOf(subscription.getSubId()));
			}
			if (subscription.getPlanId() != null) {
				params.put("plan_id", String.valueOf(subscription.getPlanId()));
			}
			params.put("purchase_type", String.valueOf(purchaseType));
			RestClient.getApiService().purchaseSubscription(params, callback);
		} else {
			params.put("order_id", String.valueOf(orderId));
			params.put("amount", String.valueOf(amount));
			RestClient.getApiService().payForOrder(params, callback);
		}
	}

	/**
	 * The reply can arrive after the fragment has left its activity; it is then dropped.
	 */
	private void onPurchaseResponse(PurchaseSubscriptionResponse purchaseResponse, Response response) {
		if (getActivity() == null) {
			return;
		}
		try {
			// Only a flag equal to ACTION_COMPLETE counts as success; a missing or different flag
			// shows the server's message, or a connection-lost text when it has none.
			if (purchaseResponse.getFlag() != null
					&& purchaseResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
				// The payment object is read from the raw reply, so Razorpay gets it as sent.
				JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
				JSONObject razorpayObject = jObj.optJSONObject("razorpay_payment_object");
				// Razorpay checkout opens only when all three hold: Razorpay is selected, the
				// reply carries a payment object and the host can start it. Otherwise the reply is
				// taken as a finished purchase, so a wallet payment, or a settlement reply without
				// a payment object, closes the screen.
				if (selectedPaymentOption == PaymentOption.RAZOR_PAY.getOrdinal() && razorpayObject != null
						&& getActivity() instanceof RazorpayBaseActivity) {
					((RazorpayBaseActivity) getActivity()).startRazorpayPayment(razorpayObject);
				} else {
					// A plan reply's subscriptions are handed to the shared user data's
					// subscription data.
					if (isSubscriptionCheckout() && purchaseResponse.getUserSubscriptions() != null && Data.userData != null) {
						Data.userData.getSubscriptionData().setUserSubscriptions(purchaseResponse.getUserSubscriptions());
					}
					showDoneAndClose(purchaseResponse.getMessage());
				}
			} else {
				DialogPopup.alertPopup(getActivity(), "", !TextUtils.isEmpty(purchaseResponse.getMessage())
						? purchaseResponse.getMessage() : getString(R.string.connection_lost_please_try_again));
			}
		} catch (Exception e) {
			// Covers a body that is not a TypedByteArray, unparsable JSON or a null response
			// object; the dialog's retry resends the request.
			e.printStackTrace();
			DialogPopup.showErrorDialog(getActivity(), DialogErrorType.SERVER_ERROR, retryCallback());
		}
	}

	/**
	 * Positive reruns pay() with the fields as they stand now; negative does nothing more, leaving
	 * the checkout open.
	 */
	private Utils.AlertCallBackWithButtonsInterface retryCallback() {
		return new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				pay();
			}

			@Override
			public void negativeClick(View view) {
			}
		};
	}

	/** One-button confirmation; closing it finishes the host screen. */
	private void showDoneAndClose(String message) {
		DialogPopup.showOkDialog(getActivity(), "",
				!TextUtils.isEmpty(message) ? message : getString(R.string.payment_successful),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The activity may already be gone when the user taps OK; then nothing is
						// finished.
						if (getActivity() != null) {
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
						}
					}
				});
	}

	/**
	 * For an order, Razorpay's success is confirmed here without another server call; only a plan
	 * needs the second request.
	 */
	@Override
	public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
		// The server settles the plan Razorpay took (or reports it unpaid) and sends the user's subscriptions.
		if (isSubscriptionCheckout()) {
			razorpayPayment = paymentData;
			pay();
		} else {
			showDoneAndClose(getString(R.string.payment_successful));
		}
	}

	@Override
	public void onPaymentError(int code, String response, PaymentData paymentData) {
		// The stored payment is left untouched; a new Pay tap clears it and starts over.
		if (getActivity() != null) {
			DialogPopup.alertPopup(getActivity(), "", getString(R.string.payment_failed));
		}
	}

	@Override
	public void onDestroyView() {
		// Views are released before the base class tears the view down.
		ASSL.releaseViews(rootLayout);
		super.onDestroyView();
	}
}
