/*
 * Wraps one public integer sort type that is set at construction.
 */
package com.mimevo.bus;

public class SortSelection {
	public int sortType;

	public SortSelection(int sortType) {
		this.sortType = sortType;
	}
}
