/*
 * Installs a page transformer in the constructor that shrinks and fades each page in step with its
 * distance from the centre, up to one page width away.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose side pages are drawn smaller and fainter than the page in the middle.
 */
public class ViewPagerTransform extends ViewPager {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	public ViewPagerTransform(Context context) {
		this(context, null);
	}

	public ViewPagerTransform(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The true argument makes ViewPager draw its pages in reverse order.
		setPageTransformer(true, new ScaleTransformer());
	}

	static class ScaleTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			// Clamped to 1 so pages more than one width away keep the minimum size and opacity
			// instead of shrinking further.
			float offset = Math.min(Math.abs(position), 1f);
			// At position 0.5 the offset is 0.5, giving scale 1 - 0.15 * 0.5 = 0.925 and alpha 1 -
			// 0.4 * 0.5 = 0.8; a page at position 0 stays at full size and opacity.
			float scale = 1f - (1f - MIN_SCALE) * offset;
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
		}
	}
}
