/*
 * Turns vertical drags on a wrapped content view into pull-to-refresh and pull-to-load gestures.
 * dispatchTouchEvent sees every touch before the content does and decides once per gesture whether
 * the layout takes it over. While it has the gesture, it adds the finger's halved travel to
 * pullDistance through moveTo, which requests a layout; onLayout then shifts header, content and
 * footer by that offset. On release, release() either springs back to zero or parks a bar open and
 * calls the listener. The state field then blocks new drags until a finish call and the delayed
 * reset in finish() return it to INIT.
 */
package com.solnotix.community.view.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps one scrolling child (from the layout XML) and adds a refresh header above it and a
 * load-more footer below it. Pulling down at the top past the header height calls onRefresh,
 * pulling up at the bottom past the footer height calls onLoadMore. The caller ends either with
 * refreshFinish / loadMoreFinish, passing SUCCEED or FAIL.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Result codes for refreshFinish and loadMoreFinish; any value other than SUCCEED shows the
     * failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Only INIT lets a new drag start. REFRESHING and LOADING keep a bar open until the matching
     * finish call, and DONE holds the result text for RESULT_DELAY before INIT returns.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;

    /**
     * The header and footer move by half the finger's distance.
     */
    private static final float RESISTANCE = 2f;
    /**
     * How long the result text stays before the header or footer hides.
     */
    private static final int RESULT_DELAY = 1000;

    private TextView headerView;
    private TextView footerView;
    private View contentView;
    /**
     * Height of each bar in pixels, from 60 dp, and also the pull distance needed to trigger, e.g.
     * 180 px on a density-3 screen.
     */
    private int barHeight;

    /**
     * Offset of the content: positive while pulled down, negative while pulled up.
     */
    private float pullDistance;
    /**
     * downY is where the gesture began and serves the touch-slop test; lastY is the previous
     * event's y and serves the per-move delta.
     */
    private float downY;
    private float lastY;
    /**
     * dragging is true once this layout owns the current gesture; pullingDown fixes that gesture's
     * direction until it ends.
     */
    private boolean dragging;
    private boolean pullingDown;
    private final int touchSlop;
    private int state = INIT;
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    private OnRefreshListener listener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bars are built here but added only in onFinishInflate, after the XML child, so
        // getChildAt(0) stays the content.
        headerView = createBar(context, "下拉刷新");
        footerView = createBar(context, "上拉加载更多");
    }

    private TextView createBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the bars are added: index 0 is the content only while the inflated child
        // is the sole child.
        contentView = getChildAt(0);
        addView(headerView);
        addView(footerView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Allows or blocks each pull direction, e.g. the callers allow pulling down only while their
     * list shows its first row at the top.
     */
    public void setPullEnabled(boolean canPullDown, boolean canPullUp) {
        this.canPullDown = canPullDown;
        this.canPullUp = canPullUp;
    }

    /**
     * Ends a refresh started by a pull; when none is running this does nothing.
     */
    public void refreshFinish(int result) {
        if (state != REFRESHING) {
            return;
        }
        headerView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /**
     * Ends a load started by a pull; when none is running this does nothing.
     */
    public void loadMoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footerView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /**
     * Entering DONE stops any drag from starting while the result text shows. After RESULT_DELAY
     * both default texts come back and the content slides back to 0.
     */
    private void finish() {
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                moveTo(0);
            }
        }, RESULT_DELAY);
    }

    /**
     * All movement goes through here. A new pullDistance has no effect until the next layout pass,
     * where onLayout turns it into child positions.
     */
    private void moveTo(float distance) {
        pullDistance = distance;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture restarts the slop test from its first touch.
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is computed and lastY advanced even before a drag is taken, so the first
                // taken move adds only its own step and not the slop already travelled. E.g. a 30
                // px finger move adds 15 px.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // While refreshing, loading or showing a result, moves go straight to the content.
                if (state != INIT) {
                    break;
                }
                if (!dragging) {
                    // A drag starts only past the touch slop, so taps still reach the content.
                    float moved = ev.getY() - downY;
                    if (Math.abs(moved) <= touchSlop) {
                        break;
                    }
                    // A downward drag is taken only when the content cannot scroll further up,
                    // i.e. it sits at its top; an upward drag only when it sits at its bottom.
                    // Otherwise the content scrolls normally and the test repeats on the next
                    // move.
                    if (moved > 0 && canPullDown && !contentView.canScrollVertically(-1)) {
                        pullingDown = true;
                    } else if (moved < 0 && canPullUp && !contentView.canScrollVertically(1)) {
                        pullingDown = false;
                    } else {
                        break;
                    }
                    dragging = true;
                    // The content stops tracking this gesture once the layout takes it over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // obtain gave a pooled copy, so it goes back to the pool once dispatched.
                    cancel.recycle();
                }
                if (pullingDown) {
                    // The clamp stops a downward pull at 0: reversing the finger returns the
                    // content to rest but starts no upward pull in the same gesture. The text
                    // changes once the pull reaches barHeight.
                    moveTo(Math.max(0, pullDistance + dy));
                    headerView.setText(pullDistance >= barHeight ? "释放立即刷新" : "下拉刷新");
                } else {
                    moveTo(Math.min(0, pullDistance + dy));
                    footerView.setText(-pullDistance >= barHeight ? "释放立即加载" : "上拉加载更多");
                }
                // Consumed moves never reach the content.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture the layout never took passes through untouched and ends normally in
                // the content.
                if (dragging) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides by the final distance: at least barHeight down starts a refresh, at least barHeight
     * up starts a load, and anything shorter springs back to 0. The bar is parked at exactly
     * barHeight. state is set before the listener runs, so a finish call made from inside the
     * listener still matches.
     */
    private void release() {
        dragging = false;
        if (pullDistance >= barHeight) {
            state = REFRESHING;
            headerView.setText("正在刷新...");
            moveTo(barHeight);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (-pullDistance >= barHeight) {
            state = LOADING;
            footerView.setText("正在加载...");
            moveTo(-barHeight);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            moveTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this layout from its specs; the content then gets exactly that
        // size, and each bar the full width by barHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int barSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), barSpec);
        footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), barSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the content and the footer just below, all shifted by
        // pullDistance. At rest the header spans -barHeight to 0, outside the bounds. Pulled down
        // by 90 px, the content starts at 90 and the header ends there.
        int offset = (int) pullDistance;
        int width = r - l;
        int height = b - t;
        headerView.layout(0, offset - barHeight, width, offset);
        contentView.layout(0, offset, width, offset + height);
        footerView.layout(0, offset + height, width, offset + height + barHeight);
    }

    /**
     * Each callback comes from the touch handling and must be followed by the matching finish
     * call; otherwise the bar stays open and further pulls are ignored.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
