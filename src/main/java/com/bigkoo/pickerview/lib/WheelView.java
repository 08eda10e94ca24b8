/*
 * Draws the numbers of a com.bigkoo.pickerview.a.a adapter as a wheel whose state is the float
 * position, counted in items. Touches go to a GestureDetector: scrolls move position directly,
 * while flings hand it to a Scroller in pixels, which computeScroll copies back each frame. mode
 * chains the phases, so a finished fling becomes a snap and a finished snap calls finishScroll.
 * finishScroll rounds position, wraps or clamps it, and reports a new currentItem. setAdapter must
 * come before the view is measured, drawn or touched.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮控件: a vertical wheel of numbers. The selected item sits between two divider lines in the
 * middle, with the label drawn to its right. Dragging or flinging turns the wheel; when it comes
 * to rest it snaps to the nearest item and tells the listener if the selection changed.
 */
public class WheelView extends View {

	/** Items shown at once: the selected one and three above and below it. */
	private static final int VISIBLE_ITEMS = 7;
	/** Item height as a multiple of the text size. */
	private static final float LINE_SPACING = 2.0f;
	private static final float DEFAULT_TEXT_SIZE = 18;

	/**
	 * Opaque ARGB colours: outer for items away from the middle, center for the item within half
	 * an item of it, divider for the two lines.
	 */
	private static final int COLOR_OUTER = 0xFFA8A8A8;
	private static final int COLOR_CENTER = 0xFF2A2A2A;
	private static final int COLOR_DIVIDER = 0xFFD5D5D5;

	/**
	 * computeScroll acts only while FLINGING or SETTLING, and a release during FLINGING leaves the
	 * snap to computeScroll.
	 */
	private static final int IDLE = 0;
	private static final int DRAGGING = 1;
	private static final int FLINGING = 2;
	private static final int SETTLING = 3;

	private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float labelGap;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private com.bigkoo.pickerview.a.a adapter;
	private String label;
	private com.bigkoo.pickerview.b.b onItemSelectedListener;
	private boolean cyclic = true;
	/** The selected index; it changes only when the wheel comes to rest or is set. */
	private int currentItem;
	/**
	 * How far the wheel is turned, in items: the item at this position is drawn in the middle.
	 * It is fractional while moving, and may leave the index range while a cyclic wheel turns.
	 */
	private float position;
	private int mode = IDLE;
	/**
	 * In pixels and at least 1, so the divisions in onScroll and computeScroll never divide by
	 * zero.
	 */
	private int itemHeight;
	/** Width of the widest item, measured in onMeasure. */
	private float maxItemWidth;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outerPaint.setColor(COLOR_OUTER);
		outerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(COLOR_CENTER);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		dividerPaint.setColor(COLOR_DIVIDER);
		dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		// This also sets itemHeight before any touch can use it; e.g. 18sp at a scale of 2 is 36px
		// text and 72px items.
		setTextSize(DEFAULT_TEXT_SIZE);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops the wheel where it is.
				scroller.forceFinished(true);
				mode = DRAGGING;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Moving the finger up turns the wheel to later items.
				mode = DRAGGING;
				// distanceY is the last Y minus the new Y; with 72px items a 36px move up adds
				// 0.5.
				position += distanceY / itemHeight;
				if (!cyclic) {
					position = Math.max(0, Math.min(adapter.getItemsCount() - 1, position));
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mode = FLINGING;
				final int minY;
				final int maxY;
				if (cyclic) {
					minY = Integer.MIN_VALUE / 2;
					maxY = Integer.MAX_VALUE / 2;
				} else {
					minY = 0;
					// Pixel offset of the last item, e.g. 12 items of 72px give 792.
					maxY = (adapter.getItemsCount() - 1) * itemHeight;
				}
				// velocityY is negative for an upward fling, so it is negated to turn position the
				// same way onScroll does.
				scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY, 0, 0, minY, maxY);
				postInvalidateOnAnimation();
				return true;
			}
		});
		// Otherwise a finger held still for a moment could no longer turn the wheel.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(com.bigkoo.pickerview.a.a adapter) {
		// The selected index is kept; a caller that shrinks the list clamps it afterwards.
		this.adapter = adapter;
		scroller.forceFinished(true);
		mode = IDLE;
		// Drops any half-turned offset, so drawing restarts on the kept index.
		position = currentItem;
		requestLayout();
		invalidate();
	}

	/** Text drawn after the selected item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** Shows the item at index as selected, without telling the listener. */
	public void setCurrentItem(int index) {
		// Motion stops first so a running fling or snap cannot move position away from index on
		// the next frame; index is not range-checked.
		scroller.forceFinished(true);
		mode = IDLE;
		currentItem = index;
		position = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOnItemSelectedListener(com.bigkoo.pickerview.b.b listener) {
		onItemSelectedListener = listener;
	}

	/** Text size in sp; items are twice as tall. */
	public void setTextSize(float size) {
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics());
		outerPaint.setTextSize(px);
		centerPaint.setTextSize(px);
		itemHeight = Math.max(1, Math.round(px * LINE_SPACING));
		requestLayout();
		invalidate();
	}

	/** Whether the last item is followed by the first again. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxItemWidth = 0;
		for (int i = 0, count = adapter.getItemsCount(); i < count; i++) {
			maxItemWidth = Math.max(maxItemWidth, centerPaint.measureText(String.valueOf(adapter.getItem(i))));
		}
		final float labelWidth = label == null ? 0 : labelGap + centerPaint.measureText(label);
		final int width = (int) Math.ceil(maxItemWidth + labelWidth) + getPaddingLeft() + getPaddingRight();
		final int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int count = adapter.getItemsCount();
		final float centerY = getHeight() / 2f;

		// The numbers and the label are centred together; the label follows the widest number.
		final float labelWidth = label == null ? 0 : centerPaint.measureText(label);
		final float contentWidth = maxItemWidth + (label == null ? 0 : labelGap + labelWidth);
		final float left = (getWidth() - contentWidth) / 2;
		// Example: width 300, widest number 60, gap 8 and label 20 give content 88, left 106 and
		// itemX 136, the middle of the number column.
		final float itemX = left + maxItemWidth / 2;

		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);

		// One extra item at each end, so items slide in rather than pop up at the edges.
		final int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
		// Example: position 5.3 draws i from 1 to 10.
		final int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
		for (int i = first; i <= last; i++) {
			int index = i;
			if (cyclic) {
				// The double modulo maps negatives into range: i = -1 with 12 items gives 11.
				index = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			// Uses i, not the wrapped index, because position is compared on the same unwrapped
			// scale.
			final Paint paint = Math.abs(i - position) < 0.5f ? centerPaint : outerPaint;
			final float y = centerY + (i - position) * itemHeight;
			// Ascent is negative, so subtracting half of descent plus ascent puts the text's
			// vertical middle on y.
			canvas.drawText(String.valueOf(adapter.getItem(index)), itemX,
					y - (paint.descent() + paint.ascent()) / 2, paint);
		}

		if (label != null) {
			canvas.drawText(label, left + maxItemWidth + labelGap + labelWidth / 2,
					centerY - (centerPaint.descent() + centerPaint.ascent()) / 2, centerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		final int action = event.getActionMasked();
		// A release without a fling settles on the nearest item; a fling settles when it stops.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode != FLINGING) {
			startSnap();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// computeScroll runs on every redraw, so idle and dragging frames return here.
		if (mode != FLINGING && mode != SETTLING) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			position = scroller.getCurrY() / (float) itemHeight;
			postInvalidateOnAnimation();
		} else if (mode == FLINGING) {
			startSnap();
		} else {
			finishScroll();
		}
	}

	/** Turns the wheel to the nearest whole item. */
	private void startSnap() {
		final int startY = Math.round(position * itemHeight);
		// Example: position 5.3 with 72px items gives startY 382 and dy 360 - 382 = -22.
		final int dy = Math.round(position) * itemHeight - startY;
		if (dy == 0) {
			finishScroll();
			return;
		}
		mode = SETTLING;
		scroller.startScroll(0, startY, 0, dy);
		postInvalidateOnAnimation();
	}

	/** The wheel is at rest: fixes the selection and reports it if it changed. */
	private void finishScroll() {
		mode = IDLE;
		final int count = adapter.getItemsCount();
		int index = Math.round(position);
		if (cyclic) {
			// e.g. position 14 on 12 items settles on index 2.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Resetting position to the index keeps a cyclic position from growing without bound.
		position = index;
		invalidate();
		// Equal indices stay silent, so settling back on the item setCurrentItem chose does not
		// report it.
		if (index != currentItem) {
			currentItem = index;
			if (onItemSelectedListener != null) {
				onItemSelectedListener.a(index);
			}
		}
	}
}
