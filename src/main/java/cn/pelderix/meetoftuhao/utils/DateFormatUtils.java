/*
 * Turns a loosely typed time value into display text. toDate accepts a Date, any Number or
 * digits-only string as epoch milliseconds, or text in one of the server patterns; anything else
 * is null, which format turns into an empty string. The three-argument format adds the second part
 * only when the first one succeeded.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把服务器返回的时间（毫秒数或"yyyy-MM-dd HH:mm:ss"等形式的字符串）按指定格式显示
 */
public class DateFormatUtils {

	/**
	 * Order matters: parse stops when the pattern ends and ignores trailing text, so a shorter
	 * pattern tried first would drop the time part.
	 */
	private static final String[] SERVER_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 按pattern格式化时间，无法识别的时间返回空串
	 */
	public static String format(Object time, String pattern) {
		Date date = toDate(time);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 按pattern格式化时间，timePattern不为空时在后面接上按它格式化的部分
	 */
	public static String format(Object time, String pattern, String timePattern) {
		String text = format(time, pattern);
		// The two parts are joined with no separator, so timePattern must carry any space it
		// needs.
		if (timePattern != null && text.length() > 0) {
			text = text + format(time, timePattern);
		}
		return text;
	}

	public static String formatDate(Object time, String pattern) {
		return format(time, pattern);
	}

	public static String formatDate(Object time, String pattern, String timePattern) {
		return format(time, pattern, timePattern);
	}

	static Date toDate(Object time) {
		if (time == null) {
			return null;
		}
		if (time instanceof Date) {
			return (Date) time;
		}
		if (time instanceof Number) {
			return new Date(((Number) time).longValue());
		}
		String text = time.toString().trim();
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		// A leading minus fails isDigitsOnly, so negative millisecond text falls through to the
		// patterns and gives null; more than 19 digits makes parseLong throw
		// NumberFormatException.
		if (TextUtils.isDigitsOnly(text)) {
			return new Date(Long.parseLong(text));
		}
		for (String serverPattern : SERVER_PATTERNS) {
			try {
				return new SimpleDateFormat(serverPattern, Locale.getDefault()).parse(text);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}
}
