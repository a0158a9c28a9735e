/*
 * Carries the parsed catalogue reply: a flag and a message beside a list of service categories,
 * each with its parent category id, name, description and image address. The nested category type
 * is Serializable, so one category can travel in a Bundle or Intent.
 */
package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the Pros get_app_catalogue reply; its entries ("data") are ProsCatalogueDatum
 * categories.
 */
public class ProsCatalogueData {

	/**
	 * Integer rather than int, so it stays null when the reply has no "flag".
	 */
	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("data")
	private List<ProsCatalogueDatum> data;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public List<ProsCatalogueDatum> getData() {
		return data;
	}

	/**
	 * One service category of the catalogue; opening it lists its products.
	 */
	public static class ProsCatalogueDatum implements Serializable {

		/**
		 * An int, so it reads 0 when the reply leaves it out.
		 */
		@Expose
		@SerializedName("parent_category_id")
		private int parentCategoryId;

		@Expose
		@SerializedName("name")
		private String name;

		@Expose
		@SerializedName("description")
		private String description;

		@Expose
		@SerializedName("image_url")
		private String imageUrl;

		public int getParentCategoryId() {
			return parentCategoryId;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
