/*
 * One-method interface, so callers can supply it as an anonymous class.
 */
package com.garlatia.ui.listener;

/**
 * Told how many images are selected after each change of the selection.
 */
public interface OnSelectionCountChangedListener {
	void onSelectionCountChanged(int count);
}
