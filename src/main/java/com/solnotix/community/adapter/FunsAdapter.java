/*
 * Binds one fan entry per row for BBSFunsActivity through CommonListAdapter's convert callback.
 * Each row shows an avatar, a name, a follow count wrapped in HTML colouring, an identity badge
 * and a check icon. Tapping the check area toggles the entry's checked flag. It also keeps the
 * activity's checked collection in step and refreshes the activity's selected-count text.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSFunsActivity;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

/**
 * 社区-粉丝列表adapter
 */
public class FunsAdapter extends CommonListAdapter<BBSFuns> {

    private BBSFunsActivity activity;

    public FunsAdapter(Context context, List<BBSFuns> items, int layoutId) {
        super(context, items, layoutId);
        // The context from the base class is cast, so this adapter can only be created with a
        // BBSFunsActivity; any other context throws ClassCastException here.
        activity = (BBSFunsActivity) this.context;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final BBSFuns funs, final int position) {
        ImageView cv_funs_head = viewHolder.getImageView(R.id.cv_funs_head);
        ImageLoader2.loadImage(context, funs.getImgUrl(), R.drawable.ic_launcher, cv_funs_head);
        viewHolder.setText2(R.id.tv_funs_name, funs.getName());
        // Html.fromHtml renders the count inside a coloured font tag between the surrounding text.
        viewHolder.setText3(R.id.tv_funs_number, Html.fromHtml("关注<font color='#333333'>" + funs.getFunsNum() + "</font>人"));
        ImageView iv_funs_exp = viewHolder.getImageView(R.id.iv_funs_exp);
        // The badge shows only when the identity state is "1"; null or any other value hides it.
        if ("1".equals(funs.getIdentityState())) {
            iv_funs_exp.setVisibility(View.VISIBLE);
        } else {
            iv_funs_exp.setVisibility(View.GONE);
        }

        if (funs.isChecked()) {
            viewHolder.setImageResource2(R.id.iv_funs_checked, R.drawable.funs_checked);
        } else {
            viewHolder.setImageResource2(R.id.iv_funs_checked, R.drawable.funs_no_checked);
        }

        LinearLayout ll_iv_funs_checked_status = (LinearLayout) viewHolder.getView(R.id.ll_iv_funs_checked_status);
        ll_iv_funs_checked_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read from items at click time by the bound position, not from the
                // convert parameter.
                BBSFuns bbsFuns = (BBSFuns) items.get(position);
                if (bbsFuns.isChecked()) {
                    bbsFuns.setChecked(false);
                    // Redraws the check icon. The collection returned by getCheckedFuns gets the
                    // entry on check and loses it on uncheck.
                    notifyDataSetChanged();
                    activity.getCheckedFuns().remove(bbsFuns);
                } else {
                    bbsFuns.setChecked(true);
                    notifyDataSetChanged();
                    activity.getCheckedFuns().add(bbsFuns);
                }
                // The count is taken from the activity's collection after the add or remove. For
                // example, one entry already checked plus this tap gives 2.
                activity.setHasCheckedText("已选" + activity.getCheckedFuns().size() + "位");
            }
        });
    }

}
