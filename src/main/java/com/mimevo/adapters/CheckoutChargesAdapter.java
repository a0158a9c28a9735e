package com.mimevo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The price breakdown of the checkout: one row per charge (sub total, discount, taxes, delivery
 * charges, tip, ...) with its name and amount in the order's currency. The last row is the total
 * to pay and is shown in bold. It shows the list it was given, so the owner updates that list in
 * place and calls notifyDataSetChanged.
 */
public class CheckoutChargesAdapter extends BaseAdapter {

	private final Activity activity;
	private final LayoutInflater inflater;
	private final ArrayList<Tax> charges;
	private final String currencyCode, currency;

	public CheckoutChargesAdapter(Activity activity, ArrayList<Tax> charges, String currencyCode, String currency) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.charges = charges;
		this.currencyCode = currencyCode;
		this.currency = currency;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is only reached for positions below the count.
		return charges == null ? 0 : charges.size();
	}

	@Override
	public Tax getItem(int position) {
		return charges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_checkout_charges, parent, false);
			holder = new ViewHolder();
			holder.name = convertView.findViewById(R.id.textViewChargeName);
			holder.value = convertView.findViewById(R.id.textViewChargeValue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tax charge = getItem(position);
		holder.name.setText(charge.getDisplayName());
		// A charge without a value shows as 0.
		double value = charge.getValue() == null ? 0 : charge.getValue();
		holder.value.setText(Utils.formatCurrencyAmount(value, currencyCode, currency));
		// The last row is the total. Both styles are set on every bind because rows are recycled:
		// a view bolded as the total and reused for another charge must go back to normal.
		boolean isTotal = position == getCount() - 1;
		Typeface typeface = Fonts.regular(activity);
		holder.name.setTypeface(typeface, isTotal ? Typeface.BOLD : Typeface.NORMAL);
		holder.value.setTypeface(typeface, isTotal ? Typeface.BOLD : Typeface.NORMAL);
		return convertView;
	}

	private static class ViewHolder {
		TextView name, value;
	}
}
