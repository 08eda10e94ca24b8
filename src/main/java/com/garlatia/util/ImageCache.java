/*
 * Wraps an android.util.LruCache whose limit comes from CacheParams and whose sizeOf counts
 * kilobytes, so the limit and the sizes share one unit. Adding a RecyclingBitmapDrawable marks it
 * cached. Any removal, whether by eviction, replacement or evictAll, reaches entryRemoved and
 * unmarks it, so its bitmap can be recycled once no view shows it either.
 */
package com.garlatia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory LRU cache of decoded images, keyed by image path. Sizes are counted in kilobytes.
 */
public class ImageCache {

	private final LruCache<String, BitmapDrawable> memoryCache;

	public ImageCache(CacheParams params) {
		memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {

			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
					BitmapDrawable newValue) {
				// The cache no longer holds it, so it may be recycled once no view shows it.
				if (oldValue instanceof RecyclingBitmapDrawable) {
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				}
			}

			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// At least 1, so even a tiny bitmap takes room.
				final int kb = value.getBitmap().getAllocationByteCount() / 1024;
				// e.g. 200x200 at 4 bytes a pixel is 160000 bytes, counted as 156.
				return kb == 0 ? 1 : kb;
			}
		};
	}

	public void addBitmapToCache(String data, BitmapDrawable value) {
		// Marked before put, because put may evict this very entry at once if it exceeds the
		// limit, and the unmark in entryRemoved must follow a mark.
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).setIsCached(true);
		}
		memoryCache.put(data, value);
	}

	/** Returns null when the image is not cached. */
	public BitmapDrawable getBitmapFromMemCache(String data) {
		return memoryCache.get(data);
	}

	/** Drops every entry; recycling drawables no view shows are recycled. */
	public void clearCache() {
		memoryCache.evictAll();
	}

	/**
	 * Settings of an ImageCache. The context and name are taken for the callers' sake: a memory
	 * cache needs neither.
	 */
	public static class CacheParams {
		/** In kilobytes, 5 MB unless set from a share of the heap. */
		private int memCacheSize = 5 * 1024;

		public CacheParams(Context context, String uniqueName) {
		}

		/**
		 * Sets the cache size to a share of the app's heap limit, e.g. 0.25f of 128 MB is 32 MB.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
