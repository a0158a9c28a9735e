package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the Pros get_products_for_category reply; its products ("data") are
 * ProsProductDatum rows.
 */
public class ProsProductData {

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("data")
	private List<ProsProductDatum> data;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public List<ProsProductDatum> getData() {
		return data;
	}

	/**
	 * One bookable service product, shown as a tile with its name and image; its description and
	 * price make its rate card.
	 */
	public static class ProsProductDatum implements Serializable {

		@Expose
		@SerializedName("product_id")
		private int productId;

		/**
		 * Links the product to the catalogue category with the same parentCategoryId.
		 */
		@Expose
		@SerializedName("parent_category_id")
		private int parentCategoryId;

		@Expose
		@SerializedName("name")
		private String name;

		@Expose
		@SerializedName("image_url")
		private String imageUrl;

		@Expose
		@SerializedName("description")
		private String description;

		/**
		 * 0.0 when the reply lacks a price, so a missing price looks the same as a free product.
		 */
		@Expose
		@SerializedName("price")
		private double price;

		public int getProductId() {
			return productId;
		}

		public int getParentCategoryId() {
			return parentCategoryId;
		}

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getDescription() {
			return description;
		}

		public double getPrice() {
			return price;
		}
	}
}
