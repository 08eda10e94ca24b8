/*
 * Scales each page by its distance from the centre, down to 85%, and fades it with the scale from
 * full opacity to half. Pages beyond a neighbour are made invisible.
 */
package com.solnotix.community.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager翻页效果：离开中间的页面缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page, -1 and 1 for its neighbours.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        // For example, position 0.1 gives scale 0.9 and alpha about 0.67. From 0.15 on, the scale
        // stays 0.85 and the alpha 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Shrinking leaves a gap at the side; the page is moved back towards the centre to close it.
        float vertMargin = page.getHeight() * (1 - scale) / 2;
        float horzMargin = page.getWidth() * (1 - scale) / 2;
        if (position < 0) {
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
