/*
 * Draws a pill-shaped switch whose colour and knob side follow toggleOn. Each click flips the
 * state, redraws, and then tells the single registered listener the new state.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知ToggleChangedListener
 */
public class YPanToggleButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#E94444");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * Starts off and is changed only by onClick.
     */
    private boolean toggleOn;
    private ToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public interface ToggleChangedListener {
        void onToggleChanged(boolean isToggleOn);
    }

    public YPanToggleButton(Context context) {
        this(context, null);
    }

    public YPanToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnToggleChanged(ToggleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggleChanged(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 30 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the spec's size when it is exact, or when it is a limit below the
        // default. At density 2 the default is 100 x 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height as corner radius makes the track's ends semicircles; at 60 px high, both
        // radii are 30.
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob sits at the right end when on and at the left end when off.
        float knobX = toggleOn ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        // The knob is 2 px smaller than the track's half height, leaving a rim of track colour
        // around it; a 60 px track gets a 28 px knob radius.
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }
}
