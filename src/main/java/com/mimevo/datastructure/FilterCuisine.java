package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cuisine of the restaurant filter, as listed by the server, with whether the user has it
 * ticked (selected 1) or not (0). Cuisines are equal by name, so a selection kept from an
 * earlier list still matches the same cuisine in a fetched one.
 */
public class FilterCuisine {

	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * UI state, not sent by the server.
	 */
	private transient int selected;

	public String getName() {
		return name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	/**
	 * Only name counts and selected is ignored. A ticked and an unticked cuisine of the same name
	 * are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FilterCuisine) {
			String otherName = ((FilterCuisine) obj).name;
			return otherName == null ? name == null : otherName.equals(name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}
}
