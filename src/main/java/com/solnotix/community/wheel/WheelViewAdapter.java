package com.solnotix.community.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets the item view at the given position
     *
     * @param index      the item position
     * @param cachedView the view that can be reused
     * @param parent     the view parent
     * @return the item view
     */
    View getItemView(int index, View cachedView, ViewGroup parent);

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets the view used for empty positions
     *
     * @param cachedView the prev cachedView which can be reused
     * @param parent     the parent
     * @return the empty View
     */
    View getEmptyView(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
