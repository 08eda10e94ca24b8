/*
 * Stand-in for Baidu Mobile Statistics' StatService: the app reports its channel and screen
 * visits to it; the stand-in records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppChannel(Context context, String channel, boolean withCustom) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
