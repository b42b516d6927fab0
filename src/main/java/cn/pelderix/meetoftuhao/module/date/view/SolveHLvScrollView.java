/*
 * Overrides touch interception so the ScrollView leaves a gesture to its children once the finger
 * has moved farther sideways than vertically from where it went down.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves sideways drags to the HorizontalListView inside it and only takes vertical ones.
 */
public class SolveHLvScrollView extends ScrollView {
	private float downX;
	private float downY;

	public SolveHLvScrollView(Context context) {
		super(context);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remembered because every later MOVE event of the gesture is measured against
				// this point.
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning false leaves the move with the child: a drag of 30 px across and 10 px
				// down stays with the child, while 10 across and 30 down goes on to the normal
				// ScrollView check.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
