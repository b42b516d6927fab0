/*
 * Tests, under Robolectric, the shared helpers: date formatting and parsing, number formatting,
 * the capped coin deduction, the input pattern checks, the interval gate, the BaseInfo switches
 * read through PrefsUtils, PayResult parsing and SignatureBuilder. Several tests set the static
 * MyApplication.currentUser, and BaseInfo keeps loaded state between calls, so logOut clears both
 * after each test. Without that, one test's user or switches would carry into the next. The
 * interval test does not wait in real time; it advances Robolectric's ShadowSystemClock by hand.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.signing.SignatureBuilder;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.pay.activity.PayResult;
import frame.cache.PrefsUtils;

/**
 * The rules of the shared helpers the screens call: time texts, numbers, input checks, the BaseInfo switches,
 * and what the pay result and call signature do with their hidden names.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Runs after every test, pass or fail, so the next test starts with no current user and with
	 * BaseInfo's loaded switches released.
	 */
	@After
	public void logOut() {
		MyApplication.currentUser = null;
		BaseInfo.release();
	}

	/**
	 * Builds the smallest User the coin and switch tests need: only the account id and coin
	 * balance are set, and a null balance is passed through as is, to see how callers handle a
	 * missing balance.
	 */
	private static User user(long id, Double coins) {
		User user = new User();
		user.setAccountId(id);
		user.setCoins(coins);
		return user;
	}

	// ---------- DateFormatUtils ----------

	@Test
	public void serverTimeInEachFormItTakesShowsTheSameDate() {
		// getInstance starts at the current time, so clear zeroes every field, milliseconds
		// included; set does not touch milliseconds, and without clear, millis would carry a
		// leftover sub-second part.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2016, Calendar.MARCH, 5, 8, 9, 10);
		long millis = c.getTimeInMillis();

		// The same instant is given as a long, as its decimal string, as a date-time text padded
		// with spaces and as a text without seconds. Each must format to the same minute, so
		// format trims the input and accepts both with and without seconds.
		assertEquals("2016/03/05 08:09", DateFormatUtils.format(millis, "yyyy/MM/dd HH:mm"));
		assertEquals("2016/03/05 08:09", DateFormatUtils.format(String.valueOf(millis), "yyyy/MM/dd HH:mm"));
		assertEquals("2016/03/05 08:09", DateFormatUtils.format(" 2016-03-05 08:09:10 ", "yyyy/MM/dd HH:mm"));
		assertEquals("2016/03/05 08:09", DateFormatUtils.format("2016-03-05 08:09", "yyyy/MM/dd HH:mm"));
		assertEquals("2016/03/05", DateFormatUtils.formatDate("2016-03-05", "yyyy/MM/dd"));
	}

	@Test
	public void timePartIsAddedOnlyToARecognisedDate() {
		// The third argument is added after the date only when the input parses. formatDate with
		// null adds nothing. Unparseable, null or blank input yields an empty string rather than
		// an exception.
		assertEquals("03-05 08:09", DateFormatUtils.format("2016-03-05 08:09:10", "MM-dd", " HH:mm"));
		assertEquals("03-05", DateFormatUtils.formatDate("2016-03-05 08:09:10", "MM-dd", null));
		assertEquals("", DateFormatUtils.format("yesterday", "MM-dd", " HH:mm"));
		assertEquals("", DateFormatUtils.format(null, "MM-dd", " HH:mm"));
		assertEquals("", DateFormatUtils.format("  ", "MM-dd"));
		// the screens pass hidden patterns (""): their time texts come out empty
		assertEquals("", DateFormatUtils.format("2016-03-05 08:09:10", "", ""));
	}

	// ---------- CommonUtils ----------

	@Test
	public void dayChangeIsByCalendarDayNotBy24Hours() {
		// normalizeNumber answers whether the two dates fall on different calendar days. 00:01 and
		// 23:59 on one day are 23 h 58 min apart, yet the answer is false; 23:59 to 00:01 the next
		// day is two minutes apart, yet the answer is true.
		assertFalse(CommonUtils.normalizeNumber(CommonUtils.parseDate("2016-03-05 00:01", "yyyy-MM-dd HH:mm"),
				CommonUtils.parseDate("2016-03-05 23:59", "yyyy-MM-dd HH:mm")));
		assertTrue(CommonUtils.normalizeNumber(CommonUtils.parseDate("2016-03-05 23:59", "yyyy-MM-dd HH:mm"),
				CommonUtils.parseDate("2016-03-06 00:01", "yyyy-MM-dd HH:mm")));
		// The same month and day one year apart still counts as a change, so the year takes part
		// in the comparison.
		assertTrue(CommonUtils.normalizeNumber(CommonUtils.parseDate("2016-03-05", "yyyy-MM-dd"),
				CommonUtils.parseDate("2017-03-05", "yyyy-MM-dd")));
		// no saved day yet counts as a change; two unknown days do not
		assertTrue(CommonUtils.normalizeNumber(null, CommonUtils.parseDate("2016-03-05", "yyyy-MM-dd")));
		// The casts pick the Date overload. Two nulls give false, while a null first date with a
		// known second one gives true.
		assertFalse(CommonUtils.normalizeNumber((Date) null, (Date) null));
		// Text that does not match the pattern yields null instead of throwing.
		assertNull(CommonUtils.parseDate("5 March", "yyyy-MM-dd"));
		// NewsActivity parses with a hidden pattern (""): every date comes back unknown
		assertNull(CommonUtils.parseDate("2016-03-05", ""));
	}

	@Test
	public void numbersShowAtMostOneDecimalAndWholeOnesParseAsLong() {
		// 12000.0 shows without a trailing .0, which is what lets the next line feed it to
		// Long.parseLong. 1.2999 shows as 1.3, so the one decimal is rounded, not cut to 1.2.
		assertEquals("12000", CommonUtils.formatNumber(12000.0));
		assertEquals(12000L, Long.parseLong(CommonUtils.formatNumber(12000.0)));
		assertEquals("2.5", CommonUtils.formatNumber(2.5));
		assertEquals("1.3", CommonUtils.formatNumber(1.2999));
	}

	@Test
	public void coinDeductionIsOnePerTenCoinsCappedAtThePrice() {
		// With no current user, the deduction is 0. With 139 coins it is 139 / 10 = 13 whole
		// units, under the price 25.7. With 1000 coins, 100 units would pass the price, so it is
		// capped at 25, the price's whole part. A null balance gives 0.
		assertEquals(0, CommonUtils.calcCappedValue(25.7));
		MyApplication.currentUser = user(7, 139.0);
		assertEquals(13, CommonUtils.calcCappedValue(25.7));
		MyApplication.currentUser = user(7, 1000.0);
		assertEquals(25, CommonUtils.calcCappedValue(25.7));
		MyApplication.currentUser = user(7, null);
		assertEquals(0, CommonUtils.calcCappedValue(25.7));
	}

	@Test
	public void phonePasswordAndNicknameChecks() {
		// Accepts 11 digits starting with 1. A leading 2 or only ten digits fail, and null is
		// refused without an exception.
		assertTrue(CommonUtils.matchesSecondPattern("13800138000"));
		assertFalse(CommonUtils.matchesSecondPattern("23800138000"));
		assertFalse(CommonUtils.matchesSecondPattern("1380013800"));
		assertFalse(CommonUtils.matchesSecondPattern(null));

		// The accepted length includes 6 characters but not 5 or 17, and a space is rejected.
		assertTrue(CommonUtils.matchesFirstPattern("abc123"));
		assertFalse(CommonUtils.matchesFirstPattern("abc12"));
		assertFalse(CommonUtils.matchesFirstPattern("abcdefgh123456789"));
		assertFalse(CommonUtils.matchesFirstPattern("abc 123"));

		// Keeps the CJK letters, Latin letters, digits and underscore, and drops the space, the
		// emoji's surrogate pair and the exclamation mark.
		assertEquals("小明Tom_1", CommonUtils.stripSpecialChars("小明 Tom\uD83D\uDE00_1!"));
	}

	@Test
	public void intervalPassesOncePerInterval() {
		// Moving the clock 10 s ahead first makes the first call pass. Then, with a 500 ms
		// interval, a call 400 ms after the pass is refused, and one 600 ms after it passes. The
		// refused call therefore did not restart the interval, or 200 ms would have been too soon.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		assertTrue(CommonUtils.isIntervalElapsed(500L));
		ShadowSystemClock.advanceBy(Duration.ofMillis(400));
		assertFalse(CommonUtils.isIntervalElapsed(500L));
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		assertTrue(CommonUtils.isIntervalElapsed(500L));
	}

	// ---------- BaseInfo ----------

	@Test
	public void switchesAreOffForAUserWithNothingStored() {
		// A true stored under another account's key (8) must not turn on switches for user 7, who
		// has nothing stored. getTips(null) then gives an empty string.
		PrefsUtils.putBoolean("" + 8L, true);
		MyApplication.currentUser = user(7, null);
		BaseInfo.reload();
		assertFalse(BaseInfo.isEnabled());
		assertFalse(BaseInfo.isAlternateHome());
		assertEquals("", BaseInfo.getTips(null));
	}

	@Test
	public void aStoredSwitchStopsReloadBecauseAllThreeSwitchesReadOneHiddenKey() {
		// the keys of "enabled", "alternate home" and "tips" are hidden (""), so all three read "" + user id:
		// a boolean stored there is read again as the tips string
		MyApplication.currentUser = user(7, null);
		PrefsUtils.putBoolean("" + 7L, true);
		try {
			BaseInfo.reload();
			fail("reload read a boolean as a string");
		} catch (ClassCastException expected) {
		}
		// After the failed reload, release puts back the defaults: switches off and tips null,
		// which differs from the empty string that a normal reload with nothing stored leaves.
		BaseInfo.release();
		assertFalse(BaseInfo.isEnabled());
		assertNull(BaseInfo.getTips(null));
	}

	// ---------- first-commit pure-Java rules ----------

	@Test
	public void payResultSplitsOnAHiddenSeparatorSoEachFieldIsTheLastCharacter() {
		// All three getters return only the closing brace, not the braced value. An empty input
		// leaves the status and the result null.
		PayResult result = new PayResult("resultStatus={9000};memo={ok};result={done}");
		assertEquals("}", result.getResultStatus());
		assertEquals("}", result.getMemo());
		assertEquals("}", result.getResult());

		PayResult empty = new PayResult("");
		assertNull(empty.getResultStatus());
		assertNull(empty.getResult());
	}

	@Test
	public void callSignatureCannotBeBuiltWithTheHiddenKeyAndAlgorithm() throws Exception {
		// ChatSingleCallActivity passes a hidden (empty) secret key: the HMAC key is refused
		try {
			// The two calls differ only in their first two arguments, so the exception type shows
			// which step stops each one: the key constructor in the first, the algorithm lookup in
			// the second.
			SignatureBuilder.buildSignature("", "", "channel", 1700000000, 42, 0L, 0);
			fail("an empty HMAC key was taken");
		} catch (IllegalArgumentException expected) {
		}
		// with a key, the hidden (empty) algorithm name is not found
		try {
			SignatureBuilder.buildSignature("app", "secret", "channel", 1700000000, 42, 0L, 0);
			fail("an empty algorithm name was found");
		} catch (NoSuchAlgorithmException expected) {
		}
	}
}
