/*
 * Sends one analytics event named by a fixed StringDecryptor string.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.analytics.EventTracker;

/**
 * 页面离开时的统计上报
 */
public class PageTracker {

	public static void report() {
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
}
