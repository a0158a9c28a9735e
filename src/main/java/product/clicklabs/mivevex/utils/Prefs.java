package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one SharedPreferences file. {@link #with(Context)} and
 * {@link #getInstance(Context)} are the same thing; each wraps the application context's
 * preferences, so it does not matter which activity or service is passed in. Writes are applied
 * asynchronously and are visible to reads at once.
 */
public class Prefs {

	/** Name of the app's preferences file. */
	public static final String PREFS_NAME = "customer_prefs";

	private final SharedPreferences preferences;

	private Prefs(Context context) {
		// Uses the given context only when getApplicationContext() returns null.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A new wrapper on each call; getSharedPreferences hands back the same cached preferences
	 * object for the same name in a process.
	 */
	public static Prefs with(Context context) {
		return new Prefs(context);
	}

	public static Prefs getInstance(Context context) {
		return with(context);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public void save(String key, String value) {
		// apply() writes to disk in the background; a later read sees the value at once, but it
		// can be lost if the process dies before the write ends.
		preferences.edit().putString(key, value).apply();
	}

	public void save(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void save(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void save(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * saveInt, saveLong, saveBoolean, putString and putInt only forward to the save overloads.
	 */
	public void saveInt(String key, int value) {
		save(key, value);
	}

	public void saveLong(String key, long value) {
		save(key, value);
	}

	/**
	 * Read a key with the getter of the type it was saved as; SharedPreferences throws
	 * ClassCastException otherwise.
	 */
	public void saveFloat(String key, float value) {
		preferences.edit().putFloat(key, value).apply();
	}

	public void saveBoolean(String key, boolean value) {
		save(key, value);
	}

	public void putString(String key, String value) {
		save(key, value);
	}

	public void putInt(String key, int value) {
		save(key, value);
	}
}
