package com.mimevo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Helpers of the grocery / restaurant screens (com.mimevo): toasts, money formats and amounts
 * with the order's currency, keyboard show/hide, text helpers and scaled sizes. Not the same class
 * as product.clicklabs.mivevex.utils.Utils, whose currency and keyboard helpers these reuse.
 */
public class Utils {

	public static void showToast(Context context, String message) {
		product.clicklabs.mivevex.utils.Utils.showToast(context, message);
	}

	/**
	 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void showToast(Context context, String message, int duration) {
		product.clicklabs.mivevex.utils.Utils.showToast(context, message, duration);
	}


	// ---------------------------------------------------------------- number formats

	/** Money with at most two decimals: 120.0 -> "120", 99.5 -> "99.5". "." as separator. */
	public static DecimalFormat getMoneyDecimalFormat() {
		return product.clicklabs.mivevex.utils.Utils.getMoneyDecimalFormat();
	}

	/** Whole numbers: 12.6 -> "13". */
	public static DecimalFormat getIntegerFormat() {
		// The English symbols keep ASCII digits on any device locale. DecimalFormat rounds
		// half-even: 12.5 -> "12", 13.5 -> "14".
		return new DecimalFormat("0", new DecimalFormatSymbols(Locale.ENGLISH));
	}


	// ---------------------------------------------------------------- amounts with currency

	/**
	 * The amount with the order's currency symbol in front, e.g. (99.5, "INR", "₹") -> "₹99.5".
	 * The responses carry "currency_code" and "currency"; the symbol is taken from currency and,
	 * when that is empty, from currencyCode. Either may be an ISO code ("INR") or a symbol ("₹"):
	 * a code is turned into its symbol.
	 */
	public static String formatCurrencyAmount(double amount, String currencyCode, String currency) {
		// TextUtils.isEmpty treats null and "" alike, so either form of an empty currency falls
		// back to currencyCode.
		String symbolSource = TextUtils.isEmpty(currency) ? currencyCode : currency;
		return product.clicklabs.mivevex.utils.Utils.formatCurrencyAmount(symbolSource, amount, false);
	}

	/** Prices and payable amounts; same arguments and output as formatCurrencyAmount. */
	public static String formatRupees(double amount, String currencyCode, String currency) {
		return formatCurrencyAmount(amount, currencyCode, currency);
	}

	/** Order amounts in the history list; same arguments and output as formatCurrencyAmount. */
	public static String formatAmountWithCurrency(double amount, String currencyCode, String currency) {
		return formatCurrencyAmount(amount, currencyCode, currency);
	}


	// ---------------------------------------------------------------- keyboard

	/** Hides the keyboard from the focused view (or the window when nothing has focus). */
	public static void hideSoftKeyboard(Activity activity) {
		product.clicklabs.mivevex.utils.Utils.hideSoftKeyboard(activity);
	}

	/**
	 * Same as hideSoftKeyboard.
	 */
	public static void hideKeyboard(Activity activity) {
		hideSoftKeyboard(activity);
	}

	public static void hideKeyboardForView(Activity activity, View view) {
		product.clicklabs.mivevex.utils.Utils.hideSoftKeyboard(activity, view);
	}

	/** Focuses the view and opens the keyboard for it. */
	public static void showSoftKeyboard(Activity activity, View view) {
		product.clicklabs.mivevex.utils.Utils.showSoftKeyboard(activity, view);
	}

	/**
	 * Same as showSoftKeyboard.
	 */
	public static void showKeyboard(Activity activity, EditText editText) {
		showSoftKeyboard(activity, editText);
	}


	// ---------------------------------------------------------------- text and sizes

	/** "indian" -> "Indian"; null and "" are returned unchanged. */
	public static String capitalizeFirstLetter(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		// Only the first character changes, using the device locale's case rules: "new delhi" ->
		// "New delhi".
		return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
	}

	/** Adds an all-caps filter to the field, keeping the filters it already has. */
	public static void addAllCapsFilter(EditText editText) {
		InputFilter[] filters = editText.getFilters();
		// Returning early keeps repeated calls from stacking a second AllCaps filter.
		for (InputFilter filter : filters) {
			if (filter instanceof InputFilter.AllCaps) {
				return;
			}
		}
		// copyOf keeps the existing filters in order and leaves one null slot at the end for
		// AllCaps. Input passes the earlier filters first.
		InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
		newFilters[filters.length] = new InputFilter.AllCaps();
		editText.setFilters(newFilters);
	}

	/** A size given in dp, in pixels for this screen. */
	public static int getScaledSize(Context context, int sizeDp) {
		return product.clicklabs.mivevex.utils.Utils.dpToPx(context, sizeDp);
	}

}
