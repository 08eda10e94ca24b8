/*
 * Shows each forum image as a thumbnail in a list row.
 */
package com.solnotix.community.c;

import android.content.Context;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.BBSImage;

import java.util.List;

public class BBSImageAdapter extends BaseRecyclerAdapter<BBSImage> {

    public BBSImageAdapter(Context context, List<BBSImage> data) {
        super(context, data, R.layout.item_image_view);
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, BBSImage data, int position) {
        // Loads the thumbnail by its ID through the holder, with the launcher icon as the default
        // image.
        holder.loadImage(R.id.iv_image, R.drawable.ic_launcher, data.getThumbnailID());
    }
}
