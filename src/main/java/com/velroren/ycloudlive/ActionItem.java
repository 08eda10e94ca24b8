/*
 * Holds the title and optional icon of one action entry, built from ready values or from resource
 * IDs.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Drawable drawable, CharSequence title) {
		super();
		this.mDrawable = drawable;
		this.mTitle = title;
	}

	public ActionItem(Context context, int resId,int iconId) {
		mTitle = context.getResources().getText(resId);
		// Icon ID 0 means no icon, so mDrawable stays null.
		if (iconId!=0) {
			mDrawable = context.getResources().getDrawable(iconId);
		}
	}

	public ActionItem(Context context, CharSequence title,int iconId) {
		mTitle = title;
		if (iconId!=0) {
			mDrawable = context.getResources().getDrawable(iconId);
		}
	}

}
