/*
 * Reads the default display's metrics through the WindowManager and returns the width or height in
 * pixels.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {


	/**
	 * 获取屏幕 宽度 px
	 *
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// widthPixels follows the current orientation, so the width and height swap when the
		// device rotates.
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕 高度 px
	 *
	 */
	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

}
