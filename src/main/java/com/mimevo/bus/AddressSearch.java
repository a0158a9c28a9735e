/*
 * Holds no fields, so an instance carries only its type.
 */
package com.mimevo.bus;

public class AddressSearch {

	public AddressSearch(int position) {
	}
}
