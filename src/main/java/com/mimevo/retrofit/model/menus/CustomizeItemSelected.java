package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One customization group chosen for a cart item: the group's id and the ids of the options
 * picked in it. Two are equal when they have the same group id and the same options, in any
 * order.
 */
public class CustomizeItemSelected {

	@Expose
	@SerializedName("customize_id")
	private Integer customizeId;
	@Expose
	@SerializedName("customize_options")
	private List<Integer> customizeOptions;

	/**
	 * A choice in the customization group customizeId, with no option picked yet.
	 */
	public CustomizeItemSelected(Integer customizeId) {
		this.customizeId = customizeId;
	}

	public Integer getCustomizeId() {
		return customizeId;
	}

	/**
	 * Never null: a missing list is created empty.
	 */
	public List<Integer> getCustomizeOptions() {
		return getCustomizeOptions(true);
	}

	/**
	 * With createIfNull false a missing list is returned as null instead of being created.
	 */
	public List<Integer> getCustomizeOptions(boolean createIfNull) {
		if (customizeOptions == null && createIfNull) {
			customizeOptions = new ArrayList<>();
		}
		return customizeOptions;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CustomizeItemSelected) {
			CustomizeItemSelected other = (CustomizeItemSelected) obj;
			if (other.customizeId == null ? customizeId != null : !other.customizeId.equals(customizeId)) {
				return false;
			}
			// getCustomizeOptions() creates missing lists on both sides. So a null list equals an
			// empty one, and after equals both lists are non-null.
			List<Integer> mine = getCustomizeOptions();
			List<Integer> theirs = other.getCustomizeOptions();
			// Checking same size and containment ignores order, so options [3, 5] equal [5, 3].
			return mine.size() == theirs.size() && mine.containsAll(theirs);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, since equal objects always share it whatever their options.
		return customizeId == null ? 0 : customizeId.hashCode();
	}
}
