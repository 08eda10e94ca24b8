/*
 * Draws its text itself, one character at a time, so each wrapped line stretches across the width
 * between the paddings. On every draw, onDraw splits the text at newlines and calls wrapText for
 * each paragraph. wrapText breaks the paragraph into the shared lines list and records the
 * paragraph's last line in paragraphEndLines. onDraw then spreads the spare width over the gaps of
 * ordinary lines, and places paragraph-end lines by align with no extra spacing. After the first
 * draw the view grows tall enough for the lines it produced.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends TextView {
	public enum Align {
		ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
	}

	/**
	 * 所有行列表
	 */
	private List<String> lines = new ArrayList<String>();
	/**
	 * Indexes into lines of each paragraph's last line; both lists are cleared and rebuilt on
	 * every draw.
	 */
	private List<Integer> paragraphEndLines = new ArrayList<Integer>();
	/**
	 * 控件宽度
	 */
	private int availableWidth;
	/**
	 * 对齐设置
	 */
	private Align align = Align.ALIGN_LEFT;
	/**
	 * 行高
	 */
	private float lineHeight;

	private boolean firstDraw = true;

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHighlightColor(0xffff0000);
	}

	public void setSelectedColor(int color) {
		setHighlightColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		availableWidth = getMeasuredWidth();
		String text = getText().toString();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文字行距
		Layout layout = getLayout();
		if (layout == null)
			return;
		lineHeight = fm.descent - fm.ascent;
		lineHeight = lineHeight * layout.getSpacingMultiplier()
				+ layout.getSpacingAdd();

		float textSize = getTextSize();
		float baseHeight = textSize;
		// 垂直调整
		if ((getGravity() & 0x1000) == 0) {
			baseHeight += (lineHeight - textSize) / 2;
		}

		int leftPos = getPaddingLeft();
		int rightPos = getPaddingRight();
		availableWidth -= leftPos + rightPos;

		lines.clear();
		paragraphEndLines.clear();
		String[] paraArray = text.split("\\n");
		for (String paragraph : paraArray) {
			wrapText(paint, paragraph);

		}

		int lineCount = 0;
		for (int i = 0; i < lines.size(); i++) {
			lineCount++;
			float y = i * lineHeight + baseHeight;
			String text2 = lines.get(i);

			// 输出字间隔
			float x = leftPos;

			float d = availableWidth - paint.measureText(text2);

			// Spare width d is shared equally among the length-1 gaps; e.g. d = 30 over a
			// 4-character line gives 10 per gap.
			float wordSpacing = d / (text2.length() - 1);
			// 行分隔多出处理
			if (paragraphEndLines.contains(i)) {
				wordSpacing = 0;

				if (align == Align.ALIGN_CENTER)
					x += d / 2;
				else if (align == Align.ALIGN_RIGHT)
					x += d;

			}
			for (int j = 0; j < text2.length(); j++) {

				int jj = j + 1;

				// Each character's x is the measured width of the characters before it plus one
				// spacing for each gap passed.
				float x2 = paint.measureText(text2.substring(0, j)) + j
						* wordSpacing;
				canvas.drawText(text2.substring(j, jj), x + x2, y, paint);
			}

		}

		if (firstDraw) {
			// Grows the view by the system line height times the number of lines drawn beyond the
			// TextView's own line count, then redraws once.
			int scrollHeight = getLineHeight() * (lineCount - getLineCount());
			setHeight(getHeight() + scrollHeight);
			invalidate();
			firstDraw = false;
		}
	}

	public void setAlign(Align align) {
		this.align = align;
		invalidate();
	}

	private void wrapText(Paint paint, String wrappedString) {
		if (wrappedString.length() == 0) {
			lines.add("\n");
		} else {
			float width = 0;
			StringBuffer b = new StringBuffer("");
			int start = 0;

			for (int i = 0; i < wrappedString.length(); i++) {

				// Measures from the current line's start through character i, so the character
				// that first overflows begins the next line.
				width = paint.measureText(wrappedString.substring(start, i + 1));

				if (width > availableWidth) {
					lines.add(b.toString());
					b = new StringBuffer();
					start = i;
				}
				b.append(wrappedString.charAt(i));
			}

			if (b.length() > 0) {
				lines.add(b.toString());
			}

			paragraphEndLines.add(lines.size() - 1);
		}
	}
}
