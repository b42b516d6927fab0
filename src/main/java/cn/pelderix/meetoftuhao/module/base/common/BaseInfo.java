/*
 * Holds three per-user switches that PrefsUtils reads into static fields: an enabled flag, an
 * alternate-home flag and a tips string. The alternate-home flag can only be true when enabled is
 * true. init or reload fills the fields, the getters return these cached copies, and release
 * clears them until init is called again.
 */
package cn.pelderix.meetoftuhao.module.base.common;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

/**
 * 基础开关信息：是否启用、是否显示另一种首页、付费提示语。
 * 保存在本地配置中，按当前登录用户区分。
 */
public class BaseInfo {

	private static Context appContext;

	private static boolean enabled;

	private static boolean alternateHome;

	private static String tips;

	public static void attach(Context context) {
		appContext = context;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		reload();
	}

	/**
	 * 重新读取开关（登录后、用户信息变化后）
	 */
	public static void reload() {
		// With no logged-in user the key suffix is empty, so the logged-out values are read
		// instead of a user's.
		String userKey = MyApplication.currentUser == null ? "" : "" + MyApplication.getCurrentUserId();
		enabled = PrefsUtils.getBoolean(StringDecryptor.decrypt("") + userKey);
		// Because of the short-circuit, when enabled is false the second preference is not read
		// and alternateHome stays false.
		alternateHome = enabled && PrefsUtils.getBoolean(StringDecryptor.decrypt("") + userKey);
		tips = PrefsUtils.getString(StringDecryptor.decrypt("") + userKey);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isAlternateHome() {
		return alternateHome;
	}

	/**
	 * 首页换成动态列表
	 */
	public static void showAlternateHome(FragmentTransaction transaction) {
		transaction.replace(R.id.yh_base_home_fragment, new DynamicListFragment()).commit();
	}

	public static String getTips(Context context) {
		return tips;
	}

	public static void notifyUserInfoChanged() {
		reload();
	}

	public static void release() {
		enabled = false;
		alternateHome = false;
		tips = null;
		appContext = null;
	}
}
