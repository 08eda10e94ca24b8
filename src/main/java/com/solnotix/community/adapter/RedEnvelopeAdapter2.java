/*
 * Binds SentRedEnvelopes items to item_red_envelopes rows with the received section hidden,
 * showing the date, the amount prefixed with ￥, and the status in a color chosen from its text.
 * Tapping a row opens RedEnvelopeDetailActivity with the "hbId" extra, or shows a toast when the
 * id is empty.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.network.bean.SentRedEnvelopes;
import com.solnotix.community.util.ToastUtil;

import java.util.List;

public class RedEnvelopeAdapter2 extends CommonListAdapter<SentRedEnvelopes> {

    public RedEnvelopeAdapter2(Context context, List<SentRedEnvelopes> list) {
        super(context, list, R.layout.item_red_envelopes);
    }

    @Override
    public void convert(CommonViewHolder holder, final SentRedEnvelopes item, int position) {
        holder.getView(R.id.ll_received).setVisibility(View.GONE);
        holder.setText2(R.id.tv_sent_date, item.getDate());
        holder.setText2(R.id.tv_sent_money, "￥" + item.getMoney());
        // Only a status equal to this one literal is shown in #e75c00; every other status, null
        // included, is gray #838383.
        String color = "领取中".equals(item.getStatus()) ? "#e75c00" : "#838383";
        holder.setColoredText(R.id.tv_sent_status, item.getStatus(), color);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so both lead to the toast instead of
                // starting the activity.
                if (!TextUtils.isEmpty(item.getHbId())) {
                    Intent intent = new Intent(context, RedEnvelopeDetailActivity.class);
                    intent.putExtra("hbId", item.getHbId());
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "红包ID为空！");
                }
            }
        });
    }
}
