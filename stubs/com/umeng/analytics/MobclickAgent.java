// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): there is no analytics server,
// so events are kept in memory for this process only. c(Context) (obfuscated) ends the session on exit.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final List<Object[]> events = new ArrayList<Object[]>();

	public static void onEvent(Context context, String eventId) {
		record(eventId, null, 0);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		record(eventId, map, 0);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		record(eventId, map, value);
	}

	public static void c(Context context) {
		synchronized (events) {
			events.clear();
		}
	}

	private static void record(String eventId, Map<String, String> map, int value) {
		synchronized (events) {
			events.add(new Object[] {System.currentTimeMillis(), eventId, map, value});
		}
	}
}
