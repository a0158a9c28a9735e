// Stand-in for the country-picker library com.country.picker, which no reachable registry serves:
// only the members the app calls. A Country is one country the picker offers.
package com.country.picker;

/**
 * One country of the picker: its name in the device's language and its dialling code.
 */
public class Country {

	private final String name;
	private final String dialCode;

	public Country(String name, String dialCode) {
		this.name = name;
		this.dialCode = dialCode;
	}

	public String getName() {
		return name;
	}

	/** The dialling code with its "+", e.g. "+91"; "" for a country without one. */
	public String getDialCode() {
		return dialCode;
	}
}
