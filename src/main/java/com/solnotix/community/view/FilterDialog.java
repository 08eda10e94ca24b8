/*
 * Shows a bottom-anchored dialog of six checkboxes built in code and reports which option ids are
 * checked. The constructor fixes the selection list. onCreate builds a title, an ItemContainer of
 * checkboxes pre-checked from that list, and cancel and confirm buttons. onClick reads the boxes
 * back by index. Confirm rewrites the list and hands it to the listener before dismissing; cancel
 * only dismisses, so the listener is not called and the list keeps its earlier contents.
 */
package com.solnotix.community.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 大咖列表筛选：从底部弹出一组可多选的筛选项，确定后把选中项的id（按位标志）交给监听器
 */
public class FilterDialog extends Dialog implements View.OnClickListener {

    /** Option ids are bit flags; the caller ORs the chosen ones. 32 is the list's default. */
    private static final int[] OPTION_IDS = {1, 2, 4, 8, 16, 32};
    /**
     * Labels pair with OPTION_IDS by index, so both arrays must keep the same length and order;
     * the checkbox loop and onClick index into them together.
     */
    private static final String[] OPTION_LABELS = {"在售推荐", "连红", "高胜率", "我关注的", "新晋大咖", "全部"};
    /**
     * Used only when the constructor gets null, so the dialog then opens with the last option (全部)
     * checked.
     */
    private static final int DEFAULT_ID = 32;

    private final ArrayList<Integer> selected;
    private final FilterDialogListener listener;
    /**
     * Filled in onCreate in OPTION_IDS order, so box i stands for OPTION_IDS[i]; onClick relies on
     * that pairing.
     */
    private final ArrayList<CheckBox> boxes = new ArrayList<>();
    private Button cancelButton;
    private Button okButton;

    public interface FilterDialogListener {
        void onFilterChanged(ArrayList<Integer> filterIds);
    }

    /**
     * @param selected 上次选中的id，null时选中默认项
     */
    public FilterDialog(Context context, ArrayList<Integer> selected, int theme, FilterDialogListener listener) {
        super(context, theme);
        // A null selection becomes a fresh list holding only DEFAULT_ID. Any other list is kept as
        // given, not copied, and is later cleared and refilled.
        if (selected == null) {
            selected = new ArrayList<>();
            selected.add(DEFAULT_ID);
        }
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Twelve density-independent pixels, truncated to whole pixels; at density 3.0 this is 36
        // px. It is used for the outer padding and the gaps.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("筛选");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(0, 0, 0, pad);
        root.addView(title);

        ItemContainer options = new ItemContainer(context);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            CheckBox box = new CheckBox(context);
            box.setText(OPTION_LABELS[i]);
            // contains compares boxed Integers with equals, so a previous selection of [2, 4]
            // checks 连红 and 高胜率.
            box.setChecked(selected.contains(OPTION_IDS[i]));
            options.addView(box);
            boxes.add(box);
        }
        root.addView(options);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        // Zero width with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        // The dialog is anchored to the bottom and stretched to full screen width, while its
        // height follows the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // The same list object is refilled and handed over, so the caller can pass it back next
            // time.
            selected.clear();
            // Example: with 连红 and 高胜率 checked, the list becomes [2, 4], which the caller ORs to
            // 6. With nothing checked, the listener gets an empty list.
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    selected.add(OPTION_IDS[i]);
                }
            }
            listener.onFilterChanged(selected);
        }
        // Both buttons reach this, so cancel closes the dialog without touching the selection.
        dismiss();
    }
}
