/*
 * Stateless helpers for image addresses, number and date text, price checks against the logged-in
 * user in MyApplication.currentUser, input pattern checks, unit conversion, view and list tweaks,
 * and device queries. The only shared state is lastIntervalTime, behind the app-wide throttle
 * isIntervalElapsed.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class CommonUtils {

	/**
	 * Static, so a single throttle covers every caller; it starts at 0.
	 */
	private static long lastIntervalTime;

	/**
	 * 图片地址补全为完整地址
	 */
	public static String normalizePrefix(String url) {
		if (url == null) {
			return "";
		}
		// Anything starting with http, https included, counts as absolute; everything else gets
		// the StringDecryptor string put in front.
		if (url.startsWith("http")) {
			return url;
		}
		return StringDecryptor.decrypt("") + url;
	}

	public static String getFullImageUrl(String url) {
		return normalizePrefix(url);
	}

	/**
	 * 数字去掉多余的小数位，最多保留一位
	 */
	public static String formatNumber(double value) {
		// Pattern 0.# keeps at most one decimal and drops a trailing zero: 3.0 gives 3 and 2.36
		// gives 2.4; there is no grouping, so 12345 stays 12345.
		return new DecimalFormat("0.#").format(value);
	}

	public static String getFormattedString(Context context, String[] args, int resId) {
		// args fill the format placeholders of the string resource in order.
		return String.format(context.getString(resId), (Object[]) args);
	}

	/**
	 * 省份和城市拼在一起显示，相同时只显示一个
	 */
	public static String normalizeNumber(String province, String city) {
		// TextUtils.equals treats two nulls as equal; equal names give one name, different ones
		// give both joined by a space.
		if (TextUtils.equals(province, city)) {
			return city;
		}
		return province + " " + city;
	}

	/**
	 * 两个时间是否不在同一天
	 */
	public static boolean normalizeNumber(Date first, Date second) {
		if (first == null || second == null) {
			// Exactly one null counts as different days; both null gives false.
			return first != second;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		// Compares year and day-of-year in the default time zone, so 23:59 and 00:01 of the next
		// day are different days.
		return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
	}

	public static Date parseDate(String text, String pattern) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			// Text that does not match pattern gives null; SimpleDateFormat is lenient by default,
			// so a month of 13 rolls into the next year instead of failing.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 价格中可以用积分抵扣的部分：每10积分抵1，不超过价格
	 */
	public static long calcCappedValue(Double price) {
		// price must not be null. It is floored and formatted to whole-number text, then parsed
		// back: 99.8 becomes 99; 235 coins divided by 10 and floored give 23, so the result is
		// min(99, 23) = 23, and 0 when there is no user or no coins.
		long priceValue = Long.parseLong(formatNumber(Math.floor(price.doubleValue())));
		long coins = 0;
		if (MyApplication.currentUser != null && MyApplication.currentUser.getCoins() != null) {
			coins = (long) Math.floor(MyApplication.currentUser.getCoins().doubleValue() / 10);
		}
		return Math.min(priceValue, coins);
	}

	/**
	 * 价格超过第一种余额
	 */
	public static boolean exceedsFirstLimit(double price) {
		// Needs a logged-in user with a non-null getMinDistance value; the test is strict, so an
		// equal amount returns false.
		return price > MyApplication.currentUser.getMinDistance().doubleValue();
	}

	/**
	 * 价格超过第二种余额
	 */
	public static boolean exceedsSecondLimit(double price) {
		return price > MyApplication.currentUser.getMaxDistance().doubleValue();
	}

	/**
	 * 密码：6到16位字母或数字
	 */
	public static boolean matchesFirstPattern(String password) {
		// matches must cover the whole string: abc123 passes, while abc12 (five characters) and
		// abc 123 fail.
		return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean matchesSecondPattern(String phone) {
		// Only the leading 1 and the total of eleven digits are checked.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	public static String stripSpecialChars(String text) {
		if (text == null) {
			return null;
		}
		// Removes every character that is not a Unicode letter, digit or underscore: a b-c_1
		// becomes abc_1.
		return text.replaceAll("[^\\p{L}\\p{N}_]", "");
	}

	public static boolean isValidJson(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		try {
			// Only JSON objects count; a JSON array text returns false.
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Adds 0.5 before truncating to round to nearest: 3dp at density 1.5 is 4.5, which gives
		// 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			lp.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/**
	 * 停止列表正在进行的滑动
	 */
	public static void stopScroll(AbsListView listView) {
		// A zero-distance smooth scroll replaces any fling in progress, which halts it.
		listView.smoothScrollBy(0, 0);
	}

	public static void clearListViewState(AbsListView listView) {
		stopScroll(listView);
	}

	public static void clearPlaListViewState(AbsListView listView) {
		stopScroll(listView);
	}

	/**
	 * 距离上次通过是否已超过interval毫秒，超过则记下这次
	 */
	public static boolean isIntervalElapsed(long interval) {
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime ignores wall-clock changes. The test is strict: with interval 500, calls
		// at 1000 and 1500 ms let only the first through, and one at 1501 would pass.
		if (now - lastIntervalTime > interval) {
			lastIntervalTime = now;
			return true;
		}
		return false;
	}

	/**
	 * 前台最上面的Activity类名
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// From Android 5.0 getRunningTasks returns only the caller's own tasks, so this reports
		// the top activity within this app.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	public static String getTopActivity(Context context) {
		return getTopActivityName(context);
	}

	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km.isKeyguardLocked();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 本机的IPv4地址
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address in interface order; IPv6
					// addresses are skipped, and the result is null when there is none or on
					// error.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
