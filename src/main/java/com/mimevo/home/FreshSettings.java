package com.mimevo.home;

/**
 * The Fresh offering's settings for this session: the category the user's Fresh store opens on.
 */
public class FreshSettings {

	/**
	 * Null until a default category is set.
	 */
	private String defaultCategory;

	public String getDefaultCategory() {
		return defaultCategory;
	}

	public void setDefaultCategory(String defaultCategory) {
		this.defaultCategory = defaultCategory;
	}
}
