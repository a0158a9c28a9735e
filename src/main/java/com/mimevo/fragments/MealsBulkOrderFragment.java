/*
 * Shows a bulk-order message passed through newInstance, falling back to a default string
 * resource, with an OK button that hands back navigation to the activity. Nothing else is stored
 * beyond the activity reference used by the button and by onHiddenChanged.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The Meals bulk-order page: the message the caller passes (how to order meals in bulk), with
 * an OK button that goes back.
 */
public class MealsBulkOrderFragment extends Fragment {

	private static final String KEY_MESSAGE = "message";

	private FreshActivity activity;

	/**
	 * The message travels in the arguments bundle, so it survives the fragment being recreated.
	 */
	public static MealsBulkOrderFragment newInstance(String message) {
		MealsBulkOrderFragment fragment = new MealsBulkOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MESSAGE, message);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_meals_bulk_order, container, false);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);
		GAUtils.trackScreenView("Meals Bulk Order ");

		TextView message = (TextView) rootView.findViewById(R.id.tvBulkOrderMessage);
		message.setTypeface(Fonts.regular(activity));
		// A missing bundle, a null message and an empty message all fall back to the default text.
		String text = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
		message.setText(TextUtils.isEmpty(text) ? getString(R.string.freshmeals_bulk_order_default_message) : text);

		Button ok = (Button) rootView.findViewById(R.id.bOk);
		ok.setTypeface(Fonts.regular(activity));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving goes through the activity's own back handling rather than the fragment
				// manager directly.
				activity.performBackPressed(false);
			}
		});
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs the activity's UI setup again whenever the page is shown after being hidden.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}
}
