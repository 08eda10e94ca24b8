/*
 * Lays out a fixed row of ten empty ImageViews, vertically centred, for other code to fill by
 * child index.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 横向排列的10个小图标（最近10场战绩），由BallImageBinder按位置设置图片
 */
public class ImageLinearLayout extends LinearLayout {

    /** BallImageBinder reads children 0 to 9. */
    private static final int IMAGE_COUNT = 10;

    public ImageLinearLayout(Context context) {
        this(context, null);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Makes 14 dp squares with a 2 dp right gap, truncated to whole pixels; at density 2.0
        // that is 28 px and 4 px, so the row is 320 px wide.
        int size = (int) (14 * density);
        int margin = (int) (2 * density);
        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = margin;
            // No image is set here, so each view stays blank until something assigns it a
            // drawable.
            addView(image, params);
        }
    }
}
