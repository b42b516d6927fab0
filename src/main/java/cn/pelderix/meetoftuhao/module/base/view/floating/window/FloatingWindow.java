/*
 * A TextView with static helpers that show a saved unread count or remove the view from the
 * WindowManager. current is a slot for other code to fill; nothing in this class sets it.
 */
package cn.pelderix.meetoftuhao.module.base.view.floating.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.PrefsUtils;

/**
 * 悬浮在其他页面上的未读消息数
 */
public class FloatingWindow extends TextView {

	/** 当前显示的悬浮窗 */
	public static FloatingWindow current;

	public FloatingWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示保存的未读消息数
	 */
	public static void update(FloatingWindow window) {
		if (window == null) {
			return;
		}
		int count = PrefsUtils.getInt(StringDecryptor.decrypt(""));
		window.setText("" + count);
		// A count of zero or less hides the view rather than showing 0.
		window.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 从屏幕上移除悬浮窗
	 */
	public static void dismiss(FloatingWindow window) {
		// A view without a parent is not attached, so removeView is skipped rather than throwing.
		if (window == null || window.getParent() == null) {
			return;
		}
		WindowManager windowManager = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(window);
	}
}
