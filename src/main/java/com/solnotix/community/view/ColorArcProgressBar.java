/*
 * Draws a 270-degree gauge: a grey track, a gradient arc whose length follows a value from 0 to
 * 100, and the rounded value as a percentage in the centre. Measuring defaults to 60dp. The arc
 * bounds, gradient and text size are all derived from the view's size in onSizeChanged, so onDraw
 * only uses them.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 彩色圆弧进度条：270度的灰色底弧上画渐变色的进度弧，中间显示百分比（命中率）
 */
public class ColorArcProgressBar extends View {

    /**
     * Angles go clockwise from the 3 o'clock position. The arc starts at 135 degrees (lower left)
     * and sweeps 270 degrees to 45 degrees (lower right), which leaves a 90-degree gap at the
     * bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final float MAX_VALUES = 100;
    private static final int[] ARC_COLORS = {
            Color.parseColor("#FFB74D"), Color.parseColor("#FF7043"), Color.parseColor("#E94444")};

    private float currentValues;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(4 * density);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.parseColor("#E94444"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param values 0到100，超出范围按边界画
     */
    public void setCurrentValues(float values) {
        // Values outside the range are clamped, for example 150 becomes 100 and -5 becomes 0.
        currentValues = Math.max(0, Math.min(MAX_VALUES, values));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        // 60dp is used only when the parent's measure spec allows it, for example with
        // wrap_content; exact sizes win.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = bgPaint.getStrokeWidth();
        // The arc is inset by the stroke width so the thick, round-capped stroke stays inside the
        // view. For example, a 120x100 view with an 8px stroke gives a diameter of 84, centred at
        // left 18 and top 8.
        float diameter = Math.min(w, h) - 2 * inset;
        float left = (w - diameter) / 2;
        float top = (h - diameter) / 2;
        arcRect.set(left, top, left + diameter, top + diameter);
        // The gradient starts where the arc starts, so the colour follows the progress.
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, ARC_COLORS, null);
        Matrix rotate = new Matrix();
        // Rotating the gradient to 130 degrees puts the first colour just before the arc's start.
        // It also moves the seam where the last colour jumps back to the first into the gap under
        // the gauge.
        rotate.setRotate(START_ANGLE - 5, w / 2f, h / 2f);
        gradient.setLocalMatrix(rotate);
        arcPaint.setShader(gradient);
        // Text size scales with the diameter, for example 21px for a diameter of 84.
        textPaint.setTextSize(diameter / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        // The sweep is proportional to the value, for example 50 gives 135 degrees.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * currentValues / MAX_VALUES, false, arcPaint);
        // The baseline is shifted by half of the ascent plus descent, so the text is centred
        // vertically. The value is rounded, so 49.6 is shown as 50%.
        float baseline = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(Math.round(currentValues) + "%", arcRect.centerX(), baseline, textPaint);
    }
}
