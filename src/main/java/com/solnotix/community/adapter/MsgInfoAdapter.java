/*
 * Binds each MsgInfo into a row of the layout passed to the constructor, through the convert
 * callback of CommonListAdapter. The top line is hidden on the first row only. Description color
 * depends on a boolean stored under the message id. The head image is given rounded corners before
 * ImageLoader2 loads it.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.MsgInfo;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.view.RoundAngleImageView;

import java.util.List;

public class MsgInfoAdapter extends CommonListAdapter<MsgInfo>
{

    public MsgInfoAdapter(Context context, List<MsgInfo> items, int layoutId)
    {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MsgInfo item, int position)
    {
        if (position == 0)
        {
            holder.getView(R.id.v_line).setVisibility(View.INVISIBLE);
        } else
        {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }

        TextView tv_msg_des = holder.getTextView(R.id.tv_msg_des);
        // The default color is set on every bind, so the lighter color below applies only while
        // the stored flag is true.
        tv_msg_des.setTextColor(Color.parseColor("#5C5C5C"));

        // The flag is looked up in SharedPrefs with the message id as key; true switches the text
        // to the lighter grey.
        if (SharedPrefs.getBoolean(context, item.getMsgId()))
        {
            tv_msg_des.setTextColor(Color.parseColor("#bebebe"));
        }

        holder.setText2(R.id.tv_msg_des, item.getDes());
        holder.setText2(R.id.tv_msg_time, item.getTime());
        RoundAngleImageView imgHead = (RoundAngleImageView) holder.getImageView(R.id.iv_msg_head);
        // Corners are rounded by 10 in both directions before the image loads, with the launcher
        // icon as fallback.
        imgHead.setRoundWidth(10);
        imgHead.setRoundHeight(10);
        ImageLoader2.loadImage(context, item.getImgUrl(), R.drawable.ic_launcher, imgHead);

    }
}
