package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class AnalyticsEvents {
	
	private static final String tag = StringDecryptor.decrypt("");


	public static void logEvent01() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent02() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent03() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent04() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent05() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent06() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent07() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent08() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent09() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent10() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent11() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent12() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent13() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent14() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent15() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent16() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent17() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent18() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent19() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent20() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent21() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent22() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent23() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent24() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent25() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent26() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent27() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent28() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent29() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent30() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent31() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent32() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent33() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent34() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent35() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent36() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent37() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent38() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent39() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventText40(String value) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + value);
	}

	public static void logEvent41() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent42() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventText43(String value) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + value);
	}

	public static void logEvent44() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent45() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent46() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent47() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent48() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent49() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent50() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent51() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent52() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventText53(String value) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + value.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
	}

	public static void logEventText54(String key) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + key.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
	}

	public static void logEventText55(String key) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + key.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
	}

	public static void logEvent56() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent57() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent58() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent59() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent60() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventText61(String data) {

		EventTracker.onEvent(data);
	}

	public static void logEvent62() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventCount63(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void logEventCount64(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void logEventCount65(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void logEventCount66(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void logEvent67() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent68() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
}
