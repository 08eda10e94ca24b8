/*
 * Fills each row of a match plan list with match info, handicap, odds, and the user's picks and
 * results, all shown on six read-only check boxes. Boxes 0–2 belong to the handicap win/draw/lose
 * market (the FSPF fields) and boxes 3–5 to the plain win/draw/lose market (the SPF fields). Each
 * field is a "|"-separated string indexed in that order. getView first resets all six boxes
 * because rows are recycled, then applies odds, then checks the picked boxes, then marks results.
 * The result step depends on the checked state set just before it.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.ProfitPlanListItem;

import java.util.List;

public class ProfitPlanAdapter2 extends BaseAdapter {
    private List<ProfitPlanListItem> items;
    private Context context;
    /**
     * Index i pairs box i with its result icon; both arrays need six entries to match the loops.
     */
    int[] ballIds = new int[]{R.id.ball_0, R.id.ball_1, R.id.ball_2, R.id.ball_3, R.id.ball_4, R.id.ball_5};
    int[] resultIconIds = new int[]{R.id.ivDanguanIcon0, R.id.ivDanguanIcon1, R.id.ivDanguanIcon2, R.id.ivDanguanIcon3, R.id.ivDanguanIcon4, R.id.ivDanguanIcon5};

    public ProfitPlanAdapter2(Context context, List<ProfitPlanListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanViewHolder holder;
        if (convertView == null) {
            holder = new PlanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plan_page_item, null);
            holder.weekView = (TextView) convertView.findViewById(R.id.tvDisplayWeek);
            holder.leagueNameView = (TextView) convertView.findViewById(R.id.tvLeagueName);
            holder.matchTimeView = (TextView) convertView.findViewById(R.id.tvMatchTime);
            holder.handicapView = (TextView) convertView.findViewById(R.id.tvRangQiu);
            holder.homeNameView = (TextView) convertView.findViewById(R.id.tbZhuName);
            holder.guestNameView = (TextView) convertView.findViewById(R.id.tbKeName);
            holder.wksView0 = (TextView) convertView.findViewById(R.id.tvWKS0);
            holder.wksView1 = (TextView) convertView.findViewById(R.id.tvWKS1);
            holder.fspfLayout = (LinearLayout) convertView.findViewById(R.id.llFspf);
            holder.spfLayout = (LinearLayout) convertView.findViewById(R.id.llSpf);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            for (int i = 0; i < 6; i++) {
                holder.resultImages[i] = (ImageView) convertView.findViewById(resultIconIds[i]);
            }
            for (int i = 0; i < 6; i++) {
                holder.ballCheckBoxes[i] = (CheckBox) convertView.findViewById(ballIds[i]);
                // Keeps each box's inflated background so the reset step can undo the result
                // highlight that setBackgroundResource applies.
                holder.ballBackgrounds[i] = holder.ballCheckBoxes[i].getBackground();
            }
            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }
        ProfitPlanListItem item = items.get(position);
        // 清除选中状态
        for (int i = 0; i < 6; i++) {
            // Boxes only display picks, so they are made non-clickable. Restoring the saved
            // background and hiding the icons removes marks left by the previous item bound to
            // this view.
            holder.ballCheckBoxes[i].setChecked(false);
            holder.ballCheckBoxes[i].setClickable(false);
            holder.ballCheckBoxes[i].setBackgroundDrawable(holder.ballBackgrounds[i]);
            holder.resultImages[i].setVisibility(View.GONE);
        }
        // 比分
        String score = item.getScore();
        // "VS" gets one text color and any other score text gets another.
        if ("VS".equals(score)) {
            holder.scoreView.setTextColor(Color.parseColor("#A1A8AF"));
        } else {
            holder.scoreView.setTextColor(Color.parseColor("#FF844B"));
        }
        holder.scoreView.setText(score);

        // 第一行
        String[] matchInfoParts = item.getMatchInfo().split("\\|");
        holder.weekView.setText(matchInfoParts[0]);
        holder.leagueNameView.setText(matchInfoParts[1]);
        holder.matchTimeView.setText(matchInfoParts[2]);

        // 让球
        String rq = item.getRq();
        // The sign of the handicap picks the color: "+1" → 1 > 0 → red; "-1" → -1 and "0" → 0 →
        // green_e2bd0a. rq must parse as an integer once "+" is removed.
        if (Integer.parseInt(rq.replace("+", "").trim()) > 0) {
            holder.handicapView.setTextColor(context.getResources().getColor(R.color.red_e94444));
        } else {
            holder.handicapView.setTextColor(context.getResources().getColor(R.color.green_e2bd0a));
        }
        holder.handicapView.setText(rq);

        // 第二行
        holder.homeNameView.setText(item.getHost());
        holder.guestNameView.setText(item.getGuest());

        // 第三、四行
        String hasFSPF = item.getHasFSPF(); // 有让球胜平负赔率
        String hasSPF = item.getHasSPF(); // 有胜平负赔率
        // Both odds strings are split before the has-flags are checked, so both must be non-null
        // even when a market is absent.
        String[] fspfOdds = item.getSpFSPF().split("\\|"); // 让球胜平负赔率
        String[] spfOdds = item.getSpSPF().split("\\|"); // 胜平负赔率

        // 让球胜平负
        if ("1".equals(hasFSPF) && !TextUtils.isEmpty(item.getSpFSPF())) {
            holder.ballCheckBoxes[0].setText("胜 " + fspfOdds[0]);
            holder.ballCheckBoxes[1].setText("平 " + fspfOdds[1]);
            holder.ballCheckBoxes[2].setText("负 " + fspfOdds[2]);
        }
        if ("0".equals(hasFSPF)) {
            // "0" swaps the odds row for the wksView placeholder and "1" shows the odds row.
            // Other values leave visibility as the recycled view had it.
            holder.wksView0.setVisibility(View.VISIBLE);
            holder.fspfLayout.setVisibility(View.GONE);
        } else if ("1".equals(hasFSPF)) {
            holder.wksView0.setVisibility(View.GONE);
            holder.fspfLayout.setVisibility(View.VISIBLE);
        }
        // 胜平负
        if ("1".equals(hasSPF) && !TextUtils.isEmpty(item.getSpSPF()) && !"".equals(item.getSpSPF())) {
            holder.ballCheckBoxes[3].setText("胜 " + spfOdds[0]);
            holder.ballCheckBoxes[4].setText("平 " + spfOdds[1]);
            holder.ballCheckBoxes[5].setText("负 " + spfOdds[2]);
        }
        if ("0".equals(hasSPF)) {
            holder.wksView1.setVisibility(View.VISIBLE);
            holder.spfLayout.setVisibility(View.GONE);
        } else if ("1".equals(hasSPF)) {
            holder.wksView1.setVisibility(View.GONE);
            holder.spfLayout.setVisibility(View.VISIBLE);
        }

        // 用户选择列表
        String selectFSPF = item.getSelectFSPF();
        String selectSPF = item.getSelectSPF();
        String[] selectFspfParts = selectFSPF.split("\\|");
        String[] selectSpfParts = selectSPF.split("\\|");
        // 让球胜平负
        if (!TextUtils.isEmpty(selectFSPF)) {
            for (int i = 0; i < selectFspfParts.length; i++) {
                if ("1".equals(selectFspfParts[i])) {
                    holder.ballCheckBoxes[i].setChecked(true);
                }
            }
        }
        // 胜平负
        if (!TextUtils.isEmpty(selectSPF)) {
            // Plain-market picks are offset by three, so "0|1|0" checks box 4.
            for (int i = 0; i < selectSpfParts.length; i++) {
                if ("1".equals(selectSpfParts[i])) {
                    holder.ballCheckBoxes[i + 3].setChecked(true);
                }
            }
        }

        // 胜平负结果
        String resultFSPF = item.getResultFSPF(); // 让球胜平负结果
        String[] resultFspfParts = resultFSPF.split("\\|");
        // A "1" shows that outcome's icon, and if the user did not pick it, the box also gets the
        // result background. A picked winner is therefore marked only by the icon. "0" hides the
        // icon; other values leave it hidden from the reset. A non-empty resultFSPF must have
        // three parts.
        if (!TextUtils.isEmpty(resultFSPF)) {
            for (int i = 0; i < 3; i++) {
                if ("1".equals(resultFspfParts[i])) {
                    holder.resultImages[i].setVisibility(View.VISIBLE);
                    if (!holder.ballCheckBoxes[i].isChecked()) {
                        holder.ballCheckBoxes[i].setBackgroundResource(R.drawable.bg_lottery_result);
                    }
                } else if ("0".equals(resultFspfParts[i])) {
                    holder.resultImages[i].setVisibility(View.GONE);
                }
            }
        }
        String resultSPF = item.getResultSPF(); // 胜平负结果
        String[] resultSpfParts = resultSPF.split("\\|");
        if (!TextUtils.isEmpty(resultSPF)) {
            // Same rule for the plain market with offset three, so "1|0|0" marks box 3.
            for (int i = 3; i < 6; i++) {
                if ("1".equals(resultSpfParts[i - 3])) {
                    holder.resultImages[i].setVisibility(View.VISIBLE);
                    if (!holder.ballCheckBoxes[i].isChecked()) {
                        holder.ballCheckBoxes[i].setBackgroundResource(R.drawable.bg_lottery_result);
                    }
                } else if ("0".equals(resultSpfParts[i - 3])) {
                    holder.resultImages[i].setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private class PlanViewHolder {
        private TextView weekView;
        private TextView leagueNameView;
        private TextView matchTimeView;
        private TextView handicapView;
        private TextView wksView0;
        private TextView wksView1;
        private TextView scoreView;
        private LinearLayout fspfLayout;
        private LinearLayout spfLayout;
        private TextView homeNameView;
        private TextView guestNameView;
        private CheckBox[] ballCheckBoxes = new CheckBox[6];
        private ImageView[] resultImages = new ImageView[6];
        private Drawable[] ballBackgrounds = new Drawable[6];
    }
}
