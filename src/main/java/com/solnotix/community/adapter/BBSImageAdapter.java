/*
 * Supplies the cells of a post's image grid, one square thumbnail per BBSImage loaded through
 * ImageLoader2. Cell height comes from the static AppState.imageHeight, shared by every instance
 * of this adapter. The first cell drawn while that value is 0 records its measured width there,
 * and cells inflated afterwards set their height to that width. Holders are cached in each view's
 * tag so recycled cells skip the lookup.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.util.AppState;
import com.solnotix.community.util.ImageLoader2;

import java.util.ArrayList;

public class BBSImageAdapter extends BaseAdapter {

    private ArrayList<BBSImage> images;
    private Context context;

    public BBSImageAdapter(Context context, ArrayList<BBSImage> images) {
        // Null becomes an empty list; otherwise the list is used by reference.
        this.images = (images == null) ? new ArrayList<BBSImage>() : images;
        this.context = context;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemHolder holder = null;

        if (convertView == null) {
            holder = new ImageItemHolder();
            convertView = View.inflate(context, R.layout.bbs_item_images_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_bbs_item_images_item);
            convertView.setTag(holder);

            //调整图片的高度
            adjustImageHeight(holder);
        } else {
            holder = (ImageItemHolder) convertView.getTag();
        }

        //绑定数据
        bindView(position, holder);
        return convertView;
    }

    /**
     * Runs once per inflated cell, not on reuse, so a recycled cell keeps the height it got when
     * it was created.
     */
    private void adjustImageHeight(ImageItemHolder holder) {
        if (AppState.imageHeight != 0) {//已知图片的宽度, 方形图片即可知道图片高度
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.height = AppState.imageHeight;
            holder.image.setLayoutParams(layoutParams);
        } else {
            // Width is unknown before layout, so a pre-draw listener reads it once measured. The
            // measureImageHeight flag lets only the first listener that fires write the value.
            // Returning true lets the draw proceed. Cells taking this branch keep the height from
            // their layout.
            ViewTreeObserver viewTreeObserver = holder.image.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (AppState.measureImageHeight) {
                        AppState.imageHeight = holder.image.getMeasuredWidth();
                        AppState.measureImageHeight = false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Thumbnails are looked up by getThumbnailID, with bbs_default_img as the placeholder image.
     */
    private void bindView(int position, ImageItemHolder holder) {

        String thumbnailID;
        thumbnailID = images.get(position).getThumbnailID();

        ImageLoader2.loadImage(context, thumbnailID, R.drawable.bbs_default_img, holder.image);
    }

    class ImageItemHolder {
        public ImageView image;
    }
}
