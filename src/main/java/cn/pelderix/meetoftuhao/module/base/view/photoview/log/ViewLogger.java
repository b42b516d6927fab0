/*
 * A lazily created single instance whose log writes a debug line through android.util.Log and
 * returns Log's result.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * 图片查看控件的日志
 */
public class ViewLogger {

	private static ViewLogger instance;

	public static synchronized ViewLogger getInstance() {
		if (instance == null) {
			instance = new ViewLogger();
		}
		return instance;
	}

	public int log(String tag, String msg) {
		return Log.d(tag, msg);
	}
}
