/*
 * Reads and writes single values in the application's default SharedPreferences. Each call looks
 * up the preferences again through the application instance, so FrameApplication.getInstance()
 * must return the running app before any method here is used. The many put, save and get variants
 * lead to the same few editor and getter calls and differ only in value type or default.
 */
package frame.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import frame.base.FrameApplication;

/**
 * Key/value settings kept in the app's default SharedPreferences.
 */
public class PrefsUtils {

	/**
	 * The framework hands back the same preferences object for the same context, so this lookup on
	 * every call reads the same stored data.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(FrameApplication.getInstance());
	}

	/**
	 * Returns the key unchanged.
	 */
	public static String buildKey(String key) {
		return key;
	}

	public static boolean contains(String key) {
		return prefs().contains(key);
	}

	public static void remove(String key) {
		// commit writes to disk on the calling thread before returning, and its result is ignored;
		// each put is its own commit, so setting several keys costs several writes.
		prefs().edit().remove(key).commit();
	}

	public static void put(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void put(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void put(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putString(String key, String value) {
		put(key, value);
	}

	public static void putInt(String key, int value) {
		put(key, value);
	}

	public static void putLong(String key, long value) {
		put(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		put(key, value);
	}

	public static void save(String key, String value) {
		put(key, value);
	}

	public static void save(String key, long value) {
		put(key, value);
	}

	public static void saveInt(String key, int value) {
		put(key, value);
	}

	public static void saveLong(String key, long value) {
		put(key, value);
	}

	public static String get(String key) {
		return getString(key);
	}

	public static String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public static int get(String key, int defValue) {
		return getInt(key, defValue);
	}

	/**
	 * A missing key gives "" here, not null; getInt, getLong and getBoolean likewise default to 0,
	 * 0L and false.
	 */
	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int defValue) {
		// Reading a key that was stored with another type throws ClassCastException from
		// SharedPreferences.
		return prefs().getInt(key, defValue);
	}

	public static long getLong(String key) {
		return getLong(key, 0L);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static boolean getFlag(String key) {
		return getBoolean(key);
	}
}
