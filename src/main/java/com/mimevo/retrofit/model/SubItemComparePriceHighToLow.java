/*
 * Swaps Double.compare's arguments so higher prices come first: 50 sorts before 20.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

public class SubItemComparePriceHighToLow implements Comparator<SubItem> {
    @Override
    public int compare(SubItem o1, SubItem o2) {
        return Double.compare(o2.getPrice(), o1.getPrice());
    }
}
