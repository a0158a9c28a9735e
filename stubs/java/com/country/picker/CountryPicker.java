// Stand-in for the country-picker library com.country.picker, which no reachable registry serves:
// only the members the app calls.
package com.country.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list of the world's countries (the ISO countries the device knows, by name, with their dialling
 * codes) shown as a dialog; the one the user taps goes to the listener. Built with {@link Builder}.
 */
public class CountryPicker {

	private final Context context;
	private final OnCountryPickerListener listener;
	private final List<Country> countries = new ArrayList<>();

	private CountryPicker(Builder builder) {
		context = builder.context;
		listener = builder.listener;
		for (String code : Locale.getISOCountries()) {
			// the platform's phone-number data gives each region's calling code (0: none)
			int dial = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
			countries.add(new Country(new Locale("", code).getDisplayCountry(), dial > 0 ? "+" + dial : ""));
		}
		Collections.sort(countries, new Comparator<Country>() {
			@Override
			public int compare(Country a, Country b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
	}

	public List<Country> getCountries() {
		return countries;
	}

	/** Shows the list over the screen of that fragment manager's host. */
	public void show(FragmentManager fragmentManager) {
		String[] names = new String[countries.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = countries.get(i).getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onCountrySelected(countries.get(which));
				}
			}
		}).show();
	}

	public static class Builder {
		private Context context;
		private OnCountryPickerListener listener;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setListener(OnCountryPickerListener listener) {
			this.listener = listener;
			return this;
		}

		public CountryPicker build() {
			return new CountryPicker(this);
		}
	}
}
