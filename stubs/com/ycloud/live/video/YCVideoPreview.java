/*
 * Stand-in for the live video SDK's camera preview view. Video is not drawn here: it is a plain
 * black View that YCMedia makes when the camera starts.
 */
package com.ycloud.live.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class YCVideoPreview extends View {

	public YCVideoPreview(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}
}
