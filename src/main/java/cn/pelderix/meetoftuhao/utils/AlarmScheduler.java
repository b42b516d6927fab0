/*
 * Sets a one-shot wake-up alarm that broadcasts to AlarmReceiver one day after a given time, and
 * cancels it. Both calls build an equal PendingIntent (same receiver, action and request code 0),
 * which is what lets cancel find the alarm and a new schedule replace an earlier one.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

/**
 * 定时提醒：一天后触发AlarmReceiver
 */
public class AlarmScheduler {

	private static final long INTERVAL = AlarmManager.INTERVAL_DAY;

	private static PendingIntent buildIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(StringDecryptor.decrypt(""));
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 从from开始，一个周期后提醒
	 */
	public static void schedule(Context context, long from) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time, so from must be in System.currentTimeMillis terms; set
		// fires once, not exactly, and does not repeat.
		am.set(AlarmManager.RTC_WAKEUP, from + INTERVAL, buildIntent(context));
	}

	public static void cancel(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(buildIntent(context));
	}
}
