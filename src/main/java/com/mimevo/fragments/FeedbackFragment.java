/*
 * Runs one rating from open to close. onCreateView reads the arguments packed by newInstance,
 * fills in the order summary and sets up the buttons. A good rating switches to the thank-you view
 * and then sends it; a bad rating only sends it. submitFeedback either shows a retry dialog or
 * hands the request to FeedbackFragmentClosure14, and the screen ends through finishFeedback. The
 * host activity is reached through ParentActivityMethods when it implements it; otherwise only the
 * title is set, through the plain Activity.
 */
package com.mimevo.fragments;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.models.RideEndGoodFeedbackViewType;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.KeyboardLayoutListener;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Rates a delivered order: the order (store, amount, delivery date) with "liked it" and "didn't
 * like it" and an optional comment. A good rating shows the thank-you view (with the server's text)
 * while it is sent; FeedbackFragmentClosure14 closes the screen when the server has it. The host
 * activity implements ParentActivityMethods.
 */
public class FeedbackFragment extends Fragment {

	/**
	 * What the rating screen needs from its host activity.
	 */
	public interface ParentActivityMethods {
		/** The view holding the host's screens, for hiding the keyboard. */
		View getContainerView();

		/** Tells the host whom to call when the soft keyboard opens or closes. */
		void setKeyboardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler keyboardStateHandler);

		Handler getHandler();

		/** The rating is done and the screen has closed. */
		void onFeedbackDone();

		/**
		 * Called once from onCreateView with the "rate your order" text.
		 */
		void setTitle(String title);
	}

	View rootView;
	FragmentActivity activity;
	/** A RideEndGoodFeedbackViewType ordinal: what follows a good rating. */
	int rideEndViewType = RideEndGoodFeedbackViewType.RIDE_END_NONE.getOrdinal();

	private LinearLayout rootLayout;
	private ScrollView scrollView;
	private EditText editTextComment;
	private LinearLayout linearLayoutRate, linearLayoutThanks;

	/**
	 * Sent as client_id with the rating; it is an empty string when the arguments hold no value
	 * for it.
	 */
	private String clientId;
	/**
	 * May be null; every use below checks for that first.
	 */
	private LoginResponse.FeedbackData feedbackData;

	/**
	 * clientId is the offering the order belongs to; isAlarmSound plays the notification sound when
	 * the screen opens (for a rating asked for by a delivery alert).
	 */
	public static FeedbackFragment newInstance(String clientId, LoginResponse.FeedbackData feedbackData, boolean isAlarmSound) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		// These keys must match the ones onCreateView reads back.
		args.putString("client_id", clientId);
		args.putParcelable("feedback_data", feedbackData);
		args.putBoolean("is_alarm_sound", isAlarmSound);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
		activity = getActivity();
		Bundle args = getArguments();
		clientId = args.getString("client_id", "");
		feedbackData = args.getParcelable("feedback_data");
		// The default RIDE_END_NONE ordinal is replaced only when the server sent a view type.
		if (feedbackData != null && feedbackData.getFeedbackViewType() != null) {
			rideEndViewType = feedbackData.getFeedbackViewType();
		}

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		// A failure in layout scaling is only logged, and the rest of the view setup still runs.
		try {
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

		TextView textViewStore = (TextView) rootView.findViewById(R.id.textViewStore);
		textViewStore.setTypeface(Fonts.bold(activity));
		TextView textViewOrder = (TextView) rootView.findViewById(R.id.textViewOrder);
		textViewOrder.setTypeface(Fonts.regular(activity));
		TextView textViewQuestion = (TextView) rootView.findViewById(R.id.textViewQuestion);
		textViewQuestion.setTypeface(Fonts.regular(activity));
		if (feedbackData != null) {
			textViewStore.setText(feedbackData.getRestaurantName());
			textViewStore.setVisibility(TextUtils.isEmpty(feedbackData.getRestaurantName()) ? View.GONE : View.VISIBLE);
			// The parts are joined with ", ". An amount of 0 or less and an empty delivery date
			// are left out. An amount of 250 with a date gives "<order id text>, <formatted 250>,
			// <date>", and with neither it gives just the order id text.
			StringBuilder order = new StringBuilder(getString(R.string.order_id_format, feedbackData.getOrderId()));
			if (feedbackData.getOrderAmount() > 0) {
				order.append(", ").append(Utils.formatCurrencyAmount(feedbackData.getCurrency(), feedbackData.getOrderAmount()));
			}
			if (!TextUtils.isEmpty(feedbackData.getDeliveryDate())) {
				order.append(", ").append(feedbackData.getDeliveryDate());
			}
			textViewOrder.setText(order.toString());
		}

		linearLayoutRate = (LinearLayout) rootView.findViewById(R.id.linearLayoutRate);
		editTextComment = (EditText) rootView.findViewById(R.id.editTextComment);
		editTextComment.setTypeface(Fonts.regular(activity));
		Button buttonGood = (Button) rootView.findViewById(R.id.buttonGood);
		buttonGood.setTypeface(Fonts.regular(activity));
		Button buttonBad = (Button) rootView.findViewById(R.id.buttonBad);
		buttonBad.setTypeface(Fonts.regular(activity));
		buttonGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thank-you view is shown before the request starts, so the user sees it while
				// the rating is sent. A bad rating keeps the rate view.
				showThanks();
				submitFeedback(1, editTextComment.getText().toString().trim());
			}
		});
		buttonBad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback(0, editTextComment.getText().toString().trim());
			}
		});

		linearLayoutThanks = (LinearLayout) rootView.findViewById(R.id.linearLayoutThanks);
		linearLayoutThanks.setVisibility(View.GONE);
		TextView textViewThanks = (TextView) rootView.findViewById(R.id.textViewThanks);
		textViewThanks.setTypeface(Fonts.regular(activity));
		// The server's text for a good rating takes priority; the app's default thanks text is
		// used when it is missing or empty.
		textViewThanks.setText(feedbackData != null && !TextUtils.isEmpty(feedbackData.getRideEndGoodFeedbackText())
				? feedbackData.getRideEndGoodFeedbackText() : getString(R.string.feedback_thanks));
		Button buttonClose = (Button) rootView.findViewById(R.id.buttonClose);
		buttonClose.setTypeface(Fonts.regular(activity));
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing from the thank-you view counts as a good rating, so no extra toast is
				// shown.
				finishFeedback(true);
			}
		});

		if (activity instanceof ParentActivityMethods) {
			ParentActivityMethods parent = (ParentActivityMethods) activity;
			parent.setTitle(getString(R.string.rate_your_order));
			parent.setKeyboardStateHandler(new KeyboardLayoutListener.KeyBoardStateHandler() {
				@Override
				public void onKeyboardOpened() {
					// Scrolls to the bottom of the comment box so it stays in view above the
					// opened keyboard.
					scrollView.smoothScrollTo(0, editTextComment.getBottom());
				}

				@Override
				public void onKeyboardClosed() {
				}
			});
		} else {
			// A host without ParentActivityMethods still gets the title, but it gets no keyboard
			// handling and no onFeedbackDone.
			activity.setTitle(getString(R.string.rate_your_order));
		}

		// Playing the sound is best-effort: a null ringtone is skipped and any exception is only
		// logged.
		if (args.getBoolean("is_alarm_sound", false)) {
			try {
				Ringtone ringtone = RingtoneManager.getRingtone(activity,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (ringtone != null) {
					ringtone.play();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	private void showThanks() {
		linearLayoutRate.setVisibility(View.GONE);
		linearLayoutThanks.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the rating: status 1 for a good one, 0 for a bad one, with the comment. The answer
	 * goes to FeedbackFragmentClosure14, which closes the screen or offers a retry.
	 */
	void submitFeedback(int status, String feedback) {
		if (activity instanceof ParentActivityMethods) {
			Utils.hideSoftKeyboard(activity, ((ParentActivityMethods) activity).getContainerView());
		}
		// With no network or no logged-in user, nothing is sent. The retry button calls
		// submitFeedback again with the same status and comment, which are copied into finals for
		// the anonymous class. Cancel does nothing, so after a good tap the thank-you view stays
		// up.
		if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
			final int retryStatus = status;
			final String retryFeedback = feedback;
			DialogPopup.showErrorDialog(activity, DialogErrorType.NO_NET, new Utils.AlertCallBackWithButtonsInterface() {
				@Override
				public void positiveClick(View view) {
					submitFeedback(retryStatus, retryFeedback);
				}

				@Override
				public void negativeClick(View view) {
				}
			});
			return;
		}
		DialogPopup.showProgressDialog(activity, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		// With no feedback data, an empty order id is sent.
		params.put("feedback_order_id", feedbackData != null ? feedbackData.getOrderId() : "");
		params.put("feedback_status", String.valueOf(status));
		// The comment was trimmed by the caller, so a comment of only spaces is not sent.
		if (!TextUtils.isEmpty(feedback)) {
			params.put("comment", feedback);
		}
		params.put("client_id", clientId);
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().orderFeedback(params, new FeedbackFragmentClosure14(this, status, feedback));
	}

	/**
	 * Closes the rating screen and tells the host; positive says whether the rating was good.
	 */
	void finishFeedback(boolean positive) {
		// Guards against the server's answer arriving after the screen or its activity has gone.
		if (activity == null || activity.isFinishing() || !isAdded()) {
			return;
		}
		if (feedbackData != null) {
			// Clears the pending mark on this feedback object.
			feedbackData.setPendingFeedback(0);
		}
		// A bad rating never showed the thank-you view, so the thanks is given as a toast instead.
		if (!positive) {
			Utils.showToast(activity, getString(R.string.feedback_thanks));
		}
		// Pops the back-stack entry named after this class and every entry above it. This needs
		// the fragment to have been added under that name.
		activity.getSupportFragmentManager().popBackStack(FeedbackFragment.class.getName(),
				androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (activity instanceof ParentActivityMethods) {
			((ParentActivityMethods) activity).onFeedbackDone();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the views that were scaled by ASSL in onCreateView.
		ASSL.releaseViews(rootLayout);
	}
}
