package com.solnotix.community.activity.bbs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown during
 * touch interception and treats them as "do not intercept".
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// ignore the exception and do not intercept
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			// ignore the exception and do not intercept
			return false;
		}
	}
}
