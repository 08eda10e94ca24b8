/*
 * Loads images into views with Picasso and falls back to a drawable resource when the URL is null
 * or empty. loadImage fits the image to the view, while loadThumbnail and loadCircularImage resize
 * to 150x150 and center-crop. In those three methods the URL branch uses the default drawable as
 * both placeholder and error image, and the fallback branch loads the resource directly.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.solnotix.community.view.CircularImage;
import com.squareup.picasso.Picasso;

public class ImageLoader2 {

    public static void loadImage(Context context, String url, int defImage, ImageView target) {

        // fit() scales to the view's laid-out size, so the request waits until the target has been
        // measured.
        if (url != null && !"".equals(url)) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(defImage)
                    .fit()
                    .error(defImage)
                    .into(target);
        } else {
            Picasso.with(context)
                    .load(defImage)
                    .into(target);
        }
    }



    public static void loadThumbnail(Context context, String url, int defImage, ImageView target) {

        if (url != null && !"".equals(url)) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(defImage)
                    .resize(150, 150)
                    .centerCrop()
                    .error(defImage)
                    .into(target);
        } else {
            Picasso.with(context)
                    .load(defImage)
                    .into(target);
        }
    }




    /**
     * This uses the same sizing as loadThumbnail, for a CircularImage target.
     */
    public static void loadCircularImage(Context context, String url, int defImage, CircularImage target) {

        if (url != null && !"".equals(url)) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(defImage)
                    .resize(150, 150)
                    .centerCrop()
                    .error(defImage)
                    .into(target);
        } else {
            Picasso.with(context)
                    .load(defImage)
                    .into(target);
        }
    }

    /**
     * Unlike the methods above, a null target also takes the fallback path. The URL branch sets an
     * error image but no placeholder.
     */
    public static void loadImageOrResource(Context context, String url, @NonNull ImageView target, @DrawableRes int defaultImage) {
        if (url != null && !"".equals(url) && target != null) {
            Picasso.with(context)
                    .load(url)
                    .error(defaultImage)
                    .into(target);
        } else {
            loadResourceImage(context, target, defaultImage);
        }
    }


    public static void loadResourceImage(Context context, ImageView target, @DrawableRes int defaultImage) {

        // Exceptions thrown while building or starting the request are printed and not rethrown to
        // the caller.
        try {
            Picasso.with(context)
                    .load(defaultImage)
                    .error(defaultImage)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




}
