/*
 * The constructor flattens the item into rows: one header, then for each customization group a
 * group row followed by its option rows, and a quantity row if requested. It also starts an
 * ItemSelected with quantity 1 and one empty CustomizeItemSelected per group. Option and quantity
 * taps change that ItemSelected, rebind every row and call priceChanged. priceChanged has the Item
 * recompute the total before the callback receives the selection. The row layout is fixed once the
 * constructor finishes; only the selection state changes afterwards.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Builds one new cart selection of a menu item: the item's name and description, then each of
 * its customization groups with their options (one to choose in a single-choice group, any in a
 * check-box group), then the quantity with + and -. Every change recomputes the selection's price
 * and reports it through {@link Callback#updateItemTotalPrice}.
 */
public class MenusItemCustomizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These values double as Row.type. onCreateViewHolder maps any value other than 0 to 2 to the
	 * quantity layout.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_GROUP = 1;
	private static final int TYPE_OPTION = 2;
	private static final int TYPE_QUANTITY = 3;

	public interface Callback {
		void updateItemTotalPrice(ItemSelected itemSelected);

		void onItemPlusClick();

		/**
		 * firstItemDeleted: the quantity went below one, so there is nothing left to add.
		 */
		void onItemMinusClick(boolean firstItemDeleted);
	}

	/**
	 * One row of the list: what it shows and, for group and option rows, which group and option.
	 */
	private static class Row {
		/**
		 * One of the TYPE_ constants. group is null for the header and quantity rows, and option
		 * is set only for option rows.
		 */
		final int type;
		final Item.CustomizeItem group;
		final Item.CustomizeOption option;

		Row(int type, Item.CustomizeItem group, Item.CustomizeOption option) {
			this.type = type;
			this.group = group;
			this.option = option;
		}
	}

	private final Activity activity;
	private final Item item;
	private final ItemSelected itemSelected;
	private final Callback callback;
	private final String currencySymbol;
	private final String currencyCode;
	/**
	 * Built once in the constructor; adapter positions index it directly.
	 */
	private final List<Row> rows = new ArrayList<>();

	/**
	 * showQuantity adds the quantity row at the end.
	 */
	public MenusItemCustomizeAdapter(Activity activity, Item item, Callback callback, String currencySymbol,
									 String currencyCode, boolean showQuantity) {
		this.activity = activity;
		this.item = item;
		this.callback = callback;
		this.currencySymbol = currencySymbol;
		this.currencyCode = currencyCode;

		itemSelected = new ItemSelected();
		itemSelected.setItemId(item.getItemId());
		itemSelected.setQuantity(1);
		itemSelected.setNotes("");

		rows.add(new Row(TYPE_HEADER, null, null));
		for (Item.CustomizeItem group : item.getCustomizeItems()) {
			// An entry is created for every group, in group order, even if nothing is ever chosen
			// in it. This lets selectionOf normally find an existing entry.
			itemSelected.getCustomizations().add(new CustomizeItemSelected(group.getCustomizeId()));
			rows.add(new Row(TYPE_GROUP, group, null));
			for (Item.CustomizeOption option : group.getCustomizeOptions()) {
				rows.add(new Row(TYPE_OPTION, group, option));
			}
		}
		if (showQuantity) {
			rows.add(new Row(TYPE_QUANTITY, null, null));
		}
		// Reports the starting price (quantity 1, no options) at once, so the caller has a total
		// before the user touches anything.
		priceChanged();
	}

	public Item getItem() {
		return item;
	}

	/**
	 * The selection being built.
	 */
	public ItemSelected getItemSelected() {
		return itemSelected;
	}

	/**
	 * True when every single-choice group has its option chosen; otherwise the first group
	 * missing one is named in a toast.
	 */
	public boolean isSelectionValid() {
		for (Item.CustomizeItem group : item.getCustomizeItems()) {
			// Only single-choice groups that have options must be filled. A check-box group may
			// stay empty, and a group with no options is skipped because nothing could satisfy it.
			// Example: an empty single-choice "Size" group causes a toast naming Size and a return
			// of false, even if the check-box groups are empty as well.
			if (!group.isCheckBox() && !group.getCustomizeOptions().isEmpty()
					&& selectionOf(group).getCustomizeOptions().isEmpty()) {
				Utils.showToast(activity, activity.getString(R.string.menus_customize_choose_one, group.getName()));
				return false;
			}
		}
		return true;
	}

	/**
	 * Searches linearly by customize id; entries whose id is null never match. If no entry is
	 * found, one is appended to customizations, so this never returns null. It can therefore add
	 * an entry even from isSelectionValid or onBindViewHolder.
	 */
	private CustomizeItemSelected selectionOf(Item.CustomizeItem group) {
		for (CustomizeItemSelected selected : itemSelected.getCustomizations()) {
			if (selected.getCustomizeId() != null && selected.getCustomizeId().equals(group.getCustomizeId())) {
				return selected;
			}
		}
		CustomizeItemSelected selected = new CustomizeItemSelected(group.getCustomizeId());
		itemSelected.getCustomizations().add(selected);
		return selected;
	}

	private void onOptionClicked(Item.CustomizeItem group, Item.CustomizeOption option) {
		List<Integer> options = selectionOf(group).getCustomizeOptions();
		// In a check-box group, a tap toggles whether the option's id is in the list.
		if (group.isCheckBox()) {
			if (options.contains(option.getId())) {
				options.remove(option.getId());
			} else {
				options.add(option.getId());
			}
		} else {
			// In a single-choice group, the new id replaces any earlier one, so the list holds at
			// most one id. Tapping the chosen option again keeps it chosen.
			options.clear();
			options.add(option.getId());
		}
		// A full rebind is needed because, in a single-choice group, the previously chosen option
		// row must also redraw unchecked.
		notifyDataSetChanged();
		priceChanged();
	}

	private void priceChanged() {
		// Must run before the callback so the listener sees the recomputed total.
		item.updateTotalPrice(itemSelected);
		callback.updateItemTotalPrice(itemSelected);
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case TYPE_HEADER:
				return new ViewHolderHeader(inflater.inflate(R.layout.list_item_menus_customize_header, parent, false));
			case TYPE_GROUP:
				return new ViewHolderGroup(inflater.inflate(R.layout.list_item_menus_customize_group, parent, false));
			case TYPE_OPTION:
				return new ViewHolderOption(inflater.inflate(R.layout.list_item_menus_customize_option, parent, false));
			default:
				return new ViewHolderQuantity(inflater.inflate(R.layout.list_item_menus_customize_quantity, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Row row = rows.get(position);
		// The holder class decides the branch rather than row.type. The two always agree because
		// onCreateViewHolder picks the holder from the type.
		if (holder instanceof ViewHolderHeader) {
			ViewHolderHeader header = (ViewHolderHeader) holder;
			header.tvItemName.setText(item.getItemName());
			header.tvItemDescription.setText(item.getDescription());
			header.tvItemDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
			// A missing base price is shown as a zero amount.
			header.tvItemPrice.setText(Utils.formatCurrencyAmount(item.getPrice() == null ? 0 : item.getPrice(),
					currencyCode, currencySymbol));
		} else if (holder instanceof ViewHolderGroup) {
			ViewHolderGroup group = (ViewHolderGroup) holder;
			group.tvCustomizeName.setText(row.group.getName());
			group.tvCustomizeHint.setText(row.group.isCheckBox() ? R.string.menus_customize_choose_any
					: R.string.menus_customize_choose_single);
		} else if (holder instanceof ViewHolderOption) {
			ViewHolderOption option = (ViewHolderOption) holder;
			// Reads the same list onOptionClicked edits, so the check or radio state reflects the
			// live selection.
			boolean checked = selectionOf(row.group).getCustomizeOptions().contains(row.option.getId());
			option.tvOptionName.setText(row.option.getName());
			// Options priced at 0 or below get an empty label; priced ones show "+ " followed by
			// the formatted amount.
			option.tvOptionPrice.setText(row.option.getPrice() > 0
					? "+ " + Utils.formatCurrencyAmount(row.option.getPrice(), currencyCode, currencySymbol) : "");
			if (row.group.isCheckBox()) {
				option.ivOptionCheck.setImageResource(checked ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
			} else {
				option.ivOptionCheck.setImageResource(checked ? R.drawable.ic_radio_button_selected : R.drawable.ic_radio_button_normal);
			}
			option.rlOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOptionClicked(row.group, row.option);
				}
			});
		} else if (holder instanceof ViewHolderQuantity) {
			ViewHolderQuantity quantity = (ViewHolderQuantity) holder;
			quantity.tvQuantity.setText(String.valueOf(itemSelected.getQuantity()));
			quantity.ivQuantityPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Caps this selection plus item.getTotalQuantity() at 50. Example: with 45
					// already counted and 4 here, 49 is under the cap and the count rises to 5.
					// The next tap sees 50 and only shows the toast.
					if (itemSelected.getQuantity() + item.getTotalQuantity() >= 50) {
						Utils.showToast(activity, activity.getString(R.string.order_quantity_limited));
						return;
					}
					itemSelected.setQuantity(itemSelected.getQuantity() + 1);
					notifyDataSetChanged();
					priceChanged();
					callback.onItemPlusClick();
				}
			});
			quantity.ivQuantityMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At quantity 1 the count is not lowered and the price is not recomputed; the
					// callback receives true and decides what follows.
					boolean firstItemDeleted = itemSelected.getQuantity() <= 1;
					if (!firstItemDeleted) {
						itemSelected.setQuantity(itemSelected.getQuantity() - 1);
						notifyDataSetChanged();
						priceChanged();
					}
					callback.onItemMinusClick(firstItemDeleted);
				}
			});
		}
	}

	static class ViewHolderHeader extends RecyclerView.ViewHolder {
		final TextView tvItemName, tvItemDescription, tvItemPrice;

		ViewHolderHeader(View itemView) {
			super(itemView);
			tvItemName = itemView.findViewById(R.id.tvItemName);
			tvItemDescription = itemView.findViewById(R.id.tvItemDescription);
			tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
			tvItemName.setTypeface(Fonts.bold(itemView.getContext()));
		}
	}

	static class ViewHolderGroup extends RecyclerView.ViewHolder {
		final TextView tvCustomizeName, tvCustomizeHint;

		ViewHolderGroup(View itemView) {
			super(itemView);
			tvCustomizeName = itemView.findViewById(R.id.tvCustomizeName);
			tvCustomizeHint = itemView.findViewById(R.id.tvCustomizeHint);
			tvCustomizeName.setTypeface(Fonts.bold(itemView.getContext()));
		}
	}

	static class ViewHolderOption extends RecyclerView.ViewHolder {
		final RelativeLayout rlOption;
		final ImageView ivOptionCheck;
		final TextView tvOptionName, tvOptionPrice;

		ViewHolderOption(View itemView) {
			super(itemView);
			rlOption = itemView.findViewById(R.id.rlOption);
			ivOptionCheck = itemView.findViewById(R.id.ivOptionCheck);
			tvOptionName = itemView.findViewById(R.id.tvOptionName);
			tvOptionPrice = itemView.findViewById(R.id.tvOptionPrice);
		}
	}

	static class ViewHolderQuantity extends RecyclerView.ViewHolder {
		final ImageView ivQuantityMinus, ivQuantityPlus;
		final TextView tvQuantity;

		ViewHolderQuantity(View itemView) {
			super(itemView);
			ivQuantityMinus = itemView.findViewById(R.id.ivQuantityMinus);
			ivQuantityPlus = itemView.findViewById(R.id.ivQuantityPlus);
			tvQuantity = itemView.findViewById(R.id.tvQuantity);
		}
	}
}
