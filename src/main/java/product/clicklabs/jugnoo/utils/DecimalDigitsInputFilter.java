package product.clicklabs.jugnoo.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input filter for amount fields: the text may hold at most digitsBeforePoint digits before the
 * decimal point and digitsAfterPoint after it. new DecimalDigitsInputFilter(3, 2) accepts "125.50"
 * and refuses a fourth whole digit or a third decimal.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final Pattern pattern;

	public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
		// Both parts may be empty, so "", "." and ".5" pass; with (3, 2), "125." passes and "1234"
		// fails.
		pattern = Pattern.compile("[0-9]{0," + digitsBeforePoint + "}(\\.[0-9]{0," + digitsAfterPoint + "})?");
	}

	/**
	 * Refuses the edit (the replaced text is kept as it was) when the text after the edit would
	 * not fit the pattern; returns null, keeping the edit, otherwise.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The whole text as it would read after the edit: kept prefix, inserted text, kept suffix.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		Matcher matcher = pattern.matcher(result);
		if (!matcher.matches()) {
			// Giving back the replaced span puts the old text back, so the field does not change.
			return dest.subSequence(dstart, dend);
		}
		return null;
	}
}
