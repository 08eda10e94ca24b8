/*
 * Both counters change under the drawable's lock, through setIsDisplayed and through setIsCached,
 * which ImageCache calls. Every change ends in recycleIfUnused, which recycles the bitmap once
 * both counts are zero or less and the drawable has been displayed at least once.
 */
package com.garlatia.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts how many views show it and whether the memory cache holds it.
 * Once it has been shown and neither holds it any more, its bitmap is recycled.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int displayCount = 0;
	private int cacheCount = 0;
	/** A drawable never shown yet is kept, so one decoded but not yet set is not lost. */
	private boolean hasBeenDisplayed;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * Called by RecyclingImageView when the drawable is set on it (true) or replaced (false).
	 */
	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				displayCount++;
				hasBeenDisplayed = true;
			} else {
				// Each false must follow a true from the same holder, or the count drops early and
				// a shown bitmap can be recycled.
				displayCount--;
			}
		}
		recycleIfUnused();
	}

	/**
	 * Called by ImageCache when the drawable enters (true) or leaves (false) the memory cache.
	 */
	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheCount++;
			} else {
				cacheCount--;
			}
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		Bitmap bitmap = getBitmap();
		if (cacheCount <= 0 && displayCount <= 0 && hasBeenDisplayed
				&& bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
