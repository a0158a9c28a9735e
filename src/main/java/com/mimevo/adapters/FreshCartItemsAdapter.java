/*
 * Drives a ListView of cart rows with plus and minus controls, plus one extra row for a
 * subscription whenever subscription info has been set. getView inflates or reuses a row and keeps
 * a MainViewHolder in the view's tag. bindViewHolder then fills that holder from the SubItem at
 * the position, or from a SubItem built from the subscription. Plus and minus clicks read the row
 * position from the button's tag and go through incrementItem or decrementItem. Those change the
 * item's selected quantity in the shared list, report to the Callback and refresh the list. While
 * the checkout fragment reports the cart locked, the buttons are disabled and clicks are ignored.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class FreshCartItemsAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<SubItem> items;
	private FreshCheckoutMergedFragment checkoutFragment;
	/**
	 * Set only through updateData. When non-null, getCount reports one row beyond items, and that
	 * row is bound as the subscription row.
	 */
	private UserCheckoutResponse.SubscriptionInfo subscriptionInfo;
	private String currencySymbol, currencyCode;
	/**
	 * Read once from prefs in the constructor. Value 1 turns on the unit text and value 4 turns on
	 * the food-type icon in bindViewHolder.
	 */
	private int appType;

	private Callback callback;

	/**
	 * Hooks for the host. canDecrement is asked before every item decrement, and
	 * onDecrementRejected is called instead of changing anything when it returns false.
	 */
	public interface Callback {
		void onItemIncremented(int position, SubItem subItem);
		void onItemDecremented(int position, SubItem subItem);
		boolean canDecrement(int position, SubItem subItem);
		void onDecrementRejected(int position, SubItem subItem);
		void onSubscriptionRowClicked();
	}

	/**
	 * The fragment is kept only if it is a FreshCheckoutMergedFragment. Otherwise checkoutFragment
	 * stays null and the cart is treated as never locked.
	 */
	public FreshCartItemsAdapter(Activity activity, ArrayList<SubItem> items, boolean isReviewMode, Callback callback,
								 Fragment fragment, String currencySymbol, String currencyCode) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		this.currencySymbol = currencySymbol;
		this.currencyCode = currencyCode;
		appType = Prefs.with(activity).getInt("sp_apptype", Data.DEFAULT_APP_TYPE);
		if(fragment instanceof FreshCheckoutMergedFragment){
			this.checkoutFragment = (FreshCheckoutMergedFragment) fragment;
		}
	}

	private void decrementItem(int position){
		// A position past the last item can only be the subscription row. Minus there changes no
		// quantity and hands control to onSubscriptionRowClicked.
		if (subscriptionInfo != null && position > items.size() - 1) {
			callback.onSubscriptionRowClicked();
		} else{
			if(callback.canDecrement(position, items.get(position))) {
				// The quantity is floored at zero, so 3 becomes 2 and 0 stays 0. onItemDecremented
				// still fires in both cases.
				items.get(position).setSubItemQuantitySelected(items.get(position).getSubItemQuantitySelected() > 0 ? items.get(position).getSubItemQuantitySelected() - 1 : 0);
				callback.onItemDecremented(position, items.get(position));
				notifyDataSetChanged();
			} else{
				callback.onDecrementRejected(position, items.get(position));
			}
		}
	}

	private void incrementItem(int position){
		// The subscription row's quantity is fixed at one, so plus on it only shows the limit
		// toast.
		if (subscriptionInfo != null && position > items.size() - 1) {
			Utils.showToast(activity, activity.getResources().getString(R.string.no_more_than_star, 1));
		} else{
			// The quantity is capped at stock. With stock 5, a quantity of 4 becomes 5, and the
			// next press shows the "no more than 5" toast instead.
			if(items.get(position).getSubItemQuantitySelected() < items.get(position).getStock()){
				items.get(position).setSubItemQuantitySelected(items.get(position).getSubItemQuantitySelected() + 1);
				callback.onItemIncremented(position, items.get(position));
				notifyDataSetChanged();
			} else{
				Utils.showToast(activity, activity.getResources().getString(R.string.no_more_than, items.get(position).getStock()));
			}
		}
	}

	static class MainViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout relativeLayout;
		public LinearLayout contentLayout;
		public TextView textViewItemName, textViewItemPrice, textViewQuantity, textViewItemUnit;
		private ImageView imageViewItemImage, imageViewFoodType, imageViewSep, imageViewMinus, imageViewPlus;

		public int position;

		public MainViewHolder(View itemView, Context context)  {
			super(itemView);
			relativeLayout = itemView.findViewById(R.id.relative);
			contentLayout = itemView.findViewById(R.id.linearLayoutContent);
			imageViewItemImage = itemView.findViewById(R.id.imageViewItemImage);
			imageViewFoodType = itemView.findViewById(R.id.imageViewFoodType);
			imageViewSep = itemView.findViewById(R.id.imageViewSep);
			imageViewMinus = itemView.findViewById(R.id.imageViewMinus);
			imageViewPlus = itemView.findViewById(R.id.imageViewPlus);
			textViewItemName = itemView.findViewById(R.id.textViewItemName);
			textViewItemName.setTypeface(Fonts.primaryTypeface(context));
			textViewItemPrice = itemView.findViewById(R.id.textViewItemPrice);
			textViewItemPrice.setTypeface(Fonts.primaryTypeface(context));
			textViewQuantity = itemView.findViewById(R.id.textViewQuantity);
			textViewQuantity.setTypeface(Fonts.primaryTypeface(context));
			textViewItemUnit = itemView.findViewById(R.id.textViewItemUnit);
			textViewItemUnit.setTypeface(Fonts.secondaryTypeface(context));
		}
	}

	public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// Any exception while binding is caught and logged, such as a subscription row with no
		// subscription info. The row may then be left only partly updated.
		try{
			MainViewHolder mainHolder = (MainViewHolder) holder;
			SubItem item;
			// the row after the last item shows the subscription
			if (position == items.size()) {
				item = new SubItem();
				item.setSubItemName(subscriptionInfo.getDescription());
				// intValue drops any fraction of the subscription price, so 99.9 is shown as 99.
				item.setPrice((double) subscriptionInfo.getPrice().intValue());
				// The quantity is set to 1 so that the line total below equals the subscription
				// price.
				item.setSubItemQuantitySelected(1);
			}else{
				item = items.get(position);
			}

			mainHolder.textViewItemName.setText(item.getSubItemName());

			try {
				// The shown price is the line total. A price of 40 with a quantity of 3 is
				// formatted as 120 in the current currency.
				mainHolder.textViewItemPrice.setText(com.mimevo.utils.Utils.formatCurrencyAmount(item.getPrice() * item.getSubItemQuantitySelected(), currencySymbol, currencyCode));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(appType == 1 && !TextUtils.isEmpty(item.getBaseUnit())){
				mainHolder.textViewItemUnit.setVisibility(View.VISIBLE);
				mainHolder.textViewItemUnit.setText(item.getBaseUnit() + " x " + item.getSubItemQuantitySelected());
			} else{
				mainHolder.textViewItemUnit.setVisibility(View.GONE);
			}

			mainHolder.textViewQuantity.setText(String.valueOf(item.getSubItemQuantitySelected()));
			mainHolder.imageViewPlus.setImageResource(R.drawable.ic_plus_dark_selector);
			// Both buttons are re-enabled on every bind, because a recycled row may carry the
			// state of a locked cart.
			mainHolder.imageViewPlus.setEnabled(checkoutFragment == null || !checkoutFragment.isCartLocked());
			mainHolder.imageViewMinus.setEnabled(checkoutFragment == null || !checkoutFragment.isCartLocked());

			// getCount includes the subscription row. When that row exists, it is the one whose
			// separator becomes transparent.
			if(position == getCount() - 1){
				mainHolder.imageViewSep.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
			} else{
				mainHolder.imageViewSep.setBackgroundColor(activity.getResources().getColor(R.color.stroke_light_grey_alpha));
			}

			try {
				// The subscription row always uses the star drawable. Item rows with no image URL
				// hide the image view, which also changes the margin choice below.
				if (position == items.size()) {
					Picasso.with(activity)
							.load(R.drawable.star)
							.placeholder(R.drawable.ic_fresh_item_placeholder)
							.fit()
							.centerCrop()
							.error(R.drawable.ic_fresh_item_placeholder)
							.into(mainHolder.imageViewItemImage);
				} else {
					if (!TextUtils.isEmpty(item.getSubItemImage())) {
						mainHolder.imageViewItemImage.setVisibility(View.VISIBLE);
						Picasso.with(activity)
								.load(item.getSubItemImage())
								.placeholder(R.drawable.ic_fresh_item_placeholder)
								.fit()
								.centerCrop()
								.error(R.drawable.ic_fresh_item_placeholder)
								.into(mainHolder.imageViewItemImage);
					} else {
						mainHolder.imageViewItemImage.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mainHolder.imageViewFoodType.setVisibility(appType == 4 ? View.VISIBLE : View.GONE);
			// The veg or non-veg drawable is set even when the icon is hidden, so it is ready if
			// the same view is later shown.
			mainHolder.imageViewFoodType.setImageResource(item.getIsVeg() == 1 ? R.drawable.veg : R.drawable.nonveg);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainHolder.imageViewFoodType.getLayoutParams();
			RelativeLayout.LayoutParams layoutParamsContent = (RelativeLayout.LayoutParams) mainHolder.contentLayout.getLayoutParams();
			// With the food-type icon showing but no item image, the icon drops down and the
			// content moves in to 20 scaled units. Otherwise the icon sits at 2 and the content at
			// 30. Both the plain and the start margins are set, and both branches run on every
			// bind so recycled rows never keep old margins.
			if(mainHolder.imageViewFoodType.getVisibility() == View.VISIBLE && mainHolder.imageViewItemImage.getVisibility() == View.GONE){
				layoutParams.setMargins(0, (int)(25f * ASSL.yScale()), 0, 0);
				layoutParams.setMarginStart(0);
				layoutParams.setMarginEnd(0);
				layoutParamsContent.setMargins((int)(20f * ASSL.xScale()), 0, 0, 0);
				layoutParamsContent.setMarginStart((int)(20f * ASSL.xScale()));
				layoutParamsContent.setMarginEnd(0);
			} else{
				layoutParams.setMargins((int)(2f * ASSL.xScale()), (int)(2f * ASSL.yScale()), 0, 0);
				layoutParams.setMarginStart((int)(2f * ASSL.xScale()));
				layoutParams.setMarginEnd(0);
				layoutParamsContent.setMargins((int)(30f * ASSL.xScale()), 0, 0, 0);
				layoutParamsContent.setMarginStart((int)(30f * ASSL.xScale()));
				layoutParamsContent.setMarginEnd(0);
			}
			mainHolder.imageViewFoodType.setLayoutParams(layoutParams);
			mainHolder.contentLayout.setLayoutParams(layoutParamsContent);



			// The position is stored in the tag and read back at click time. A recycled row
			// therefore acts on the position it shows now, not the one it was created for.
			mainHolder.imageViewMinus.setTag(position);
			mainHolder.imageViewPlus.setTag(position);

			mainHolder.imageViewMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The lock is checked again at click time, since it can change after the
						// row was bound.
						if(checkoutFragment != null && checkoutFragment.isCartLocked()){
							return;
						}
						int position = (Integer) v.getTag();
						decrementItem(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});



			mainHolder.imageViewPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(checkoutFragment != null && checkoutFragment.isCartLocked()){
							return;
						}
						int position = (Integer) v.getTag();
						incrementItem(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});




		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The passed list is stored by reference. Quantity changes made by incrementItem and
	 * decrementItem therefore modify the caller's SubItem objects.
	 */
	public synchronized void updateData(ArrayList<SubItem> items, UserCheckoutResponse.SubscriptionInfo subscriptionInfo,
										String currencySymbol, String currencyCode) {
		this.items = items;
		this.subscriptionInfo = subscriptionInfo;
		this.currencySymbol = currencySymbol;
		this.currencyCode = currencyCode;
		notifyDataSetChanged();
	}




	@Override
	public int getCount() {
		// Three items with subscription info give 4 rows. A null item list gives 0 rows even when
		// subscription info is set.
		return items == null ? 0 : subscriptionInfo == null ? items.size() : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SubItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so its root layout params are replaced with
			// AbsListView params. ASSL then scales the row once, only when it is first created.
			convertView = inflater.inflate(R.layout.list_item_fresh_cart_item, null);
			holder = new MainViewHolder(convertView, activity);
			holder.relativeLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(holder.relativeLayout);
			convertView.setTag(holder);
		}
		else {
			holder = (MainViewHolder) convertView.getTag();
		}
		holder.position = position;
		bindViewHolder(holder, position);

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}






}
