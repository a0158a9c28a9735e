/*
 * Orders by ascending price, treating a missing price as 0 through getPrice.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

public class SubItemComparePriceLowToHigh implements Comparator<SubItem> {
    @Override
    public int compare(SubItem o1, SubItem o2) {
        return Double.compare(o1.getPrice(), o2.getPrice());
    }
}
