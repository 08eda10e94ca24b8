/*
 * Lays out tabs in a horizontal row, each with weight 1 so they share the width equally, and draws
 * a red indicator line under the selected tab. Each TabItem is an inner object that owns a
 * FrameLayout holding a label and a hidden badge. Tapping a tab goes through select to selectTab,
 * which updates the selection state and then notifies the listener. The tabs list and the child
 * views are kept in the same order, because addTab inserts into both at the same position.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等宽标签栏：选中标签红字并在下方画指示线，每个标签右上角可显示数字角标
 */
public class CustomTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#E94444");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * This list is in display order, and a tab's position is its index here.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    /**
     * This is null until the first addTab call, and it never becomes null again afterwards.
     */
    private TabItem selectedTab;
    private TabSelectedListener listener;
    private final Paint indicatorPaint = new Paint();
    private final float density;

    public interface TabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public TabItem newTab() {
        return new TabItem();
    }

    /**
     * Adds the tab at the given position. The first tab added becomes the selected one without
     * telling the listener.
     */
    public void addTab(TabItem tab, int position) {
        // The position has to be between 0 and the current tab count, otherwise the list insert
        // throws. The same index is used for the child views, which assumes the layout holds
        // nothing but tab views.
        tabs.add(position, tab);
        addView(tab.view, position, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selectedTab == null) {
            selectedTab = tab;
            tab.updateSelected(true);
        }
    }

    public TabItem getTabAt(int index) {
        // Out-of-range indexes return null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        // This returns -1 only before any tab has been added.
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    private void selectTab(TabItem tab) {
        TabItem old = selectedTab;
        // Tapping the current tab only reports a reselect; nothing is redrawn.
        if (old == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // The new selection is in place before the listener runs, so a listener may select
        // another tab again.
        selectedTab = tab;
        if (old != null) {
            old.updateSelected(false);
        }
        tab.updateSelected(true);
        // This redraws the indicator under the new tab. The label colours were already changed by
        // updateSelected.
        invalidate();
        if (listener != null) {
            if (old != null) {
                // The old tab is reported as unselected before the new one is reported as
                // selected.
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            View v = selectedTab.view;
            // The indicator covers the middle half of the tab. For example, a 200px tab gets a
            // line from 50 to 150px, 2dp high at the bottom edge. It is drawn after the children,
            // so it sits on top of them.
            float inset = v.getWidth() / 4f;
            canvas.drawRect(v.getLeft() + inset, getHeight() - 2 * density, v.getRight() - inset,
                    getHeight(), indicatorPaint);
        }
    }

    /**
     * 一个标签：文字加右上角的角标
     */
    public class TabItem {

        /**
         * The root view of this tab, which is added to the tab layout and also receives taps.
         */
        private final FrameLayout view;
        private final TextView textView;
        private final TextView badgeView;

        TabItem() {
            Context context = getContext();
            view = new FrameLayout(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(COLOR_NORMAL);
            view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            badgeView = new TextView(context);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setGravity(Gravity.CENTER);
            int pad = (int) (4 * density);
            badgeView.setPadding(pad, 0, pad, 0);
            badgeView.setMinWidth((int) (16 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(COLOR_SELECTED);
            bg.setCornerRadius(8 * density);
            badgeView.setBackgroundDrawable(bg);
            // The badge starts hidden; setBadgeText does not show it, and show has to be called
            // for that.
            badgeView.setVisibility(View.GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.RIGHT);
            badgeParams.topMargin = (int) (4 * density);
            badgeParams.rightMargin = (int) (4 * density);
            view.addView(badgeView, badgeParams);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public TabItem setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public int getPosition() {
            // This is -1 for a tab made by newTab that has not been added.
            return tabs.indexOf(this);
        }

        public void select() {
            // Selecting from code goes through the same path as a tap, so the listener is notified
            // either way.
            selectTab(this);
        }

        public TabItem setBadgeText(String text) {
            badgeView.setText(text);
            return this;
        }

        /** 显示角标 */
        public void show() {
            badgeView.setVisibility(View.VISIBLE);
        }

        public void hideBadge() {
            badgeView.setVisibility(View.GONE);
        }

        void updateSelected(boolean selected) {
            // The text colour and the view's selected state change together, so selector drawables
            // on the view follow the selection too.
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            view.setSelected(selected);
        }
    }
}
