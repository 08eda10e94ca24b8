/*
 * Static checks of API level and heap size; the private constructor keeps the class from being
 * instantiated elsewhere.
 */
package com.garlatia.util;

import android.os.Build;

/**
 * Platform checks used by the picker screens.
 */
public class Utils {

	/** Heap limit at or below which a device counts as low end. */
	private static final long LOW_END_MAX_HEAP = 64L * 1024 * 1024;

	private Utils() {}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * A small per-app heap marks a low-end device, e.g. a 48 MB limit is low end, 192 MB is not.
	 */
	public static boolean isLowEndDevice() {
		// maxMemory is the heap limit in bytes; exactly 64 MB, 67108864 bytes, still counts as low
		// end.
		return Runtime.getRuntime().maxMemory() <= LOW_END_MAX_HEAP;
	}
}
