/*
 * Stand-in for the live video SDK's remote video view, placed in layouts. Video is not drawn
 * here: it is a plain View.
 */
package com.ycloud.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YCVideoView extends View {

	public YCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
