/*
 * Told when the wheel starts moving and when it comes to rest.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮开始滚动、停下的回调
 */
public interface WheelScrollListener {

	void onScrollStart(WheelView wheel);

	void onScrollEnd(WheelView wheel);
}
