/*
 * Wraps android.util.Log: each method logs at debug level, except info and error (and logError,
 * which calls error). String.valueOf turns a null message into the text "null" rather than
 * failing.
 */
package frame.cache;

import android.util.Log;

/**
 * Log output of the app, tag + message.
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		// Logs under an empty tag.
		log("", msg);
	}

	public static void d(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logEvent(String tag, String msg) {
		log(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}
}
