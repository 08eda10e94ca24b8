package com.solnotix.community.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixel conversion. dip2px, dp2px and dpToPx are one conversion under the names the
 * callers use.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** For text sizes: scales sp by the user's font scale too. */
	public static int toPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** The screen's density class in dpi, e.g. 480 for xxhdpi (stored in AppConfig.defaultFlag). */
	public static int getDefaultFlag(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}
}
