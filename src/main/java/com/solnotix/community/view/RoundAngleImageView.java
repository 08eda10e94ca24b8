/*
 * Draws the image into an offscreen layer, then erases every pixel outside a rounded rectangle the
 * size of the view, so the corners become transparent. Both corner radii default to 0, which
 * erases nothing inside the view.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按setRoundWidth/setRoundHeight给的横、竖半径（px）切成椭圆角
 */
public class RoundAngleImageView extends ImageView {

    private int roundWidth;
    private int roundHeight;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT erases destination pixels wherever this paint draws, whatever the paint's own
        // colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer limits the erasing to what the image draws here. Without it, the mask would
        // also punch through whatever was drawn under the view; restoreToCount then puts the
        // trimmed layer back.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Everything outside the rounded rectangle is cleared.
        bounds.set(0, 0, getWidth(), getHeight());
        outside.reset();
        outside.addRoundRect(bounds, roundWidth, roundHeight, Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, maskPaint);
        canvas.restoreToCount(saved);
    }
}
