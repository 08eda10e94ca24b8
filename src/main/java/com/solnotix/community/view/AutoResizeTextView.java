/*
 * A single-line TextView that shrinks its text size one pixel per draw, until the text fits the
 * view width or would drop below MIN_TAXT_SIZE. The first draw after any setTextSize captures the
 * size to return to, and setText(String) restores that size before shrinking again.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
	private float originalTextSize, MIN_TAXT_SIZE = 10;
	private boolean needsResize = true;
	private boolean needsSizeCapture = true;
	private boolean restoreOriginalSize = false;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
	}

	private String text;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (needsSizeCapture) {
			originalTextSize = this.getTextSize();
			needsSizeCapture = false;
		}

		// Each shrink goes through super.setTextSize, which leaves the flags as they are and lays
		// out and draws again. So this block repeats (e.g. 40px, 39px, 38px) until the width fits.
		if (needsResize && !TextUtils.isEmpty(text = getText().toString())) {
			if (restoreOriginalSize) {
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			}

			float textWidth = getPaint().measureText(text);
			float viewWidth = this.getWidth();

			if (textWidth > viewWidth) {
				float textSize = getTextSize() - 1;

				if (textSize < MIN_TAXT_SIZE) {
					// can't resize within bounds
				} else {
					restoreOriginalSize = false;
					super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			} else {
				// Once the text fits, resizing stops until the next setText or setTextSize.
				needsResize = false;
			}
		}
	}

	public void setText(String text) {
		needsResize = true;
		restoreOriginalSize = true;
		super.setText(text);
	}

	@Override
	public void setTextSize(float size) {
		needsResize = true;
		needsSizeCapture = true;
		restoreOriginalSize = false;
		super.setTextSize(size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		needsResize = true;
		needsSizeCapture = true;
		restoreOriginalSize = false;
		super.setTextSize(unit, size);
	}
}
