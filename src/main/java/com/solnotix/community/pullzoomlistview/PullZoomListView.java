/*
 * The constructor wraps a HasListViewPager in a FrameLayout added as a non-selectable header, and
 * onSizeChanged sets the header's resting height to half the width. dispatchTouchEvent sees each
 * gesture before the list does. Once a downward pull starts at the top, it takes every move and
 * grows the header by the finger's travel divided by RESISTANCE. On release it decides whether to
 * refresh and animates the header back. setHeaderHeight is the only place the height changes, and
 * its floor at the resting height holds for both the drag and the spring-back.
 */
package com.solnotix.community.pullzoomlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solnotix.community.view.HasListViewPager;

/**
 * ListView whose first header (list position 0) is an image pager, half as high as the list is
 * wide. Pulling down at the top stretches the pager; letting go past a quarter of its height
 * calls onRefresh, and the pager springs back either way.
 */
public class PullZoomListView extends ListView {

    /**
     * The pager grows by half the finger's distance.
     */
    private static final float RESISTANCE = 2f;

    private FrameLayout headerView;
    private HasListViewPager headerPager;
    /**
     * The resting height, w/2 from onSizeChanged; e.g. a list 1080 px wide gives 540. It is 0
     * before the first layout.
     */
    private int headerHeight;
    /**
     * Raw screen coordinates, so they do not shift as the header grows under the finger.
     */
    private float downX;
    private float downY;
    private float lastY;
    /**
     * True from the moment a pull is recognised until up or cancel. While it is true, moves are
     * not passed to the list.
     */
    private boolean pulling;
    /**
     * The distance in pixels a finger must travel before a pull counts, taken from the system's
     * view configuration.
     */
    private final int touchSlop;

    private PullZoomRefreshListener refreshListener;

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerPager = new HasListViewPager(context);
        headerView = new FrameLayout(context);
        headerView.addView(headerPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts at height 0 until onSizeChanged knows the width. A list header needs AbsListView
        // layout params.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and with no data object. This is list position 0, so adapter
        // rows come after it.
        addHeaderView(headerView, null, false);
    }

    public HasListViewPager getHeaderImageView() {
        return headerPager;
    }

    public void setOnRefreshListener(PullZoomRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the width gives a 2:1 pager. Calling setHeaderHeight here also resets any stretch
        // in progress.
        headerHeight = w / 2;
        setHeaderHeight(headerHeight);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // The clamp means an upward drag during a pull cannot shrink the pager below its normal
        // height.
        headerView.getLayoutParams().height = Math.max(headerHeight, height);
        headerView.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // lastY starts at the down point, so the first move's step is measured from there.
                lastY = downY;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, not from the down point, so each move adds
                // only its own step.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!pulling) {
                    // A pull starts only past the touch slop, downwards more than sideways (so the
                    // pager still swipes), with the list at its top.
                    float movedY = ev.getRawY() - downY;
                    // E.g. with a 16 px slop, a move 20 px down and 30 px sideways stays with the
                    // list, while 20 px down and 5 px sideways starts a pull.
                    if (movedY <= touchSlop || movedY < Math.abs(ev.getRawX() - downX)
                            || canScrollVertically(-1)) {
                        break;
                    }
                    pulling = true;
                    // The rows and the pager stop tracking this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel is sent through super so this method does not handle its own
                    // cancel; the copy is recycled right after.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // E.g. a 60 px step grows the pager by 30 px. The int cast drops fractions, so a 1
                // px step adds nothing. Returning true keeps the move from the list.
                setHeaderHeight(getHeaderHeight() + (int) (dy / RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Refresh fires when the stretch is more than a quarter of the rest height:
                    // with a 540 px rest, the header must be over 675 px, i.e. more than 135 px of
                    // stretch. It fires at most once per pull.
                    if (getHeaderHeight() - headerHeight > headerHeight / 4 && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    // The header springs back even when no refresh fired. The up or cancel is not
                    // passed on, so no row gets a click.
                    springBack();
                    return true;
                }
                break;
        }
        // Down events, ups outside a pull, and moves before a pull starts go to the list as
        // normal.
        return super.dispatchTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the current height to rest over 200 ms. Each frame goes through
        // setHeaderHeight, so the clamp still applies.
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Called from the touch release, before the spring-back starts.
     */
    public interface PullZoomRefreshListener {
        void onRefresh();
    }
}
