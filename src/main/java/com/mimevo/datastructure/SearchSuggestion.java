/*
 * Gson model of one search suggestion row: display text with its color, plus ids for the
 * restaurant, item and categories to open.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.SerializedName;

public class SearchSuggestion {

    /**
     * The three ids start at -1, which stays when a key is absent because Gson builds the object
     * with the default constructor; restaurantId and showRestaurantDirectly default to 0.
     */
    @SerializedName("category_id")
    private int categoryId = -1;
    public int getCategoryId() {
        return categoryId;
    }

    @SerializedName("restaurant_item_id")
    private int restaurantItemId = -1;
    public int getRestaurantItemId() {
        return restaurantItemId;
    }

    @SerializedName("sub_category_id")
    private int subCategoryId = -1;
    @SerializedName("show_restaurant_directly")
    private int showRestaurantDirectly;
    public int getShowRestaurantDirectly() {
        return showRestaurantDirectly;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    @SerializedName("line_1")
    private String line1;
    public String getLine1() {
        return line1;
    }

    @SerializedName("line_1_color")
    private String line1Color;
    public String getLine1Color() {
        return line1Color;
    }

    @SerializedName("restaurant_id")
    private int restaurantId;
    public int getRestaurantId() {
        return restaurantId;
    }
}
