/*
 * Holds exactly two children and slides between them horizontally. The first child fills the view;
 * the second sits just past its right edge, maxScroll wide, and scrolling the container left
 * brings it into sight. dispatchTouchEvent moves the scroll position directly while a drag lasts,
 * clamped to the range 0 to maxScroll. On release, or when openMenu or closeMenu is called, a
 * Scroller animates to the end position, and computeScroll applies each frame of that animation.
 * Each press also writes true to a boolean preference through PrefsUtils.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;

/**
 * 自定义viewgroup 只能有两个子view 第二个view要靠右边，宽度为屏幕宽度减去reservedDp
 */
public class DetailButtomScrollView extends ViewGroup {

    /**
     * Runs the open, close and snap animations. Its positions are read in computeScroll.
     */
    private Scroller scroller = null;

    /**
     * Becomes true once horizontal travel from the down point passes touchSlop. It decides whether
     * move events scroll this view and whether the up event snaps it.
     */
    boolean isDragging;

    /**
     * Width in dp left showing on the left when the menu is open. It is read only in init, so
     * changing it affects only views created afterwards.
     */
    public static int reservedDp = 36;

    /**
     * minScroll is always 0. maxScroll is the screen width minus reservedDp in pixels, for example
     * 1080 − 108 = 972 on a screen where dpToPx turns 36 dp into 108 px.
     */
    private int minScroll;
    private int maxScroll;

    private View contentView;

    private View menuView;

    // 是否有滑动效果
    private boolean slideEnabled = true;
    // 当移动大于这个值时，说明在移动，滚动
    private int touchSlop;

    /**
     * downPoint is used for the slop test against total travel. lastPoint is used for the change
     * between one move event and the next.
     */
    private PointF downPoint;
    private PointF lastPoint;

    /**
     * Drag position, taken from getScrollX on each down so a drag continues from wherever an
     * animation stopped.
     */
    int scrollOffset;

    public DetailButtomScrollView(Context context) {
        super(context);
        // A fixed 50 px threshold, not the system touch slop.
        touchSlop = 50;
        downPoint = new PointF();
        lastPoint = new PointF();
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 50;
        downPoint = new PointF();
        lastPoint = new PointF();
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = 50;
        downPoint = new PointF();
        lastPoint = new PointF();
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        // Width of the whole display, taken from the window manager, not this view's own width.
        // The service name comes from StringDecryptor.decrypt.
        int width = ((WindowManager) context.getSystemService(StringDecryptor.decrypt("")))
                .getDefaultDisplay().getWidth();
        minScroll = 0;
        maxScroll = width - MyApplication.deviceInfo.dpToPx(reservedDp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Requires at least two children, and the second must be a ViewGroup or the cast fails.
        contentView = getChildAt(0);
        contentView.setVisibility(View.VISIBLE);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        menuView = (ViewGroup) getChildAt(1);
        menuView.setVisibility(View.VISIBLE);
        // The menu is measured exactly maxScroll wide and as tall as the container.
        menuView.measure(MeasureSpec.makeMeasureSpec(maxScroll, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentView.layout(0, 0, getWidth(), getHeight());
        // The menu spans from the right edge to the right edge plus maxScroll. At scrollX =
        // maxScroll its right edge lines up with the container's right edge, and a strip of the
        // content reservedDp wide stays visible on the left.
        menuView.layout(getWidth(), 0, getWidth() + maxScroll, getHeight());
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while an animation is running. postInvalidate schedules
        // another frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public void closeMenu() {
        int currentX = getScrollX();
        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("") + currentX);
        // Positions within 20 px of zero count as already closed and are not animated.
        if (Math.abs(currentX) >= 20) {
            // The change is −scrollX, so the view ends at 0 after 500 ms.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("")
                    + currentX + StringDecryptor.decrypt("") + getScrollY());
            invalidate();
        }
    }

    /**
     * 是否已经打开
     */
    public boolean isOpened() {
        int currentX = getScrollX();
        if (currentX > 20) {
            return true;
        } else {
            return false;
        }
    }

    public void openMenu() {
        int currentX = getScrollX();
        // The change is chosen so the animation ends at maxScroll. For example, from 300 with
        // maxScroll 972 it scrolls 672 px.
        int openX = -getScrollX() + maxScroll;
        scroller.startScroll(getScrollX(), 0, openX, 0, 500);
        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("") + openX
                + StringDecryptor.decrypt("") + getScrollY());
        invalidate();
    }

    public void setSlide(boolean tag) {
        slideEnabled = tag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
                isDragging = false;
                scrollOffset = getScrollX(); // 菜单可能已被动画打开或关闭
                downPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                // The down event always reaches the children and is reported as handled, so this
                // view keeps getting the later events of the gesture.
                super.dispatchTouchEvent(event);
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideEnabled) {
                    // Slop is measured from the down point, so slow movement adds up. Once set,
                    // isDragging stays true until the finger lifts.
                    float xDiff = Math.abs(downPoint.x - event.getX());

                    if (xDiff > touchSlop) {
                        isDragging = true;
                    }
                    // The offset is positive when the finger moves left, which raises scrollX and
                    // opens the menu. For example, lastPoint.x 500 and event x 470 give 30.
                    float offset = lastPoint.x - event.getX();
                    lastPoint.x = event.getX();
                    if (isDragging) {
                        scrollOffset += offset;
                        // Clamps the position to the range 0 to maxScroll, because minScroll is 0.
                        if (scrollOffset < -minScroll) {
                            scrollOffset = -minScroll;
                        }
                        if (scrollOffset > maxScroll) {
                            scrollOffset = maxScroll;
                        }
                        scrollTo(scrollOffset, 0);
                        // While dragging, move events do not reach the children, and the pressed
                        // state is cleared so no child looks pressed.
                        setPressed(false);
                        invalidate();
                        flag = true;
                        break;
                    }
                }
                // Before the slop is passed, or when sliding is off, moves go to the children as
                // usual.
                flag = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPressed(false);
                    }
                }, ViewConfiguration.getPressedStateDuration());
                // Not dragging means a tap, so the up event goes to the children and their clicks
                // work.
                if (!isDragging) {
                    isDragging = false;
                    invalidate();
                    flag = super.dispatchTouchEvent(event);
                } else {
                    isDragging = false;
                    // 松手后超过一半则展开，否则回到原位
                    int newX = -getScrollX();
                    if (getScrollX() <= 0) {
                        if (-getScrollX() > (minScroll / 2)) {
                            newX = -getScrollX() - minScroll;
                        }
                    } else {
                        isDragging = false;
                        if (getScrollX() > (maxScroll / 2)) {
                            newX = -getScrollX() + maxScroll;
                        }
                    }
                    // The snap after a drag takes 100 ms, shorter than the 500 ms of openMenu and
                    // closeMenu.
                    scroller.startScroll(getScrollX(), 0, newX, 0, 100);
                    invalidate();
                }
                break;
            default:
                flag = super.dispatchTouchEvent(event);
                break;
        }
        return flag;
    }


}
