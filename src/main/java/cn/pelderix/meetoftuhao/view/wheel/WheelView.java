/*
 * A vertical picker that draws the items around currentItem and lets the user drag, fling or tap,
 * then animates to rest on a whole item. Its state is currentItem plus scrollingOffset, the
 * content's pixel shift. scrollBy moves the offset and steps currentItem each time it passes half
 * a row, so the offset stays within half a row. Touches feed scrollBy directly while dragging. On
 * release, snap animates the rest of the way through scrollBy, and finishScrolling zeroes the
 * offset and notifies the listeners.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，松手后停在最近的一项上。
 * 中间一项是当前选中的值，用valueColor/valueSize画，其余用itemColor/itemSize画。
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Length in milliseconds of every snap animation, whatever the distance.
	 */
	private static final int SNAP_DURATION = 400;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private Interpolator interpolator = new DecelerateInterpolator();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 内容相对当前项的偏移，正数表示往下拖 */
	private float scrollingOffset = 0;

	private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
	private OnNowItemClickListener nowItemClickListener;

	private float lastY;
	private float downY;
	private boolean dragging;
	/**
	 * scrolling spans startScrolling to finishScrolling, so each start and end is reported once.
	 * dragging lasts for a single touch sequence.
	 */
	private boolean scrolling;
	private VelocityTracker velocityTracker;
	/**
	 * Kept so a new touch down can cancel a snap in progress.
	 */
	private ValueAnimator animator;
	private final int touchSlop;
	private final int minFlingVelocity;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	// ---------- 数据和设置 ----------

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Clamps a selection the new adapter no longer has. For example, 3 items with currentItem
		// 7 give 2, and an empty adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * 选中一项。超出范围时，循环的滚轮按循环取，否则不变
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo keeps negatives in range: with 5 items, -1 gives ((-1 % 5) + 5) %
			// 5 = 4, and 7 gives 2.
			index = ((index % count) + count) % count;
		}
		// The same index changes nothing, so a partly scrolled offset is kept.
		if (index != currentItem) {
			currentItem = index;
			scrollingOffset = 0;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		if (getItemsCount() == 0) {
			return null;
		}
		return adapter.getItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		this.nowItemClickListener = listener;
	}

	public void setItemColor(int color) {
		itemPaint.setColor(color);
		invalidate();
	}

	public void setValueColor(int color) {
		valuePaint.setColor(color);
		invalidate();
	}

	public void setItemSize(int size) {
		itemPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setValueSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	// ---------- 测量和绘制 ----------

	private int getItemHeight() {
		// Row height is twice the larger text size. For example, 14sp and 16sp at density 2 give
		// 32px text and 64px rows; onMeasure asks for VISIBLE_ITEMS of them.
		return (int) (Math.max(itemPaint.getTextSize(), valuePaint.getTextSize()) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the widest item measured with valuePaint, plus padding. resolveSize then
		// applies the parent's limits.
		int maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, (int) valuePaint.measureText(text));
			}
		}
		int width = maxWidth + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		// 选中区域的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		if (count == 0) {
			return;
		}
		// half is 3, so rows -3 to 3 are drawn, one beyond the visible five on each side. This
		// fills the edge gap an offset of up to half a row opens.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			// Without cycling, rows before the first item or after the last stay blank.
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Only a row less than half a row from the centre gets the value paint. Since scrollBy
			// keeps the offset within half a row, that is the currentItem row, and at exactly half
			// a row no row is highlighted.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? valuePaint : itemPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// drawText takes a baseline, so subtracting the mean of ascent and descent centres the
			// glyphs on y.
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	// ---------- 滚动 ----------

	/**
	 * 内容移动dy，超过半行就换到相邻的一项
	 */
	private void scrollBy(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		// Each half row passed moves one item; dragging down shows earlier items. For example,
		// with 64px rows an offset of 40 steps currentItem back and leaves -24.
		while (scrollingOffset > itemHeight / 2f) {
			// At the first item of a non-cyclic wheel the offset is held at half a row, so the
			// content can be pulled no further.
			if (!cyclic && currentItem <= 0) {
				scrollingOffset = itemHeight / 2f;
				break;
			}
			// A cyclic wheel wraps from the first item to the last.
			currentItem = currentItem <= 0 ? count - 1 : currentItem - 1;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2f) {
			if (!cyclic && currentItem >= count - 1) {
				scrollingOffset = -itemHeight / 2f;
				break;
			}
			currentItem = currentItem >= count - 1 ? 0 : currentItem + 1;
			scrollingOffset += itemHeight;
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollStart(this);
			}
		}
	}

	private void finishScrolling() {
		// Zeroing clears any float residue left after the animated steps, so the item sits exactly
		// on the row.
		scrollingOffset = 0;
		invalidate();
		// Only a scroll opened by startScrolling reports its end. The item listener then gets the
		// text of the item it settled on.
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollEnd(this);
			}
			if (nowItemClickListener != null) {
				nowItemClickListener.onNowItemClick(getCurrentItemValue());
			}
		}
	}

	/**
	 * 再滚过items行后停在那一项上（正数往下拖，即选前面的项）
	 */
	private void snap(int items) {
		int count = getItemsCount();
		// Without cycling, the move is bounded so it ends within 0 to count-1. For example, count
		// 10 and currentItem 2 turn items 5 into 2 and items -9 into -7.
		if (!cyclic) {
			// 不循环时不能越过第一项和最后一项
			items = Math.min(items, currentItem);
			items = Math.max(items, currentItem - (count - 1));
		}
		// The distance brings the offset to exactly items rows, which scrollBy converts into item
		// steps, ending at 0. For example, offset 20, 64px rows and items 1 give distance 44; the
		// offset reaches 64, steps one item back and becomes 0.
		final float distance = items * getItemHeight() - scrollingOffset;
		if (distance == 0) {
			finishScrolling();
			return;
		}
		animator = ValueAnimator.ofFloat(0, distance);
		animator.setDuration(SNAP_DURATION);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// The animator reports absolute progress, so only the change since the last frame goes
			// to scrollBy.
			private float last = 0;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				scrollBy(value - last);
				last = value;
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// A cancelled animator also gets onAnimationEnd. The flag keeps it from finishing the
			// scroll when a new touch took over, so the end is reported once, by the snap that
			// follows that touch.
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!canceled) {
					finishScrolling();
				}
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when disabled or empty lets the touch go to others; otherwise every
		// event is consumed.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			// Stops a scrolling parent from taking the vertical gesture away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			downY = lastY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Movement within the touch slop counts as a possible tap, not a drag.
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				startScrolling();
			}
			if (dragging) {
				scrollBy(y - lastY);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int itemHeight = getItemHeight();
			if (dragging) {
				// Velocity is in pixels per second. Above the fling minimum, 0.2 s of it is added
				// before rounding to rows. For example, with 64px rows, offset 10 and velocity
				// 1000, extra is 200 and round(210/64) = 3 rows back.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				float extra = Math.abs(velocity) > minFlingVelocity ? velocity * 0.2f : 0;
				snap(Math.round((scrollingOffset + extra) / itemHeight));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点了上面或下面的某一项，滚到那一项
				int clicked = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				// clicked counts rows from the centre to the tap, negative above it. A tap 130px
				// above the centre with 64px rows gives -2, and snap(2) brings the item two places
				// earlier to the centre. A tap on the centre row gives 0, which settles at once
				// and still notifies the listeners.
				startScrolling();
				snap(-clicked);
			} else {
				// A cancel without a drag just settles on the current row.
				snap(0);
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * 滚轮停在某一项上时回调那一项的文字
	 */
	public interface OnNowItemClickListener {
		void onNowItemClick(String text);
	}
}
