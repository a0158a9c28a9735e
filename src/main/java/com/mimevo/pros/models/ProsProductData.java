package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Pros get_products_for_category reply; its products are ProsProductDatum rows.
 */
public class ProsProductData {

	/**
	 * One bookable service product, shown as a tile with its name and image.
	 */
	public static class ProsProductDatum {

		@Expose
		@SerializedName("name")
		private String name;

		@Expose
		@SerializedName("image_url")
		private String imageUrl;

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
