/*
 * Base class for popup windows whose subclasses build their content and fill it during
 * construction. configure then turns fractional sizes into screen pixels, sets the animation style
 * and makes the window focusable and dismissible by outside touches.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

abstract public class SizedPopupWindow extends PopupWindow {

	protected float width;
	protected float height;

	protected Context getContext() {
		return context;
	}

	private Context context;

	abstract protected void buildView(Context context);

	abstract protected void bindData();

	/**
	 * initialize runs from here, before the subclass constructor body and its field initializers,
	 * so buildView and bindData cannot rely on subclass fields set in those places.
	 */
	public SizedPopupWindow(Context context) {
		super(context);

		this.context = context;

		initialize(context);

	}

	protected void initialize(Context context) {
		buildView(context);
		bindData();
	}

	/**
	 * A width in (0, 1] is taken as a fraction of the screen width: 0.8 on a 1080 px screen gives
	 * 864. WRAP_CONTENT and MATCH_PARENT are stored and passed through as they are, and any other
	 * value is applied as pixels without updating the width field.
	 */
	protected void configure(float width, float height, int theme) {
		Context context = getContext();

		if (width != LayoutParams.WRAP_CONTENT && width != LayoutParams.MATCH_PARENT) {
			if (width > 0 && width <= 1) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);

				this.width = metrics.widthPixels * width;
				// a fraction of the screen is applied as the computed pixel size
				width = this.width;
			}
		} else {
			this.width = width;
		}
		setWidth((int) width);

		if (height != LayoutParams.WRAP_CONTENT && height != LayoutParams.MATCH_PARENT) {
			if (height > 0 && height <= 1) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);

				this.height = metrics.widthPixels * height;
				height = this.height;
			}
		} else {
			this.height = height;
		}
		setHeight((int) height);

		setAnimationStyle(theme);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
	}
}
