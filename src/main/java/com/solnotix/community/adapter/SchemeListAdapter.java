/*
 * Binds PurchaseScheme records to list_item_scheme_yapan rows through the convert callback of
 * CommonListAdapter. Tapping a row opens RecommendMatchActivity for the scheme key. The row shows
 * time and payment text built as HTML font tags, a won or not-won badge, the expert avatar and
 * name, the teams, and either the score or VS. It also shows two odds slots driven by
 * pipe-separated strings. Each helper below reads element 0 of its split array for the s-slot
 * views and element 1 for the f-slot views.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnotix.community.R;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.network.bean.PurchaseScheme;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class SchemeListAdapter extends CommonListAdapter<PurchaseScheme> {

    public SchemeListAdapter(Context context, List<PurchaseScheme> list) {
        super(context, list, R.layout.list_item_scheme_yapan);
    }

    @Override
    public void convert(CommonViewHolder holder, final PurchaseScheme scheme, int position) {

        holder.getConvertView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendMatchActivity.start(context, scheme.getMatchSchemeKey());
            }
        });
        holder.setText2(R.id.tv_left, scheme.getLeftTime());
        String right;
        // The pay amount is always red, and a refund flag of "1" appends a red refunded marker.
        // For example, pay "10" yields "... 支付<font color='#e94444'>10</font>彩豆" before it is
        // parsed as HTML.
        if ("1".equals(scheme.getHasRefund())) {
            right = scheme.getRightTime() + " 支付" + colorize(scheme.getPay(),"#e94444") + "彩豆" + colorize( " 已退", "#e94444");
        }else{
            right = scheme.getRightTime() + " 支付" + colorize(scheme.getPay(),"#e94444") + "彩豆";
        }
        holder.setText3(R.id.tv_right, toHtml(right));

        // "0" shows the not-won badge and "1" the won badge; any other value hides the badge, so
        // recycled rows reset.
        switch (scheme.getHasWin()) {
            case "0":
                holder.getView(R.id.img_has_win).setVisibility(View.VISIBLE);
                holder.setImageResource2(R.id.img_has_win, R.drawable.ic_weizhongjiang);
                break;
            case "1":
                holder.getView(R.id.img_has_win).setVisibility(View.VISIBLE);
                holder.setImageResource2(R.id.img_has_win, R.drawable.ic_yizhongjiang);
                break;
            default:
                holder.getView(R.id.img_has_win).setVisibility(View.GONE);
                break;
        }

        /**
         * 设置预测人图标
         */
        ImageLoader2.loadThumbnail(context, scheme.getImgUrl(), R.drawable.ic_launcher, holder.getImageView(R.id.iv_expert_img));

        /**
         * 预测人名字
         */
        holder.setText2(R.id.tv_expert_name, scheme.getName());

        /**
         * 设置主客队名称
         */
        holder.setText2(R.id.tv_match_host, scheme.getMatchHost());
        holder.setText2(R.id.tv_match_guest, scheme.getMatchGuest());

        /**
         * 设置vs或者比分
         */
        if (scheme.getState().equals("1")) {
            // Only state "1" shows the score, in red through HtmlUtil; states "0", "2" and any
            // other value show the plain VS text.
            holder.setText3(R.id.tv_vs, HtmlUtil.fromHtml(HtmlUtil.colorText(scheme.getScore(), "#e94444")));
        } else if (scheme.getState().equals("0")) {
            holder.setText2(R.id.tv_vs, "VS");
        } else if (scheme.getState().equals("2")) {
            holder.setText2(R.id.tv_vs, "VS");
        } else {
            holder.setText2(R.id.tv_vs, "VS");
        }

        /**
         * 设置赔率文本内容
         */

        String[] yp_sps = scheme.getYPSp().split("\\|");
        if (yp_sps != null) {
            // split takes a regex, so the pipe is escaped. For example, "1.85|2.05" becomes two
            // elements that fill the s and f slots.
            setPlayTexts(holder, yp_sps);
        }

        /**
         * 根据预测人是否选中设置字体背景变色
         */
        String[] yp_Recommands = scheme.getYPRecommend().split("\\|");
        if (yp_Recommands != null) {
            setPlayColors(holder, yp_Recommands);
        }

        // The middle p slot is filled from the description, not from any split array.
        holder.setText2(R.id.tv_fspfSp_p, scheme.getYPDes());

        /**
         * 设置中奖图标显示
         */
        String[] yp_Results = scheme.getYPResult().split("\\|");
        if (yp_Results != null) {
            setResultIcons(holder, yp_Results);
        }

    }

    private void setPlayTexts(CommonViewHolder holder, String[] yp_sps) {
        holder.setText2(R.id.tv_fspfSp_s, yp_sps[0]);
        holder.setText2(R.id.tv_fspfSp_f, yp_sps[1]);
    }

    /**
     * A flag of "1" gives a red background with white text; anything else gives white with black.
     * Both branches set both colours, so a recycled row never keeps the previous highlight.
     */
    private void setPlayColors(CommonViewHolder holder, String[] yp_Recommands) {
        if ("1".equals(yp_Recommands[0])) {
            holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.parseColor("#e94444"));
            holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_s).setBackgroundColor(Color.WHITE);
            holder.getTextView(R.id.tv_fspfSp_s).setTextColor(Color.BLACK);
        }
        if ("1".equals(yp_Recommands[1])) {
            holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.parseColor("#e94444"));
            holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.WHITE);
        } else {
            holder.getTextView(R.id.tv_fspfSp_f).setBackgroundColor(Color.WHITE);
            holder.getTextView(R.id.tv_fspfSp_f).setTextColor(Color.BLACK);
        }
    }


    private void setResultIcons(CommonViewHolder holder, String[] yp_Results) {
        // All three icons are hidden first so recycled rows start clean. Only the s and f icons
        // are shown again, from elements 0 and 1; the p icon stays hidden.
        holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.GONE);
        holder.getView(R.id.iv_CF_fspfSp_p).setVisibility(View.GONE);
        holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.GONE);
        if (TextUtils.equals("1", yp_Results[0])) {
            holder.getView(R.id.iv_CF_fspfSp_s).setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("1", yp_Results[1])) {
            holder.getView(R.id.iv_CF_fspfSp_f).setVisibility(View.VISIBLE);
        }
    }

    private Spanned toHtml(String s) {
        return Html.fromHtml(s);
    }

    /**
     * Wraps the text in a font tag with a single-quoted colour; the text is inserted without
     * escaping before the result is parsed as HTML.
     */
    private String colorize(String text, String color) {
        return "<font color=" + "'" + color + "'>" + text + "</font>";
    }
}
