/*
 * Shows one red envelope: a header with the sender's avatar, name, the amount received and count
 * and money totals, followed by a list of recipients. The envelope id comes from the "hbId" intent
 * extra in initListeners. A pull-down refresh calls loadEnvelopeDetail. A successful response
 * refills the header and replaces the list rows. Every response and error path completes the
 * refresh.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.adapter.CommonListAdapter;
import com.solnotix.community.adapter.CommonViewHolder;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.RedEnvelopeDetail;
import com.solnotix.community.network.bean.RedEnvelopeListItem;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.RedPacketManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeDetailActivity extends BaseActivity {
    private YPanListView listView;
    private ImageView fromHeadImage;
    private TextView nameView;
    private TextView receivedView;
    private TextView overallView;
    private View headerView;
    /**
     * Backing list shared with recipientAdapter; replaceItems later swaps its contents.
     */
    private List<RedEnvelopeListItem> recipients = new ArrayList<>();
    private CommonListAdapter<RedEnvelopeListItem> recipientAdapter = new CommonListAdapter<RedEnvelopeListItem>(this, recipients, R.layout.item_red_envelope_recipients) {
        @Override
        public void convert(CommonViewHolder holder, final RedEnvelopeListItem item, int position) {
            // A max value of "1" shows the tv_best badge. Any other value, including null, hides
            // it; both branches set visibility because rows are recycled.
            if ("1".equals(item.getMax())) {
                holder.getView(R.id.tv_best).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_best).setVisibility(View.GONE);
            }
            ImageView headImage = holder.getImageView(R.id.iv_head_img);
            Picasso.with(context).load(item.getHeadurl()).into(headImage);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击的是当前登录用户自己时打开自己的主页，否则打开对方主页
                    HWUser user = YPanApplication.getInstance().getHWUser();
                    // A null current user, or a receiver token that does not match the user's ID,
                    // opens the other user's page with that token.
                    if (user != null && user.getUserID().equals(item.getReceiveUserToken())) {
                        Intent intent = new Intent(context, UserCenterMyBBSActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BBSTaDeActivity2.class);
                        intent.putExtra("usertoken", item.getReceiveUserToken());
                        context.startActivity(intent);
                    }
                }
            });
            holder.setText2(R.id.tv_from, item.getName());
            holder.setText2(R.id.tv_received_date, item.getDate());
            // The amount gets a yuan sign prefix; for example, 2.5 is shown as "￥2.5".
            holder.setText2(R.id.tv_received_money, "￥" + item.getMoney());
        }
    };
    private String envelopeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_red_envelope_detail);
        showMiddleTitle("红包");
    }

    @Override
    protected void initData() {
        listView = (YPanListView) findViewById(R.id.list_view);
        listView.setSelector(R.color.transparent);
        // Inflated with the list view as parent but not attached, so it gets list layout params;
        // it is added as a header in initListeners.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_red_envelope_detail_header, listView, false);
        fromHeadImage = (ImageView) headerView.findViewById(R.id.iv_from_head_img);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        receivedView = (TextView) headerView.findViewById(R.id.tv_received);
        overallView = (TextView) headerView.findViewById(R.id.tv_overall_info);
    }

    @Override
    protected void initTitle() {
        // The send button lives in the header view, so its click reaches this activity's onClick.
        headerView.findViewById(R.id.tv_sent_btn).setOnClickListener(this);
        listView.setOnDownRefreshListener(new YPanListView.DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // envelopeId is read in initListeners before beginRefresh, so it is set whenever
                // this refresh runs.
                loadEnvelopeDetail(envelopeId, getUserToken());
            }
        });
    }

    @Override
    protected void initListeners() {
        // The header is added before setAdapter; older Android versions reject addHeaderView after
        // an adapter is set.
        listView.addHeaderView(headerView);
        envelopeId = getIntent().getStringExtra("hbId");
        listView.setAdapter(recipientAdapter);
        // Runs last, after the header, envelopeId and adapter are in place, so anything the
        // refresh triggers has them ready.
        listView.beginRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sent_btn:
                RedPacketActivity.start(this, 3);
                break;
        }
        // The base class's onClick still runs for every view, after this activity's own case.
        super.onClick(v);
    }

    /* ************************************************************************** */
    /*                                 request                                    */
    /* ************************************************************************** */

    private void loadEnvelopeDetail(String envelopeId, String userToken) {
        Requester.createProxyRequester(RedPacketManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object model) {
                RedEnvelopeDetail vo = (RedEnvelopeDetail) model;
                handleDetail(vo);
            }

            public void handleDetail(RedEnvelopeDetail red) {
                if (null != red) {
                    if (red.getErrCode() == 0) {
                        showEnvelopeDetail(red);
                    } else {
                        if (null != red.getErrString()) {
                            ToastUtil.showToast(mContext, red.getErrString());
                        } else {
                            ToastUtil.showToast(mContext, "网络返回数据错误");
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, "网络返回数据错误");
                }
                listView.getOnDownRefreshListener().onComplete(true);
            }

            @Override
            public void handlerError(int code) {
                ToastUtil.showToast(mContext, "网络返回数据错误");
                listView.getOnDownRefreshListener().onComplete(true);
            }
        }).getRedEnvelopeDetail(envelopeId, userToken);
    }

    private void showEnvelopeDetail(RedEnvelopeDetail red) {
        Picasso.with(this).load(red.getFromHead()).into(fromHeadImage);
        // The sender name is followed by a grey suffix built with colorText and rendered by
        // Html.fromHtml.
        nameView.setText(Html.fromHtml(red.getFrom() + colorText("的红包", "#BDBDBD")));
        receivedView.setText("￥" + red.getReceive());
        // For example, size 3, maxSize 10, total 100 and amount 40 give "领取3/10个，总额100元，剩余40元".
        String info = "领取" + red.getSize() + "/" + red.getMaxSize() + "个，总额" + red.getTotal() + "元，剩余" + red.getAmount() + "元";
        overallView.setText(info);
        fromHeadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Rows are replaced only when the response includes a list, so a missing list keeps the
        // previous rows.
        if (null != red.getiRedEnvelopeListItem()) {
            recipientAdapter.replaceItems(red.getiRedEnvelopeListItem());
        }
    }

    /**
     * Wraps text in a font tag for Html.fromHtml. For example, colorText("x", "#BDBDBD") returns
     * "<font color='#BDBDBD'>x</font>".
     */
    public static String colorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }
}
