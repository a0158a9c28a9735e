/*
 * Orders by ascending priority id: comparing 3 with 5 gives -2, so 3 comes first. Both ids must be
 * non-null.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

public class SubItemComparePriority implements Comparator<SubItem> {
    @Override
    public int compare(SubItem o1, SubItem o2) {
        return o1.getPriorityId() - o2.getPriorityId();
    }
}
