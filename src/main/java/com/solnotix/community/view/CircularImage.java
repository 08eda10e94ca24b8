/*
 * Draws the image as a normal ImageView first, then erases every pixel outside the largest circle
 * that fits in the view. The circle path is rebuilt on each size change and reused on every draw.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按普通ImageView绘制后，把内切圆以外的部分擦掉（头像、返回按钮圆圈）
 */
public class CircularImage extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Everything outside the inscribed circle, rebuilt on each size change. */
    private final Path outside = new Path();

    public CircularImage(Context context) {
        this(context, null);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes destination pixels wherever the mask is drawn, which makes them
        // transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // With an inverse fill type, filling the circle path covers everything except the circle.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outside.reset();
        // For a 100x60 view, the circle is centred at (50,30) with a radius of 30, so the left and
        // right ends of the image are also cut away.
        outside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn into its own layer so that clearing the corners leaves the
        // background of the parent untouched.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(outside, maskPaint);
        canvas.restoreToCount(saved);
    }
}
