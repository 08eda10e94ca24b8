package com.solnotix.community.util;

import android.util.Log;

/**
 * Log wrapper: writes to logcat only while AppConfig.debugEnabled is set. A null message is
 * logged as "null".
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (AppConfig.debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (AppConfig.debugEnabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (AppConfig.debugEnabled) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (AppConfig.debugEnabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
