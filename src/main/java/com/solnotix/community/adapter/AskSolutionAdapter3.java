/*
 * Feeds a ListView with one row per AskSolution, inflating the jiepan_item layout and caching its
 * child views in an AskItemHolder stored as the row's tag, so recycled rows skip the lookups.
 * getView builds or recovers the holder and hands it to bindView, which copies the item at that
 * position into the views. bindView fills the avatar through ImageLoader2, shows nickname and time
 * with a dash placeholder for empty values, switches a state-dependent block, and writes an
 * HTML-colored title line. The list is held by reference and swapped by setSolutions, and
 * currentSolution is scratch state rewritten on every bind.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.SolutionTitle;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 解盘列表适配器
 */
public class AskSolutionAdapter3 extends BaseAdapter {
    /**
     * Held by reference, not copied; outside changes show up once the list view is told to
     * refresh.
     */
    private ArrayList<AskSolution> solutions;
    private Context context;
    /**
     * Item of the most recent bindView call; only meaningful during that call.
     */
    private AskSolution currentSolution;

    public AskSolutionAdapter3(Context context, ArrayList<AskSolution> solutions) {
        this.context = context;
        // Null is replaced by an empty list so getCount starts at 0.
        if (solutions == null) {
            this.solutions = new ArrayList<>();
        } else {
            this.solutions = solutions;
        }
    }

    /**
     * Does not call notifyDataSetChanged, so callers must. Null is accepted here and getCount then
     * reports 0, but getItem and bindView need a non-null list.
     */
    public void setSolutions(ArrayList<AskSolution> solutions) {
        this.solutions = solutions;
    }

    @Override
    public int getCount() {
        return (solutions != null) ? solutions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return solutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskItemHolder holder;

        // Child views are looked up only for a freshly inflated row; a recycled view brings its
        // holder back through the tag set below.
        if (convertView == null) {
            holder = new AskItemHolder();
            // Inflated without a parent, so layout params declared on the root element are not
            // applied.
            convertView = View.inflate(context, R.layout.jiepan_item, null);

            holder.icon = (CircularImage) convertView.findViewById(R.id.iv_askuserimg);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_askusernick);
            holder.askTime = (TextView) convertView.findViewById(R.id.tv_asktime);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_solutionstate);
            holder.titleArray = (TextView) convertView.findViewById(R.id.tv_titlearray);
            holder.seeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_see);
            holder.watchCaidou = (TextView) convertView.findViewById(R.id.tv_watch_caidou);
            holder.numWatch = (TextView) convertView.findViewById(R.id.tv_num_watch);
            holder.askLayout = (LinearLayout) convertView.findViewById(R.id.ll_see);
            holder.deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            convertView.setTag(holder);
        } else {
            holder = (AskItemHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, AskItemHolder holder) {
        // position must lie in 0..getCount()-1, the range the list view asks for.
        currentSolution = solutions.get(position);

        String askUserImg = currentSolution.getAskUserImg();
        ImageLoader2.loadImage(context, askUserImg, R.drawable.user_photo_default, holder.icon);

        String askUserNick = currentSolution.getAskUserNick();
        holder.nick.setText(TextUtils.isEmpty(askUserNick) ? "——" : askUserNick);

        String solutionState = currentSolution.getSolutionState();
        String seeMoney = currentSolution.getSeeMoney();
        String seePeople = currentSolution.getSeePeople();
        String deadline = currentSolution.getDeadline();
        // States 1 and 3 show the ask block with the deadline and hide the see block; state 2 does
        // the reverse and shows price and viewer count. Those branches set both blocks because the
        // row may be a recycled view last bound to another state.
        if ("1".equals(solutionState)) {//未解  有截至
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.not_answer);
            holder.seeLayout.setVisibility(View.GONE);
            holder.askLayout.setVisibility(View.VISIBLE);
            holder.deadline.setText(TextUtils.isEmpty(deadline) ? "——" : deadline);
        } else if ("2".equals(solutionState)) {//已解
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.has_answer);
            holder.seeLayout.setVisibility(View.VISIBLE);
            holder.askLayout.setVisibility(View.GONE);

            // For seeMoney "20" this shows "20彩豆"; an empty value shows only the dash, without the
            // unit.
            holder.watchCaidou.setText(TextUtils.isEmpty(seeMoney) ? "——" : seeMoney + "彩豆");
            holder.numWatch.setText(TextUtils.isEmpty(seePeople) ? "——" : seePeople);
        } else if ("3".equals(solutionState)) {//待解
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.wait_answer);
            holder.seeLayout.setVisibility(View.GONE);
            holder.askLayout.setVisibility(View.VISIBLE);
            holder.deadline.setText(TextUtils.isEmpty(deadline) ? "——" : deadline);
        } else {//其他
            holder.stateIcon.setVisibility(View.GONE);
        }

        String askTime = currentSolution.getAskTime();
        holder.askTime.setText(TextUtils.isEmpty(askTime) ? "——" : askTime);

        StringBuffer buffer = new StringBuffer();
        // Nine non-breaking spaces indent the line, then the label 今日 and two more spaces come
        // before the titles; plain spaces would be collapsed by Html.fromHtml.
        buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;今日&nbsp;&nbsp;");
        List<SolutionTitle> titleArray = currentSolution.getTitleArray();
        // getTitleArray must not return null; an empty list leaves only the indent and label. A
        // title with color "ff0000" and text "A" becomes <font color= #ff0000>A</font>, so colors
        // are expected without the leading #.
        for (int i = 0; i < titleArray.size(); i++) {
            SolutionTitle title = titleArray.get(i);
            buffer.append("<font color= #" + title.getColor() + ">" + title.getStr() + "</font>");
        }
        Spanned spanned = Html.fromHtml(buffer.toString());
        holder.titleArray.setText(spanned);
    }


    /**
     * Cache of one row's child views, filled once per inflated view.
     */
    class AskItemHolder {
        public CircularImage icon;
        public TextView nick;
        public ImageView stateIcon;
        public TextView titleArray;
        public TextView askTime;
        public RelativeLayout seeLayout;
        public TextView watchCaidou;
        public TextView numWatch;
        public LinearLayout askLayout;
        public TextView deadline;
    }
}
