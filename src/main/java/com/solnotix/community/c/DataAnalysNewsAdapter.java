/*
 * Fills a news row with a hot marker, description, league, image, viewer count and time, each
 * taken as given from the item.
 */
package com.solnotix.community.c;

import android.content.Context;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.DataAnalysNews;

import java.util.List;

public class DataAnalysNewsAdapter extends BaseRecyclerAdapter<DataAnalysNews> {

    public DataAnalysNewsAdapter(Context context, List<DataAnalysNews> data) {
        super(context, data, R.layout.item_rv_data_analys_news_layout);
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, DataAnalysNews data, int position) {
        // Only "1" shows the marker; otherwise it is INVISIBLE and keeps its space, and both
        // branches set it so recycled rows are reset.
        if ("1".equals(data.getIsHot())) {
            holder.setVisibility(R.id.tv_hot, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_hot, View.INVISIBLE);
        }
        holder.setText(R.id.tv_des,data.getDes());
        holder.setText(R.id.tv_league,data.getLeague());
        // The launcher icon is the fallback image.
        holder.loadImage(R.id.iv_img,R.drawable.ic_launcher,data.getImageURL());
        holder.setText(R.id.tv_see_people,data.getSeePeople());
        holder.setText(R.id.tv_time,data.getTime());
    }
}
