/*
 * Wraps android.util.Log so that every message is dropped unless the static enabled flag is true.
 * The one-letter methods forward to the named methods.
 */
package product.clicklabs.mivevex.utils;

public class Log {

	/**
	 * Defaults to false, which silences all logging until it is set to true.
	 */
	public static boolean enabled = false;

	public static void debug(String tag, String msg) {
		if (enabled) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void warning(String tag, String msg) {
		if (enabled) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

}
