package com.solnotix.community.util;

import com.solnotix.community.app.YPanApplication;

/**
 * Channel and version of the running app, for callers that have no Context (the request
 * headers). Both read the application instance, so they work once it has been created.
 */
public class AppInfo {

	public static String getChannelId() {
		return ChannelManager.getInstance(YPanApplication.getInstance()).channel;
	}

	public static String getVersionName() {
		return AppInfo2.getVersionName(YPanApplication.getInstance());
	}
}
