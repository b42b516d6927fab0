/*
 * Data a WheelView draws from: item count, item text by index, longest text length.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/**
	 * 最长一项的长度
	 */
	int getMaximumLength();

	default int getItemCount() {
		return getItemsCount();
	}
}
