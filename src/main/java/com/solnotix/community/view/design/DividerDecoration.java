/*
 * Reserves room under each child view in getItemOffsets and paints a rectangle into that room in
 * onDraw, so the spacing and the drawing use the same size. The private constructor makes Builder
 * the only way to create one; colour and size default to transparent and 0.
 */
package com.solnotix.community.view.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider below every item of a vertical RecyclerView, of one color and a height in
 * pixels. Built with {@link Builder}.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int size;

    private DividerDecoration(int color, int size) {
        this.paint = new Paint();
        this.paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets space, size px, the same for every position.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The divider spans the list inside its padding; the children's side margins play no part.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, where the decoration's offset begins. For
            // example, a child ending at 300 with a 10 px margin and size 2 gets a divider from
            // 310 to 312.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private int size;

        /**
         * The context is taken for the callers' sake; sizes are plain pixels, so it is not kept.
         */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Divider height in pixels.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, size);
        }
    }
}
