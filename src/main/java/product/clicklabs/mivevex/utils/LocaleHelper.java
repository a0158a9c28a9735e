package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's chosen language: kept in preferences (the device language until the user picks one)
 * and applied to a context's configuration, so screens that wrap their base context show their
 * strings in it.
 */
public class LocaleHelper {

	/**
	 * Preference key of the picked language; renaming it makes every user fall back to the default
	 * language until they pick again.
	 */
	private static final String KEY_LANGUAGE = "app_language";

	/**
	 * The language code the user picked, or the device's language when none was picked.
	 */
	public static String getLanguage(Context context) {
		return Prefs.with(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
	}

	/**
	 * Saves the language and returns a context whose resources use it.
	 */
	public static Context setLocale(Context context, String language) {
		Prefs.with(context).save(KEY_LANGUAGE, language);
		Locale locale = new Locale(language);
		// Changes the process-wide default locale, so later Locale.getDefault() calls and
		// locale-less formatting follow the picked language too.
		Locale.setDefault(locale);
		// A copy, so only the returned context sees the new locale and direction; the passed
		// context keeps its own configuration.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		// Direction follows the locale, so right-to-left languages mirror the layout.
		configuration.setLayoutDirection(locale);
		return context.createConfigurationContext(configuration);
	}
}
