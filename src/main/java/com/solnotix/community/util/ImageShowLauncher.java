/*
 * Opens the forum image viewer at a given position. The image list travels through CacheManager
 * under AppState.imageListKey, not inside the Intent.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.content.Intent;

import com.solnotix.community.activity.bbs.BBSImageShowActivity;
import com.solnotix.community.network.bean.BBSImage;

import java.util.ArrayList;

/**
 * 图片浏览器启动器
 */
public class ImageShowLauncher {

	public static void openImageViewer(Context ctx, int index, ArrayList<BBSImage> images)
	{
		Intent intent = new Intent(ctx, BBSImageShowActivity.class);
		// The list is stored before startActivity, so it is already in the cache when the viewer
		// starts. Only the index travels as the "image_index" extra.
		CacheManager.getInstance().put(AppState.imageListKey, images);
		intent.putExtra("image_index", index);
		ctx.startActivity(intent);
	}
}
