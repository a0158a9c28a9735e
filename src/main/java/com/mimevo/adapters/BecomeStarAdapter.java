/*
 * Turns a list of subscription plans into spinner rows. The closed spinner and its dropdown differ
 * only in the platform layout they inflate, so both go through one binder that writes into that
 * layout's text1 view.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import product.clicklabs.mivevex.datastructure.SubscriptionData;

/**
 * The Star membership plans offered in the checkout's "become a star" card, as the rows of its
 * spinner: each row names the plan and its price.
 */
public class BecomeStarAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<SubscriptionData.Subscription> subscriptions;

	public BecomeStarAdapter(Activity activity, List<SubscriptionData.Subscription> subscriptions) {
		this.inflater = LayoutInflater.from(activity);
		this.subscriptions = subscriptions;
	}

	@Override
	public int getCount() {
		// A null plan list counts as an empty spinner rather than failing.
		return subscriptions == null ? 0 : subscriptions.size();
	}

	@Override
	public SubscriptionData.Subscription getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layoutRes) {
		if (convertView == null) {
			// A new row is inflated only when the spinner passes no view to reuse; a reused view
			// is only given new text.
			convertView = inflater.inflate(layoutRes, parent, false);
		}
		SubscriptionData.Subscription subscription = getItem(position);
		// A null plan name becomes "" so the label never reads "null". With plan "Gold" and amount
		// "99" the row reads "Gold - 99"; with an empty or null amount it reads just "Gold".
		String plan = subscription.getPlanString() == null ? "" : subscription.getPlanString();
		String amount = subscription.getAmountText();
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(TextUtils.isEmpty(amount) ? plan : plan + " - " + amount);
		return convertView;
	}
}
