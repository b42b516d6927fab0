/*
 * Turns single-pointer touch events into drag and fling callbacks on a GestureListener. A down
 * event stores the start point and starts a VelocityTracker. Move events report drags only once
 * the distance travelled reaches the system touch slop; from then on, each move reports its offset
 * from the last reported point and moves that point forward. On up after a drag, the tracker's
 * velocity is computed, and a fling is reported when either axis reaches the minimum fling
 * velocity. Up and cancel both release the tracker. A listener must be set before a drag starts,
 * because move handling calls it directly.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.ViewLogger;

public class TouchGestureDetector implements GestureHandler {
    private static final String TAG = StringDecryptor.decrypt("");

    /**
     * Receives onDrag for every move once the slop is passed, and onFling at most once per
     * gesture.
     */
    protected GestureListener listener;

    /**
     * Last reported point. It is reset on down and advanced only when a drag is reported, so until
     * the slop is crossed the offsets are measured from the down point.
     */
    float lastY;
    float lastX;
    /**
     * Both thresholds come from ViewConfiguration and are already scaled to screen density.
     */
    final float touchSlop;
    final float minimumFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public TouchGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Every position read in this detector goes through these two methods, which return the first
     * pointer's coordinates.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        // This detector never handles pinch scaling.
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker is obtained for each gesture and is released on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    ViewLogger.getInstance().log(TAG, StringDecryptor.decrypt(""));
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = getEventX(event);
                float deltaY = getEventY(event);
                float dx = deltaX - lastX;
                float dy = deltaY - lastY;
                // Example: with touchSlop 8, a move of dx=6, dy=6 gives sqrt(72), about 8.49,
                // which is at least 8, so dragging starts. It then stays true until the next down.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    // The first reported drag covers the whole distance from the down point,
                    // including the part inside the slop.
                    listener.onDrag(dx, dy);
                    lastX = deltaX;
                    lastY = deltaY;
                    // Movement is added to the tracker only after dragging starts, so jitter
                    // inside the slop does not affect the fling velocity.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            // Cancel leaves dragging as it is; the next down resets it.
            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        // Compute velocity
                        velocityTracker.addMovement(event);
                        // A units value of 1000 makes the getters return pixels per second.
                        velocityTracker.computeCurrentVelocity(1000); // px/s

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // The velocities are negated before they are passed on, together with
                            // the final touch point.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this detector.
        return true;
    }

}
