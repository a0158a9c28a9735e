/*
 * Wraps one public integer position that is set at construction.
 */
package com.mimevo.bus;

public class SwipeCheckout {
	public int position;

	public SwipeCheckout(int position) {
		this.position = position;
	}
}
