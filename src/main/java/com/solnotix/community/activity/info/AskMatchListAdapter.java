/*
 * Backs an expandable list of matches grouped under title rows, where each match row shows two
 * three-way option sets as six checkboxes plus a button that opens a fuller picker dialog. Ball
 * clicks and dialog confirmations both write into the clicked AskMatchItem: six-slot listKeys
 * flags and encoded "playing" strings. The adapter keeps a shared playingItems list of the items
 * that have any selection. Every child bind re-derives that membership from the item's five
 * playing strings, restores checkbox states and posts the current count to the handler. Callers
 * read the result through getPlayingItems and can reset everything with clearPlaying.
 */
package com.solnotix.community.activity.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.dialog.AskMatchDialog;
import com.solnotix.community.network.bean.AskMatchItem;
import com.solnotix.community.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大复杂的选择列表 单关  过关
 */
public class AskMatchListAdapter extends BaseExpandableListAdapter {
    /**
     * Replaced by a new six-slot list on the first ball click of an unselected item, and that list
     * becomes the item's listKeys.
     */
    private List<Integer> selectedKeys;
    private List<String> groupTitles = new ArrayList<String>();
    private List<List<AskMatchItem>> childItems = new ArrayList<List<AskMatchItem>>();
    private LayoutInflater inflater = null;
    private Context context;
    private int limit = 100;
    private boolean clickable = true;
    private Activity activity;

    /**
     * Checkbox order matches listKeys slots: 0 to 2 are the first option set (win, draw, loss) and
     * 3 to 5 are the second set.
     */
    int[] ballIds = {R.id.ball_0, R.id.ball_1, R.id.ball_2,
                     R.id.ball_3, R.id.ball_4, R.id.ball_5};

    /**
     * The title and item lists are kept by reference, not copied. The context is cast to Activity
     * because showAskDialog needs its fragment manager, so any other Context type throws
     * ClassCastException here.
     */
    public AskMatchListAdapter(Context context, List<String> titles, List<List<AskMatchItem>> items, int limit,Handler handler) {
        groupTitles = titles;
        childItems = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.limit = limit;
        this.handler = handler;
        activity = (Activity) context;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return childItems.get(i).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Clears and refills the list passed to the constructor in place, and group titles are left
     * untouched. The data should hold one inner list per group title, because getChildrenCount
     * indexes childItems by group position.
     */
    public void refreshData(List<List<AskMatchItem>> data) {
        this.childItems.clear();
        this.childItems.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view1, ViewGroup viewGroup) {
        AskGroupHolder holder = null;
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
        // in its tag.
        if (view1 == null) {
            holder = new AskGroupHolder();
            view1 = inflater.inflate(R.layout.award_match_group_item, null);
            holder.dateText = (TextView) view1.findViewById(R.id.tvDate);
            view1.setTag(holder);
        } else {
            holder = (AskGroupHolder) view1.getTag();
        }
        holder.dateText.setText(groupTitles.get(groupPosition));
        return view1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view1,
                             ViewGroup viewGroup) {
        // Binds one match row, and also updates playingItems membership and reports the selection
        // count as side effects of drawing.
        AskChildHolder holder = null;
        if (view1 == null) {
            holder = new AskChildHolder();
            view1 = inflater.inflate(R.layout.activity_match_list_item, null);
            holder.weekText = (TextView) view1.findViewById(R.id.tvDisplayWeek);
            holder.leagueText = (TextView) view1.findViewById(R.id.tvLeagueName);
            holder.timeText = (TextView) view1.findViewById(R.id.tvMatchTime);
            holder.rqText = (TextView) view1.findViewById(R.id.tvRangQiu);
            holder.hostText = (TextView) view1.findViewById(R.id.tbZhuName);
            holder.guestText = (TextView) view1.findViewById(R.id.tbKeName);
            holder.wks0Text = (TextView) view1.findViewById(R.id.tvWKS0);
            holder.wks1Text = (TextView) view1.findViewById(R.id.tvWKS1);

            holder.fspfLayout = (LinearLayout) view1.findViewById(R.id.llFspf);
            holder.spfLayout = (LinearLayout) view1.findViewById(R.id.llSpf);

            holder.moreLayout = (LinearLayout) view1.findViewById(R.id.llMatchMore);
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.zhanWeiLayout = (LinearLayout) view1.findViewById(R.id.llZhanWei);
            holder.zhanWeiLayout.setVisibility(View.VISIBLE);
            holder.danguanIcon = (ImageView) view1.findViewById(R.id.ivDanguanIcon);
            holder.danguanIcon2 = (ImageView) view1.findViewById(R.id.ivDanguanIcon2);
            for (int i = 0; i < 6; i++) {
                holder.checkBoxes[i] = (CheckBox) view1.findViewById(ballIds[i]);
            }
            view1.setTag(holder);
        } else {
            holder = (AskChildHolder) view1.getTag();
        }
        final AskMatchItem item = childItems.get(groupPosition).get(childPosition);
        //弹出picker选择

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickable) {
                    showAskDialog(item, groupPosition, childPosition);
                }
            }
        });
        TextView wkayText = (TextView) holder.moreLayout.findViewById(R.id.tvWanFa);
        // wanFa is the number of non-empty playing strings. With 0 the button reads as "expand
        // all" on white; with 2 it turns red and shows "已选择\n2种".
        int wf=item.getWanFa();
        if(wf==0){
            wkayText.setBackgroundColor(Color.WHITE);
            wkayText.setText("展开\n全部");
            wkayText.setTextColor(Color.BLACK);
        }else {
            wkayText.setBackgroundColor(context.getResources().getColor(R.color.red_e94444));
            wkayText.setTextColor(Color.WHITE);
            wkayText.setText("已选择\n" + wf + "种");
        }

        // Each checkbox gets a new listener bound to this row's item and to its own slot index.
        for (int j = 0; j < 6; j++) {
            holder.checkBoxes[j].setOnClickListener(new AskBallClickListener(item, j, holder.checkBoxes[j]));
        }
        // displayWeek must contain a newline: the first part goes to the week label and the second
        // to the league label, and a value without a newline throws ArrayIndexOutOfBoundsException
        // at week[1].
        String week[] = item.getDisplayWeek().split("\n");
        holder.weekText.setText(week[0]);
        holder.leagueText.setText(week[1]);
        String time = item.getTime();
        holder.timeText.setText(time);
        // rq must parse as an integer, or NumberFormatException is thrown. A positive value is
        // drawn in red, and zero or a negative value in the other colour.
        if (Integer.parseInt(item.getRq()) > 0) {
            holder.rqText.setTextColor(context.getResources().getColor(R.color.red_e94444));
        } else {
            holder.rqText.setTextColor(context.getResources().getColor(R.color.green_e2bd0a));
        }
        holder.rqText.setText(item.getRq());
        holder.hostText.setText(item.getHost());
        holder.guestText.setText(item.getGuest());
        // sellMode holds two "|"-separated fields, the first for the first option set and the
        // second for the other. "0" hides that set's checkboxes and shows its not-on-sale label,
        // "2" also shows the set's icon, and any other value shows the set without the icon.
        String sellModel[] = item.getSellMode().split("\\|");
        //fspf
        if (sellModel[0].equals("0")) {
            holder.wks0Text.setVisibility(View.VISIBLE);
            holder.fspfLayout.setVisibility(View.GONE);
        } else {
            holder.wks0Text.setVisibility(View.GONE);
            holder.fspfLayout.setVisibility(View.VISIBLE);
            if(sellModel[0].equals("2")){
                holder.danguanIcon.setVisibility(View.VISIBLE);
            }else{
                holder.danguanIcon.setVisibility(View.GONE);
            }
        }
        if (sellModel[1].equals("0")) {
            holder.wks1Text.setVisibility(View.VISIBLE);
            holder.spfLayout.setVisibility(View.GONE);
        } else {
            holder.wks1Text.setVisibility(View.GONE);
            holder.spfLayout.setVisibility(View.VISIBLE);
            if(sellModel[1].equals("2")){
                holder.danguanIcon2.setVisibility(View.VISIBLE);
            }else{
                holder.danguanIcon2.setVisibility(View.GONE);
            }
        }
        // Each odds string needs at least three "|"-separated values, one per checkbox label.
        String[] fspq = item.getSpFspf().split("\\|");
        String[] spq = item.getSpSpf().split("\\|");
        holder.checkBoxes[0].setText("胜 " + fspq[0]);
        holder.checkBoxes[1].setText("平 " + fspq[1]);
        holder.checkBoxes[2].setText("负 " + fspq[2]);

        holder.checkBoxes[3].setText("胜 " + spq[0]);
        holder.checkBoxes[4].setText("平 " + spq[1]);
        holder.checkBoxes[5].setText("负 " + spq[2]);
        String playFspf = item.getPlayingFspf();
        String playSpf = item.getPlayingSpf();
        String playBf = item.getPlayingBF();
        String playZjq = item.getPlayingZjq();
        String playBqc = item.getPlayingBqc();
        // Membership follows the five playing strings, so an item whose only selection came from
        // the dialog (for example a non-empty playingBF) still counts as playing.
        if (TextUtils.isEmpty(playFspf) && TextUtils.isEmpty(playSpf) && TextUtils.isEmpty(playBf) && TextUtils.isEmpty(playZjq)
                && TextUtils.isEmpty(playBqc)) {
            if (playingItems.contains(item))
                playingItems.remove(item);
        } else {
            if (!playingItems.contains(item)) {
                playingItems.add(item);
            }
        }
        // Checked states are always reset from listKeys, because a recycled checkbox would
        // otherwise keep the previous match's state.
        if (playingItems.contains(item)) {
            List<Integer> listKeys = item.getListKeys();
            for (int i = 0; i < 6; i++) {
                if (listKeys.get(i) == 1) {
                    holder.checkBoxes[i].setChecked(true);
                } else {
                    holder.checkBoxes[i].setChecked(false);
                }
            }

        } else {
            for (int i = 0; i < 6; i++)
                holder.checkBoxes[i].setChecked(false);
        }
        // Runs on every child bind, so the handler gets a message each time a row is drawn, not
        // just when a selection changes.
        notifyPlayingCount();//通知有多少个选中
        return view1;
    }

    /**
     * Opens the picker dialog for one match. On confirm, the returned item replaces the stored one
     * at the same positions, and its checkbox flags and wanFa are rebuilt from the returned
     * playing strings.
     */
    public void showAskDialog(AskMatchItem item, final int groupPosition, final int childPosition) {
        //弹出picker选择
        AskMatchDialog.newInstance(item)
                .setOnConfirmListener(new AskMatchDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AskMatchItem item) {
                        LogUtil.log("TAG", item.getPlayingFspf());
                        childItems.get(groupPosition).set(childPosition, item);
                        // A fresh all-zero list is used so that flags cleared in the dialog do not
                        // survive. Only the first two playing strings map onto the six checkboxes.
                        List<Integer> selectedKeys = new ArrayList<>();
                        for (int i = 0; i < 6; i++) {
                            selectedKeys.add(0);
                        }
                        String playFspf = item.getPlayingFspf();
                        String playSpf = item.getPlayingSpf();
                        String playBf = item.getPlayingBF();
                        String playZjq = item.getPlayingZjq();
                        String playBqc = item.getPlayingBqc();
                        if (TextUtils.isEmpty(playFspf) && TextUtils.isEmpty(playSpf) && TextUtils.isEmpty(playBf) && TextUtils.isEmpty(playZjq)
                                && TextUtils.isEmpty(playBqc)) {
                            if (playingItems.contains(item))
                                playingItems.remove(item);
                        } else {
                            if (!playingItems.contains(item)) {
                                playingItems.add(item);
                            }
                        }

                        //胜平负
                        int i=0;
                        // Same count as updateWanFa: one point for each non-empty playing string,
                        // so the result is 0 to 5.
                        if(!TextUtils.isEmpty(playFspf)){
                            i++;
                        }
                        if(!TextUtils.isEmpty(playSpf)){
                            i++;
                        }
                        if(!TextUtils.isEmpty(playBf)){
                            i++;
                        }
                        if(!TextUtils.isEmpty(playZjq)){
                            i++;
                        }
                        if(!TextUtils.isEmpty(playBqc)){
                            i++;
                        }
                        item.setWanFa(i);
                        applyFspfKeys(playFspf, selectedKeys);
                        applySpfKeys(playSpf, selectedKeys);
                        item.setListKeys(selectedKeys);
                        // Redraws the list, which sends the new playing count through
                        // getChildView.
                        AskMatchListAdapter.this.notifyDataSetChanged();
                    }
                }).show(activity.getFragmentManager(), "AskMatchDialogTag");
    }

    /**
     * Sets a flag for each code in the string using the remainder of the code divided by 100. For
     * example, "100|102" sets slots 0 and 2.
     */
    private void applyFspfKeys(String playFspf, List<Integer> selectedKeys) {
        if (!TextUtils.isEmpty(playFspf)) {
            String[] codes = playFspf.split("\\|");
            if (codes.length > 0) {
                for (int i = 0; i < codes.length; i++) {
                    selectedKeys.set(Integer.valueOf(codes[i]) % 100, 1);
                }
            }
        }
    }

    /**
     * Works like applyFspfKeys but shifts each remainder by 3 into the second option set. For
     * example, "200|202" sets slots 3 and 5.
     */
    private void applySpfKeys(String playSpf, List<Integer> selectedKeys) {
        if (!TextUtils.isEmpty(playSpf)) {
            String[] codes = playSpf.split("\\|");
            if (codes.length > 0) {
                for (int i = 0; i < codes.length; i++) {
                    selectedKeys.set(Integer.valueOf(codes[i]) % 100 + 3, 1);
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class AskGroupHolder {
        private TextView dateText;
    }

    private class AskChildHolder {
        private TextView weekText;
        private TextView leagueText;
        private TextView timeText;
        private TextView rqText;
        private TextView wks0Text;
        private TextView wks1Text;
        private TextView hostText;
        private TextView guestText;
        private LinearLayout moreLayout;
        private LinearLayout zhanWeiLayout;

        private LinearLayout fspfLayout;
        private LinearLayout spfLayout;
        private CheckBox[] checkBoxes = new CheckBox[6];
        //单关图标
        private ImageView danguanIcon;
        private ImageView danguanIcon2;
    }

    /**
     * Items with at least one selection. It drives checkbox restoration, the count sent to the
     * handler and the result of getPlayingItems.
     */
    private List<AskMatchItem> playingItems = new ArrayList<AskMatchItem>();
    private int pageIndex = 0;
    private Handler handler;

    /**
     * Toggles one slot of one match's flags, then re-encodes the two checkbox-based playing
     * strings and recounts wanFa.
     */
    class AskBallClickListener implements View.OnClickListener {
        AskMatchItem item;
        public AskBallClickListener(AskMatchItem item, int i, CheckBox checkBox) {
            this.item = item;
            this.index = i;
            this.checkBox = checkBox;
        }

        int index;
        CheckBox checkBox;

        @Override
        public void onClick(View view) {
            //不包含
            if (!playingItems.contains(item)) {
                // First selection on this item: the new flag list has only the clicked slot set,
                // because the checkbox was just turned on.
                playingItems.add(item);
                selectedKeys = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    selectedKeys.add(0);
                }
                selectedKeys.set(index, 1);
                item.setListKeys(selectedKeys);
            } else {
                // The checkbox has already toggled itself when onClick runs, so its current
                // checked state is written into the item's flag slot.
                List<Integer> listKeys = item.getListKeys();
                if (listKeys != null) {
                    if (checkBox.isChecked()) {
                        listKeys.set(index, 1);
                    } else {
                        listKeys.set(index, 0);
                    }
                    // When the last flag is cleared, the item leaves playingItems. getChildView
                    // may add it back if one of its dialog-only playing strings is still
                    // non-empty.
                    if (listKeys.contains(1)) {
                    } else {
                        playingItems.remove(item);
                    }
                }
                item.setListKeys(listKeys);
            }
            // Order matters: updateWanFa counts the playing strings that encodeKeys has just
            // rewritten.
            encodeKeys(item);
            updateWanFa(item);
            notifyDataSetChanged();

        }
    }

    /**
     * Counts how many of the five playing strings are non-empty and stores that number as wanFa.
     * For example, non-empty fspf and bqc strings with the rest empty give 2.
     */
    public void updateWanFa(AskMatchItem item){
        String playingFspf = item.getPlayingFspf();
        String playingSpf = item.getPlayingSpf();
        String playingBF = item.getPlayingBF();
        String playingZjq = item.getPlayingZjq();
        String playingBqc = item.getPlayingBqc();
        int i = 0;
            //胜平负
            if (!TextUtils.isEmpty(playingFspf)) {
                i++;
            }
            if (!TextUtils.isEmpty(playingSpf)) {
                i++;
            }
            if (!TextUtils.isEmpty(playingBF)) {
                i++;
            }
            if (!TextUtils.isEmpty(playingZjq)) {
                i++;
            }
            if (!TextUtils.isEmpty(playingBqc)) {
                i++;
            }
        item.setWanFa(i);
    }

    /**
     * Empties all five playing strings and zeroes wanFa for each playing item. After the redraw,
     * getChildView finds no selections, so every box is unchecked and a count of 0 is posted.
     */
    public void clearPlaying() {
        for (int i = 0; i < playingItems.size(); i++) {
            AskMatchItem item = playingItems.get(i);
            item.setPlayingBF("");
            item.setPlayingBqc("");
            item.setPlayingFspf("");
            item.setPlayingSpf("");
            item.setPlayingZjq("");
            item.setWanFa(0);
        }
        playingItems.clear();
        notifyDataSetChanged();//通知刷新
    }

    /**
     * Turns flags into codes: slots 0 to 2 become 100 to 102, and slots 3 to 5 become 200 to 202.
     * For example, flags [1,0,1,0,0,1] give "100|102" and "202", which the dialog path decodes
     * back to the same slots.
     */
    public void encodeKeys(AskMatchItem item) {
        List<Integer> selectedInt = item.getListKeys();
        Log.i("abc", selectedInt.toString());
        String fspfStr = "";
        String spfStr = "";
        for (int i = 0; i < selectedInt.size(); i++) {
            if (selectedInt.get(i) == 1 && i < 3)
                fspfStr += (i + 100) + "|";
            if (selectedInt.get(i) == 1 && i > 2)
                spfStr += (i + 100 + 100 - 3) + "|";
        }
        // Drops the trailing "|" left by the loop, and an empty string stays empty.
        if (!TextUtils.isEmpty(fspfStr))
            fspfStr = fspfStr.substring(0, fspfStr.length() - 1);
        if (!TextUtils.isEmpty(spfStr))
            spfStr = spfStr.substring(0, spfStr.length() - 1);
        item.setPlayingFspf(fspfStr);
        item.setPlayingSpf(spfStr);
        Log.i("abc", fspfStr + "/" + spfStr);
    }


    /**
     * Posts a message with what = 1 and the boxed playing count as obj. The handler passed to the
     * constructor must be non-null.
     */
    public void notifyPlayingCount() {
        int num = playingItems.size();
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = num;
        handler.sendMessage(msg);
    }

   /**
    * Returns null when nothing is selected; otherwise it returns the adapter's own live list, not
    * a copy.
    */
   public List<AskMatchItem> getPlayingItems() {
        return playingItems.size()==0?null:playingItems;
    }

}
