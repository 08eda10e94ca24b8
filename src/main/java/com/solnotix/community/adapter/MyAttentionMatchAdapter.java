/*
 * Binds each MyAttentionMatch into a row of the layout passed to the constructor: league, match
 * number, time, team names and images. A center label is chosen from the match state. The row
 * divider is hidden on the last row only.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.MyAttentionMatch;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class MyAttentionMatchAdapter extends CommonListAdapter<MyAttentionMatch>
{

    public MyAttentionMatchAdapter(Context context, List<MyAttentionMatch> items, int layoutId)
    {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MyAttentionMatch item, int position)
    {
        holder.setText2(R.id.tv_leagueMatches, item.getLeague());
        holder.setText2(R.id.tv_recommendSession, item.getMatchNum());
        holder.setText2(R.id.tv_recommendTime, item.getTime());
        String flag = item.getState(); // 1-已结束 2-进行中
        // State "1" shows the final score, "2" shows a fixed in-progress label, and any other
        // value, null included, shows "VS".
        if ("1".equals(flag))
        {
            holder.setText2(R.id.tv_vs, item.getScore());
        } else if ("2".equals(flag))
        {
            holder.setText2(R.id.tv_vs, "比赛中");
        } else
        {
            holder.setText2(R.id.tv_vs, "VS");
        }

        // Both team images fall back to default_head when loading fails.
        ImageLoader2.loadImage(context, item.getImgUrlHost(), R.drawable.default_head,
                holder.getImageView(R.id.iv_host));
        ImageLoader2.loadImage(context, item.getImgUrlGuest(), R.drawable.default_head,
                holder.getImageView(R.id.iv_guest));

        holder.setText2(R.id.tv_match_host, item.getMatchHost());
        holder.setText2(R.id.tv_match_guest, item.getMatchGuest());
        
        // Compares against the last index, e.g. with 4 items only position 3 hides its divider;
        // every other row shows it again, since rows can be rebound at other positions.
        if (position == items.size() - 1)
        {
            holder.getView(R.id.divider).setVisibility(View.GONE);
        } else
        {
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }

    }

}
