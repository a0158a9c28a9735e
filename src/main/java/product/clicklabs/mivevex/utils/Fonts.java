package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded from assets/fonts once and cached.
 *
 * The app has five faces: regular, medium, light, bold and italic. The getters name either the
 * face itself (regular, medium, ...) or the role of the text they are for; roles map to faces as
 * follows: titles, headings, buttons, links, amounts, map markers and accents are medium; detail
 * and tertiary text is light; all other text (body, labels, values, list items, primary and
 * secondary text, ...) is regular.
 */
public class Fonts {

	private static final String REGULAR = "fonts/regular.ttf";
	private static final String MEDIUM = "fonts/medium.ttf";
	private static final String LIGHT = "fonts/light.ttf";
	private static final String BOLD = "fonts/bold.ttf";
	private static final String ITALIC = "fonts/italic.ttf";

	/**
	 * Each asset is loaded at most once and kept for the life of the process. Every role getter
	 * shares one Typeface per face.
	 */
	private static final Map<String, Typeface> cache = new HashMap<>();

	private static Typeface load(Context context, String asset) {
		// The lock is held while loading, so two threads asking for the same face never create it
		// twice.
		synchronized (cache) {
			Typeface typeface = cache.get(asset);
			if (typeface == null) {
				// The context is used only for its assets, so any context of the app gives the
				// same face. A missing asset throws a RuntimeException, nothing is cached, and the
				// next call tries again.
				typeface = Typeface.createFromAsset(context.getAssets(), asset);
				cache.put(asset, typeface);
			}
			return typeface;
		}
	}

	// ---- faces ----

	public static Typeface regular(Context context) {
		return load(context, REGULAR);
	}

	public static Typeface medium(Context context) {
		return load(context, MEDIUM);
	}

	public static Typeface light(Context context) {
		return load(context, LIGHT);
	}

	public static Typeface bold(Context context) {
		return load(context, BOLD);
	}

	/**
	 * Only italic and bold are never behind a role getter; callers use these two directly.
	 */
	public static Typeface getItalicFont(Context context) {
		return load(context, ITALIC);
	}

	// ---- roles: medium ----

	public static Typeface titleFont(Context context) {
		return medium(context);
	}

	public static Typeface headingFont(Context context) {
		return medium(context);
	}

	public static Typeface buttonFont(Context context) {
		return medium(context);
	}

	public static Typeface linkFont(Context context) {
		return medium(context);
	}

	public static Typeface showMoreTypeface(Context context) {
		return medium(context);
	}

	public static Typeface amountTypeface(Context context) {
		return medium(context);
	}

	public static Typeface markerFont(Context context) {
		return medium(context);
	}

	public static Typeface accentTypeface(Context context) {
		return medium(context);
	}

	// ---- roles: light ----

	public static Typeface detailFont(Context context) {
		return light(context);
	}

	public static Typeface tertiaryFont(Context context) {
		return light(context);
	}

	// ---- roles: regular ----

	public static Typeface bodyFont(Context context) {
		return regular(context);
	}

	public static Typeface textFont(Context context) {
		return regular(context);
	}

	public static Typeface labelFont(Context context) {
		return regular(context);
	}

	public static Typeface valueTypeface(Context context) {
		return regular(context);
	}

	public static Typeface primaryTypeface(Context context) {
		return regular(context);
	}

	public static Typeface secondaryTypeface(Context context) {
		return regular(context);
	}

	public static Typeface itemTypeface(Context context) {
		return regular(context);
	}

	public static Typeface listItemFont(Context context) {
		return regular(context);
	}

	public static Typeface cardTypeface(Context context) {
		return regular(context);
	}

	public static Typeface popupTypeface(Context context) {
		return regular(context);
	}

	public static Typeface addressFont(Context context) {
		return regular(context);
	}

	public static Typeface searchFont(Context context) {
		return regular(context);
	}
}
