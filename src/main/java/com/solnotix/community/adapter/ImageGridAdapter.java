/*
 * Supplies the thumbnail cells of a post's image grid, optionally with an extra red-packet icon in
 * front. When addHeaderEnabled is "1" the count is one more than the number of images and cell 0
 * shows the icon, so cell n shows image n - 1. Cell height comes from a size shared in AppState.
 * Once that size is known it is applied to each new cell. Until then, a pre-draw listener measures
 * a cell's width, stores it, and asks the parent adapter to rebind.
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
import java.util.List;

/**
 * 图片组adapter
 */
public class ImageGridAdapter extends BaseAdapter {

    private List<BBSImage> images;
    private Context context;
    private BaseAdapter parentAdapter;
    /**
     * Only the value "1" turns the header cell on; null or any other value leaves the grid with
     * images only.
     */
    private String addHeaderEnabled = "null";

    public ImageGridAdapter(Context context, List<BBSImage> images, BaseAdapter parentAdapter, String addHeaderEnabled) {
        // A null image list becomes empty, so the grid shows no image cells, or only the header.
        this.images = images == null ? new ArrayList<BBSImage>() : images;
        this.context = context;
        this.parentAdapter = parentAdapter;
        this.addHeaderEnabled = addHeaderEnabled;
    }

    @Override
    public int getCount() {
        // For example, three images with the header enabled give four cells.
        return (addHeaderEnabled != null && addHeaderEnabled.equals("1")) ? (images.size() + 1) : images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ImageHolder holder;

        if (view == null) {
            holder = new ImageHolder();
            view = View.inflate(context, R.layout.bbs_item_images_item, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_bbs_item_images_item);
            view.setTag(holder);
            // Height is set up once per inflated cell; recycled cells keep the height they got
            // then.
            initImageHeight(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        bindImage(i, holder);

        return view;
    }

    // Uses the measured image width as its height; measures once and refreshes the parent list.
    private void initImageHeight(final ImageHolder holder) {
        // A non-zero stored size is used as the height, making each cell as tall as a measured
        // cell is wide.
        if (AppState.imageSize != 0) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height = AppState.imageSize;
            holder.image.setLayoutParams(params);
        } else {
            final ViewTreeObserver vto = holder.image.getViewTreeObserver();
            // The listener stays registered and returns true so drawing goes on. The shared flag
            // limits the measurement to the first pre-draw that finds it set, across all grids.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (AppState.needMeasureImage) {
                        AppState.imageSize = holder.image.getMeasuredWidth();
                        // Refreshing the parent list rebinds its rows, and each rebind gives a
                        // type-2 row a new grid adapter. Cells inflated from then on find a
                        // non-zero size.
                        parentAdapter.notifyDataSetChanged();
                        AppState.needMeasureImage = false;
                    }
                    return true;
                }
            });
        }
    }

    private void bindImage(int position, ImageHolder holder) {
        String url;
        if (addHeaderEnabled != null && addHeaderEnabled.equals("1")) {
            // With the header, position 0 gets the red-packet drawable, and positions 1 to
            // images.size() show the image one index lower.
            if (position == 0) {
                ImageLoader2.loadResourceImage(context, holder.image, R.drawable.hb_listicon);
            } else if (position <= images.size()) {
                url = images.get(position - 1).getThumbnailID();
                ImageLoader2.loadImage(context, url, R.drawable.bbs_default_img, holder.image);
            }
        } else {
            // Without the header, positions map directly to images.
            url = images.get(position).getThumbnailID();
            ImageLoader2.loadImage(context, url, R.drawable.bbs_default_img, holder.image);
        }
    }

    class ImageHolder {
        public ImageView image;
    }

}
