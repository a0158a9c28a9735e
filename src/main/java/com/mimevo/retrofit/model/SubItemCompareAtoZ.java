/*
 * Orders items alphabetically by name, ignoring case. Both names must be non-null.
 */
package com.mimevo.retrofit.model;

import java.util.Comparator;

public class SubItemCompareAtoZ implements Comparator<SubItem> {
		@Override
		public int compare(SubItem o1, SubItem o2) {
			return o1.getSubItemName().compareToIgnoreCase(o2.getSubItemName());
		}
}
