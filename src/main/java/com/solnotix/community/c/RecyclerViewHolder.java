/*
 * Row view holder that caches child view lookups by ID and offers chainable setters for text,
 * visibility and images. Each setter finds the child through the same cache, so findViewById runs
 * once per ID as long as that lookup finds a view.
 */
package com.solnotix.community.c;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.util.ImageLoader2;

/**
 * 通用 ViewHolder，缓存已查找过的子 View
 */

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private View itemView ;
    private final Context context ;

    public RecyclerViewHolder(Context context ,View itemView) {
        super(itemView);
        this.context =context ;
        this.itemView = itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here. A lookup that finds nothing stores null, which reads as a
     * miss and is retried next time.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(@IdRes int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(@IdRes int id) {
        return (ImageView) getView(id);
    }

    public RecyclerViewHolder setText(@IdRes int id, String value) {
        getTextView(id).setText(value);
        return this;
    }

    public RecyclerViewHolder setText(@IdRes int id, CharSequence value) {
        getTextView(id).setText(value);
        return this;
    }

    public RecyclerViewHolder setVisible(@IdRes int id, boolean visible) {
        // false maps to GONE, which frees the space; use setVisibility for INVISIBLE.
        getView(id).setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public RecyclerViewHolder setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        getImageView(id).setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder loadImage(@IdRes int id,@DrawableRes int defaultImgRes,String url) {
        // Hands the URL, target view and default resource to ImageLoader2.
        ImageLoader2.loadImageOrResource(context, url,   getImageView(id),defaultImgRes);
        return this;
    }

    public View getRootView(){
        return itemView;
    }
}
