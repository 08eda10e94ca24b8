/*
 * Reads a channel string once from the application's manifest meta-data and keeps it in a lazily
 * created singleton. Any exception during the lookup falls back to AppConfig.defaultIdCodeAlias.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelManager {

	public String channel = AppConfig.defaultIdCodeAlias;
	static ChannelManager instance;
	static Context appContext;

	private ChannelManager(Context context) {
		appContext = context;
		try {
			PackageManager pm = appContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					appContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key becomes the text "null" through string concatenation. A null metaData
			// throws and is caught below.
			String msg = "" + appInfo.metaData.get("baiduChannelssssss");
			if (msg.contains("CHANNEL")) {
				// This strips a "${CHANNEL}"-style wrapper, so "abcCHANNEL" becomes "abc".
				msg = msg.replace("CHANNEL", "");// ${CHANNEL}
				if (msg.contains("${")) {
					msg = msg.replace("${", "");
					msg = msg.replace("}", "");
				}
				channel = msg;
			} else {
				channel = msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
			channel = AppConfig.defaultIdCodeAlias;
		}
	}

	/**
	 * The first caller's context is kept, and later calls ignore their argument.
	 */
	public static ChannelManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelManager(context);
		}
		return instance;
	}
}
