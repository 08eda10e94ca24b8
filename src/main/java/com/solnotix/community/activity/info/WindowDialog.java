/*
 * Dialog base class that stores size and gravity and applies them, with its animation style, to
 * the window each time the dialog is shown. Subclasses call setSize and setGravity in their
 * constructors, and show writes the stored values into the window attributes. dismiss only acts
 * while the dialog is showing.
 */
package com.solnotix.community.activity.info;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class WindowDialog extends Dialog {

	private Context context;
	private int animationStyle;
	/**
	 * width and height hold either pixels or the WRAP_CONTENT and MATCH_PARENT constants, and show
	 * casts them to int.
	 */
	private float width;
	private float height;

	private int gravity;

	public WindowDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void dismiss() {
		// The check makes a second dismiss, or one made before showing, do nothing here.
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void show() {
		super.show();

		// The window settings are applied after super.show, so they take effect on every show.
		Window window = getWindow();

		window.setWindowAnimations(animationStyle);
		window.setGravity(gravity);

		WindowManager manager = window.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams params = window.getAttributes();

		params.width = (int) width;
		params.height = (int) height;

		window.setAttributes(params);
	}

	public void setGravity(int grivity) {
		this.gravity = grivity;
	}

	/**
	 * WRAP_CONTENT and MATCH_PARENT are stored unchanged. Needs the context set in the constructor
	 * to read display metrics.
	 */
	public void setSize(float width, float height) {
		if (width != ViewGroup.LayoutParams.WRAP_CONTENT
				&& width != ViewGroup.LayoutParams.MATCH_PARENT) {
			// A width in (0, 1] is a fraction of the display width in pixels: 0.9 on a 1080-pixel
			// display gives 972. Other values leave the field as it was.
			if (width > 0 && width <= 1.0) {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				Display display = windowManager.getDefaultDisplay();
				display.getMetrics(metrics);
				width = metrics.widthPixels * width;
				this.width = width;
			}
		} else {
			this.width = width;
		}
		if (height != ViewGroup.LayoutParams.WRAP_CONTENT
				&& height != ViewGroup.LayoutParams.MATCH_PARENT) {
			// A height in (0, 1] is likewise scaled by the display metrics, and other values leave
			// the field unchanged.
			if (height > 0 && height <= 1.0) {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				Display display = windowManager.getDefaultDisplay();
				display.getMetrics(metrics);
				height = metrics.widthPixels * height;
				this.height = height;
			}
		} else {
			this.height = height;
		}
	}

}
