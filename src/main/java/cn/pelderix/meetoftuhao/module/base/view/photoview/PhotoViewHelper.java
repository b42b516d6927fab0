/*
 * Keeps two matrices per image: baseMatrix fits the drawable into the padded view, and suppMatrix
 * holds the user's zoom and pan. The view draws their product. Pinch, drag and tap gestures change
 * suppMatrix, then checkAndDisplayMatrix pulls the image back inside the view. Flings run as a
 * posted runnable that the next ACTION_DOWN cancels.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureHandler;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureListener;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.TouchGestureDetector;

/**
 * 给ImageView加上缩放（双指、双击）、拖动、滑动和单击的处理
 */
public class PhotoViewHelper implements View.OnTouchListener, GestureListener {

	/**
	 * Zoom bounds relative to the fitted image; a double tap steps the scale 1 to 2, 2 to 3, then
	 * 3 back to 1.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;

	/** 图片适应控件的矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch objects reused on every event. getDisplayRect returns displayRect itself, so a
	 * caller must not keep it across calls.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private GestureHandler dragDetector;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	private FlingRunnable flingRunnable;

	private OnPhotoTapListener photoTapListener;

	public PhotoViewHelper(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);

		dragDetector = new TouchGestureDetector(imageView.getContext());
		dragDetector.setListener(this);

		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Zooming in at the maximum or out at the minimum is ignored. Example: scale 2.8
				// with factor 1.2 gives 3.36, clamped to 3, so the factor becomes 3/2.8 ≈ 1.07 and
				// the scale lands exactly on 3.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					factor = target / scale;
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});

		tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					RectF rect = getDisplayRect();
					if (rect != null && rect.contains(e.getX(), e.getY())) {
						// Reported as a fraction of the drawn image; a tap at x 150 on a rect from
						// 100 to 300 gives 0.25. Taps outside the image return false.
						float xResult = (e.getX() - rect.left) / rect.width();
						float yResult = (e.getY() - rect.top) / rect.height();
						photoTapListener.onPhotoTap(PhotoViewHelper.this.imageView, xResult, yResult);
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target;
				if (scale < MID_SCALE) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				// Scales about the tap point; at scale 2.5 the target is 3, so the factor is 1.2.
				float factor = target / scale;
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	/**
	 * 图片或控件大小变了，重新让图片适应控件
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// Without a drawable, or before layout, baseMatrix stays the identity and the image draws
		// at its own size.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio. A 1000×500 image in a 500×500 box is scaled by 0.5 to
			// 500×250 and moved down 125.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the x scale is read: every zoom here scales x and y alike, and a translation leaves
		// this value unchanged.
		return matrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * 不让图片拖出控件，然后显示
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			float deltaX = 0, deltaY = 0;
			// For each axis, an image no larger than the view is centred, and a larger one moves
			// only when an edge leaves a gap. Example: view height 800 and an image 600 tall with
			// its top at 50 gives deltaY = 100 - 50 = 50.
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			suppMatrix.postTranslate(deltaX, deltaY);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		// Each new touch asks the parent not to intercept, so a ViewPager does not take the drag;
		// onDrag releases this at an image edge. A running fling is stopped so the finger takes
		// over.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			if (flingRunnable != null) {
				flingRunnable.cancel();
				flingRunnable = null;
			}
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			dragDetector.onTouchEvent(event);
		}
		tapDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDetector.isInProgress()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		// 图片拖到了左右边缘，交给外层（ViewPager）翻页
		ViewParent parent = imageView.getParent();
		RectF rect = getDisplayRect();
		if (parent != null && rect != null) {
			int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			// At the left edge with a rightward drag of at least 1 px, or at the right edge with a
			// leftward one, the parent may intercept again and turn the page.
			boolean atLeft = rect.left >= 0 && dx >= 1f;
			boolean atRight = rect.right <= viewWidth && dx <= -1f;
			if (atLeft || atRight) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		flingRunnable = new FlingRunnable();
		flingRunnable.fling((int) velocityX, (int) velocityY);
		imageView.post(flingRunnable);
	}

	private class FlingRunnable implements Runnable {
		private final OverScroller scroller = new OverScroller(imageView.getContext());
		private int currentX, currentY;

		void fling(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			// Position counts how far the image's left and top lie before the view's, and the
			// maximum is the overflow. Example: an image 1200 wide in a 1000 view with its left at
			// -50 gives startX 50 and maxX 200.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
			int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
			currentX = startX;
			currentY = startY;
			// When the image fits on both axes the scroller is never started and stays finished,
			// so run returns at once.
			if (maxX > 0 || maxY > 0) {
				scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
			}
		}

		void cancel() {
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				// The scroller's x grows as the image moves left, so the translation is old minus
				// new.
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				checkAndDisplayMatrix();
				currentX = newX;
				currentY = newY;
				imageView.postOnAnimation(this);
			}
		}
	}

	/**
	 * 单击图片的回调，x、y是点击位置在图片上的比例(0~1)
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
