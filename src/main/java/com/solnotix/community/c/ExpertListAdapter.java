/*
 * Fills an expert row with a bill icon, avatar, name and record figures, styling the numbers with
 * spans. Counts are wrapped in short Chinese labels, and only the number part is colored or
 * resized; the recent-results string goes to BallImageBinder together with the three result icons.
 */
package com.solnotix.community.c;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.view.ImageLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExpertListAdapter extends BaseRecyclerAdapter<ExpertListItem> {

    /**
     * Passed to BallImageBinder in this order: right, wrong, no_result.
     */
    private int[] resultIcons = new int[]{R.drawable.right,R.drawable.wrong,R.drawable.no_result};

    public ExpertListAdapter(Context context, List<ExpertListItem> data) {
        super(context, data, R.layout.expert_list_item);
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, ExpertListItem data, int position) {
        /**
         * 是否含有方案的图标
         */
        if ("1".equals(data.getHasBill())) {
            // Only "1" and "0" set an icon; any other value leaves what a recycled row already
            // showed.
            holder.setImageResource(R.id.iv_hasBill, R.drawable.has_bill);
        } else if("0".equals(data.getHasBill())) {
            holder.setImageResource(R.id.iv_hasBill, R.drawable.no_bill);
        }
        //添加专家的头像
        if (data.getImgUrl() != null) {
            // Skipped when the URL is null; otherwise the image is resized to 100x100 and
            // center-cropped, with load_failed shown until it loads.
            Picasso.with(context)
                    .load(data.getImgUrl())
                    .placeholder(R.drawable.load_failed)
                    .resize(100,100)
                    .centerCrop()
                    .into(holder.getImageView(R.id.iv_expert_head));
        }
        //设置专家的名字
        holder.setText(R.id.tv_expert_name,data.getName());
        String attentionNum = data.getAttention();
        SpannableString attentionText = new SpannableString("关注" + attentionNum +"人");
        // "关注" is two characters, so the span [2, 2+length) covers just the count. Example:
        // attention "35" gives "关注35人" with [2,4) colored. attention must be non-null because its
        // length is read.
        attentionText.setSpan(new ForegroundColorSpan(Color.parseColor("#E54044")),
                2,2 + attentionNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_attention,attentionText);
        holder.setText(R.id.tv_bill,"近" + data.getBill() + "单");
        holder.setText(R.id.tv_day,"近" + data.getDay() + "天");
        String rightText = data.getRight();
        SpannableString text = new SpannableString("中" + rightText + "场");
        applyResultSpan(rightText, text, Color.parseColor("#E54044"));
        holder.setText(R.id.tv_right_num,text);
        String wrongText = data.getWrong();
        SpannableString text2 = new SpannableString("失" + wrongText + "场");
        applyResultSpan(wrongText, text2, Color.parseColor("#009D04"));
        holder.setText(R.id.tv_wrong_num, text2);
        String rateText = data.getWinRate() + "%";
        SpannableString text3 = new SpannableString(rateText);
        AbsoluteSizeSpan percentageSize = new AbsoluteSizeSpan(12, true);
        // Only the trailing % is shrunk to 12dp. Example: "62%" spans [2,3).
        text3.setSpan(percentageSize, rateText.length() - 1, rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_winrate,text3);
        ImageLinearLayout childImgLayout = (ImageLinearLayout) holder.getView(R.id.ill_right);
        //参数: 容器,父容器中的字符串,图标资源id
        if (data.getRecentlyResult() != null) {
            // Skipped when recentlyResult is null; surrounding spaces are trimmed first.
            BallImageBinder.setBallImages(childImgLayout, data.getRecentlyResult().trim(),resultIcons);
        }
    }

    public void applyResultSpan(String resultText, SpannableString text, int color) {
        // resultText must be the part of text that follows a one-character prefix. Example: "中12场"
        // gets [1,3), the "12", colored and set to 18dp.
        text.setSpan(new ForegroundColorSpan(color), 1, resultText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan percentageSize = new AbsoluteSizeSpan(18, true);
        text.setSpan(percentageSize, 1, resultText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
