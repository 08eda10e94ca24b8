/*
 * Single-line, vertically centred text that marquee-scrolls when it overflows. A TextView marquee
 * starts only while the view is focused or selected, so reporting focus at all times lets it run
 * without either.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {

	private int scrollOffset = 0;
	private int scrollSpeed = 20;
	private int scrollPosition = 0;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setSingleLine(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
