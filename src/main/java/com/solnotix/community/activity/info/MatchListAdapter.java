/*
 * Backs an expandable list of matches grouped under title rows, where each match row offers six
 * checkboxes in two three-way option sets. A click stores six 0/1 flags in the match's listKeys.
 * The selectedItems list holds at most one match, because clicking a box of a different match
 * clears it first, so selection is limited to a single match at a time. getChildView redraws
 * checked states from the selected match's flags, and getSelectedItems exposes the result.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.MatchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 单关列表
 */
public class MatchListAdapter extends BaseExpandableListAdapter {
    /**
     * Replaced by a new six-slot list each time a box of an unselected match is clicked.
     */
    private List<Integer> selectedKeys;
    private List<String> groupTitles = new ArrayList<String>();
    private List<List<MatchItem>> childItems = new ArrayList<List<MatchItem>>();
    private LayoutInflater inflater = null;
    private Context context;
    private int limit = 100;

    int[] ballIds = {R.id.ball_0, R.id.ball_1, R.id.ball_2,
                     R.id.ball_3, R.id.ball_4, R.id.ball_5};

    /**
     * Keeps both lists by reference. The handler is stored but is not used anywhere in the code
     * shown here.
     */
    public MatchListAdapter(Context context, List<String> titles, List<List<MatchItem>> items, int limit,Handler handler) {
        groupTitles = titles;
        childItems = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.limit = limit;
        this.handler = handler;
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
     * Clears and refills the caller's list in place. The data should have one inner list per group
     * title, because child counts are looked up by group position.
     */
    public void refreshData(List<List<MatchItem>> data) {
        this.childItems.clear();
        this.childItems.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view1, ViewGroup viewGroup) {
        MatchGroupHolder holder = null;
        if (view1 == null) {
            holder = new MatchGroupHolder();
            view1 = inflater.inflate(R.layout.award_match_group_item, null);
            holder.dateText = (TextView) view1.findViewById(R.id.tvDate);
            view1.setTag(holder);
        } else {
            holder = (MatchGroupHolder) view1.getTag();
        }
        holder.dateText.setText(groupTitles.get(groupPosition));
        return view1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view1,
                             ViewGroup viewGroup) {
        MatchChildHolder holder = null;
        if (view1 == null) {
            holder = new MatchChildHolder();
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
            for (int i = 0; i < 6; i++) {
                holder.checkBoxes[i] = (CheckBox) view1.findViewById(ballIds[i]);
            }
            view1.setTag(holder);
        } else {
            holder = (MatchChildHolder) view1.getTag();
        }
        // Click listeners are set again on every bind so a recycled row acts on the match it now
        // shows.
        final MatchItem item = childItems.get(groupPosition).get(childPosition);
        for (int i = 0; i < 6; i++) {
            holder.checkBoxes[i].setOnClickListener(new MatchBallClickListener(item, i, holder.checkBoxes[i]));
        }
        // displayWeek needs a newline separating the week part from the league part; otherwise
        // week[1] throws.
        String week[] = item.getDisplayWeek().split("\n");
        holder.weekText.setText(week[0]);
        holder.leagueText.setText(week[1]);
        String time = item.getTime();
        holder.timeText.setText(time);
        if (Integer.parseInt(item.getRq()) > 0) {
            holder.rqText.setTextColor(context.getResources().getColor(R.color.red_e94444));
        } else {
            holder.rqText.setTextColor(context.getResources().getColor(R.color.green_e2bd0a));
        }
        holder.rqText.setText(item.getRq());
        holder.hostText.setText(item.getMatchHost());
        holder.guestText.setText(item.getMatchGuest());
        // A flag value of "0" hides that option set and shows its not-on-sale label instead.
        if (item.getHasFSPF().equals("0")) {
            holder.wks0Text.setVisibility(View.VISIBLE);
            holder.fspfLayout.setVisibility(View.GONE);
        } else {
            holder.wks0Text.setVisibility(View.GONE);
            holder.fspfLayout.setVisibility(View.VISIBLE);
        }
        if (item.getHasSPF().equals("0")) {
            holder.wks1Text.setVisibility(View.VISIBLE);
            holder.spfLayout.setVisibility(View.GONE);
        } else {
            holder.wks1Text.setVisibility(View.GONE);
            holder.spfLayout.setVisibility(View.VISIBLE);
        }
        // Each odds string needs three "|"-separated values for the win, draw and loss labels.
        String[] fspq = item.getFspq().split("\\|");
        String[] spq = item.getSpq().split("\\|");
        holder.checkBoxes[0].setText("胜 " + fspq[0]);
        holder.checkBoxes[1].setText("平 " + fspq[1]);
        holder.checkBoxes[2].setText("负 " + fspq[2]);

        holder.checkBoxes[3].setText("胜 " + spq[0]);
        holder.checkBoxes[4].setText("平 " + spq[1]);
        holder.checkBoxes[5].setText("负 " + spq[2]);
        // Only the selected match has its boxes set from flags; for that match, slots flagged 0
        // are not explicitly unchecked here.
        if (selectedItems.contains(item)) {
            List<Integer> listKeys = item.getListKeys();
            for (int i = 0; i < 6; i++) {
                if (listKeys.get(i) == 1) {
                    holder.checkBoxes[i].setChecked(true);
                }
            }
        } else {
            for (int i = 0; i < 6; i++)
                holder.checkBoxes[i].setChecked(false);
        }
        return view1;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class MatchGroupHolder {
        private TextView dateText;
    }

    private class MatchChildHolder {
        private TextView weekText;
        private TextView leagueText;
        private TextView timeText;
        private TextView rqText;
        private TextView wks0Text;
        private TextView wks1Text;
        private TextView hostText;
        private TextView guestText;

        private LinearLayout fspfLayout;
        private LinearLayout spfLayout;
        private CheckBox checkBoxes[] = new CheckBox[6];
    }

    /**
     * Holds zero or one match.
     */
    private List<MatchItem> selectedItems = new ArrayList<MatchItem>();
    private int selectedIndex = 0;
    private Handler handler;

    class MatchBallClickListener implements View.OnClickListener {
        MatchItem item;
        int index;
        CheckBox checkBox;

        public MatchBallClickListener(MatchItem item, int index, CheckBox checkBox) {
            this.item = item;
            this.index = index;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            //不包含
            if (!selectedItems.contains(item)) {
                // Clearing first keeps the selection to a single match: picking a box on another
                // match drops the earlier one, and the redraw then unchecks that match's row.
                selectedItems.clear();
                selectedItems.add(item);
                selectedKeys = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    selectedKeys.add(0);
                }
                selectedKeys.set(index, 1);
                item.setListKeys(selectedKeys);
            } else {
                List<Integer> listKeys = item.getListKeys();
                if (listKeys != null) {
                    // The checkbox has already toggled when onClick runs, so its state is copied
                    // into the flag slot.
                    if (checkBox.isChecked()) {
                        listKeys.set(index, 1);
                    } else {
                        listKeys.set(index, 0);
                    }
                    if (listKeys.contains(1)) {
                        // If any flag is still set, the method returns without a redraw, because
                        // the clicked checkbox already shows its own new state.
                        return;
                    }
                    // The last flag was cleared, so the match is deselected.
                    selectedItems.remove(item);
                }
                item.setListKeys(listKeys);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 返回选中结果，若无选中则返回null
     */
    public List<MatchItem> getSelectedItems() {
        // Returns the adapter's live list rather than a copy.
        return selectedItems.size() == 0 ? null : selectedItems;
    }

}
