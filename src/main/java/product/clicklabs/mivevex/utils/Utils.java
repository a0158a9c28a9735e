package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import product.clicklabs.mivevex.Data;

import production.tryprides.customer.R;

/**
 * General helpers of the app: toasts and log lines, number and currency formatting, distance
 * units, HTML text, keyboard show/hide, dp/px conversion, title shaders and selectors, installed
 * app and rooted device checks, and the call, browser and mail intents.
 */
public class Utils {

	/**
	 * Callback for dialogs with a positive and a negative action (DialogPopup calls these two).
	 */
	public interface AlertCallBackWithButtonsInterface {
		void positiveClick(View view);

		void negativeClick(View view);
	}

	private static final String TAG = Utils.class.getSimpleName();

	/** Shown after distances when the server sends no unit. */
	private static final String DEFAULT_DISTANCE_UNIT = "km";

	/**
	 * The lookarounds forbid a digit on either side, so a group inside a longer number never
	 * matches: "123456789" gives no OTP.
	 */
	private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");
	/**
	 * Whole text: 2 to 256 letters, digits, dots, hyphens or underscores, "@", then 2 to 64
	 * letters only.
	 */
	private static final Pattern VPA_PATTERN = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}$");

	private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
	private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "m3u8", "avi"};

	// ---------------------------------------------------------------- toasts and log

	public static void showToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void showToast(Context context, String message, int duration) {
		try {
			// Nothing is shown for a null context or empty text; any exception while showing is
			// printed, not thrown.
			if (context == null || TextUtils.isEmpty(message)) {
				return;
			}
			Toast.makeText(context, message, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a debug line tagged with the caller's class name (through Log, so only while logging
	 * is enabled).
	 */
	public static void showLog(Context context, String message) {
		// A null message is logged as "null".
		String tag = context != null ? context.getClass().getSimpleName() : TAG;
		Log.info(tag, String.valueOf(message));
	}

	// ---------------------------------------------------------------- number formats

	private static DecimalFormatSymbols formatSymbols() {
		// English symbols keep "." as the decimal separator; some values formatted here are sent
		// to the server.
		return new DecimalFormatSymbols(Locale.ENGLISH);
	}

	/** At most one decimal: 4.0 -> "4", 4.56 -> "4.6" (ratings, multipliers). */
	public static DecimalFormat getDecimalFormat() {
		// A new format on each call; DecimalFormat is not thread-safe, so no instance is shared.
		return new DecimalFormat("0.#", formatSymbols());
	}

	/** Money with at most two decimals: 120.0 -> "120", 99.5 -> "99.5", 10.257 -> "10.26". */
	public static DecimalFormat getMoneyDecimalFormat() {
		return new DecimalFormat("0.##", formatSymbols());
	}

	/** Money always with two decimals: 120 -> "120.00" (wallet balances). */
	public static DecimalFormat getMoneyFormat() {
		return new DecimalFormat("0.00", formatSymbols());
	}

	private static DecimalFormat getIntegerFormat() {
		// DecimalFormat rounds HALF_EVEN by default: 2.5 -> "2", 3.5 -> "4".
		return new DecimalFormat("0", formatSymbols());
	}

	/**
	 * True for a non-negative amount with at most four digits before the decimal point and at most
	 * two after it (e.g. 9999.99).
	 */
	public static boolean isValidAmount(double amount) {
		// Checked first because BigDecimal.valueOf throws on NaN and infinities.
		if (Double.isNaN(amount) || Double.isInfinite(amount) || amount < 0) {
			return false;
		}
		// valueOf goes through Double.toString, so 0.1 has scale 1; stripping zeros makes 12.50
		// scale 1 and 100 scale -2. 12.345 fails (scale 3), 10000 fails the bound.
		BigDecimal value = BigDecimal.valueOf(amount).stripTrailingZeros();
		return amount < 10000 && value.scale() <= 2;
	}

	// ---------------------------------------------------------------- currency

	/**
	 * The display symbol for a currency: an ISO 4217 code ("INR", "USD") gives its symbol; any
	 * other text is taken as a symbol already and returned trimmed; null or empty gives "".
	 */
	public static String getCurrencySymbol(String currency) {
		if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(currency.trim())) {
			return "";
		}
		String value = currency.trim();
		// Only three-letter texts are tried as ISO codes, upper-cased so "inr" works; the symbol
		// returned depends on the current default locale.
		if (value.length() == 3) {
			try {
				return Currency.getInstance(value.toUpperCase(Locale.ENGLISH)).getSymbol();
			} catch (IllegalArgumentException ignored) {
				// not an ISO code: taken as a symbol
			}
		}
		// Also reached by a three-letter text that is no ISO code, returned as typed.
		return value;
	}

	/**
	 * Symbol followed by the amount, the sign in front: ("INR", -50.5) -> "-₹50.5".
	 * roundOff true drops the decimals (rounding half up).
	 */
	public static String formatCurrencyAmount(String currency, double amount, boolean roundOff) {
		DecimalFormat format = roundOff ? getIntegerFormat() : getMoneyDecimalFormat();
		// The sign comes from the raw amount, so a negative amount that rounds to 0 still shows
		// "-": -0.004 gives "-", the symbol, then "0".
		String sign = amount < 0 ? "-" : "";
		return sign + getCurrencySymbol(currency) + format.format(Math.abs(amount));
	}

	public static String formatCurrencyAmount(String currency, double amount) {
		return formatCurrencyAmount(currency, amount, false);
	}

	/**
	 * Same as the overload above with the arguments swapped.
	 */
	public static String formatCurrencyAmount(double amount, String currency) {
		return formatCurrencyAmount(currency, amount, false);
	}

	/** Puts the currency symbol before a text that already holds the amount. */
	public static String formatCurrencyText(String currency, String amountText) {
		return getCurrencySymbol(currency) + (amountText == null ? "" : amountText);
	}

	/**
	 * Formats the amount with a server-given DecimalFormat pattern (e.g. "₹#,##0.00"); an empty or
	 * invalid pattern falls back to the plain money format.
	 */
	public static String formatAmountWithFormat(double amount, String currencyFormat) {
		if (!TextUtils.isEmpty(currencyFormat)) {
			try {
				// Parsed with English symbols, so "." and "," in the pattern are always decimal
				// point and grouping; a malformed pattern throws IllegalArgumentException, caught
				// below.
				return new DecimalFormat(currencyFormat, formatSymbols()).format(amount);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return getMoneyDecimalFormat().format(amount);
	}

	// ---------------------------------------------------------------- distance units

	/** The unit to show after a distance: the given one, or "km" when none is set. */
	public static String resolveDistanceUnit(String distanceUnit) {
		// A blank text counts as unset.
		if (distanceUnit == null || TextUtils.isEmpty(distanceUnit.trim())) {
			return DEFAULT_DISTANCE_UNIT;
		}
		return distanceUnit.trim();
	}

	// ---------------------------------------------------------------- text

	/** Turns line breaks into <br/> so the text keeps them when read as HTML. */
	public static String formatHtml(String text) {
		if (text == null) {
			return "";
		}
		// "\r\n" goes first; replacing "\n" first would leave a stray "\r" before each break.
		// Other characters are kept, so markup in the text is read as markup.
		return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		String source = html == null ? "" : html;
		// FROM_HTML_MODE_LEGACY (API 24+) gives the same result as the one-argument call used
		// below API 24.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(source);
	}

	/** Drops the trailing blank lines Html.fromHtml leaves after the last paragraph. */
	public static CharSequence formatHtmlText(CharSequence text) {
		if (text == null) {
			return "";
		}
		int end = text.length();
		// Only trailing whitespace is dropped; leading whitespace stays.
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(0, end);
	}

	/** True when every character is a digit (an empty text too); false for null. */
	public static boolean checkIfOnlyDigits(String text) {
		// isDigitsOnly uses Character.isDigit, so digits of other scripts count as well.
		return text != null && TextUtils.isDigitsOnly(text);
	}

	/** The first group of 4 to 8 digits in an SMS text, or "" when there is none. */
	public static String retrieveOtpFromMessage(String message) {
		if (message == null) {
			return "";
		}
		Matcher matcher = OTP_PATTERN.matcher(message);
		// Only the first match counts; group 1 is the digits alone.
		return matcher.find() ? matcher.group(1) : "";
	}

	/** A UPI virtual payment address: handle@bank, e.g. "name.1@okbank". */
	public static boolean isVpaValid(String vpa) {
		return vpa != null && VPA_PATTERN.matcher(vpa.trim()).matches();
	}

	public static boolean isImageUrl(String url) {
		return hasExtension(url, IMAGE_EXTENSIONS);
	}

	public static boolean isVideoUrl(String url) {
		return hasExtension(url, VIDEO_EXTENSIONS);
	}

	private static boolean hasExtension(String url, String[] extensions) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String path = url;
		try {
			// Taking the URI path drops query and fragment: "a/b.png?w=10" yields "png".
			String uriPath = Uri.parse(url).getPath();
			if (!TextUtils.isEmpty(uriPath)) {
				path = uriPath;
			}
		} catch (Exception ignored) {
		}
		int dot = path.lastIndexOf('.');
		// No dot, or a dot at the very end, means no extension.
		if (dot < 0 || dot == path.length() - 1) {
			return false;
		}
		// Lower-cased, so "PNG" matches "png".
		String extension = path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
		for (String candidate : extensions) {
			if (candidate.equals(extension)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- sizes, shaders, selectors

	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest whole pixel.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	public static float pxToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * A left-to-right gradient over the title's text, from its text colour to the theme colour.
	 */
	public static Shader getTitleShader(Context context, TextView textView) {
		// Empty text measures 0; the text size is used instead so the gradient has a non-zero
		// width.
		float width = textView.getPaint().measureText(textView.getText().toString());
		if (width <= 0) {
			width = textView.getTextSize();
		}
		// CLAMP keeps the theme colour past the measured width.
		return new LinearGradient(0, 0, width, 0,
				new int[]{textView.getCurrentTextColor(), ContextCompat.getColor(context, R.color.theme_color)},
				null, Shader.TileMode.CLAMP);
	}

	/** Shows selectedRes while pressed or selected, normalRes otherwise. */
	public static StateListDrawable getSelector(Context context, int normalRes, int selectedRes) {
		StateListDrawable selector = new StateListDrawable();
		Drawable selected = ContextCompat.getDrawable(context, selectedRes);
		// The first matching state set wins, so pressed and selected go before the empty set,
		// which matches every state.
		selector.addState(new int[]{android.R.attr.state_pressed}, selected);
		selector.addState(new int[]{android.R.attr.state_selected}, selected);
		selector.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
		return selector;
	}

	// ---------------------------------------------------------------- keyboard

	/** Hides the keyboard from the focused view (or the window when nothing has focus). */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view's window token serves, as it belongs to the same
		// window.
		if (view == null && activity.getWindow() != null) {
			view = activity.getWindow().getDecorView();
		}
		hideSoftKeyboard(activity, view);
	}

	public static void hideSoftKeyboard(Activity activity, View view) {
		try {
			if (activity == null || view == null) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSoftKeyboard(Activity activity, View view) {
		try {
			if (activity == null || view == null) {
				return;
			}
			// Focus first: showSoftInput works on the focused view, and SHOW_IMPLICIT lets the
			// system decline.
			view.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- device and installed apps

	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Since Android 11 a package not listed under the manifest's queries looks uninstalled
			// here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True on a test-keys build or when an su binary is found in the usual places. */
	public static boolean isDeviceRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
		for (String path : paths) {
			// Only checks that the file exists; nothing is run.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** The user's dialling code from the logged-in user data, "" when not known. */
	public static String getDefaultCountryCode(Context context) {
		try {
			// Any exception reading the shared user data yields "".
			if (Data.userData != null && !TextUtils.isEmpty(Data.userData.getCountryCode())) {
				return Data.userData.getCountryCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// ---------------------------------------------------------------- intents

	/** Opens the dialler with the number filled in (no call permission needed). */
	public static void openCallIntent(Context context, String phoneNumber) {
		if (context == null || phoneNumber == null || TextUtils.isEmpty(phoneNumber.trim())) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
		startActivity(context, intent);
	}

	/** Opens the link in a browser; a link without a scheme is taken as http. */
	public static void openUrl(Context context, String url) {
		if (context == null || url == null || TextUtils.isEmpty(url.trim())) {
			return;
		}
		String link = url.trim();
		if (!link.contains("://")) {
			link = "http://" + link;
		}
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/** Opens a mail app with recipients, subject and body filled in. */
	public static void openMailIntent(Context context, String[] to, String subject, String body) {
		if (context == null) {
			return;
		}
		// SENDTO with "mailto:" offers only apps that handle mail links; recipients go in
		// EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		try {
			// A non-activity context needs NEW_TASK, or startActivity throws.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.error(TAG, "no app for " + intent);
		}
	}

}
