package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one restaurant menu item, plus its cart state: the selections (quantity,
 * customizations, notes) the user has added of it. Header rows of the menu list are Items too,
 * marked with isSubCategory 1. The three positions locate the item inside the vendor menu
 * (category, subcategory or -1, item) so a list row can reopen it.
 */
public class Item {

	/**
	 * Gson also reads item_id when restaurant_item_id is absent. When both keys are present, the
	 * one later in the JSON wins.
	 */
	@Expose
	@SerializedName(value = "restaurant_item_id", alternate = "item_id")
	private Integer itemId;
	@Expose
	@SerializedName("item_name")
	private String itemName;
	@Expose
	@SerializedName("category_name")
	private String categoryName;
	@Expose
	@SerializedName("description")
	private String description;
	@Expose
	@SerializedName("price")
	private Double price;
	@Expose
	@SerializedName("old_price")
	private Double oldPrice;
	@Expose
	@SerializedName("display_price")
	private String displayPrice;
	@Expose
	@SerializedName("pack_size")
	private String packSize;
	@Expose
	@SerializedName("image_url")
	private String imageUrl;
	@Expose
	@SerializedName("thumbnail_url")
	private String thumbnailUrl;
	@Expose
	@SerializedName("is_veg")
	private Integer isVeg;
	/**
	 * Defaults to 1, so an item without the key is available.
	 */
	@Expose
	@SerializedName("is_available")
	private int isAvailable = 1;
	@Expose
	@SerializedName("customize_items")
	private List<CustomizeItem> customizeItems;
	@Expose
	@SerializedName("taxes")
	private List<Tax> taxes;

	/**
	 * Cart state of this item: one entry per distinct selection. Not sent by the server.
	 */
	private List<ItemSelected> itemSelectedList;

	// list-only state, not part of the menu JSON
	private transient int isSubCategory;
	/**
	 * Transient fields are skipped by Gson, so these keep their defaults (0, false, null) after
	 * parsing and are set only by the list code.
	 */
	private transient boolean expanded;
	private transient int categoryPosition;
	private transient int subcategoryPosition;
	private transient int itemPosition;
	private transient ItemSelected itemSelected;

	public Integer getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Never null, so callers can test its length directly.
	 */
	public String getDescription() {
		return description == null ? "" : description;
	}

	public Double getPrice() {
		return price;
	}

	public Double getOldPrice() {
		return oldPrice;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	public String getPackSize() {
		return packSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * 1 for veg, 0 otherwise; an item without the key reads as 0.
	 */
	public Integer getIsVeg() {
		return isVeg == null ? 0 : isVeg;
	}

	/**
	 * The veg/non-veg mark is shown only for items whose JSON carries is_veg.
	 */
	public boolean isFoodTypeShown() {
		return isVeg != null;
	}

	public boolean isAvailable() {
		return isAvailable == 1;
	}

	/**
	 * Never null; an item with customizations is added through the customize screen.
	 */
	public List<CustomizeItem> getCustomizeItems() {
		if (customizeItems == null) {
			customizeItems = new ArrayList<>();
		}
		return customizeItems;
	}

	/**
	 * Never null.
	 */
	public List<Tax> getTaxes() {
		if (taxes == null) {
			taxes = new ArrayList<>();
		}
		return taxes;
	}

	/**
	 * The list is created on first use and changed in place by the callers.
	 */
	public List<ItemSelected> getItemSelectedList() {
		if (itemSelectedList == null) {
			itemSelectedList = new ArrayList<>();
		}
		return itemSelectedList;
	}

	/**
	 * Units of this item in the cart, over all its selections.
	 */
	public int getTotalQuantity() {
		// An item with no selections gives 0.
		int quantity = 0;
		for (ItemSelected itemSelected : getItemSelectedList()) {
			quantity += itemSelected.getQuantity();
		}
		return quantity;
	}

	/**
	 * Cart price of this item: each selection's unit price times its quantity, summed.
	 */
	public Double getTotalPrice() {
		// A selection whose unit price is still null adds nothing, so an empty or unpriced cart
		// gives 0.0.
		double total = 0;
		for (ItemSelected itemSelected : getItemSelectedList()) {
			if (itemSelected.getTotalPrice() != null) {
				total += itemSelected.getLineTotal();
			}
		}
		return total;
	}

	/**
	 * Recomputes a selection of this item from the menu: its unit price becomes the item price
	 * plus the price of every chosen option, and its customize text lists the chosen options'
	 * names, comma separated (null when none is chosen). Options no longer on the menu are
	 * skipped.
	 */
	public void updateTotalPrice(ItemSelected itemSelected) {
		// A null item price counts as 0. E.g. price 200.0 with options "Large" (50.0) and "Cheese"
		// (30.0) gives 280.0 and the text "Large, Cheese".
		double total = price == null ? 0 : price;
		StringBuilder text = new StringBuilder();
		for (CustomizeItemSelected selected : itemSelected.getCustomizations()) {
			CustomizeItem customizeItem = findCustomizeItem(selected.getCustomizeId());
			// Groups and options whose ids no longer match the menu are skipped, so a stale
			// selection keeps only what still exists.
			if (customizeItem == null) {
				continue;
			}
			for (Integer optionId : selected.getCustomizeOptions()) {
				CustomizeOption option = customizeItem.findOption(optionId);
				if (option == null) {
					continue;
				}
				total += option.getPrice();
				// The separator goes only between names, never before the first.
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(option.getName());
			}
		}
		itemSelected.setTotalPrice(total);
		// null rather than "" when no option matched, so callers can test for no customization.
		itemSelected.setCustomizeText(text.length() > 0 ? text.toString() : null);
	}

	private CustomizeItem findCustomizeItem(Integer customizeId) {
		for (CustomizeItem customizeItem : getCustomizeItems()) {
			// A group without an id never matches, and a null customizeId matches nothing.
			if (customizeItem.getCustomizeId() != null && customizeItem.getCustomizeId().equals(customizeId)) {
				return customizeItem;
			}
		}
		return null;
	}

	public int getIsSubCategory() {
		return isSubCategory;
	}

	public void setIsSubCategory(int isSubCategory) {
		this.isSubCategory = isSubCategory;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getCategoryPosition() {
		return categoryPosition;
	}

	/**
	 * Sets the value read by getCategoryPosition.
	 */
	public void setCategoryIndex(int categoryPosition) {
		this.categoryPosition = categoryPosition;
	}

	public int getSubcategoryPosition() {
		return subcategoryPosition;
	}

	public void setSubcategoryPosition(int subcategoryPosition) {
		this.subcategoryPosition = subcategoryPosition;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	/**
	 * The selection a cart row currently shows.
	 */
	public void setItemSelected(ItemSelected itemSelected) {
		this.itemSelected = itemSelected;
	}

	/**
	 * One customization group of an item (e.g. "Size"), with the options to choose from.
	 */
	public static class CustomizeItem {
		@Expose
		@SerializedName("customize_id")
		private Integer customizeId;
		@Expose
		@SerializedName("name")
		private String name;
		@Expose
		@SerializedName("customize_options")
		private List<CustomizeOption> customizeOptions;

		public Integer getCustomizeId() {
			return customizeId;
		}

		public String getName() {
			return name;
		}

		public List<CustomizeOption> getCustomizeOptions() {
			if (customizeOptions == null) {
				customizeOptions = new ArrayList<>();
			}
			return customizeOptions;
		}

		private CustomizeOption findOption(Integer optionId) {
			for (CustomizeOption option : getCustomizeOptions()) {
				// Same rule as findCustomizeItem: a null id on either side never matches.
				if (option.getId() != null && option.getId().equals(optionId)) {
					return option;
				}
			}
			return null;
		}

		/**
		 * 1: any number of the options may be ticked (none too); otherwise exactly one must be
		 * chosen.
		 */
		@Expose
		@SerializedName("is_check_box")
		private int isCheckBox;

		/**
		 * Any value other than 1, including a missing key, means single choice.
		 */
		public boolean isCheckBox() {
			return isCheckBox == 1;
		}
	}

	/**
	 * One choosable option of a customization group, with its extra price.
	 */
	public static class CustomizeOption {
		@Expose
		@SerializedName("id")
		private Integer id;
		@Expose
		@SerializedName("name")
		private String name;
		@Expose
		@SerializedName("price")
		private Double price;

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * A missing price counts as 0.
		 */
		public double getPrice() {
			return price == null ? 0 : price;
		}
	}
}
