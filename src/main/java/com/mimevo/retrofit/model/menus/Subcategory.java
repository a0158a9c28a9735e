/*
 * Gson model of one menu subcategory with its items, id and name. equals compares only
 * subcategoryId, so two subcategories with the same id match whatever their items.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subcategory {
	@Expose
	@SerializedName("items")
	private List<Item> items = null;
	@Expose
	@SerializedName("subcategory_id")
	private Integer subcategoryId;
	@Expose
	@SerializedName("subcategory_items")
	private String subcategoryItems;
	@Expose
	@SerializedName("subcategory_name")
	private String subcategoryName;

	/**
	 * Returns the list Gson set, which stays null when the JSON has no items.
	 */
	public List<Item> getItems() {
		return items;
	}

	public Integer getSubcategoryId() {
		return subcategoryId;
	}

	public String getSubcategoryName() {
		return subcategoryName;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Subcategory) {
			Subcategory p = (Subcategory) obj;
			return p.subcategoryId.equals(subcategoryId);
		}
		return false;
	}
}
