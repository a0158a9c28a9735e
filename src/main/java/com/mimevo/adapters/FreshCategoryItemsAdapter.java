/*
 * Shows a store category's items as rows. The selected quantity of each item lives on its SubItem,
 * so the adapter and the callback share it. On each bind the row's position is written into the
 * tags of its plus, minus and root views. The listeners, set once per holder, read that tag, check
 * with the callback, change the quantity, redraw the row and then report the change. The stock cap
 * is enforced here in add, before the quantity changes.
 */
package com.mimevo.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.utils.TextViewStrikeThrough;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The items of one product category of a store, each row with its picture, name, unit, price (and
 * the price before a discount, struck through), offer text and a -/+ quantity selector. Adding is
 * capped at the item's stock; whether an add or a removal may happen, and what follows it, is
 * the callback's.
 */
public class FreshCategoryItemsAdapter extends RecyclerView.Adapter<FreshCategoryItemsAdapter.ViewHolderItem> {

	/**
	 * How the list is shown: INVENTORY lists a store's stock for the user to fill the cart from.
	 */
	public enum OpenMode {
		/**
		 * The only mode; the constructor takes it but no row depends on it.
		 */
		INVENTORY
	}

	/**
	 * Hears the user's actions on the rows. canAdd and canRemove are asked before a quantity
	 * changes; onAdd and onRemove are told after it changed.
	 */
	public interface Callback {
		void onAdd(int position, SubItem subItem);

		void onRemove(int position, SubItem subItem);

		void onItemClick(int position, SubItem subItem);

		/**
		 * Asked before the stock check, so a refusal here produces no stock toast.
		 */
		boolean canAdd(int position, SubItem subItem);

		/**
		 * Asked only when the quantity is above zero.
		 */
		boolean canRemove(int position, SubItem subItem);
	}

	private final FreshActivity activity;
	private final ArrayList<SubItem> subItems;
	private final String categoryName;
	private final Callback callback;
	private final int appType;
	private final String gaAction;
	private final int clickable;

	/**
	 * appType is the vertical (1 Fresh shows each item's unit, 2 Meals its veg or non-veg mark);
	 * gaAction labels the analytics event of a row tap; with clickable 1 a tap on a row goes to
	 * the callback's onItemClick. categoryId, openMode and fragment say which list of which
	 * screen this is; the rows do not depend on them.
	 */
	public FreshCategoryItemsAdapter(FreshActivity activity, ArrayList<SubItem> subItems, String categoryName, int categoryId,
									 OpenMode openMode, Callback callback, int appType, String gaAction, int clickable,
									 Fragment fragment) {
		this.activity = activity;
		// A null list is replaced by an empty one, so the count is 0 rather than failing.
		this.subItems = subItems == null ? new ArrayList<SubItem>() : subItems;
		this.categoryName = categoryName;
		this.callback = callback;
		this.appType = appType;
		this.gaAction = gaAction;
		this.clickable = clickable;
	}

	@Override
	public int getItemCount() {
		return subItems.size();
	}

	@Override
	public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_fresh_category_item, parent, false);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ASSL.scaleView(view);
		return new ViewHolderItem(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderItem holder, int position) {
		SubItem item = subItems.get(position);
		// A null quantity or stock counts as 0.
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		int stock = item.getStock() == null ? 0 : item.getStock();

		holder.name.setText(item.getSubItemName());
		if (appType == 1 && !TextUtils.isEmpty(item.getBaseUnit())) {
			holder.unit.setVisibility(View.VISIBLE);
			holder.unit.setText(item.getBaseUnit());
		} else {
			holder.unit.setVisibility(View.GONE);
		}
		// An isVeg of 1 shows the veg mark; any other non-null value shows the non-veg mark.
		if (appType == 2 && item.getIsVeg() != null) {
			holder.foodType.setVisibility(View.VISIBLE);
			holder.foodType.setImageResource(item.getIsVeg() == 1 ? R.drawable.veg : R.drawable.nonveg);
		} else {
			holder.foodType.setVisibility(View.GONE);
		}

		holder.price.setText(activity.getString(R.string.rupees_value_format,
				Utils.getMoneyDecimalFormat().format(item.getPrice() == null ? 0d : item.getPrice())));
		// The old price is shown only when it parses and exceeds the price. Price 80 with old
		// price "100" shows a struck "100"; "80" or unparsable text hides it.
		Double oldPrice = parsePrice(item.getOldPrice());
		if (oldPrice != null && item.getPrice() != null && oldPrice > item.getPrice()) {
			holder.oldPrice.setVisibility(View.VISIBLE);
			holder.oldPrice.setText(activity.getString(R.string.rupees_value_format, Utils.getMoneyDecimalFormat().format(oldPrice)));
		} else {
			holder.oldPrice.setVisibility(View.GONE);
		}

		// The offer text wins; the banner text is used only when the offer text is empty.
		String offer = !TextUtils.isEmpty(item.getOfferText()) ? item.getOfferText() : item.getBannerText();
		if (TextUtils.isEmpty(offer)) {
			holder.offer.setVisibility(View.GONE);
		} else {
			holder.offer.setVisibility(View.VISIBLE);
			holder.offer.setText(offer);
		}

		// An item with no stock but a selected quantity keeps its selector so the user can still
		// remove it. Only stock 0 with nothing selected shows "out of stock".
		if (stock <= 0 && quantity == 0) {
			holder.quantitySelector.setVisibility(View.GONE);
			holder.outOfStock.setVisibility(View.VISIBLE);
		} else {
			holder.quantitySelector.setVisibility(View.VISIBLE);
			holder.outOfStock.setVisibility(View.GONE);
			// At quantity 0 only the plus button shows.
			holder.minus.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
			holder.quantity.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
			holder.quantity.setText(String.valueOf(quantity));
		}

		if (TextUtils.isEmpty(item.getSubItemImage())) {
			Picasso.with(activity).load(R.drawable.ic_fresh_new_placeholder).into(holder.image);
		} else {
			Picasso.with(activity).load(item.getSubItemImage())
					.placeholder(R.drawable.ic_fresh_new_placeholder)
					.error(R.drawable.ic_fresh_new_placeholder)
					.into(holder.image);
		}

		// These tags are the positions the holder's listeners act on; they are refreshed on every
		// bind, so recycled holders act on their current row.
		holder.plus.setTag(position);
		holder.minus.setTag(position);
		holder.root.setTag(position);
	}

	/**
	 * Returns null for empty or unparsable text, which hides the old price.
	 */
	private static Double parsePrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return null;
		}
		try {
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void add(int position) {
		SubItem item = subItems.get(position);
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		int stock = item.getStock() == null ? 0 : item.getStock();
		if (!callback.canAdd(position, item)) {
			return;
		}
		// Quantity 3 with stock 3 shows the toast and changes nothing. A null stock counts as 0,
		// so every add is refused with the toast.
		if (quantity >= stock) {
			Utils.showToast(activity, activity.getString(R.string.no_more_than, stock));
			return;
		}
		// The model is updated and the row redrawn before the callback hears of it, so the
		// callback sees the new quantity.
		item.setSubItemQuantitySelected(quantity + 1);
		notifyItemChanged(position);
		callback.onAdd(position, item);
	}

	private void remove(int position) {
		SubItem item = subItems.get(position);
		int quantity = item.getSubItemQuantitySelected() == null ? 0 : item.getSubItemQuantitySelected();
		// At quantity 0 the callback is not asked and nothing changes.
		if (quantity <= 0 || !callback.canRemove(position, item)) {
			return;
		}
		item.setSubItemQuantitySelected(quantity - 1);
		notifyItemChanged(position);
		callback.onRemove(position, item);
	}

	class ViewHolderItem extends RecyclerView.ViewHolder {
		final LinearLayout root, quantitySelector;
		final ImageView image, foodType, minus, plus;
		final TextView name, unit, price, offer, quantity, outOfStock;
		final TextViewStrikeThrough oldPrice;

		ViewHolderItem(View view) {
			super(view);
			root = (LinearLayout) view.findViewById(R.id.llRoot);
			image = (ImageView) view.findViewById(R.id.ivItemImage);
			foodType = (ImageView) view.findViewById(R.id.ivFoodType);
			name = (TextView) view.findViewById(R.id.tvItemName);
			name.setTypeface(Fonts.primaryTypeface(activity));
			unit = (TextView) view.findViewById(R.id.tvItemUnit);
			unit.setTypeface(Fonts.secondaryTypeface(activity));
			price = (TextView) view.findViewById(R.id.tvItemPrice);
			price.setTypeface(Fonts.primaryTypeface(activity));
			oldPrice = (TextViewStrikeThrough) view.findViewById(R.id.tvItemOldPrice);
			offer = (TextView) view.findViewById(R.id.tvOfferText);
			offer.setTypeface(Fonts.secondaryTypeface(activity));
			quantitySelector = (LinearLayout) view.findViewById(R.id.llQuantitySelector);
			minus = (ImageView) view.findViewById(R.id.ivMinus);
			plus = (ImageView) view.findViewById(R.id.ivPlus);
			quantity = (TextView) view.findViewById(R.id.tvQuantity);
			quantity.setTypeface(Fonts.primaryTypeface(activity));
			outOfStock = (TextView) view.findViewById(R.id.tvOutOfStock);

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
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on the row body are ignored unless clickable is 1; the plus and minus
					// buttons work either way.
					if (clickable != 1) {
						return;
					}
					int position = (int) v.getTag();
					callback.onItemClick(position, subItems.get(position));
					// The analytics event is sent after the callback has handled the tap, labelled
					// with the category name.
					GAUtils.trackEvent(activity.getGaCategory(), gaAction, "Item Clicked " + categoryName);
				}
			});
		}
	}
}
