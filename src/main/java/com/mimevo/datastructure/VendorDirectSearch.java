/*
 * Gson model of a direct vendor search hit: a first line and a two-part second line, each with its
 * own color string, plus restaurant, item and category ids.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.SerializedName;

public class VendorDirectSearch {

    /**
     * Unlike SearchSuggestion, these ids have no -1 initialiser, so an absent key reads as 0.
     */
    @SerializedName("category_id")
    private int categoryId;
    public int getCategoryId() {
        return categoryId;
    }

    @SerializedName("restaurant_item_id")
    private int restaurantItemId;
    public int getRestaurantItemId() {
        return restaurantItemId;
    }

    @SerializedName("sub_category_id")
    private int subCategoryId;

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

    /**
     * The second line comes as a start text and an end text, each paired with its own color field.
     */
    @SerializedName("line_2_start")
    private String line2Start;
    public String getLine2Start() {
        return line2Start;
    }

    @SerializedName("line_2_start_color")
    private String line2StartColor;
    public String getLine2StartColor() {
        return line2StartColor;
    }

    @SerializedName("line_2_end")
    private String line2End;
    public String getLine2End() {
        return line2End;
    }

    @SerializedName("line_2_end_color")
    private String line2EndColor;
    public String getLine2EndColor() {
        return line2EndColor;
    }

    @SerializedName("restaurant_id")
    private int restaurantId;
    public int getRestaurantId() {
        return restaurantId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    /**
     * These setters let callers fill or replace the ids after parsing; the text fields have no
     * setters and are set only from JSON.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setRestaurantItemId(int restaurantItemId) {
        this.restaurantItemId = restaurantItemId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }
}
