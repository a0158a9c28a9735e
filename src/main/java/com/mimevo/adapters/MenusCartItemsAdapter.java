/*
 * Backs an AbsListView with cart rows. Each ItemSelected of each menu Item is one row, found by
 * walking the items in order with a running counter, and an optional subscription adds a final
 * row. Rows reuse a RecyclerView.ViewHolder stored as the convertView tag and are filled by
 * bindViewHolder. Plus and minus taps locate the ItemSelected at that flat index and change its
 * quantity in the shared Item objects. They then report the item index and its new total to the
 * Callback and redraw. updateData swaps the items, the subscription and the currency together.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class MenusCartItemsAdapter extends BaseAdapter {

	private Activity activity;
	private List<Item> items;
	private LayoutInflater inflater;
	private Callback callback;
	private UserCheckoutResponse.SubscriptionInfo subscriptionInfo;
	private String currencyCode, currencySymbol;
	/**
	 * Read once from preferences when the adapter is built; veg and non-veg icons show only when
	 * it equals 4.
	 */
	private int appType;

	/**
	 * subscriptionInfo stays null until updateData runs, so a new adapter shows no subscription
	 * row.
	 */
	public MenusCartItemsAdapter(final Activity activity, ArrayList<Item> items, boolean show_right_arrow, Callback callback, String currencyCode, String currencySymbol) {
		this.activity = activity;
		this.items = items;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		this.currencyCode = currencyCode;
		this.currencySymbol = currencySymbol;
		this.appType = Prefs.with(activity).getInt("sp_apptype", Data.defaultAppType);
	}

	/**
	 * Counts only selections with a quantity above zero, plus one for the subscription. Selections
	 * of quantity 2 and 1 together with a subscription give a count of 3.
	 */
	@Override
	public int getCount() {
		int count = 0;
		for (Item item : items) {
			for (ItemSelected itemSelected : item.getItemSelectedList()) {
				if(itemSelected.getQuantity() > 0){
					count += 1;
				}
			}
		}
		if(subscriptionInfo != null){
			count += 1;
		}
		return count;
	}

	/**
	 * Walks the items and their selections in order with a running counter until the counter
	 * equals position. With item A holding 2 selections and item B holding 1, position 2 lands on
	 * B's first selection. As a side effect, setItemSelected marks that selection as the item's
	 * current one. A position past the end returns an empty model.
	 */
	@Override
	public MenuCartViewModel getItem(int position) {
		int count = 0;
		MenuCartViewModel menuCartViewModel = new MenuCartViewModel();
		for (int k = 0; k < items.size(); k++) {
			Item item = items.get(k);
			for (int i = 0; i < item.getItemSelectedList().size(); i++) {
				if (count == position) {
					ItemSelected itemSelected = item.getItemSelectedList().get(i);
					item.setItemSelected(itemSelected);
					menuCartViewModel.setName(item.getItemName());
					menuCartViewModel.setFoodType(item.getIsVeg());
					menuCartViewModel.setPrice(itemSelected.getTotalPrice());
					menuCartViewModel.setQuantity(itemSelected.getQuantity());
					menuCartViewModel.setCustomizeText(itemSelected.getCustomizeText());
					menuCartViewModel.setInstructions(itemSelected.getNotes());
					return menuCartViewModel;
				}
				count++;
			}
		}
		return menuCartViewModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder kept in the convertView tag, and inflates and scales a new row only when
	 * there is nothing to recycle.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_menus_cart_item, null);
			holder = new MainViewHolder(convertView, activity);
			holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(holder.root);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}
		holder.position = position;
		bindViewHolder(holder, position);
		return convertView;
	}

	private void incrementItem(int position) {
		// The subscription row is capped at one, so tapping plus there only shows a toast.
		if(isSubscriptionRow(position)){
			Utils.showToast(activity, activity.getResources().getString(R.string.no_more_than_star, 1));
		}
		else {
			Pair<Integer, Integer> pair = adjustQuantity(position, true);
			// A null pair means nothing changed, so the callback and the redraw are skipped.
			if (pair != null) {
				callback.onQuantityIncreased(pair.first, pair.second);
				notifyDataSetChanged();
			}
		}
	}

	private void decrementItem(int position) {
		// Tapping minus on the subscription row hands control to onSubscriptionClicked instead of
		// changing a quantity.
		if(isSubscriptionRow(position)){
			callback.onSubscriptionClicked();
		}
		else {
			Pair<Integer, Integer> pair = adjustQuantity(position, false);
			if (pair != null) {
				callback.onQuantityDecreased(pair.first, pair.second);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Finds the selection at the flat position the same way getItem does, and returns the item's
	 * index together with its new total quantity. An increment is refused with a toast once the
	 * item's total reaches 50. A selection that drops to zero on decrement is removed from the
	 * item's list, which moves every later flat position down by one. Returns null when no
	 * selection matches or nothing changes.
	 */
	private Pair<Integer, Integer> adjustQuantity(int position, boolean increment) {
		int count = 0;
		for (int i=0; i<items.size(); i++) {
			Item item = items.get(i);
			for (int j=0; j<item.getItemSelectedList().size(); j++) {
				if (count == position) {
					ItemSelected itemSelected = item.getItemSelectedList().get(j);
					if (increment) {
						// An item totalling 49 rises to 50 and is reported; at 50 the next tap
						// shows the limit toast and returns null.
						if(item.getTotalQuantity() < 50){
							itemSelected.setQuantity(itemSelected.getQuantity() + 1);
							return new Pair<>(i, item.getTotalQuantity());
						}
						else{
							Utils.showToast(activity, activity.getString(R.string.order_quantity_limited));
						}
					} else {
						if (item.getTotalQuantity() > 0) {
							itemSelected.setQuantity(itemSelected.getQuantity() - 1);
							if(itemSelected.getQuantity() == 0 ){
								item.getItemSelectedList().remove(j);
							}
							return new Pair<>(i, item.getTotalQuantity());
						} else {
							return null;
						}
					}
					return null;
				}
				count++;
			}
		}
		return null;
	}

	// the subscription, when present, is shown as the last row
	private boolean isSubscriptionRow(int position) {
		// Depends on getCount, so the subscription row always follows the selections whose
		// quantity is above zero.
		return subscriptionInfo != null && position == getCount() - 1;
	}

	/**
	 * Builds a view model for the row, from the subscription on the last row or from getItem
	 * otherwise, then fills the holder with it.
	 */
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MainViewHolder mainHolder = (MainViewHolder) holder;

		MenuCartViewModel menuCartViewModel;
		// The subscription row shows its description, its price and a fixed quantity of 1; a
		// foodType of -1 keeps the veg icon hidden.
		if(isSubscriptionRow(position)){
			menuCartViewModel = new MenuCartViewModel();
			menuCartViewModel.setName(subscriptionInfo.getDescription());
			menuCartViewModel.setPrice((double)subscriptionInfo.getPrice());
			menuCartViewModel.setQuantity(1);
			menuCartViewModel.setFoodType(-1);
		}
		else {
			menuCartViewModel = getItem(position);
		}

		mainHolder.name.setText(menuCartViewModel.getName());
		mainHolder.price.setText(com.mimevo.utils.Utils.formatCurrencyAmount(menuCartViewModel.getPrice(), currencyCode, currencySymbol));
		mainHolder.quantity.setText(String.valueOf(menuCartViewModel.getQuantity()));
		mainHolder.plusButton.setImageResource(R.drawable.ic_plus_dark_selector);

		// The name's bottom margin is 25 scaled units when there is no customize text and 10 when
		// that text shows below it; the params are applied once both branches finish.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainHolder.name.getLayoutParams();
		if(TextUtils.isEmpty(menuCartViewModel.getCustomizeText())){
			mainHolder.customizeText.setVisibility(View.GONE);
			layoutParams.setMargins(0, 0, 0, ((int) (ASSL.getMinRatio() * 25)));
			layoutParams.setMarginStart(0);
			layoutParams.setMarginEnd(0);
		}
		else{
			mainHolder.customizeText.setVisibility(View.VISIBLE);
			mainHolder.customizeText.setText(menuCartViewModel.getCustomizeText());
			layoutParams.setMargins(0, 0, 0, ((int) (ASSL.getMinRatio() * 10)));
			layoutParams.setMarginStart(0);
			layoutParams.setMarginEnd(0);
		}

		if(!TextUtils.isEmpty(menuCartViewModel.getInstructions())){
			String instructionsText = activity.getString(R.string.special_instructions) + ":"
					+ "\n" + menuCartViewModel.getInstructions();
			mainHolder.instructions.setText(instructionsText);
			mainHolder.instructions.setVisibility(View.VISIBLE);
		}
		else {
			mainHolder.instructions.setVisibility(View.GONE);
		}

		mainHolder.name.setLayoutParams(layoutParams);

		// The last row's separator is made transparent so no line shows under it.
		if(position == getCount()-1){
			mainHolder.separator.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		}
		else {
			mainHolder.separator.setBackgroundColor(activity.getResources().getColor(R.color.stroke_light_grey_alpha));
		}

		// The item image is hidden by default and shown, with the star drawable, only on the
		// subscription row, so recycled rows do not keep it.
		mainHolder.itemImage.setVisibility(View.GONE);
		if(isSubscriptionRow(position)){
			mainHolder.itemImage.setVisibility(View.VISIBLE);
			Picasso.with(activity)
					.load(R.drawable.star)
					.placeholder(R.drawable.ic_fresh_item_placeholder)
					.fit()
					.centerCrop()
					.error(R.drawable.ic_fresh_item_placeholder)
					.into(mainHolder.itemImage);
		}

		// The food-type icon appears only for appType 4 and a foodType of 0 or above; a value of 1
		// selects the veg drawable and anything else the non-veg one.
		mainHolder.foodTypeIcon.setVisibility(menuCartViewModel.getFoodType() > -1
				&& appType == 4 ? View.VISIBLE : View.GONE);
		mainHolder.foodTypeIcon.setImageResource(menuCartViewModel.getFoodType() == 1
				? R.drawable.veg : R.drawable.nonveg);

		// The tags carry the row position, so the listeners read the current position at click
		// time on reused views.
		mainHolder.minusButton.setTag(position);
		mainHolder.plusButton.setTag(position);

		mainHolder.minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int position = (int) v.getTag();
					decrementItem(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mainHolder.plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int position = (int) v.getTag();
					incrementItem(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * itemPosition is the index in the items list, not the flat row, and quantity is that item's
	 * total after the change.
	 */
	public interface Callback {
		void onQuantityIncreased(int itemPosition, int quantity);

		void onQuantityDecreased(int itemPosition, int quantity);

		void onSubscriptionClicked();
	}

	/**
	 * Holds one row's display values. instructions defaults to an empty string, and its setter
	 * turns null into empty.
	 */
	private class MenuCartViewModel {
		private String name, instructions = "";
		private Integer foodType;
		private Double price;
		private Integer quantity;
		private String customizeText;

		public String getCustomizeText() {
			return customizeText;
		}

		public Integer getFoodType() {
			return foodType;
		}

		public String getInstructions() {
			return instructions;
		}

		public String getName() {
			return name;
		}

		public Double getPrice() {
			return price;
		}

		public Integer getQuantity() {
			return quantity;
		}

		public void setCustomizeText(String customizeText) {
			this.customizeText = customizeText;
		}

		public void setFoodType(Integer foodType) {
			this.foodType = foodType;
		}

		public void setInstructions(String instructions) {
			this.instructions = instructions == null ? "" : instructions;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPrice(Double price) {
			this.price = price;
		}

		public void setQuantity(Integer quantity) {
			this.quantity = quantity;
		}

	}

	/**
	 * Replaces all data at once and redraws. The list object passed in is kept, so quantity
	 * changes made here act on the caller's Item objects.
	 */
	public synchronized void updateData(ArrayList<Item> items, UserCheckoutResponse.SubscriptionInfo subscriptionInfo, String currencyCode, String currencySymbol) {
		this.items = items;
		this.subscriptionInfo = subscriptionInfo;
		this.currencyCode = currencyCode;
		this.currencySymbol = currencySymbol;
		notifyDataSetChanged();
	}

	static class MainViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Set by getView on every bind.
		 */
		public int position;
		public RelativeLayout root;
		public TextView name, price, quantity, customizeText, instructions;
		private ImageView separator, itemImage, plusButton, minusButton, foodTypeIcon;

		public MainViewHolder(View view, Context context) {
			super(view);
			root = (RelativeLayout) view.findViewById(R.id.relative);
			LinearLayout linearLayoutContent = (LinearLayout) view.findViewById(R.id.linearLayoutContent);
			itemImage = (ImageView) view.findViewById(R.id.imageViewItemImage);
			foodTypeIcon = (ImageView) view.findViewById(R.id.imageViewFoodType);
			separator = (ImageView) view.findViewById(R.id.imageViewSep);
			minusButton = (ImageView) view.findViewById(R.id.imageViewMinus);
			plusButton = (ImageView) view.findViewById(R.id.imageViewPlus);

			name = (TextView) view.findViewById(R.id.textViewItemName);
			name.setTypeface(Fonts.primaryTypeface(context));
			price = (TextView) view.findViewById(R.id.textViewItemPrice);
			price.setTypeface(Fonts.primaryTypeface(context));
			quantity = (TextView) view.findViewById(R.id.textViewQuantity);
			quantity.setTypeface(Fonts.primaryTypeface(context));
			customizeText = (TextView) view.findViewById(R.id.textViewItemCustomizeText);
			customizeText.setTypeface(Fonts.secondaryTypeface(context));
			instructions = (TextView) view.findViewById(R.id.textViewInstructions);
			instructions.setTypeface(Fonts.secondaryTypeface(context));

		}

	}
}
