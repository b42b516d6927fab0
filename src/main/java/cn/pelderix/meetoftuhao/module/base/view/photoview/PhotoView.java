/*
 * Passes each new image and size change to a PhotoViewHelper, which rebuilds its matrices every
 * time, so a new image or a resize drops any zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件
 */
public class PhotoView extends ImageView {

	private PhotoViewHelper helper;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The helper positions the image only through setImageMatrix, and ImageView applies that
		// matrix only in MATRIX mode.
		super.setScaleType(ScaleType.MATRIX);
		helper = new PhotoViewHelper(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set a drawable from XML before helper is assigned, hence the
		// null check.
		if (helper != null) {
			helper.update();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (helper != null) {
			helper.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		helper.update();
	}

	public void setOnPhotoTapListener(PhotoViewHelper.OnPhotoTapListener listener) {
		helper.setOnPhotoTapListener(listener);
	}
}
