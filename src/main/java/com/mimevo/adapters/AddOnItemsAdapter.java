/*
 * Shows add-on sub items in a list and edits each item's selected quantity directly on the SubItem
 * objects it was given. The constructor keeps the caller's list reference, so quantity changes
 * made here are visible to whoever holds that list. getView binds a row and stamps the row's
 * position on its plus and minus buttons. Click listeners, set once per row, read that position
 * back and call add or remove. Those methods change the quantity, tell the callback and redraw
 * every row.
 */
package com.mimevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The add-ons offered with a Meals order (drinks, desserts...), each row with its picture, veg or
 * non-veg mark, name, price and a -/+ quantity selector. It speaks to the same callback as the
 * meals list: a plus adds one (up to the stock) and reports onItemAdded; a minus asks
 * shouldDecrement and then reports onItemRemoved, or onRemovalRequested when refused.
 */
public class AddOnItemsAdapter extends BaseAdapter {

	private final FreshActivity activity;
	private final ArrayList<SubItem> items;
	private final MealAdapter.Callback callback;
	private final String currencySymbol;
	private final String currencyCode;
	private final LayoutInflater inflater;

	public AddOnItemsAdapter(FreshActivity activity, ArrayList<SubItem> items, MealAdapter.Callback callback,
							 String currencySymbol, String currencyCode) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
		this.currencySymbol = currencySymbol;
		this.currencyCode = currencyCode;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; the other methods index the list without this check.
		return items == null ? 0 : items.size();
	}

	@Override
	public SubItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_addon_item, parent, false);
			// Replaces the inflated params with AbsListView ones, so the row spans the list width
			// and wraps its content.
			convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Scaling runs only on newly inflated rows; recycled rows keep the scaling they got
			// when created.
			ASSL.scaleView(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SubItem item = items.get(position);
		// A null quantity counts as 0, so an untouched add-on shows only its plus button.
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		holder.name.setText(item.getSubItemName());
		holder.price.setText(com.mimevo.utils.Utils.formatCurrencyAmount(item.getPrice() == null ? 0d : item.getPrice(),
				currencyCode, currencySymbol));
		if (item.getIsVeg() != null) {
			holder.foodType.setVisibility(View.VISIBLE);
			holder.foodType.setImageResource(item.getIsVeg() == 1 ? R.drawable.veg : R.drawable.nonveg);
		} else {
			holder.foodType.setVisibility(View.GONE);
		}
		holder.quantity.setText(String.valueOf(quantity));
		holder.quantity.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
		holder.minus.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
		// Plus is disabled when the stock is missing or 0; add still checks the stock itself.
		holder.plus.setEnabled(item.getStock() != null && item.getStock() > 0);
		if (item.getSubItemImage() == null || item.getSubItemImage().isEmpty()) {
			Picasso.with(activity).load(R.drawable.ic_fresh_new_placeholder).into(holder.image);
		} else {
			Picasso.with(activity).load(item.getSubItemImage())
					.placeholder(R.drawable.ic_fresh_new_placeholder)
					.error(R.drawable.ic_fresh_new_placeholder)
					.into(holder.image);
		}
		// The tags must be reset on every bind, because a recycled row's listeners act on whatever
		// position its tag holds.
		holder.plus.setTag(position);
		holder.minus.setTag(position);
		return convertView;
	}

	private void add(int position) {
		SubItem item = items.get(position);
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		int stock = item.getStock() == null ? 0 : item.getStock();
		// With quantity 2 and stock 2, a toast shows and nothing changes. A null stock counts as
		// 0, so every add is refused.
		if (quantity >= stock) {
			Utils.showToast(activity, activity.getString(R.string.no_more_than, stock));
			return;
		}
		// The quantity is raised before the callback so the callback sees the new count.
		item.setSubItemQuantitySelected(quantity + 1);
		callback.onItemAdded(position, item);
		notifyDataSetChanged();
	}

	private void remove(int position) {
		SubItem item = items.get(position);
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		// At 0 there is nothing to remove; neither the callback nor the redraw runs.
		if (quantity <= 0) {
			return;
		}
		// If the callback refuses, the quantity stays as it was and no redraw happens;
		// onRemovalRequested handles the rest.
		if (callback.shouldDecrement(position, item)) {
			item.setSubItemQuantitySelected(quantity - 1);
			callback.onItemRemoved(position, item);
			notifyDataSetChanged();
		} else {
			callback.onRemovalRequested(position, item);
		}
	}

	/**
	 * A non-static inner class, so its listeners can reach add, remove and the activity.
	 */
	private class ViewHolder {
		final ImageView image, foodType, minus, plus;
		final TextView name, price, quantity;

		ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.ivAddonImage);
			foodType = (ImageView) view.findViewById(R.id.ivFoodType);
			name = (TextView) view.findViewById(R.id.tvAddonName);
			name.setTypeface(Fonts.primaryTypeface(activity));
			price = (TextView) view.findViewById(R.id.tvAddonPrice);
			price.setTypeface(Fonts.secondaryTypeface(activity));
			minus = (ImageView) view.findViewById(R.id.ivMinus);
			plus = (ImageView) view.findViewById(R.id.ivPlus);
			quantity = (TextView) view.findViewById(R.id.tvQuantity);
			quantity.setTypeface(Fonts.primaryTypeface(activity));
			// Listeners are attached once per row when it is created; the position comes from the
			// tag at click time.
			plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add((int) v.getTag());
				}
			});
			minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove((int) v.getTag());
				}
			});
		}
	}
}
