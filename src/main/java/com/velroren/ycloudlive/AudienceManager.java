/*
 * Fills a horizontal layout with six circular avatar views that split the leftover screen width,
 * then loads audience head images into those slots by index. The slots are created once in the
 * constructor, and addAudience only reuses them.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ScreenUtil;
import com.solnotix.community.view.CircularImage;
import com.squareup.picasso.Picasso;

/**
 * 用于在view显示观众人数,最多显示6个
 */
public class AudienceManager {

	private Context mContext;
	private LinearLayout mLayout;
	private static final int SHOW_AUDIENCE_MAX_NUM = 6;

	public AudienceManager(Context context,LinearLayout layout) {
		this.mContext = context;
		this.mLayout = layout;
		int photoW = DensityUtil.dip2px(context, 50);// 照片宽度
		int photoH = DensityUtil.dip2px(context, 80);// 进退按钮宽度
		int nameTvW = DensityUtil.dip2px(context, 30);// 用户名占位符宽度

		// For example, if dip2px turns 50, 80 and 30 dp into 150, 240 and 90 px on a 1080 px
		// screen, each square avatar is (1080 - 480) / 6 = 100 px.
		int imageW = (ScreenUtil.getScreenWidth(mContext) - photoW - photoH - nameTvW) / SHOW_AUDIENCE_MAX_NUM;
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imageW, imageW);
		llp.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);

		for (int i = 0; i < SHOW_AUDIENCE_MAX_NUM; i++) {
			CircularImage view = new CircularImage(mContext);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(llp);
			layout.addView(view);
		}

	}

	public void addAudience(String headUrl,int index){
		if (TextUtils.isEmpty(headUrl)) return;
		// Empty URLs and indexes outside the created slots are ignored; a later call for the same
		// index replaces that image.
		if(index >= mLayout.getChildCount() || index < 0) return;
		CircularImage view=(CircularImage) mLayout.getChildAt(index);
		Picasso.with(mContext).load(headUrl).placeholder(R.drawable.photo_default).error(R.drawable.photo_default).into(view);
	}

}
