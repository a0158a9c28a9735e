package com.mimevo.home;

import com.mimevo.retrofit.model.SubItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cart of the item-list verticals (Fresh, Meals, Grocery): the items with a selected
 * quantity, kept apart per vendor (store) so that each store of a multi-store vertical has its own
 * cart. A vendor id of null counts as 0, the vendor of single-store verticals.
 */
public class FreshCart {

	/**
	 * Outer key is the vendor id after key(), inner key the sub item id. Both maps keep insertion
	 * order, so stored vendors and listed items come out in the order they were first added.
	 */
	private final LinkedHashMap<Integer, LinkedHashMap<Integer, SubItem>> vendorCarts = new LinkedHashMap<>();

	/**
	 * A null vendor and vendor 0 share one cart.
	 */
	private static int key(Integer vendorId) {
		return vendorId == null ? 0 : vendorId;
	}

	/**
	 * The items of one vendor, keyed by sub item id. Changes to the returned map change the cart.
	 */
	public LinkedHashMap<Integer, SubItem> getVendorCart(Integer vendorId) {
		// Reading an unknown vendor creates an empty cart for it, so even getSubTotal or find adds
		// an entry. toMap skips empty carts.
		LinkedHashMap<Integer, SubItem> cart = vendorCarts.get(key(vendorId));
		if (cart == null) {
			cart = new LinkedHashMap<>();
			vendorCarts.put(key(vendorId), cart);
		}
		return cart;
	}

	/**
	 * A copy of the vendor's items, in the order they were first added.
	 */
	public ArrayList<SubItem> getCartItems(Integer vendorId) {
		return new ArrayList<>(getVendorCart(vendorId).values());
	}

	/**
	 * Sum of price times selected quantity over the vendor's items.
	 */
	public double getSubTotal(Integer vendorId) {
		double total = 0;
		for (SubItem subItem : getVendorCart(vendorId).values()) {
			// An item missing price or quantity adds nothing. Example: price 40.0 and quantity 3
			// add 120.0.
			if (subItem.getPrice() != null && subItem.getSubItemQuantitySelected() != null) {
				total += subItem.getPrice() * subItem.getSubItemQuantitySelected();
			}
		}
		return total;
	}

	/**
	 * Number of units (sum of selected quantities) in the vendor's cart.
	 */
	public int getItemCount(Integer vendorId) {
		int count = 0;
		for (SubItem subItem : getVendorCart(vendorId).values()) {
			if (subItem.getSubItemQuantitySelected() != null) {
				count += subItem.getSubItemQuantitySelected();
			}
		}
		return count;
	}

	/**
	 * Puts the item in its vendor's cart, or takes it out when its quantity is 0.
	 */
	public void update(Integer vendorId, SubItem subItem) {
		LinkedHashMap<Integer, SubItem> cart = getVendorCart(vendorId);
		// A null, zero or negative quantity removes the item. Putting an id already present
		// replaces the item but keeps its place in the order.
		if (subItem.getSubItemQuantitySelected() != null && subItem.getSubItemQuantitySelected() > 0) {
			cart.put(subItem.getSubItemId(), subItem);
		} else {
			cart.remove(subItem.getSubItemId());
		}
	}

	/**
	 * The cart's item of that vendor and sub item id, or null.
	 */
	public SubItem find(Integer vendorId, Integer subItemId) {
		return getVendorCart(vendorId).get(subItemId);
	}

	public void clear() {
		vendorCarts.clear();
	}

	/**
	 * Every vendor's items, for storing the cart.
	 */
	public LinkedHashMap<Integer, ArrayList<SubItem>> toMap() {
		LinkedHashMap<Integer, ArrayList<SubItem>> map = new LinkedHashMap<>();
		for (Map.Entry<Integer, LinkedHashMap<Integer, SubItem>> entry : vendorCarts.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				map.put(entry.getKey(), new ArrayList<>(entry.getValue().values()));
			}
		}
		return map;
	}
}
