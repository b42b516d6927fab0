/*
 * Asks the system through NotificationManagerCompat, with the application instance, whether this
 * app may post notifications. Nothing is cached.
 */
package cn.pelderix.meetoftuhao.module.base.config;

import android.support.v4.app.NotificationManagerCompat;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 消息通知设置
 */
public class NotificationSettings {

	/**
	 * 系统设置里是否允许本应用显示通知
	 */
	public static boolean isEnabled() {
		return NotificationManagerCompat.from(MyApplication.getInstance2()).areNotificationsEnabled();
	}
}
