package com.solnotix.community.util.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always the first header, list position 0) and an
 * optional "load more" footer. Pulling the header past its height calls onRefresh; the caller ends
 * it with stopRefresh. The footer, shown only after setPullLoadEnable(true), calls onLoadMore when
 * tapped.
 */
public class XListView extends ListView {

    /**
     * The header grows by the finger's distance divided by this.
     */
    private static final float RESISTANCE = 1.8f;

    private LinearLayout headerView;
    private TextView hintText;
    private TextView timeText;
    private int headerHeight;
    private boolean refreshing;
    private float downY;
    private float lastY;
    private boolean pulling;
    private final int touchSlop;

    private TextView footerView;
    private boolean pullLoadEnable = true;

    private IXListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        hintText = new TextView(context);
        hintText.setText("下拉刷新");
        hintText.setTextColor(Color.GRAY);
        timeText = new TextView(context);
        timeText.setTextColor(Color.GRAY);
        timeText.setTextSize(12);
        headerView.addView(hintText);
        headerView.addView(timeText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("查看更多");
        footerView.setPadding(0, (int) (15 * density), 0, (int) (15 * density));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * The footer goes in just before the adapter, so it stays below every row; a later adapter
     * moves it rather than adding it twice.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        removeFooterView(footerView);
        addFooterView(footerView, null, false);
        footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown under the hint, e.g. the time of the last refresh.
     */
    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            hintText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = Math.max(0, height);
        headerView.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!pulling) {
                    // A pull starts only past the touch slop, downwards, with the list at its top.
                    if (refreshing || ev.getRawY() - downY <= touchSlop || canScrollVertically(-1)) {
                        break;
                    }
                    pulling = true;
                    // The rows stop tracking this gesture, so no click fires on release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                setHeaderHeight(getHeaderHeight() + (int) (dy / RESISTANCE));
                hintText.setText(getHeaderHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (getHeaderHeight() > headerHeight) {
                        refreshing = true;
                        hintText.setText("正在加载...");
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
