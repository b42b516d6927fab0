/*
 * Reacts to one broadcast action by keeping a repeating reminder going: while a preference counter
 * is below 7 it reschedules the alarm through AlarmScheduler from the current time, and otherwise
 * it cancels it. On each such broadcast, if the app is not the top running task, it increments a
 * preference counter and posts a notification titled with the app's label. getForegroundState
 * looks at up to 20 running tasks and reports the package as on top (1), present further down (2)
 * or absent (0).
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.cache.PrefsUtils;

import java.util.List;

/**
 * 定时触发程序，如未启用，提醒启用
 */

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String ta=StringDecryptor.decrypt("");
		String alarmAction= intent.getAction();
		if (TextUtils.equals(alarmAction, ta)) {
			//启动计划
			int triggerCount = PrefsUtils.getInt(StringDecryptor.decrypt(""), 0);
			// With no stored value the count defaults to 0; a count of 6 still reschedules, while
			// 7 or more cancels.
			if (triggerCount < 7) {
				//定时周期
				AlarmScheduler.schedule(context, System.currentTimeMillis());
			} else {
				AlarmScheduler.cancel(context);
			}
			//判断前后台
			int state = getForegroundState(context, context.getPackageName());
			// States 0 and 2 are both handled as background, so a task that is open but not on top
			// still gets the notification.
			if (state != 1) {
				// Stores the value read plus one; with nothing stored yet the written value is 1.
				PrefsUtils.putInt(StringDecryptor.decrypt(""), PrefsUtils.getInt(StringDecryptor.decrypt(""), 0) + 1);
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = context.getApplicationInfo();
				String title = (String) pm.getApplicationLabel(appInfo);
				NotificationHelper.showNotification(context, title, StringDecryptor.decrypt(""), NotificationHelper.notificationIdSecondary, 2);
			}
		}
	}

	/**
	 * 判断是否在前台0:后台;1:前台;2:最近一次再前台
	 */
	public static int getForegroundState(Context ctx, String pn) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(StringDecryptor.decrypt(""));
		List<ActivityManager.RunningTaskInfo> rti = am
				.getRunningTasks(20);
		if (rti.isEmpty()) {
			return 0;
		}
		// The first entry is treated as the foreground task; a match there wins before the loop
		// runs.
		if (rti.get(0).topActivity.getPackageName().equals(pn)) {
			return 1;
		}
		// This loop rechecks entry 0 as well, which cannot match because that case has already
		// returned 1.
		for (ActivityManager.RunningTaskInfo info : rti) {
			if (info.topActivity.getPackageName().equals(pn)) {
				return 2;
			}
		}
		return 0;
	}
}
