package com.mimevo.retrofit.model;

/**
 * How a row of the delivery slots list is drawn; the checkout lists time slots.
 */
public enum SlotViewType {
	/**
	 * The only constant, so every row of the slots list is drawn as a time slot.
	 */
	SLOT_TIME
}
