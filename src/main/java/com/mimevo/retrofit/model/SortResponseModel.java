/*
 * Holds one sort option's label and whether it is currently chosen; setSelected changes the flag.
 */
package com.mimevo.retrofit.model;

public class SortResponseModel {
    public String name;
    public boolean selected;

    public SortResponseModel(int position, String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
