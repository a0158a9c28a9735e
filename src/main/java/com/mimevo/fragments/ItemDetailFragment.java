/*
 * Shows one menu item chosen by the id given to newInstance. onCreateView reads that id from the
 * arguments, and findItem searches the menu the FreshActivity holds: category by category, a
 * category's direct items first, then its subcategories' items. The found Item fills the views,
 * with prices formatted using the menu's currency code and symbol. A missing item only sets a
 * not-found name and hides the add button, leaving the other views as the layout sets them.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mimevo.utils.TextViewStrikeThrough;
import com.mimevo.utils.Utils;
import com.squareup.picasso.Picasso;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The detail of one item of the open restaurant's menu: its picture, veg or non-veg mark, name,
 * pack size, description and price (with the price before a discount struck through). "Add to
 * cart" opens the item's customisation, from where it goes into the cart. The item is looked up
 * by its id in the menu loaded in the activity.
 */
public class ItemDetailFragment extends Fragment {

	/**
	 * Argument key for the item id; newInstance writes it and onCreateView reads it with -1 as the
	 * fallback.
	 */
	private static final String KEY_ITEM_ID = "item_id";

	/**
	 * Set in onCreateView; onHiddenChanged and the add-button listener both rely on it being set
	 * already.
	 */
	private FreshActivity activity;

	/**
	 * The id travels in the arguments bundle rather than a field, so it is restored when the
	 * framework recreates the fragment.
	 */
	public static ItemDetailFragment newInstance(int itemId) {
		ItemDetailFragment fragment = new ItemDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ITEM_ID, itemId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_detail, container, false);
		// The cast assumes the host is a FreshActivity; any other host throws a ClassCastException
		// here.
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);

		ImageView image = (ImageView) rootView.findViewById(R.id.ivItemImage);
		ImageView foodType = (ImageView) rootView.findViewById(R.id.ivFoodType);
		TextView name = (TextView) rootView.findViewById(R.id.tvItemName);
		TextView packSize = (TextView) rootView.findViewById(R.id.tvPackSize);
		TextView description = (TextView) rootView.findViewById(R.id.tvItemDescription);
		TextView price = (TextView) rootView.findViewById(R.id.tvItemPrice);
		TextViewStrikeThrough oldPrice = (TextViewStrikeThrough) rootView.findViewById(R.id.tvItemOldPrice);
		TextView notAvailable = (TextView) rootView.findViewById(R.id.tvNotAvailable);
		Button addToCart = (Button) rootView.findViewById(R.id.bAddToCart);
		name.setTypeface(Fonts.primaryTypeface(activity));
		description.setTypeface(Fonts.secondaryTypeface(activity));
		price.setTypeface(Fonts.primaryTypeface(activity));

		// Missing arguments and a missing key both give -1, which finds nothing unless some item's
		// id is -1.
		final Item item = findItem(getArguments() == null ? -1 : getArguments().getInt(KEY_ITEM_ID, -1));
		if (item == null) {
			name.setText(R.string.freshmeals_item_not_found);
			addToCart.setVisibility(View.GONE);
			return rootView;
		}

		// This is the same menu findItem searched; its currency code and symbol feed every price
		// below, and both stay null if the menu is absent.
		VendorMenuResponse menu = activity.getVendorMenuResponse();
		String currencyCode = menu == null ? null : menu.getCurrencyCode();
		String currency = menu == null ? null : menu.getCurrency();

		name.setText(item.getItemName());
		// A null or empty pack size or description hides its view instead of leaving blank space.
		packSize.setVisibility(TextUtils.isEmpty(item.getPackSize()) ? View.GONE : View.VISIBLE);
		packSize.setText(item.getPackSize());
		description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
		description.setText(item.getDescription());
		// A null price is shown as zero in the menu's currency.
		price.setText(Utils.formatCurrencyAmount(item.getPrice() == null ? 0d : item.getPrice(), currencyCode, currency));
		// The old price shows, struck through, only when both prices exist and it is strictly
		// higher. For example, old 250 and price 200 shows both, while 200 and 200 hides the old
		// one.
		if (item.getOldPrice() != null && item.getPrice() != null && item.getOldPrice() > item.getPrice()) {
			oldPrice.setVisibility(View.VISIBLE);
			oldPrice.setText(Utils.formatCurrencyAmount(item.getOldPrice(), currencyCode, currency));
		} else {
			oldPrice.setVisibility(View.GONE);
		}
		// The mark needs both the item's show flag and a non-null veg value. A value of 1 picks
		// the veg drawable; any other value, such as 0, picks the non-veg one.
		if (item.isFoodTypeShown() && item.getIsVeg() != null) {
			foodType.setVisibility(View.VISIBLE);
			foodType.setImageResource(item.getIsVeg() == 1 ? R.drawable.veg : R.drawable.nonveg);
		} else {
			foodType.setVisibility(View.GONE);
		}
		// Without an image URL the image view is removed. Otherwise Picasso loads the image and
		// uses the same placeholder while loading and on failure.
		if (TextUtils.isEmpty(item.getImageUrl())) {
			image.setVisibility(View.GONE);
		} else {
			Picasso.with(activity).load(item.getImageUrl())
					.placeholder(R.drawable.ic_fresh_new_placeholder)
					.error(R.drawable.ic_fresh_new_placeholder)
					.into(image);
		}

		// Availability sets these two views in opposite ways, so an unavailable item shows the
		// notice and has no add button.
		notAvailable.setVisibility(item.isAvailable() ? View.GONE : View.VISIBLE);
		addToCart.setVisibility(item.isAvailable() ? View.VISIBLE : View.GONE);
		addToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The vendor screen receives the item's category, subcategory and item positions
				// rather than its id.
				activity.openVendorDetail(item.getCategoryPosition(), item.getSubcategoryPosition(), item.getItemPosition());
			}
		});
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs the activity's UI setup again each time the fragment becomes visible after being
		// hidden, as onCreateView does the first time.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}

	/**
	 * The item of the open menu with that id; it learns which category of the menu holds it (the
	 * customize screen finds it by position).
	 */
	private Item findItem(int itemId) {
		// A null menu or null category list returns null, which onCreateView shows as not found.
		VendorMenuResponse menu = activity.getVendorMenuResponse();
		if (menu == null || menu.getCategories() == null) {
			return null;
		}
		// The first id match wins, so a duplicate id later in the menu is never reached.
		for (Category category : menu.getCategories()) {
			if (category.getItems() != null) {
				for (Item item : category.getItems()) {
					// The null check avoids unboxing a null id before the comparison with the int.
					if (item.getItemId() != null && item.getItemId() == itemId) {
						// Records on the item the index of the top-level category holding it;
						// indexOf uses equals, so it gives the first equal category.
						item.setCategoryIndex(menu.getCategories().indexOf(category));
						return item;
					}
				}
			}
			if (category.getSubcategories() != null) {
				for (Subcategory subcategory : category.getSubcategories()) {
					if (subcategory.getItems() == null) {
						continue;
					}
					for (Item item : subcategory.getItems()) {
						if (item.getItemId() != null && item.getItemId() == itemId) {
							item.setCategoryIndex(menu.getCategories().indexOf(category));
							return item;
						}
					}
				}
			}
		}
		return null;
	}
}
