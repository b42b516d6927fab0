/*
 * Drives a five-item WheelView with synthetic MotionEvents under Robolectric and checks which item
 * it settles on and what its listeners record. setUp measures and lays out the wheel inside a
 * parent so the row height can be derived. The scroll listener and the now-item listener both
 * append to one events list, so its order shows the callback order. touch keeps its own event
 * clock, drag builds a slow gesture from it, and settle runs the main looper so the snap or fling
 * finishes before each assertion.
 */
package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelScrollListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * The picker the hometown and age dialogs use: choosing by drag, fling, tap or setCurrentItem, the ends or the
 * wrap, and the listeners told when it comes to rest.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private WheelView wheel;
	/**
	 * The tests treat the laid-out height as five rows, and every drag distance is a multiple of
	 * this value.
	 */
	private int itemHeight;
	/**
	 * Both listeners share this list, so its order shows that the scroll end comes before the
	 * now-item callback.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * The running event time in ms. Only the gaps between events matter, since they set the speed
	 * the wheel measures at release.
	 */
	private long time;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		FrameLayout parent = new FrameLayout(context);
		wheel = new WheelView(context, null);
		parent.addView(wheel);
		wheel.setAdapter(new WheelArrayAdapter(new String[] { "a", "b", "c", "d", "e" }));
		// Width is fixed at 200, and height is left unspecified so the wheel picks its own height
		// from its rows.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
		itemHeight = wheel.getHeight() / 5;
		wheel.addScrollListener(new WheelScrollListener() {
			@Override
			public void onScrollStart(WheelView w) {
				events.add("start");
			}

			@Override
			public void onScrollEnd(WheelView w) {
				events.add("end " + w.getCurrentItem());
			}
		});
		wheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			@Override
			public void onNowItemClick(String text) {
				events.add("now " + text);
			}
		});
	}

	private boolean touch(int action, float y, long after) {
		time += after;
		// Down time 0 and x = 100 stay fixed; only y and the event time change from call to call.
		MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
		// The event goes straight to onTouchEvent, and its return value lets a test see whether
		// the wheel took the gesture.
		boolean handled = wheel.onTouchEvent(event);
		event.recycle();
		return handled;
	}

	/** Drags slowly by dy, holds still, lets go, and lets the snap run out. */
	private void drag(float dy) {
		float center = wheel.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, center, 0);
		// Four steps 500 ms apart keep the speed low. The extra move to the same point and the 500
		// ms before UP make the last movement zero, so the release starts a snap, not a fling.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, center + dy * i / 4, 500);
		}
		touch(MotionEvent.ACTION_MOVE, center + dy, 500);
		touch(MotionEvent.ACTION_UP, center + dy, 500);
		settle();
	}

	private void settle() {
		// Advances the main looper two seconds, time the tests count on for the scheduled snap or
		// fling and the end callbacks to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void draggingUpPastHalfARowSelectsTheNextItemAndTellsTheListeners() {
		// An upward drag of 1.3 rows is one full row plus 0.3, which is under half a row. Item 1
		// becomes 2 and the 0.3 snaps back. The listeners record start, then end with the new
		// index, then the now-item text.
		wheel.setCurrentItem(1);
		drag(-1.3f * itemHeight);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("c", wheel.getCurrentItemValue());
		assertEquals("[start, end 2, now c]", events.toString());
	}

	@Test
	public void draggingLessThanHalfARowSnapsBack() {
		// 0.4 rows is under half a row, so the wheel snaps back to 2, yet the end and now-item
		// callbacks still fire for the unchanged item.
		wheel.setCurrentItem(2);
		drag(0.4f * itemHeight);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[start, end 2, now c]", events.toString());
	}

	@Test
	public void tappingARowBelowTheCenterScrollsToIt() {
		float center = wheel.getHeight() / 2f;
		// Down and up 100 ms apart, two rows below the center, with no move between them: a tap
		// that scrolls that row to the center, from item 0 to item 2.
		touch(MotionEvent.ACTION_DOWN, center + 2 * itemHeight, 0);
		touch(MotionEvent.ACTION_UP, center + 2 * itemHeight, 100);
		settle();
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[start, end 2, now c]", events.toString());
	}

	@Test
	public void aFastFlingGoesFurtherThanTheDrag() {
		float center = wheel.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, center, 0);
		// A full row in 20 ms gives a high release speed, so the fling carries past item 1. The
		// stop depends on that speed, so only a lower bound is checked, and the events are matched
		// against wherever the wheel stopped.
		touch(MotionEvent.ACTION_MOVE, center - itemHeight / 2f, 10);
		touch(MotionEvent.ACTION_MOVE, center - itemHeight, 10);
		touch(MotionEvent.ACTION_UP, center - itemHeight, 10);
		settle();
		assertTrue(String.valueOf(wheel.getCurrentItem()), wheel.getCurrentItem() > 1);
		assertEquals("[start, end " + wheel.getCurrentItem() + ", now " + wheel.getCurrentItemValue() + "]",
				events.toString());
	}

	@Test
	public void aWheelThatDoesNotWrapStopsAtItsEnds() {
		// Without wrapping, out-of-range indices are ignored: -1 and 5 leave the start item 0.
		// Dragging three rows down from 0, or three rows up from 4, stays at that end.
		wheel.setCurrentItem(-1);
		wheel.setCurrentItem(5);
		assertEquals(0, wheel.getCurrentItem());
		drag(3f * itemHeight);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(4);
		drag(-3f * itemHeight);
		assertEquals("e", wheel.getCurrentItemValue());
	}

	@Test
	public void aCyclicWheelWrapsAroundBothWays() {
		// When cyclic, indices wrap modulo five: -1 gives 4 and 7 gives 2. From 0, a 1.3-row drag
		// down lands on 4 (e), then a 2.3-row drag up moves two rows, to (4 + 2) mod 5 = 1 (b).
		wheel.setCyclic(true);
		wheel.setCurrentItem(-1);
		assertEquals(4, wheel.getCurrentItem());
		wheel.setCurrentItem(7);
		assertEquals(2, wheel.getCurrentItem());
		wheel.setCurrentItem(0);
		drag(1.3f * itemHeight);
		assertEquals("e", wheel.getCurrentItemValue());
		drag(-2.3f * itemHeight);
		assertEquals("b", wheel.getCurrentItemValue());
	}

	@Test
	public void aShorterListKeepsTheSelectionInsideIt() {
		// A two-item adapter pulls the selection from 4 down to the last index, 1. An empty
		// adapter gives a null value, and the wheel refuses the down event.
		wheel.setCurrentItem(4);
		wheel.setAdapter(new WheelArrayAdapter(new String[] { "x", "y" }));
		assertEquals("y", wheel.getCurrentItemValue());

		wheel.setAdapter(new WheelArrayAdapter(new String[0]));
		assertNull(wheel.getCurrentItemValue());
		assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 0));
	}
}
