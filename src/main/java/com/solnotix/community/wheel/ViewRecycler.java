package com.solnotix.community.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.solnotix.community.view.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class ViewRecycler {
    /**
     * Cached items
     */
    private List<View> items;

    /**
     * Cached empty items
     */
    private List<View> emptyItems;

    /**
     * Wheel view
     */
    private WheelView wheel;
    public ViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout the layout which contains wheel items
     * @param firstItem the number of first item in layout
     * @param range the range of current wheel items
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemRange range) {
        // index is the item number of the child at slot i. i advances only when a child is kept,
        // because a removal shifts the next child into slot i. firstItem grows only while leading
        // children are removed. For example, firstItem 2 with range 4..8 and children 2, 3, 4
        // removes two views and returns 4.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                cacheView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets item view
     *
     * @return the cached view
     */
    public View getItem() {
        return pollView(items);
    }

    /**
     * Gets empty item view
     *
     * @return the cached empty view
     */
    public View getEmptyItem() {
        return pollView(emptyItems);
    }

    /**
     * Clears all views
     */
    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view the view to add
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        // The list is created lazily, so the caller must keep the returned reference.
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * Add view to cache. Determine proper cache (items or empty items).
     *
     * @param view the view to be cached
     * @param index the index of view
     */
    private void cacheView(View view, int index) {
        WheelViewAdapter adapter = wheel.getViewAdapter();
        int count = adapter.getItemsCount();
        // Out-of-range indices count as empty views only on a non-cyclic wheel. On a cyclic wheel
        // every view goes to the items cache.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // empty view
            emptyItems = addToList(view, emptyItems);
        } else {
            // items view
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            items = addToList(view, items);
        }
    }

    /**
     * Gets view from specified cache.
     *
     * @param cache the cache
     * @return the first view from cache.
     */
    private View pollView(List<View> cache) {
        // Returns null when the cache is absent or empty, so callers must be ready to create a new
        // view.
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
