/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, each run by its own
 * integer state. Touch handling turns downward drags made at the top of the list into headState
 * changes and header padding, and releasing past the threshold calls the refresh listener. Scroll
 * callbacks spot when the last item is visible and the list is idle, then either load more at once
 * or show a tap prompt, depending on autoLoadMore. The two actions are kept apart: a load is not
 * started while headState is 2 when refresh is enabled, and pulling is ignored while a load is
 * running. The caller must call onLoadComplete after each load so the footer becomes ready again.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class DetailListView extends ListView implements AbsListView.OnScrollListener {

    private static final String logTag = StringDecryptor.decrypt("");
    private static final String logTagSecondary = StringDecryptor.decrypt("");
    private LayoutInflater inflater;
    private LinearLayout headerLayout;
    private TextView headerText;
    private ImageView arrowImage;
    private ProgressBar headProgress;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private boolean flipArrow;
    private boolean isTracking;
    /**
     * The pull distance, after dividing by 3, at which the header switches to release-to-refresh.
     * Negative top padding of this size is what keeps the header hidden.
     */
    private int pullThreshold;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int lastItemIndex;
    private int touchStartY;
    /**
     * Header states used below: 0 is past the threshold, 1 is pulling below it, 2 is refreshing
     * and 3 is idle. 4 is also checked but is never assigned in this class.
     */
    private int headState = 3;
    /**
     * Footer states: 1 is loading, 2 waits for a tap and 3 is idle in auto mode.
     */
    private int footerState;
    private boolean hasMoreBelow;
    private boolean canLoadMore;
    private boolean canRefresh;
    /**
     * Decides which prompt the footer shows the next time addFooter or updateFooter runs.
     */
    private boolean hasData;
    private boolean autoLoadMore;

    private boolean moveToFirstAfterRefresh;

    private OnLoadListener loadListener;
    private OnRefreshListener refreshListener;

    /**
     * The list registers itself as its own scroll listener, so another listener is set through
     * this field. Only onScroll is forwarded to it.
     */
    public AbsListView.OnScrollListener scrollListener;

    public DetailListView(Context context) {
        super(context);
        this.hasData = false;
        this.canLoadMore = false;
        this.canRefresh = false;
        this.autoLoadMore = true;
        this.moveToFirstAfterRefresh = false;
        init(context);
    }

    public void setData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The footer is added only once. After onScrollStateChanged removes it, enabling load-more
        // again inflates a new one.
        if (this.canLoadMore && getFooterViewsCount() == 0) {
            addFooter();
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        this.moveToFirstAfterRefresh = move;
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hasData = false;
        this.canLoadMore = false;
        this.canRefresh = false;
        this.autoLoadMore = true;
        this.moveToFirstAfterRefresh = false;
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hasData = false;
        this.canLoadMore = false;
        this.canRefresh = false;
        this.autoLoadMore = true;
        this.moveToFirstAfterRefresh = false;
        init(context);
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.setOnScrollListener(this);
        // A duration of 0 selects the 250 ms default.
        this.initAnimations(0);
    }

    private void addFooter() {
        this.footerView = inflater.inflate(R.layout.listfooter_more, null);
        this.footerView.setVisibility(View.VISIBLE);
        this.footerProgress = (ProgressBar) this.footerView.findViewById(R.id.pull_to_refresh_progress);
        this.footerText = (TextView) this.footerView.findViewById(R.id.tv_load_more);
        // The text is chosen from hasData as it stands at this moment.
        if (this.hasData) {
            this.footerText.setText(R.string.p2refresh_end_click_load_more);
        } else {
            this.footerText.setText(R.string.p2refresh_end_is_load_more);
        }
        this.footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DetailListView.this.canLoadMore) {
                    if (DetailListView.this.canRefresh) {
                        // A tap starts a load only when no load is running and, if refresh is
                        // enabled, no refresh is running.
                        if (DetailListView.this.footerState != 1 && DetailListView.this.headState != 2) {
                            DetailListView.this.footerState = 1;
                            DetailListView.this.callLoad();
                        }
                    } else if (DetailListView.this.footerState != 1) {
                        DetailListView.this.footerState = 1;
                        DetailListView.this.callLoad();
                    }
                }

            }
        });
        this.addFooterView(this.footerView);
        // Sets the first footer state by mode: 3 in auto mode, 2 in manual mode.
        if (this.autoLoadMore) {
            this.footerState = 3;
        } else {
            this.footerState = 2;
        }

    }

    /**
     * Builds the two half turns of the header arrow around its centre. fillAfter keeps the arrow
     * at its final angle after the animation ends.
     */
    private void initAnimations(int duration) {
        if (duration <= 0) {
            duration = 250;
        }

        LinearInterpolator interpolator = new LinearInterpolator();
        this.rotateUp = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        this.rotateUp.setInterpolator(interpolator);
        this.rotateUp.setDuration(duration);
        this.rotateUp.setFillAfter(true);
        this.rotateDown = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDown.setInterpolator(interpolator);
        this.rotateDown.setDuration(duration);
        this.rotateDown.setFillAfter(true);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.firstVisibleItem = firstVisibleItem;
        // Both values drop 2, so they are equal exactly when first + visible equals total, which
        // means the last item is in view. For example, first 12, visible 8 and total 20 give 18
        // and 18.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            this.hasMoreBelow = true;
        } else {
            this.hasMoreBelow = false;
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.canLoadMore) {
            // Runs only when scrolling has stopped with the last item in view and no load is
            // running.
            if (this.lastVisibleItem == this.lastItemIndex && scrollState == SCROLL_STATE_IDLE && this.footerState != 1) {
                if (this.autoLoadMore) {
                    if (this.canRefresh) {
                        if (this.headState != 2) {
                            this.footerState = 1;
                            this.callLoad();
                            this.updateFooter();
                        }
                    } else {
                        this.footerState = 1;
                        this.callLoad();
                        this.updateFooter();
                    }
                } else {
                    // In manual mode, reaching the bottom only switches to the tap prompt.
                    this.footerState = 2;
                    this.updateFooter();
                }
            }
        } else if (this.footerView != null && this.footerView.getVisibility() == VISIBLE) {
            this.footerView.setVisibility(View.GONE);
            this.removeFooterView(this.footerView);
        }

    }

    /**
     * Uses the footer views created by addFooter. Both ways of turning canLoadMore on create them
     * first. States 2 and 3 hide the progress bar and pick the text from hasData.
     */
    public void updateFooter() {
        if (this.canLoadMore) {
            switch (this.footerState) {
                case 1:
                    if (!this.footerText.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        this.footerText.setText(R.string.p2refresh_doing_end_refresh);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (this.hasData) {
                        this.footerText.setText(R.string.p2refresh_end_click_load_more);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    } else {
                        this.footerText.setText(R.string.p2refresh_end_is_load_more);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (this.hasData) {
                        this.footerText.setText(R.string.p2refresh_end_load_more);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    } else {
                        this.footerText.setText(R.string.p2refresh_end_is_load_more);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    }
            }
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!this.canRefresh) {
            return super.onTouchEvent(event);
        } else if (this.canLoadMore && this.footerState == 1) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                // The action codes are MotionEvent's: 0 is down, 1 is up and 2 is move. Tracking
                // starts only when the first item is at the top.
                case 0:
                    if (this.firstVisibleItem == 0 && !this.isTracking) {
                        this.isTracking = true;
                        this.touchStartY = (int) event.getY();
                    }
                    break;
                case 1:
                    // On release, a pull that did not pass the threshold (state 1) goes back to
                    // idle. A pull past it (state 0) starts refreshing and calls the listener.
                    if (this.headState != 2 && this.headState != 4) {
                        if (this.headState == 3) {
                        }

                        if (this.headState == 1) {
                            this.headState = 3;
                            this.updateHeader();
                        }

                        if (this.headState == 0) {
                            this.headState = 2;
                            this.updateHeader();
                            this.callRefresh();
                        }
                    }

                    this.isTracking = false;
                    this.flipArrow = false;
                    break;
                case 2:
                    int moveY = (int) event.getY();
                    // Tracking can also start during a move, for a drag that reaches the top of
                    // the list partway through.
                    if (!this.isTracking && this.firstVisibleItem == 0) {
                        this.isTracking = true;
                        this.touchStartY = moveY;
                    }

                    // The blocks below run in order within one event, so a single move can change
                    // state twice. For example, state 3 can become 1 and then get its padding set
                    // in the same event.
                    if (this.headState != 2 && this.isTracking && this.headState != 4) {
                        if (this.headState == 0) {
                            this.setSelection(0);
                            // Finger travel is divided by 3, so 150 px of movement counts as 50 px
                            // of pull. setSelection(0) keeps the list fixed at the top while the
                            // header is being pulled.
                            if ((moveY - this.touchStartY) / 3 < this.pullThreshold && moveY - this.touchStartY > 0) {
                                this.headState = 1;
                                this.updateHeader();
                            } else if (moveY - this.touchStartY <= 0) {
                                this.headState = 3;
                                this.updateHeader();
                            }
                        }

                        if (this.headState == 1) {
                            this.setSelection(0);
                            if ((moveY - this.touchStartY) / 3 >= this.pullThreshold) {
                                this.headState = 0;
                                // flipArrow marks that the arrow has turned up, so going back to
                                // state 1 runs rotateDown.
                                this.flipArrow = true;
                                this.updateHeader();
                            } else if (moveY - this.touchStartY <= 0) {
                                this.headState = 3;
                                this.updateHeader();
                            }
                        }

                        if (this.headState == 3 && moveY - this.touchStartY > 0) {
                            this.headState = 1;
                            this.updateHeader();
                        }

                        if (this.headState == 1) {
                            // The top padding grows from −pullThreshold by a third of the finger
                            // travel, so the header slides into view gradually.
                            this.headerLayout.setPadding(0, -1 * this.pullThreshold + (moveY - this.touchStartY) / 3, 0, 0);
                        }

                        if (this.headState == 0) {
                            this.headerLayout.setPadding(0, (moveY - this.touchStartY) / 3 - this.pullThreshold, 0, 0);
                        }
                    }
            }

            // Each event still reaches ListView, so normal scrolling and clicks go on working.
            return super.onTouchEvent(event);
        }
    }

    private void updateHeader() {
        switch (this.headState) {
            case 0:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.headProgress.setVisibility(View.GONE);
                this.headerText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.rotateUp);
                this.headerText.setText(R.string.p2refresh_release_refresh);
                break;
            case 1:
                this.headProgress.setVisibility(View.GONE);
                this.headerText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.VISIBLE);
                if (this.flipArrow) {
                    this.flipArrow = false;
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.rotateDown);
                    this.headerText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    this.headerText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case 2:
                // Padding 0 leaves the header fully shown while refreshing.
                this.headerLayout.setPadding(0, 0, 0, 0);
                this.headProgress.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.GONE);
                this.headerText.setText(R.string.p2refresh_doing_head_refresh);
                break;
            case 3:
                // Negative padding the size of pullThreshold hides the header again, and the arrow
                // image is reset.
                this.headerLayout.setPadding(0, -1 * this.pullThreshold, 0, 0);
                this.headProgress.setVisibility(View.GONE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setImageResource(R.drawable.arrow);
                this.headerText.setText(R.string.p2refresh_pull_to_refresh);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored and does not turn refresh off.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            this.canRefresh = true;
        }

    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
            this.canLoadMore = true;
            if (this.canLoadMore && this.getFooterViewsCount() == 0) {
                this.addFooter();
            }
        }

    }

    private void callRefresh() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    private void callLoad() {
        // The loading UI is shown only when a listener is set.
        if (this.loadListener != null) {
            this.footerText.setText(R.string.p2refresh_doing_end_refresh);
            this.footerText.setVisibility(View.VISIBLE);
            this.footerProgress.setVisibility(View.VISIBLE);
            this.loadListener.onLoad();
        }

    }

    /**
     * Must be called after each load. Until then footerState stays 1, which blocks further loads
     * and pull-to-refresh.
     */
    public void onLoadComplete() {
        if (this.autoLoadMore) {
            this.footerState = 3;
        } else {
            this.footerState = 2;
        }

        this.updateFooter();
    }

    /**
     * y is the distance in pixels from the top of the list to the top of the selected item.
     */
    public void selectFromTop(int selection, int y) {
        this.setSelectionFromTop(selection, y);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }


    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
