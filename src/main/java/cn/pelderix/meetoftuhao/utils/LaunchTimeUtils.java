/*
 * Stores time under a StringDecryptor preference key, then schedules the reminder so it fires one
 * day after that same time.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.PrefsUtils;

/**
 * 记下首次成功进入应用的时间，并从这时开始定时提醒
 */
public class LaunchTimeUtils {

	public static void record(Context context, long time) {
		PrefsUtils.putLong(StringDecryptor.decrypt(""), time);
		AlarmScheduler.schedule(context, time);
	}
}
