/*
 * A LinearLayout that forwards each size change to one optional listener, for example when the
 * window shrinks for the soft keyboard.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时回调的LinearLayout，用于感知软键盘的弹出和收起
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener onResizeListener;

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            // Runs after the new size is set. The first layout also arrives here with oldw and
            // oldh both 0, so the listener sees that as a change as well.
            onResizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
