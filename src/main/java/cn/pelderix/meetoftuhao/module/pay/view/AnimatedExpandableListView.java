/*
 * An expandable list that animates group expansion and collapse by letting one container view
 * stand in for a group's children. expandGroupAnimated and collapseGroupAnimated mark the group's
 * state in the adapter. While that state is animating, the adapter reports firstAnimatedChild + 1
 * children and returns a ChildContainerView; that view measures the real child views, draws them
 * as one strip and has its height animated by ExpandAnimation. When the animation ends, the
 * adapter clears the flag and refreshes so the real children come back, and a collapse calls
 * collapseGroup at that point. The adapter must be an AnimatedExpandableListAdapter and must be
 * set before either animated method is called.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListView extends ExpandableListView {

    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    /**
     * Null until setAdapter runs. Both animated methods dereference it.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type raises ClassCastException, which happens after super.setAdapter
        // has already run.
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + StringDecryptor.decrypt(""));
        }
        this.adapter = (AnimatedExpandableListAdapter) adapter;
        // Gives the adapter this view, which getChildView reads for the animation duration.
        this.adapter.attachListView(this);
    }

    @SuppressLint("NewApi")
    public boolean expandGroupAnimated(int groupPos) {
        boolean ret;
        // On API 14 and above, the last group uses the platform's own animated expandGroup
        // overload. For example, with 5 groups only groupPos 4 takes that path.
        boolean indicatorGoesOff = groupPos == adapter.getGroupCount() - 1;
        if (indicatorGoesOff && Build.VERSION.SDK_INT >= 14) {
            ret = expandGroup(groupPos, true);
        } else {
            final int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
            if (groupFlatPos != -1) {
                int childIndex = groupFlatPos - getFirstVisiblePosition();
                int c = getChildCount();
                // If the group's row is visible and reaches the list's bottom, its children would
                // open off screen. The saved height is reset and the group expands without the
                // container animation.
                if (childIndex >= 0 && childIndex < c && getChildAt(childIndex).getBottom() >= getBottom()) {
                    adapter.resetGroupHeight(groupPos);
                    ret = expandGroup(groupPos);
                } else {
                    // Otherwise the animation starts at child 0, so the whole child block grows
                    // from height 0.
                    adapter.markGroupExpanding(groupPos, 0);
                    ret = expandGroup(groupPos);
                }
            } else {
                // A group with no flat position (-1) is also animated from its first child.
                adapter.markGroupExpanding(groupPos, 0);
                ret = expandGroup(groupPos);
            }
        }
        return ret;
    }

    /**
     * Returns whether the group is still expanded. It is still expanded on the animated path,
     * because collapseGroup only runs when the animation ends.
     */
    public boolean collapseGroupAnimated(int groupPos) {
        final int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            // A group row outside the visible range, or one reaching the list's bottom, collapses
            // at once without animation. A flat position of -1 skips these checks and animates.
            if (childIndex < 0 || childIndex >= getChildCount()) {
                return collapseGroup(groupPos);
            }
            View v = getChildAt(childIndex);
            if (v.getBottom() >= getBottom()) {
                return collapseGroup(groupPos);
            }
        }

        int first = getFirstVisiblePosition();

        // If the first visible row is a child of this group, the animation starts from that child,
        // so rows scrolled above it become zero-height. For example, if child 3 of the group is
        // first visible, firstAnimatedItem is 3.
        long exPos = getExpandableListPosition(first);
        int type = getPackedPositionChild(exPos);
        int group = getPackedPositionGroup(exPos);
        int firstAnimatedItem = 0;
        if (type != -1 && group == groupPos) {
            firstAnimatedItem = type;
        }

        adapter.markGroupCollapsing(groupPos, firstAnimatedItem);
        // The refresh makes the list request child views again, which are now served as the
        // container that runs the collapse.
        adapter.notifyDataSetChanged();

        return isGroupExpanded(groupPos);
    }

    private int getAnimationDuration() {
        // Fixed length in milliseconds, shared by expansion and collapse.
        return 300;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Animation state per group position. getGroupState creates an entry lazily, and entries
         * are never removed.
         */
        private SparseArray<GroupState> groupStates = new SparseArray<GroupState>();
        private AnimatedExpandableListView listView;

        /**
         * Called only from setAdapter. Until then listView is null and getChildView cannot read a
         * duration.
         */
        private void attachListView(AnimatedExpandableListView listView) {
            this.listView = listView;
        }

        /**
         * Subclasses with several child layouts override this together with getChildLayoutType.
         * Type 0 is reserved for the container, so getChildType shifts real layout types up by
         * one.
         */
        public int getExtraChildTypeCount() {
            return 1;
        }

        public int getChildLayoutType(int groupPos, int childPos) {
            return 0;
        }

        private GroupState getGroupState(int groupPos) {
            GroupState gs = groupStates.get(groupPos);
            if (gs == null) {
                gs = new GroupState();
                groupStates.put(groupPos, gs);
            }
            return gs;
        }

        /**
         * -1 means no saved height, so the next collapse measures the children afresh.
         */
        public void resetGroupHeight(int groupPos) {
            getGroupState(groupPos).savedHeight = -1;
        }

        private void markGroupExpanding(int groupPos, int firstAnimatedChild) {
            GroupState gs = getGroupState(groupPos);
            gs.animating = true;
            gs.firstAnimatedChild = firstAnimatedChild;
            gs.expanding = true;
        }

        private void markGroupCollapsing(int groupPos, int firstAnimatedChild) {
            GroupState gs = getGroupState(groupPos);
            gs.animating = true;
            gs.firstAnimatedChild = firstAnimatedChild;
            gs.expanding = false;
        }

        private void clearGroupAnimating(int groupPos) {
            GroupState gs = getGroupState(groupPos);
            gs.animating = false;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            GroupState gs = getGroupState(groupPosition);
            // Returning type 0 while animating keeps the list from recycling a container as a real
            // child view, and the other way round.
            if (gs.animating) {
                return 0;
            } else {
                return 1 + getChildLayoutType(groupPosition, childPosition);
            }
        }

        @Override
        public final int getChildTypeCount() {
            return 1 + getExtraChildTypeCount();
        }

        protected android.view.ViewGroup.LayoutParams createDefaultLayoutParams() {
            return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

        @Override
        public final View getChildView(final int groupPosition, final int childPosition,
                                       boolean isLastChild, View convertView, final ViewGroup parent) {
            GroupState gs = getGroupState(groupPosition);
            if (gs.animating) {
                View ret;
                // Only a recycled container is reused. A new one starts at height 0 until
                // ExpandAnimation sets a height.
                if (!(convertView instanceof ChildContainerView)) {
                    ret = new ChildContainerView(parent.getContext());
                    ret.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                } else {
                    ret = convertView;
                }

                // Children before firstAnimatedChild get zero-height rows. Because
                // getChildrenCount returns firstAnimatedChild + 1, the measured container is
                // always the last row.
                if (childPosition < gs.firstAnimatedChild) {
                    ret.getLayoutParams().height = 0;
                } else {
                    int heightSpec;
                    ExpandableListView elv = (ExpandableListView) parent;
                    ChildContainerView ccv = (ChildContainerView) ret;

                    ccv.clearChildViews();
                    ccv.setDividerBounds(elv.getDivider(), parent.getMeasuredWidth(), elv.getDividerHeight());

                    int totalHeight = 0;
                    // Width is forced to the list's width. Height is UNSPECIFIED unless the
                    // child's layout params give a positive fixed height.
                    int ww = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    int h = parent.getHeight();
                    int childCount = getRealChildrenCount(groupPosition);
                    for (int i = gs.firstAnimatedChild; i < childCount; i++) {
                        // A null convertView makes the subclass build a fresh view for every
                        // measured child.
                        View cv = getRealChildView(groupPosition, i, i == childCount - 1, null, parent);
                        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) cv.getLayoutParams();
                        if (lp == null) {
                            lp = (AbsListView.LayoutParams) createDefaultLayoutParams();
                            cv.setLayoutParams(lp);
                        }
                        heightSpec = lp.height;
                        if (heightSpec > 0) {
                            heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY);
                        } else {
                            heightSpec = w;
                        }
                        cv.measure(ww, heightSpec);
                        totalHeight += cv.getMeasuredHeight();

                        // Measuring stops once the strip is as tall as the list, and the rest is
                        // estimated from the average so far. For example, 3 children of 100 px in
                        // a 250 px list with 10 children give 300 + 300/3*7 = 1000.
                        if (totalHeight >= h) {
                            ccv.addChildView(cv);
                            totalHeight += totalHeight / (i + 1) * (childCount - i - 1);
                            break;
                        }

                        ccv.addChildView(cv);
                    }
                    // The tag records the running animation: 1 for expanding, 2 for collapsing,
                    // and 0 or none for idle. Repeated getChildView calls during one animation
                    // therefore do not restart it.
                    Object tag = ccv.getTag();
                    int action;
                    if (tag == null) {
                        action = 0;
                    } else {
                        action = (Integer) tag;
                    }
                    if (gs.expanding && action != 1) {
                        // Grows from 0 to the measured or estimated total height.
                        ExpandAnimation ea = new ExpandAnimation(ccv, 0, totalHeight, gs);
                        ea.setDuration(listView.getAnimationDuration());
                        ea.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clearing the flag and refreshing brings the real children back.
                                // Resetting the tag allows a later animation on this container.
                                clearGroupAnimating(groupPosition);
                                notifyDataSetChanged();
                                ccv.setTag(0);
                            }
                        });
                        ccv.startAnimation(ea);
                        ccv.setTag(1);
                    } else if (!gs.expanding && action != 2) {
                        // A collapse that interrupts an expansion starts from the height
                        // ExpandAnimation last stored, not from the full measured height.
                        if (gs.savedHeight == -1) {
                            gs.savedHeight = totalHeight;
                        }
                        ExpandAnimation ea = new ExpandAnimation(ccv, gs.savedHeight, 0, gs);
                        ea.setDuration(listView.getAnimationDuration());
                        ea.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                clearGroupAnimating(groupPosition);
                                ((ExpandableListView) parent).collapseGroup(groupPosition);
                                notifyDataSetChanged();
                                // Reset so that the next collapse measures again.
                                gs.savedHeight = -1;
                                ccv.setTag(0);
                            }
                        });
                        ccv.startAnimation(ea);
                        ccv.setTag(2);
                    }
                }
                return ret;
            } else {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView,
                        parent);
            }
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupState gs = getGroupState(groupPosition);
            if (gs.animating) {
                // The real rows before firstAnimatedChild plus one container row that stands in
                // for the rest.
                return gs.firstAnimatedChild + 1;
            } else {
                return getRealChildrenCount(groupPosition);
            }
        }

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                              ViewGroup parent);

    }

    /**
     * Animates a view's layout height linearly with the interpolated time. Each height is also
     * copied into the group state, so a reversed animation can start where this one stopped.
     */
    private static class ExpandAnimation extends Animation {
        private int startHeight;
        private int deltaHeight;
        private View view;
        private GroupState groupState;

        private ExpandAnimation(View v, int start, int end, GroupState gs) {
            startHeight = start;
            deltaHeight = end - start;
            view = v;
            groupState = gs;
            // Set at construction so the first frame does not show the old height.
            view.getLayoutParams().height = startHeight;
            view.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                // For example, going from 0 to 400 at time 0.25 gives 100. The final frame sets
                // the exact end height, so the int truncation leaves no shortfall.
                int newHeight = startHeight + (int) (deltaHeight * interpolatedTime);
                view.getLayoutParams().height = newHeight;
                groupState.savedHeight = newHeight;
                view.requestLayout();
            } else {
                int newHeight = startHeight + deltaHeight;
                view.getLayoutParams().height = newHeight;
                groupState.savedHeight = newHeight;
                view.requestLayout();
            }
        }
    }

    /**
     * A plain View that draws measured child views one beneath another, with an optional divider,
     * without adding them as real children.
     */
    private static class ChildContainerView extends View {

        private Drawable divider;
        private int dividerWidth;
        private int dividerHeight;
        private List<View> childViews = new ArrayList<View>();

        public ChildContainerView(Context context) {
            super(context);
        }

        /**
         * A null divider leaves any earlier divider and its size in place.
         */
        public void setDividerBounds(Drawable divider, int width, int height) {
            if (divider == null) {
                return;
            }
            this.divider = divider;
            dividerWidth = width;
            dividerHeight = height;
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }

        public void addChildView(View cv) {
            // Lays the child out at the container's current width so that it can be drawn
            // directly.
            cv.layout(0, 0, getWidth(), cv.getMeasuredHeight());
            childViews.add(cv);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int top1 = top;
            int c = childViews.size();
            for (int i = 0; i < c; i++) {
                View child = childViews.get(i);
                child.layout(left, top1, left + child.getMeasuredWidth(), top1 + child.getMeasuredHeight());
            }
        }

        public void clearChildViews() {
            childViews.clear();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Each child is clipped to its own measured height. The canvas then moves down by the
            // divider height, when there is a divider, and by the child's height before the next
            // child.
            canvas.save();
            if (divider != null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }
            int c = childViews.size();
            for (int i = 0; i < c; i++) {
                View cv = childViews.get(i);
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), cv.getMeasuredHeight());
                cv.draw(canvas);
                canvas.restore();
                if (divider != null) {
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }
                canvas.translate(0, cv.getMeasuredHeight());
            }
            canvas.restore();
        }

    }

    private static class GroupState {
        /**
         * -1 means unset. firstAnimatedChild is the first child index covered by the container.
         */
        int savedHeight = -1;
        int firstAnimatedChild;
        boolean animating = false;
        boolean expanding = false;
    }

}
