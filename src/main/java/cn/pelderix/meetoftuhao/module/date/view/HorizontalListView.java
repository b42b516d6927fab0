/*
 * Lays every adapter item out as a child in one row, left to right with dividerWidth between
 * items, and scrolls the row through scrollX between 0 and maxScrollX. Children are rebuilt at the
 * next measure or layout whenever dataChanged is set, either by a new adapter or by the adapter's
 * observer. Touches go first to a gesture detector that drags, flings and tap-tests the row.
 * onInterceptTouchEvent takes the touches over from the children once a drag is clearly sideways.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its items out in one row and scrolls sideways. Every item of the adapter is built and kept as a
 * child (the lists shown this way are short); scrolling moves the row, a tap on an item calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int dividerWidth;
	private int maxScrollX;
	private boolean dataChanged = true;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private int touchSlop;
	private float downX;
	private float downY;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			// Unlike onChanged, an invalidated adapter also sends the row back to its start.
			scrollTo(0, 0);
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// gestureListener is a field initializer, which runs before this constructor body, so it
		// is already set here.
		gestureDetector = new GestureDetector(context, gestureListener);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old children are dropped here so that fillChildren never hands them to the new adapter
		// as convertView.
		removeAllViewsInLayout();
		scroller.forceFinished(true);
		scrollTo(0, 0);
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// A child's index equals its adapter position because every item is a child; the item's
		// left edge is scrolled to the padding, clamped, using positions from the last layout.
		if (position >= 0 && position < getChildCount()) {
			scrollToClamped(getChildAt(position).getLeft() - getPaddingLeft());
		}
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
		invalidate();
	}

	/** Builds the children from the adapter, handing the old child at each position back as convertView. */
	private void fillChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View convertView = i < old.size() ? old.get(i) : null;
			View child = adapter.getView(i, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without params, such as rows inflated with a null parent, get their
				// natural width and full height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			fillChildren();
			dataChanged = false;
		}
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Only a positive fixed width is used as is; MATCH_PARENT and WRAP_CONTENT both get an
			// unspecified width, so each such item takes its natural width.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (dataChanged) {
			fillChildren();
			// A change that arrived after the last measure is refilled here, and the children are
			// measured at the current size before they are placed.
			measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
			if (i < getChildCount() - 1) {
				left += dividerWidth;
			}
		}
		int contentWidth = left + getPaddingRight();
		// Example: three 100-wide children with a divider of 10, no padding and a view 200 wide
		// end with left at 320, so maxScrollX is 120.
		maxScrollX = Math.max(0, contentWidth - (r - l));
		if (getScrollX() > maxScrollX) {
			scrollTo(maxScrollX, 0);
		}
	}

	private void scrollToClamped(int x) {
		scrollTo(Math.max(0, Math.min(x, maxScrollX)), 0);
	}

	@Override
	public void computeScroll() {
		// Called while drawing; while a fling runs, each frame moves the row to the scroller's
		// position and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollToClamped(scroller.getCurrX());
			postInvalidate();
		}
	}

	// Every event goes to the gesture detector, also those a child (a button in an item) takes, so that a drag on a
	// button still scrolls the row and a confirmed tap anywhere on an item is an item click.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				// A move counts as a drag once it passes the touch slop and is more sideways than
				// vertical. The parent is then stopped from intercepting, and this view takes over
				// the stream while the child receives a cancel.
				if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event so the stream keeps coming here; the scrolling itself is done by
		// the gesture listener fed from dispatchTouchEvent.
		return true;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is positive when the finger moves left, so a 30px drag to the left adds 30
			// to scrollX.
			scrollToClamped(getScrollX() + (int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated since a leftward fling (negative velocityX) must raise
			// scrollX; the scroller stops at 0 and at maxScrollX.
			scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Adding scrollX converts the tap into layout coordinates. With scrollX at 120, a tap
			// at x 50 becomes 170, inside the second child of the example above (110 to 210),
			// which is position 1. A tap on a divider hits no child.
			int x = (int) e.getX() + getScrollX();
			int y = (int) e.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					performItemClick(child, i, adapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
