package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one category of a restaurant menu. Its items come either grouped in
 * subcategories or, when there are none, as a flat item list.
 */
public class Category {

	@Expose
	@SerializedName("category_id")
	private Integer categoryId;
	@Expose
	@SerializedName("category_name")
	private String categoryName;
	@Expose
	@SerializedName("description")
	private String description;
	@Expose
	@SerializedName("subcategories")
	private List<Subcategory> subcategories;
	@Expose
	@SerializedName("items")
	private List<Item> items;

	/**
	 * Position of the category in the full menu, kept by copies made for search results.
	 */
	private transient int position;

	/**
	 * A bare copy of a menu category (id and name) standing at the given menu position.
	 */
	public Category(int categoryId, String categoryName, int position) {
		// Description, subcategories and items stay null, so getItemCount on such a copy is 0.
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		// The field is transient, so Gson skips it and parsed categories keep position 0. Only
		// this constructor sets it.
		this.position = position;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDescription() {
		return description;
	}

	public List<Subcategory> getSubcategories() {
		return subcategories;
	}

	public List<Item> getItems() {
		return items;
	}

	/**
	 * Number of items in the category, counted through its subcategories when it has them.
	 */
	public int getItemCount() {
		int count = 0;
		// A non-null subcategory list wins even when it is empty, and items is then not counted.
		if (subcategories != null) {
			for (Subcategory subcategory : subcategories) {
				// A subcategory without items adds nothing instead of throwing.
				if (subcategory.getItems() != null) {
					count += subcategory.getItems().size();
				}
			}
		} else if (items != null) {
			count = items.size();
		}
		return count;
	}
}
