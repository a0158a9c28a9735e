package com.mimevo.dialogs;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.CheckoutRequestCancellationAdapter;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.Locale;

import production.tryprides.customer.R;

/**
 * Shown while an order waits for the user to approve its UPI collect request in their UPI app:
 * where the request was sent, the time left before it expires (counted from the request time),
 * and a spinner while the checkout asks the server for the payment status ("Try again" when a
 * status check failed). Tapping outside the card opens the cancel panel, where the user picks a
 * reason and cancels the order. The checkout hears these through
 * {@link CheckoutRequestPaymentListener}.
 */
public class CheckoutRequestPaymentDialog {

	public interface CheckoutRequestPaymentListener {
		/** The user asked for the payment status again. */
		void onCheckStatus();

		/** The request expired. */
		void onTimerFinished();

		/** The user cancelled the order, giving reason. */
		void onCancelOrder(String reason);
	}

	View dismissView;
	TextView tvLabelRequest;
	TextView tvLabelExpiryTime;
	LinearLayout layoutPaymentStatus;
	LinearLayout layoutCancelPayment;
	TextView tvValueExpiry;
	ProgressBar progressBar;
	RecyclerView recyclerCancellationReasons;
	Button btnBack;
	Button btnSubmit;
	Button btnTryAgain;

	private final FreshActivity activity;
	private final Dialog dialog;
	private CheckoutRequestCancellationAdapter cancellationAdapter;
	private CheckoutRequestPaymentListener listener;
	private CountDownTimer countDownTimer;
	private long expiryTimeMillis;

	public static CheckoutRequestPaymentDialog newInstance(FreshActivity activity) {
		return new CheckoutRequestPaymentDialog(activity);
	}

	private CheckoutRequestPaymentDialog(FreshActivity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		View root = LayoutInflater.from(activity).inflate(R.layout.dialog_checkout_request_payment, null);
		dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow().getAttributes().dimAmount = 0.6f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The order stays pending until it is paid, cancelled or expired, so back does not close
		// the dialog.
		dialog.setCancelable(false);
		// Fills the view fields from root. It must run before anything below touches them, or they
		// are null.
		new CheckoutRequestPaymentDialog_ViewBinding(this, root);
		recyclerCancellationReasons.setLayoutManager(new LinearLayoutManager(activity));
		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner shows before the check starts. The listener turns it back to "Try
				// again" with setPolling(false) when the check fails.
				setPolling(true);
				if (listener != null) {
					listener.onCheckStatus();
				}
			}
		});
	}

	/**
	 * Fills the dialog for one request: sentTo names where the request went, the request expires
	 * timeoutMillis after requestTimeMillis (now when null), cancelReasons are the reasons offered
	 * in the cancel panel and note, when not empty, replaces the request label.
	 */
	public void setData(String sentTo, Long requestTimeMillis, long timeoutMillis, ArrayList<String> cancelReasons,
						CheckoutRequestPaymentListener listener, String note) {
		this.listener = listener;
		// A null request time starts the clock now. Example: requested at 10000 ms with
		// timeoutMillis 120000, the request expires at 130000 ms.
		long requestTime = requestTimeMillis == null ? System.currentTimeMillis() : requestTimeMillis;
		expiryTimeMillis = requestTime + timeoutMillis;
		tvLabelRequest.setText(!TextUtils.isEmpty(note) ? note
				: activity.getString(R.string.checkout_request_payment_sent_to, sentTo == null ? "" : sentTo));
		// A null reason list gives an empty cancel panel.
		cancellationAdapter = new CheckoutRequestCancellationAdapter(activity,
				cancelReasons == null ? new ArrayList<String>() : cancelReasons,
				recyclerCancellationReasons, btnSubmit, btnSubmit);
		recyclerCancellationReasons.setAdapter(cancellationAdapter);
		// Every new request starts with submit disabled and on the status panel.
		btnSubmit.setEnabled(false);
		showStatusPanel();
		// setData does not start the countdown; showDialog does.
		setPolling(true);
	}

	public void showDialog() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The countdown restarts even when the dialog was already showing. Calling showDialog
		// again, for example on resume, picks up the time left from expiryTimeMillis.
		startPolling();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		// Stopped first so onTimerFinished cannot fire after the dialog has closed.
		stopPolling();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * True while a status check is on its way (spinner); false shows "Try again" instead.
	 */
	public void setPolling(boolean polling) {
		progressBar.setVisibility(polling ? View.VISIBLE : View.GONE);
		btnTryAgain.setVisibility(polling ? View.GONE : View.VISIBLE);
	}

	/**
	 * Starts (again) counting down the time left until the request expires; when none is left the
	 * listener hears onTimerFinished.
	 */
	public void startPolling() {
		// Cancels any earlier timer so two countdowns never run at once.
		stopPolling();
		long remaining = expiryTimeMillis - System.currentTimeMillis();
		// Already expired: the listener hears onTimerFinished at once, within this call, and no
		// timer is made.
		if (remaining <= 0) {
			tvValueExpiry.setText(formatTime(0));
			if (listener != null) {
				listener.onTimerFinished();
			}
			return;
		}
		// Counts down the time left, ticking about once a second.
		countDownTimer = new CountDownTimer(remaining, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvValueExpiry.setText(formatTime(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				tvValueExpiry.setText(formatTime(0));
				if (listener != null) {
					listener.onTimerFinished();
				}
			}
		};
		countDownTimer.start();
	}

	/** Stops the countdown, e.g. while the checkout is paused. */
	public void stopPolling() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.dismiss_view) {
			showCancelPanel();
		} else if (id == R.id.btn_back) {
			showStatusPanel();
		} else if (id == R.id.btn_submit) {
			// Submit does nothing until a reason is picked, or when setData has never run.
			String reason = cancellationAdapter == null ? null : cancellationAdapter.getSelectedReason();
			if (reason != null && listener != null) {
				listener.onCancelOrder(reason);
			}
		}
	}

	private void showStatusPanel() {
		layoutPaymentStatus.setVisibility(View.VISIBLE);
		layoutCancelPayment.setVisibility(View.GONE);
	}

	private void showCancelPanel() {
		layoutPaymentStatus.setVisibility(View.GONE);
		layoutCancelPayment.setVisibility(View.VISIBLE);
	}

	/** 95000 ms gives "01:35". */
	private static String formatTime(long millis) {
		// Whole seconds, rounded down. max keeps a negative value at "00:00".
		long seconds = Math.max(0, millis / 1000);
		return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
