// Stand-in for the country-picker library com.country.picker, which no reachable registry serves:
// only the members the app calls.
package com.country.picker;

/** Told the country the user tapped in the picker. */
public interface OnCountryPickerListener {
	void onCountrySelected(Country country);
}
