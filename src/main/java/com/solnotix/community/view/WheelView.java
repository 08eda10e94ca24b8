/*
 * Draws a vertical wheel of adapter item views by hand. rebuildItems keeps an unattached
 * LinearLayout with the views for the items around currentItem, and onDraw lays it out and shifts
 * it so the current item sits between two lines, moved by scrollingOffset. Touches go to
 * WheelScroller, which reports back through scrollListener. doScroll turns each distance into a
 * new currentItem plus a leftover offset, and onJustify and onEnd bring that offset back to zero.
 * A new adapter, a data change or a cyclic switch clears the views and the cached height through
 * resetItems.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solnotix.community.wheel.ItemRange;
import com.solnotix.community.wheel.OnWheelChangedListener;
import com.solnotix.community.wheel.OnWheelClickedListener;
import com.solnotix.community.wheel.OnWheelScrollListener;
import com.solnotix.community.wheel.ViewRecycler;
import com.solnotix.community.wheel.WheelScroller;
import com.solnotix.community.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：WheelViewAdapter给出各项的View，拖动或惯性滚动后停在最近的一项上，
 * 当前项在中间两条线之间。项的View由ViewRecycler回收复用，滚动由WheelScroller驱动
 */
public class WheelView extends View {

    /**
     * The measured height is this many item heights plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    /** Drag offset of the items from their rest position, in px; positive moves them down. */
    private int scrollingOffset;
    /**
     * True from the scroller's onStart to onEnd; a release while it is false counts as a tap.
     */
    private boolean scrollingPerformed;
    /**
     * Cached height of one item, 0 until a view has been measured and again after resetItems.
     */
    private int itemHeight;

    /** Holds the views of the items in range; drawn by hand, never attached. */
    private LinearLayout itemsLayout;
    /** Item number of the first view in itemsLayout. */
    private int firstItem;
    private final ViewRecycler recycler = new ViewRecycler(this);
    private final WheelScroller scroller;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    private final WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
        @Override
        public void onStart() {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScroll2(int distance) {
            doScroll(distance);
        }

        @Override
        public void onEnd() {
            // Finish listeners hear only of scrolls whose start they were told of.
            if (scrollingPerformed) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                scrollingPerformed = false;
            }
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // Rolls the rest of the offset back so the nearest item stops in the middle.
            if (Math.abs(scrollingOffset) > 1) {
                // Offsets of 0 or ±1 px start no scroll; onEnd sets the offset to 0 either way.
                scroller.startScroll(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, scrollListener);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Stops the old adapter's data changes from resetting this wheel.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * @param cyclic true时滚过最后一项接第一项
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        resetItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves straight to the item; an index outside the items wraps on a cyclic wheel and is
     * ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // For example, with 10 items, -1 becomes 9 and 23 becomes 3; the second modulo keeps
            // negative indexes in range.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void resetItems() {
        recycler.clearAll();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        // Zeroed so the next measured view supplies the height; a layout pass is requested because
        // the measured height depends on it.
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
            // The first view's height stands for every item.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return itemHeight;
    }

    /**
     * The items needed to fill the view around the current one, including those the offset
     * brings in.
     */
    private ItemRange getItemsRange() {
        int h = getItemHeight();
        // For example, a 250 px view with 50 px items and no offset gives half 3, so items
        // current-3 to current+3; an offset of 30 gives half 4. With no height yet, half is 0, so
        // only the current item is built and can be measured.
        int half = h == 0 ? 0 : (getHeight() / 2 + Math.abs(scrollingOffset)) / h + 1;
        return new ItemRange(currentItem - half, 2 * half + 1);
    }

    /**
     * Drops the views outside the range into the recycler and adds views for the items missing at
     * either end.
     */
    private void rebuildItems() {
        ItemRange range = getItemsRange();
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            // The recycler takes the views outside the range, and its result becomes the item
            // number of the first view left.
            firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getMin();
        }
        // For example, a range of 7 from item 2, with views for items 4 to 6 left, gets items 3
        // and 2 in front and then 7 and 8 at the end.
        while (firstItem > range.getMin()) {
            firstItem--;
            itemsLayout.addView(getItemView(firstItem), 0);
        }
        while (itemsLayout.getChildCount() < range.getCount()) {
            itemsLayout.addView(getItemView(firstItem + itemsLayout.getChildCount()));
        }
    }

    private View getItemView(int index) {
        int count = itemsCount();
        if (index < 0 || index >= count) {
            // Outside the items, a non-cyclic wheel shows an empty view. Callers only get here
            // with at least one item, so the cyclic modulo never divides by zero.
            if (!cyclic) {
                return viewAdapter.getEmptyView(recycler.getEmptyItem(), itemsLayout);
            }
            index = ((index % count) + count) % count;
        }
        return viewAdapter.getItemView(index, recycler.getItem(), itemsLayout);
    }

    private void measureItems(int width) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The layout is never attached, so it must be measured and laid out by hand before it can
        // draw.
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = paddingH;
        int height = paddingV;
        if (itemsCount() > 0) {
            // On the first pass the item height is 0, so only the current item is built. Its
            // unbounded measure below then supplies the height and the widest item's width.
            rebuildItems();
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width += itemsLayout.getMeasuredWidth();
            // For example, 40 px items with 10 px padding top and bottom ask for 220 px.
            height += getItemHeight() * VISIBLE_ITEMS;
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (itemsCount() > 0 && width > 0) {
            rebuildItems();
            measureItems(width);
            int h = getItemHeight();
            // Puts the current item's centre on the view's centre, shifted by the drag offset.
            int top = (getHeight() - h) / 2 - (currentItem - firstItem) * h + scrollingOffset;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            itemsLayout.draw(canvas);
            canvas.restore();

            // With a 250 px view and 50 px items the lines sit at 100 and 150. Current item 5 with
            // first item 2 gives a top of -50, which puts item 5 exactly between them.
            int centerTop = (getHeight() - h) / 2;
            canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
            canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            // A disabled or empty wheel still consumes the touch, so nothing beneath it gets the
            // touch.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                if (!scrollingPerformed && getItemHeight() > 0) {
                    // A tap: the item under the finger, counted from the centre one.
                    int distance = (int) event.getY() - getHeight() / 2;
                    int h = getItemHeight();
                    // Rounds to the nearest item, with Java division truncating toward zero. With
                    // 50 px items, a tap 75 px below centre gives 100/50 = 2, and one 30 px above
                    // gives -55/50 = -1.
                    int items = (distance + (distance > 0 ? h / 2 : -h / 2)) / h;
                    int index = currentItem + items;
                    int count = itemsCount();
                    if (cyclic || (index >= 0 && index < count)) {
                        // On a non-cyclic wheel the index is already in range, so this leaves it
                        // unchanged.
                        index = ((index % count) + count) % count;
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        // The scroller gets every event, taps included.
        return scroller.onTouchEvent(event);
    }

    /**
     * Moves the items by delta px. Whole items passed become the new current item and the rest
     * stays as offset; a non-cyclic wheel stops at its ends with at most one item of overdrag.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = itemsCount();
        if (h == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // With 50 px items, current item 5 and a delta of 70, the offset of 70 rounds to 1 item
        // passed. Item 4 becomes current and 20 px stay as offset, since a positive offset moves
        // toward lower items.
        int passed = Math.round((float) scrollingOffset / h);
        int pos = currentItem - passed;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // At item 0 on a non-cyclic wheel, the same delta passes nothing and leaves 70 px,
            // which is clamped to 50 below.
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        int rest = scrollingOffset - passed * h;
        // setCurrentItem zeroes the offset on a change, so the leftover is stored after this call.
        setCurrentItem(pos);
        scrollingOffset = cyclic ? rest : Math.max(-h, Math.min(h, rest));
        invalidate();
    }
}
