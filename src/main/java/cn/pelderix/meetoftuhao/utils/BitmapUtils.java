/*
 * Blurs a bitmap with a box filter run twice: a horizontal pass from the pixel array into a
 * scratch array, then a vertical pass back, so the two arrays swap roles between passes. Each pass
 * keeps running ARGB sums over a window of 2*radius+1 pixels, sliding one pixel per step, with
 * positions outside the row or column clamped to the edge pixel.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊处理
 */
public class BitmapUtils {

	/**
	 * 模糊图片（横竖两遍均值模糊）
	 *
	 * @param bitmap 原图
	 * @param radius 模糊半径
	 * @param inPlace true时直接改原图（原图须可修改），否则返回一张新图
	 */
	public static Bitmap process(Bitmap bitmap, int radius, boolean inPlace) {
		// The copy is made mutable, so setPixels works on it; with inPlace the caller's bitmap
		// must already be mutable.
		Bitmap target = inPlace ? bitmap : bitmap.copy(bitmap.getConfig(), true);
		if (radius < 1) {
			return target;
		}
		int w = target.getWidth();
		int h = target.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		target.getPixels(pixels, 0, w, 0, 0, w, h);
		blurPass(pixels, temp, w, h, radius, true);
		blurPass(temp, pixels, w, h, radius, false);
		target.setPixels(pixels, 0, w, 0, 0, w, h);
		return target;
	}

	/**
	 * 一个方向的均值模糊，边缘取最近的像素
	 */
	private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		// Radius 2 gives a window of 5; each channel sum is divided by 5, rounding down.
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int a = 0, r = 0, g = 0, b = 0;
			// Primes the sums for position 0: with radius 1 and a row of 10, 20, 30, the clamped
			// window counts 10 twice, so the sum is 40 and output 0 is 13.
			for (int i = -radius; i <= radius; i++) {
				int p = in[index(line, clamp(i, length), w, horizontal)];
				// Unsigned shift for alpha, so a set top bit does not sign-extend into a negative
				// value.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// Slides the window by dropping the pixel at i-radius and adding the one at
				// i+radius+1, both clamped; in the example the sum goes to 60, so output 1 is 20.
				int outP = in[index(line, clamp(i - radius, length), w, horizontal)];
				int inP = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
				a += (inP >>> 24) - (outP >>> 24);
				r += ((inP >> 16) & 0xff) - ((outP >> 16) & 0xff);
				g += ((inP >> 8) & 0xff) - ((outP >> 8) & 0xff);
				b += (inP & 0xff) - (outP & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// In the vertical pass line is the column and i the row: width 4, column 1, row 2 gives
		// index 9.
		return horizontal ? line * w + i : i * w + line;
	}
}
