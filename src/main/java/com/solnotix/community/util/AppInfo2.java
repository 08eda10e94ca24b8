package com.solnotix.community.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name as the package manager reports it.
 */
public class AppInfo2 {

	/** Returns "" when the package cannot be looked up. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
