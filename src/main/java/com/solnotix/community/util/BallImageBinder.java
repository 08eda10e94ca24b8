/*
 * Maps a pipe-separated string of codes onto the first ten ImageView children of an
 * ImageLinearLayout, picking one of three image resources from imgIds for each slot.
 */
package com.solnotix.community.util;

import android.view.View;
import android.widget.ImageView;

import com.solnotix.community.view.ImageLinearLayout;

public class BallImageBinder {
	public static void setBallImages(ImageLinearLayout layout, String codes,
			int[] imgIds) {
		// Splitting "1|0|9" gives three codes, so slots 3 to 9 fall into the else branch; a code
		// other than 1, 0 or 9 leaves that child's image unchanged.
		String[] ballss = codes.split("\\|");
		for (int i = 0; i <= 9; i++) {
			ImageView iv_this = (ImageView) layout.getChildAt(i);
			// An empty codes string sets all ten children to imgIds[2].
			if ("".equals(codes)) {
				iv_this.setImageResource(imgIds[2]);
				continue;
			}
			if (i < ballss.length) {
				if ("1".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[0]);
				} else if ("0".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[1]);
				} else if ("9".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[2]);
				}
			} else {
				iv_this.setImageResource(imgIds[2]);
			}
		}
	}

	/**
	 * Unlike setBallImages, slots without a code are set GONE rather than shown with imgIds[2], so
	 * "1|0" leaves only two children visible.
	 */
	public static void setBallImagesHideEmpty(ImageLinearLayout layout,
			String codes, int[] imgIds) {
		String[] ballss = codes.split("\\|");
		for (int i = 0; i < 10; i++) {
			ImageView iv_this = (ImageView) layout.getChildAt(i);
			if ("".equals(codes)) {
				iv_this.setVisibility(View.GONE);
				continue;
			}
			if (i < ballss.length) {
				iv_this.setVisibility(View.VISIBLE);
				if ("1".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[0]);
				} else if ("0".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[1]);
				} else if ("9".equals(ballss[i])) {
					iv_this.setImageResource(imgIds[2]);
				}
			} else {
				iv_this.setVisibility(View.GONE);
			}
		}
	}
}
