package com.garlatia.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garlatia.util.RecyclingBitmapDrawable;

/**
 * A simple subclass of {@link android.widget.ImageView} that tells recycling drawables
 * whether they are currently displayed.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clearing through setImageDrawable(null) marks the old drawable as no longer displayed.
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep track of the previous drawable so it can be told it is no longer shown
        final Drawable previousDrawable = getDrawable();

        // The previous drawable is read before super replaces it. The new one is marked displayed
        // before the old one is unmarked, so setting the same drawable again never leaves it
        // counted as hidden in between.
        super.setImageDrawable(drawable);

        // The new drawable is now displayed
        setDrawableDisplayed(drawable, true);
        // The previous drawable is no longer displayed
        setDrawableDisplayed(previousDrawable, false);
    }

    /**
     * Wrapper method to handle setting a drawable's display state that also handles crawling a
     * layer drawable and setting all it's child drawables.
     *
     * @param drawable The drawable to update state of
     * @param displayed If <code>true</code> drawable is now attached to a view
     */
    private static void setDrawableDisplayed(Drawable drawable, boolean displayed) {
        // null matches neither type and is ignored. Layers are walked recursively, so nested
        // LayerDrawables are covered too.
        if (drawable instanceof RecyclingBitmapDrawable) {
            // The drawable attached is our custom Drawable, let it know it's displayed state
            ((RecyclingBitmapDrawable) drawable).setIsDisplayed(displayed);
        } else if (drawable instanceof LayerDrawable) {
            // The drawable is a LayerDrawable, we'd better crawl the entire thing to make
            // sure all child drawables get notified
            final LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i=0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                // Retrieve the layer
                setDrawableDisplayed(layerDrawable.getDrawable(i), displayed);
            }
        }
        // otherwise, not a drawable type that needs to be tracked.
    }
}
