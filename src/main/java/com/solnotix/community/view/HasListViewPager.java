/*
 * Keeps a parent, such as a list holding this pager in its header, from taking horizontal swipes
 * while still letting vertical ones through. On touch-down it records the start point and asks the
 * parent not to intercept. Each move hands control back once the vertical distance from that point
 * exceeds the horizontal one, and lifting or cancelling always releases the parent.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ListView头部的ViewPager：横向滑动时不让ListView拦截触摸事件，竖向滑动仍交给ListView
 */
public class HasListViewPager extends ViewPager {

    private float downX;
    private float downY;

    public HasListViewPager(Context context) {
        super(context);
    }

    public HasListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves more vertically than horizontally, the list may scroll.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event still goes to ViewPager's own handling, whatever was decided for the parent.
        return super.dispatchTouchEvent(ev);
    }
}
