/*
 * Converts density-independent pixels to physical pixels using the screen density.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
	public static int dpToPx(Context context, float dp){
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		float scale=metrics.density;
		System.out.println("scale:"+scale);
		System.out.println("px:"+(dp*scale+0.5f));
		// Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
		// 0.5 = 8.
		return (int) (dp*scale+0.5f);
	}
}
