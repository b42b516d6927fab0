/*
 * Scroll view holding one horizontal LinearLayout whose children come from a ListAdapter.
 * setAdapter and every change in the adapter's data run fillViews, which offers each existing
 * child back as the convert view and swaps it only when the adapter returns a different view.
 * setIsNeedScroll turns touch handling on or off.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list of the pictures of a dynamic: one row of the views an adapter gives,
 * scrollable only when the row is wider than the screen.
 */
public class HVListView extends HorizontalScrollView {
	private LinearLayout container;
	private ListAdapter adapter;
	/**
	 * When false, both touch methods return false, so the row ignores drags and touches go to its
	 * children and parent.
	 */
	private boolean needScroll = true;

	/**
	 * Any change or invalidation in the adapter's data rebuilds the row.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HVListView(Context context) {
		this(context, null);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A WRAP_CONTENT width lets the row grow wider than this view, which is what makes it
		// scroll.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Goes back to the start before filling, since the new row may be shorter than the old
		// offset.
		scrollTo(0, 0);
		fillViews();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fillViews() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Child i is offered as convertView; with 3 children and 5 items, items 3 and 4 get
			// null and are appended.
			View old = i < container.getChildCount() ? container.getChildAt(i) : null;
			View child = adapter.getView(i, old, container);
			// A different view replaces the old one at the same index, which keeps the order.
			if (child != old) {
				if (old != null) {
					container.removeViewAt(i);
				}
				container.addView(child, i);
			}
		}
		// Trims leftovers: 5 children and 2 items remove the last 3, and a null adapter removes
		// all.
		while (container.getChildCount() > count) {
			container.removeViewAt(container.getChildCount() - 1);
		}
	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	/**
	 * Posted so it runs after pending layout, when the row has its width; HorizontalScrollView
	 * clamps scrollTo to the child's width, so an earlier call could be cut short.
	 */
	public void scrollToOffset(final int offset) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(offset, 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return needScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needScroll && super.onTouchEvent(ev);
	}
}
