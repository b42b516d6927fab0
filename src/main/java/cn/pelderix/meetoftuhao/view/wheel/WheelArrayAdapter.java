/*
 * Serves a String array to the wheel. Indices outside the array give null, and null entries count
 * as length 0.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 字符串数组做滚轮的数据
 */
public class WheelArrayAdapter implements WheelAdapter {

	private final String[] items;

	public WheelArrayAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
