package com.solnotix.community.util;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class ClickUtil {

	private static final long MIN_INTERVAL = 1000;

	private static long lastClickTime = -MIN_INTERVAL;

	/** True when the previous click was less than a second ago; otherwise records this one. */
	public static boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
