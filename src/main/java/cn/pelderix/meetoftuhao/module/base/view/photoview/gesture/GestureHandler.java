/*
 * Raw events go in through onTouchEvent; recognised drags and flings go out to the listener given
 * to setListener.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * 触摸手势的识别
 */
public interface GestureHandler {

	boolean onTouchEvent(MotionEvent event);

	boolean isScaling();

	boolean isDragging();

	void setListener(GestureListener listener);
}
