/*
 * Static wrappers that each name one analytics event and pass it to EventTracker.onEvent, which
 * buffers the event and may start an upload. Most pass a fixed decrypted event name. The Text
 * variants append a caller string and the count variants append an int. logEventText53,
 * logEventText54 and logDownload first rewrite the caller string with replaceAll, and logInstall
 * passes its argument as it is. No buffering happens here.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class AnalyticsEvents {
	
	private static final String tag = StringDecryptor.decrypt("");


	public static void cityTabClick() {

		// Each call runs onEvent synchronously on the caller's thread while holding EventTracker's
		// class lock.
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void dateTabClick() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void homeTabClick() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void newsTabClick() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logCallAnswerClicked() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logCallInvite() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logCallRefused() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent08() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logCallShown() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logDateCreated() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logDateReply() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logGreetSent() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logNearbyHeaderClick() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logResourceCallInvite() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent15() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logVideoCallAnswerClicked() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logVideoCallRefused() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logVideoCallShown() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logVipPageOpen() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onCallFailed() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onCallNeedRecharge() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onCallStart() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onGreetSent() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onNearbyCreate() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onOrderPaid() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onOthersHomeOpen() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent27() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent28() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceCallDenied() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceCallStart() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceCoinsShort() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void reportGreet() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackBalanceInsufficient() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallRecordCreated() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallRecordFailed() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackIncomingCallConnected() {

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

		// Plain string concatenation is used, so a null value adds the text "null" rather than
		// throwing.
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

	public static void trackIncomingCallRinging() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent45() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackOutgoingCallCancelled() {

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

	public static void trackOutgoingCallConnected() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackOutgoingCallDialed() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEventText53(String value) {

		// replaceAll treats its first argument as a regular expression, and a null value throws
		// NullPointerException here.
		EventTracker.onEvent(StringDecryptor.decrypt("") + value.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
	}

	public static void logEventText54(String key) {

		// WXEntryActivity calls this with a string read from preferences.
		EventTracker.onEvent(StringDecryptor.decrypt("") + key.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
	}

	public static void logDownload(String key) {

		// The key is rewritten the same way as in logEventText54 before the prefix is added.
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

	public static void logInstall(String data) {

		// The data is forwarded unchanged; an empty or null value is not stored by onEvent but
		// still runs its upload check.
		EventTracker.onEvent(data);
	}

	public static void trackOutgoingCallOpened() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackShow(int count) {

		// The count is appended as a decimal, so 3 yields the prefix followed by "3".
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void trackClick(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void trackLaunch(int count) {

		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void logEventCount66(int count) {

		// Same pattern as trackShow, with a different prefix.
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void trackPushCallConnected() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPushCallIncoming() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void logEvent() {

		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
}
