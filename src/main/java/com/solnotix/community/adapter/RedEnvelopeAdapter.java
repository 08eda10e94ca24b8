/*
 * Binds received red envelopes into item_red_envelopes rows through CommonListAdapter's convert
 * callback. Each row hides the sent section, loads the sender's avatar, and shows the sender, date
 * and amount. Tapping the avatar opens a profile page, and tapping the row opens the envelope
 * detail page.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.ReceivedRedEnvelopes;
import com.solnotix.community.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RedEnvelopeAdapter extends CommonListAdapter<ReceivedRedEnvelopes> {

    public RedEnvelopeAdapter(Context context, List<ReceivedRedEnvelopes> dataList) {
        super(context, dataList, R.layout.item_red_envelopes);
    }

    @Override
    public void convert(CommonViewHolder holder, final ReceivedRedEnvelopes item, int position) {
        // 隐藏发出部分
        holder.getView(R.id.ll_sent).setVisibility(View.GONE);

        // 发送者头像
        ImageView headImage = holder.getImageView(R.id.iv_head_img);
        // Picasso loads the avatar asynchronously into this row's ImageView.
        Picasso.with(context).load(item.getHeadurl()).into(headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HWUser user = YPanApplication.getInstance().getHWUser();
                // Compares the logged-in user's ID with the sender token: a match opens the user's
                // own page; otherwise the other-user page receives the token as "usertoken".
                if (user!=null && user.getUserID().equals(item.getFromUserToken())){
                    Intent intent = new Intent(context, UserCenterMyBBSActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, BBSTaDeActivity2.class);
                    intent.putExtra("usertoken", item.getFromUserToken());
                    context.startActivity(intent);
                }
            }
        });
        holder.setText2(R.id.tv_from, item.getFrom());
        holder.setText2(R.id.tv_received_date, item.getDate());
        // The amount is prefixed with "￥" and shown without number formatting.
        holder.setText2(R.id.tv_received_money, "￥" + item.getMoney());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the ID as "hbId"; an empty or null ID shows a toast
                // instead of opening it.
                if (!TextUtils.isEmpty(item.getHbId()))
                    context.startActivity(new Intent(context, RedEnvelopeDetailActivity.class)
                            .putExtra("hbId", item.getHbId()));
                else
                    ToastUtil.showToast(context, "红包ID为空！");
            }
        });
    }
}
