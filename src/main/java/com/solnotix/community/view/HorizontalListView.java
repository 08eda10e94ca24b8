/*
 * A horizontally scrolling adapter view that keeps only the on-screen items as children and reuses
 * detached views per view type. Scrolling is one content offset, scrollX. Drags change it directly
 * and flings drive it through a Scroller; every change goes through requestLayout, so onLayout is
 * the single place that adds, removes and positions children. The children always form a
 * contiguous run starting at firstPosition, with its left edge at firstLeft, so child index i is
 * adapter item firstPosition + i. Adapter changes only set dataChanged, and the next layout
 * rebuilds the run.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向滚动的列表：只为可见的项建View并回收移出屏幕的，支持拖动、惯性滑动和点击项
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Scroll offset in content coordinates, 0 at the first item's left edge. */
    private int scrollX;
    /** Largest scrollX, known once the last item has been laid out. */
    private int maxScrollX = Integer.MAX_VALUE;
    /** Adapter position of child 0 and its left edge in content coordinates. */
    private int firstPosition;
    private int firstLeft;
    /**
     * Set by setAdapter and by adapter notifications. The next onLayout consumes it, recycles
     * every child and restarts the run at item 0.
     */
    private boolean dataChanged;
    /**
     * Holds one queue of spare views per adapter view type, indexed by getItemViewType and grown
     * on demand by cacheFor.
     */
    private final List<LinkedList<View>> recycled = new ArrayList<>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float lastX;
    /**
     * True once horizontal movement passes touchSlop within one gesture. It decides between
     * scrolling and clicking on release, and it makes onInterceptTouchEvent take the gesture from
     * children.
     */
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Posted after each layout while the Scroller runs. The layout it triggers reads the next
     * scroller position, so a fling advances one layout pass at a time until it finishes.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Spare views belong to the old adapter's types, so they are dropped together with the
        // current children, and the offset returns to the start.
        recycled.clear();
        removeAllViewsInLayout();
        scrollX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not kept by this list, so there is nothing to move to.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // Measures item 0 unconstrained to get its natural height, then returns the view to
            // the cache so the first layout can reuse it.
            View first = obtainView(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, first);
            // resolveSize caps the padded height at an AT_MOST limit; for example, a 40 px item
            // with 10 px of padding under AT_MOST 45 gives 45.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (dataChanged) {
            // Everything is rebuilt from the first item; the scroll offset is kept.
            for (int i = 0; i < getChildCount(); i++) {
                // Children sit at consecutive positions from firstPosition, so child i goes back
                // to the queue for item firstPosition + i.
                recycle(firstPosition + i, getChildAt(i));
            }
            removeAllViewsInLayout();
            firstPosition = 0;
            firstLeft = 0;
            // The end of the content is unknown again until the last item is laid out, so
            // scrolling right has no bound until then.
            maxScrollX = Integer.MAX_VALUE;
            dataChanged = false;
        }
        // During a fling, the scroller's current position replaces the offset; computeScrollOffset
        // returns false once the fling has finished.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        int width = getWidth();

        // Fill to the right, then drop what has left the screen on either side.
        int contentRight = firstLeft;
        // After this loop, contentRight is the right edge of the last child in content
        // coordinates.
        for (int i = 0; i < getChildCount(); i++) {
            contentRight += getChildAt(i).getMeasuredWidth();
        }
        int position = firstPosition + getChildCount();
        // Appends items while the run's right edge is still inside the view. Example: width 300,
        // items 100 px wide, scrollX 150 and children 0 to 2 (contentRight 300); items 3 and 4 are
        // added, and contentRight reaches 500.
        while (position < count && contentRight - scrollX < width) {
            View child = addChild(position, -1);
            contentRight += child.getMeasuredWidth();
            position++;
        }
        // The end is known only when the last item is in the run. Continuing the example with 5
        // items, maxScrollX = 500 - 300 = 200; content narrower than the view gives 0.
        if (position >= count) {
            maxScrollX = Math.max(0, contentRight - width);
        }
        // Clamps a drag or fling that went past either end and stops the fling there, so this
        // layout does not post another step.
        if (scrollX > maxScrollX || scrollX < 0) {
            scrollX = Math.max(0, Math.min(scrollX, maxScrollX));
            scroller.forceFinished(true);
        }
        // Drops children whose right edge is at or left of the view's left edge, moving firstLeft
        // and firstPosition past them. In the example, item 0 (0 to 100) is dropped and firstLeft
        // becomes 100.
        while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() - scrollX <= 0) {
            View child = getChildAt(0);
            firstLeft += child.getMeasuredWidth();
            recycle(firstPosition, child);
            removeViewInLayout(child);
            firstPosition++;
        }
        // Drops children that start at or beyond the right edge, which happens after scrolling
        // back toward the start.
        while (getChildCount() > 0 && contentRight - getChildAt(getChildCount() - 1).getMeasuredWidth()
                - scrollX >= width) {
            View child = getChildAt(getChildCount() - 1);
            contentRight -= child.getMeasuredWidth();
            recycle(firstPosition + getChildCount() - 1, child);
            removeViewInLayout(child);
        }
        // Fill to the left when scrolled back.
        while (firstPosition > 0 && firstLeft - scrollX > 0) {
            firstPosition--;
            // Each added item is inserted at index 0 and firstLeft moves left by its width, so the
            // run stays contiguous.
            View child = addChild(firstPosition, 0);
            firstLeft -= child.getMeasuredWidth();
        }

        // Converts content coordinates to view coordinates. In the example, the first child, item
        // 1, starts at paddingLeft + 100 - 150, which is 50 px left of the padding edge.
        int childLeft = getPaddingLeft() + firstLeft - scrollX;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // Rescheduling only while the scroller runs stops the repeated layouts once a fling has
        // settled or been clamped.
        if (!scroller.isFinished()) {
            post(flingStep);
        }
    }

    /**
     * Takes a view for position from its type's cache and attaches it at index (-1 appends, 0
     * prepends) without another layout request. It then measures the view: the height is exactly
     * this view's inner height, and the width is exactly a positive params width or otherwise at
     * most this view's width.
     */
    private View addChild(int position, int index) {
        View child = obtainView(position);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Views without params fill the height and wrap their width.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return child;
    }

    /**
     * Passes a spare view of the right type, or null when that queue is empty, so the adapter
     * either rebinds the spare view or creates a new one.
     */
    private View obtainView(int position) {
        LinkedList<View> cache = cacheFor(position);
        return adapter.getView(position, cache.poll(), this);
    }

    private void recycle(int position, View view) {
        cacheFor(position).offer(view);
    }

    private LinkedList<View> cacheFor(int position) {
        int type = adapter.getItemViewType(position);
        // Grows the list so that a type not seen before gets its own empty queue, because types
        // are used directly as list indexes.
        while (recycled.size() <= type) {
            recycled.add(new LinkedList<View>());
        }
        return recycled.get(type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start points are taken here because onTouchEvent does not see the down event
                // when a child handles it.
                downX = lastX = ev.getX();
                // A touch during a fling stops it and takes over as a drag.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Past touchSlop the gesture is taken from the children. lastX is reset to the
                // current point so the drag starts from here without a jump, and the parent is
                // told not to intercept.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an adapter there is nothing to scroll or click, so the gesture is declined.
        if (adapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Finger movement to the left raises the offset. Moving from x 200 to 190 adds
                    // 10 to scrollX, and the next layout shifts the children 10 px left.
                    scrollX += (int) (lastX - ev.getX());
                    requestLayout();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second. The velocity is negated because a
                    // finger moving right (positive) scrolls back toward 0. The fling is bounded
                    // by 0 and maxScrollX, which may still be unbounded before the end is known;
                    // onLayout clamps it in that case.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(scrollX, 0, -velocity, 0, 0, maxScrollX, 0, 0);
                        requestLayout();
                    }
                } else {
                    // A release without a drag counts as a tap on the child under the finger.
                    clickChildAt(ev.getX(), ev.getY());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    /**
     * Runs on both UP and CANCEL, so the tracker is released once per gesture and a new one is
     * obtained on the next event.
     */
    private void endTouch() {
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Hit-tests against the children's current bounds, which are in this view's coordinates like
     * the event. The matched child index becomes an adapter position through firstPosition, and a
     * tap outside every child does nothing.
     */
    private void clickChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = firstPosition + i;
                performItemClick(child, position, adapter.getItemId(position));
                return;
            }
        }
    }
}
