package com.mimevo.pros.models;

/**
 * Gson model of the Pros get_app_catalogue reply; its entries are ProsCatalogueDatum categories.
 */
public class ProsCatalogueData {

	/**
	 * One service category of the catalogue; opening it lists its products.
	 */
	public static class ProsCatalogueDatum {
	}
}
