/*
 * Stand-in for MiPush's Logger. The stand-in writes no log, so the app's logger is not kept.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

	public static void setLogger(Context context, LoggerInterface logger) {
	}
}
