package com.solnotix.community.wheel;

import com.solnotix.community.view.WheelView;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when an item is clicked
     *
     * @param view      the wheel view
     * @param itemIndex the clicked item index
     */
    void onItemClicked(WheelView view, int itemIndex);
}
