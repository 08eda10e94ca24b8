/*
 * Draws count dots centred in the view, 3dp radius and 8dp apart, with the dot at index current in
 * red. init sets the number of dots and selects the first. playBy moves the selection, and each
 * change asks for a redraw.
 */
package com.velroren.ycloudlive.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solnotix.community.util.DensityUtil;

/**
 * Page dots under the gift pager: one dot a page, the current one highlighted.
 */
public class GiftIndicatorView extends View {
    private static final int COLOR_NORMAL = 0xffcccccc;
    private static final int COLOR_SELECTED = 0xffe94444;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int gap;
    private int count;
    private int current;

    public GiftIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are converted to pixels once here, so a density change needs a new view.
        radius = DensityUtil.dip2px(context, 3);
        gap = DensityUtil.dip2px(context, 8);
    }

    /**
     * Shows count dots with the first one selected.
     */
    public void init(int count) {
        this.count = count;
        this.current = 0;
        invalidate();
    }

    /**
     * Moves the highlight from page from to page to.
     */
    public void playBy(int from, int to) {
        current = to;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, with count 3, radius 6px and gap 16px, total = 36 + 32 = 68. In a
        // 200px-wide view the first centre is at (200 - 68) / 2 + 6 = 72, and the next at 100 and
        // 128. With count 0 the loop draws nothing.
        int total = count * radius * 2 + (count - 1) * gap;
        int x = (getWidth() - total) / 2 + radius;
        int y = getHeight() / 2;
        for (int i = 0; i < count; i++) {
            // A current value outside 0 to count-1 leaves every dot grey.
            paint.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
