/*
 * Receives drags as pixel deltas and flings as a start point plus a velocity.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 * 拖动和滑动手势的回调
 */
public interface GestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);
}
