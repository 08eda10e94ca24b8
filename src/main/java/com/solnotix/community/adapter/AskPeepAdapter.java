/*
 * Binds one AskPeep record to a row built from the layout id the caller passes in. The row shows
 * the avatar thumbnail (default_head as fallback), the nickname and time as plain text, and the
 * got and money values wrapped in red font tags and parsed as HTML. Tapping the header area opens
 * BBSTaDeActivity2 with the peep token and the argument 2.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.network.bean.AskPeep;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class AskPeepAdapter extends CommonListAdapter<AskPeep> {


    public AskPeepAdapter(Context context, List<AskPeep> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final AskPeep peep, int position) {

        ImageLoader2.loadThumbnail(context, peep.getPeepImg(), R.drawable.default_head, holder.getImageView(R.id.iv_peep_img));

        holder.setText2(R.id.tv_peep_nick, peep.getPeepNick());
        holder.setText2(R.id.tv_peep_time, peep.getPeepTime());
        holder.setText3(R.id.tv_peep_got, Html.fromHtml("<font color= '#E64044'>" + peep.getPeepGot() + "</font>"));
        holder.setText3(R.id.tv_peep_money, Html.fromHtml("<font color= '#E64044'>" + peep.getPeepMoney() + "</font>"));

        // The listener captures the final peep parameter, so a click opens the record this row
        // held when it was last converted, even after the view is reused.
        holder.getView(R.id.rl_ask_head).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BBSTaDeActivity2.start(context, peep.getPeepToken(), 2);
            }
        });


    }

}
