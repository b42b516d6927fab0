/*
 * ViewPager that lets a boolean preference decide whether it may take a gesture away from its
 * children after the press. Each down event writes false to the flag first. On later events, true
 * in the flag means the pager never intercepts, so the child keeps the drag. Down events always
 * use ViewPager's own logic.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.PrefsUtils;

public class MyViewPage extends ViewPager {
	
	public MyViewPage(Context context) {
		super(context);
	}
	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//按下时将标志位置为false
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			// This runs before the event reaches the children, so a child that writes true to the
			// same key during this gesture overrides this reset.
			PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(ev);
		default:{
			// The preference is read again on every event after the down.
			if(PrefsUtils.getBoolean(StringDecryptor.decrypt(""))){
				return false;
			}else{
				return super.onInterceptTouchEvent(ev);
			}
		}
		}
	}
}
