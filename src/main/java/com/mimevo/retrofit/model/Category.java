package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one product category of a Fresh (grocery) store or of the Meals list, with its
 * products (sub items).
 */
public class Category {

	@Expose
	@SerializedName("category_id")
	private Integer categoryId;
	@Expose
	@SerializedName("category_name")
	private String categoryName;
	/**
	 * Null when the JSON has no sub_items. getCurrentGroupId guards against that, and any other
	 * caller must too.
	 */
	@Expose
	@SerializedName("sub_items")
	private List<SubItem> subItems;

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<SubItem> getSubItems() {
		return subItems;
	}

	/**
	 * The group the category's products belong to, read from its first product; null when it
	 * has none.
	 */
	public Integer getCurrentGroupId() {
		if (subItems == null || subItems.isEmpty()) {
			return null;
		}
		// Only the first product is read; the group ids of the other products are never compared.
		return subItems.get(0).getGroupId();
	}
}
