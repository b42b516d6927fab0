/*
 * Captures the display metrics once, in the constructor, so later rotation or density changes are
 * not reflected. All five dp helpers delegate to dpToPx.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen and device information, with dp to pixel conversions.
 */
public class ScreenInfo {

	public float density;
	public int screenWidth;
	public int screenHeight;
	public int width;
	public int height;
	public int maxImageSize;
	public int maxBitmapSize;
	public int maxCacheSize;
	public String id;
	public String deviceId;
	public String subscriberId;
	public long userId;

	/**
	 * A 1920x1080 landscape reading gives screenWidth 1080 and screenHeight 1920, while width and
	 * height keep the raw values. The constructor does not set maxCacheSize, id, deviceId,
	 * subscriberId or userId, so they start as 0 or null.
	 */
	public ScreenInfo() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		density = dm.density;
		width = dm.widthPixels;
		height = dm.heightPixels;
		screenWidth = Math.min(width, height);
		screenHeight = Math.max(width, height);
		maxImageSize = screenHeight;
		maxBitmapSize = screenHeight;
	}

	public int dpToPx(int dp) {
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
		// 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * density + 0.5f);
	}

	public int dp2px(int dp) {
		return dpToPx(dp);
	}

	public int dip2px(int dp) {
		return dpToPx(dp);
	}

	public int dp(int dp) {
		return dpToPx(dp);
	}

	public int toPx(int dp) {
		return dpToPx(dp);
	}

	/**
	 * Scales a size given for a 720 pixel wide design to this screen's width.
	 */
	public int scale(int size) {
		// Uses the raw width, so the result depends on orientation; multiplying before dividing
		// keeps precision: width 1080 and size 100 give 108000 / 720 = 150.
		return width * size / 720;
	}
}
