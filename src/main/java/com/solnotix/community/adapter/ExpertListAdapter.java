/*
 * Shows ExpertListItem entries in two row layouts. An expertType of exactly "0" uses the normal
 * expert_list_item layout, and any other value uses expert_star_item. getItemViewType decides the
 * kind and getViewTypeCount reports two, so the list only hands a recycled row to a position of
 * the same kind; that is what lets getView cast the tag to the matching holder. Normal rows show a
 * bill marker, avatar, counts with coloured spans, win rate and a recent result strip, and tapping
 * the avatar opens ExpertRecommendActivity. Star rows show avatar, name and description, and
 * tapping opens a web view at the expert's description URL.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.view.ImageLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExpertListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExpertListItem> items;
    /**
     * Passed in this order, together with the trimmed recent result string, to
     * BallImageBinder.setBallImages.
     */
    private int[] drawableIds = {R.drawable.right, R.drawable.wrong, R.drawable.no_result};
    public LayoutInflater inflater;

    public ExpertListAdapter(Context context, ArrayList<ExpertListItem> items) {
        this.context = context;
        // Stored as given; getCount reads its size directly.
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null and every value other than "0" map to type 1, the star layout.
        if ("0".equals(items.get(position).getExpertType())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Only the holder that matches the type is assigned. The binding branches below test the
        // same type, so the other holder is never read.
        ExpertViewHolder normalHolder = null;
        StarViewHolder starHolder = null;
        int type = getItemViewType(position);
        final ExpertListItem item = items.get(position);
        if (contentView == null) {
            if (type == 1) {
                starHolder = new StarViewHolder();
                contentView = View.inflate(context, R.layout.expert_star_item, null);
                starHolder.icon = (ImageView) contentView.findViewById(R.id.iv_expert_head);
                starHolder.nameText = (TextView) contentView.findViewById(R.id.tv_expert_name);
                starHolder.descText = (TextView) contentView.findViewById(R.id.tv_des);
                contentView.setTag(starHolder);
            } else {
                normalHolder = new ExpertViewHolder();
                contentView = View.inflate(context, R.layout.expert_list_item, null);
                normalHolder.hasBillIcon = (ImageView) contentView.findViewById(R.id.iv_hasBill);
                normalHolder.headIcon = (ImageView) contentView.findViewById(R.id.iv_expert_head);
                normalHolder.nameText = (TextView) contentView.findViewById(R.id.tv_expert_name);
                normalHolder.attentionText = (TextView) contentView.findViewById(R.id.tv_attention);
                normalHolder.billText = (TextView) contentView.findViewById(R.id.tv_bill);
                normalHolder.recentResultLayout = (ImageLinearLayout) contentView.findViewById(R.id.ill_right);
                normalHolder.dayText = (TextView) contentView.findViewById(R.id.tv_day);
                normalHolder.rightNumText = (TextView) contentView.findViewById(R.id.tv_right_num);
                normalHolder.wrongNumText = (TextView) contentView.findViewById(R.id.tv_wrong_num);

                normalHolder.winRateText = (TextView) contentView.findViewById(R.id.tv_winrate);
                contentView.setTag(normalHolder);
            }
        } else {
            if (type == 1) {
                starHolder = (StarViewHolder) contentView.getTag();
            } else {
                normalHolder = (ExpertViewHolder) contentView.getTag();
            }
        }

        if (type != 1) {
            // Only "1" and "0" set a drawable; any other value leaves the icon from the recycled
            // row in place.
            if ("1".equals(item.getHasBill())) {
                normalHolder.hasBillIcon.setImageResource(R.drawable.has_bill);
            } else if ("0".equals(item.getHasBill())) {
                normalHolder.hasBillIcon.setImageResource(R.drawable.no_bill);
            }
            // A null URL skips loading, so a recycled row keeps its previous avatar. Otherwise
            // Picasso shows load_failed as the placeholder and center-crops the image into 100 by
            // 100.
            if (item.getImgUrl() != null) {
                Picasso.with(context)
                        .load(item.getImgUrl())
                        .placeholder(R.drawable.load_failed)
                        .resize(100,100)
                        .centerCrop()
                        .into(normalHolder.headIcon);
            }
            normalHolder.headIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time by the captured position.
                    ExpertRecommendActivity.launch(context, items.get(position).getItemID());
                }
            });
            normalHolder.nameText.setText(item.getName());
            String attention = item.getAttention();
            SpannableString text = new SpannableString("关注" + attention + "人");
            // The span starts after the two-character prefix. For example, attention "25" colours
            // indices 2 to 4, exactly the digits.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#E54044")), 2, 2 + attention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            normalHolder.attentionText.setText(text);

            normalHolder.billText.setText("近" + item.getBill() + "单");
            normalHolder.dayText.setText("近" + item.getDay() + "天");
            String right = item.getRight();
            SpannableString text2 = new SpannableString("中" + right + "场");
            // applyColorSpan expects exactly one character before the number. For example, right
            // "7" gives a three-character text with the span covering index 1 to 2.
            applyColorSpan(right, text2, Color.parseColor("#E54044"));
            normalHolder.rightNumText.setText(text2);

            String wrong = item.getWrong();
            SpannableString text3 = new SpannableString("失" + wrong + "场");
            applyColorSpan(wrong, text3, Color.parseColor("#009D04"));
            normalHolder.wrongNumText.setText(text3);

            String s = item.getWinRate() + "%";
            SpannableString spannableString = new SpannableString(s);
            // Only the final character, the percent sign, is shrunk to 12 dp. For example, "62%"
            // gets the span from index 2 to 3.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            normalHolder.winRateText.setText(spannableString);

            String recentResult = item.getRecentlyResult();
            if (recentResult != null) {
                BallImageBinder.setBallImages(normalHolder.recentResultLayout, recentResult.trim(), drawableIds);
            }

        } else {
            if (item.getImgUrl() != null) {
                Picasso.with(context)
                        .load(item.getImgUrl())
                        .placeholder(R.drawable.load_failed)
                        .resize(100,100)
                        .centerCrop()
                        .into(starHolder.icon);
            }
            starHolder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the current list at click time, and the fixed title
                    // string is passed with it.
                    GeneralWebView.startWebView(context,items.get(position).getExpertDesUrl(), "赢盘时机");
                }
            });
            starHolder.nameText.setText(item.getName());
            // An empty description clears the text from the recycled row.
            if (!TextUtils.isEmpty(item.getDes())) {
                starHolder.descText.setText(item.getDes());
            } else {
                starHolder.descText.setText("");
            }
        }
        return contentView;
    }

    /**
     * Colours and enlarges to 18 dp, with the true flag meaning dip units, the characters from
     * index 1 to 1 + s.length(). Callers must build the text as one leading character followed by
     * s.
     */
    public void applyColorSpan(String s, SpannableString spannableString, int color) {

        spannableString.setSpan(new ForegroundColorSpan(color), 1, 1 + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, 1 + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    class ExpertViewHolder {
        public ImageView hasBillIcon;
        public ImageView headIcon;
        public TextView nameText;
        public TextView attentionText;
        public TextView billText;
        public TextView dayText;
        public TextView rightNumText;
        public TextView wrongNumText;
        public ImageLinearLayout recentResultLayout;
        public TextView winRateText;
    }

    class StarViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView descText;
    }


}
