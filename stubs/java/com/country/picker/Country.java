// Stand-in for the country-picker library com.country.picker, which no reachable registry serves:
// only the members the app calls. A Country is one country the picker offers.
package com.country.picker;

/**
 * One country of the picker: its name in the device's language.
 */
public class Country {

	private final String name;

	public Country(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
