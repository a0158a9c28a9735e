package com.mimevo.retrofit.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one vehicle type offered for an "Anywhere" delivery task: its name and the two
 * tab images (normal and selected).
 */
public class VehicleInfo {

	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * Null when the reply has no images object; check it before calling getTabNormal or
	 * getTabSelected.
	 */
	@Expose
	@SerializedName("images")
	private Images images;

	public String getName() {
		return name;
	}

	public Images getImages() {
		return images;
	}

	public static class Images {
		/**
		 * Strings as sent, and either may be null.
		 */
		@Expose
		@SerializedName("tab_normal")
		private String tabNormal;
		@Expose
		@SerializedName("tab_selected")
		private String tabSelected;

		public String getTabNormal() {
			return tabNormal;
		}

		public String getTabSelected() {
			return tabSelected;
		}
	}
}
