/*
 * Slides a menu over the page views, with a dimming shade under it, according to openOffset.
 * onInterceptTouchEvent takes the gesture once checkDragStart sees a qualifying horizontal drag.
 * onTouchEvent then passes the moves and the release to handleTouchEvent, and settle animates the
 * offset fully open or closed. Every change of openOffset goes through applyOffset, which clamps
 * it and turns it into the menu's translation and the shade's alpha and visibility.
 */
package com.solnotix.community.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧边栏：菜单从左边缘滑出，盖在页面上。由Activity构造时接管页面的内容，
 * 从屏幕左边缘向右拖出菜单，向左拖或点菜单外的阴影收起
 */
public class SlideView extends FrameLayout {

    /** Share of the width the menu takes when built from an Activity. */
    private static final float MENU_WIDTH_RATIO = 0.8f;
    private static final int SETTLE_DURATION = 200;

    private View menu;
    /** Dims the page while the menu is out; a tap on it closes the menu. */
    private View shade;
    /** How far the menu is out, from 0 (closed) to its width (open). */
    private float openOffset;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    /**
     * 把Activity的内容放进侧边栏，并用layoutRes建菜单
     */
    public SlideView(Activity activity, int layoutRes) {
        // Gets touch slop and edge size from the two-argument constructor. onFinishInflate runs
        // only for inflated views, so setUpMenu is called here.
        this(activity, (AttributeSet) null);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            content.removeViewAt(0);
            addView(page);
        }
        // Inflated against this frame so its layout attributes resolve, but attached only by the
        // addView below, as the last child. For example, a 1080 px screen gives an 864 px menu.
        View menuView = LayoutInflater.from(activity).inflate(layoutRes, this, false);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_RATIO);
        addView(menuView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        setUpMenu();
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 布局中使用时，最后一个子View是菜单，其余是页面
     */
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // This is 20 dp in px, e.g. 60 px at density 3. A closed menu reacts only to drags that
        // start this close to the left edge.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpMenu();
    }

    private void setUpMenu() {
        menu = getChildAt(getChildCount() - 1);
        shade = new View(getContext());
        shade.setBackgroundColor(Color.BLACK);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settle(false);
            }
        });
        // Inserted at the menu's index, which puts the shade above the pages and below the menu.
        addView(shade, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A clickable menu consumes taps on itself, so they never reach the shade beneath and
        // close the menu.
        menu.setClickable(true);
        applyOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu's width is known only after layout, so the offset is clamped and applied again
        // here.
        applyOffset();
    }

    private void applyOffset() {
        // For example, an 800 px menu at offset 200 moves to -600 and the shade gets alpha 0.1.
        // Before the first layout the width is 0, so the offset clamps to 0 and both views stay
        // hidden.
        openOffset = Math.max(0, Math.min(openOffset, menu.getWidth()));
        menu.setTranslationX(openOffset - menu.getWidth());
        float fraction = menu.getWidth() == 0 ? 0 : openOffset / menu.getWidth();
        shade.setAlpha(0.4f * fraction);
        shade.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
        menu.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
        }
        // Once a drag starts, returning true takes the gesture from the page views, and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no page view took the touch. A closed menu keeps it only at
                // the left edge, where a drag may follow.
                downX = lastX = event.getX();
                downY = event.getY();
                return openOffset > 0 || downX < edgeSize;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(event);
                    // The move that starts a drag is not applied; checkDragStart sets lastX so the
                    // next move counts from here.
                    return true;
                }
                break;
        }
        if (dragging) {
            handleTouchEvent(event);
        }
        return true;
    }

    /**
     * Closed: only a rightward drag that starts at the left edge opens the menu. Open: a leftward
     * drag closes it.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // For example, with a 24 px slop and a 60 px edge, a down at x 10 followed by 30 px right
        // and 5 px down starts opening.
        boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        if (horizontal && (openOffset == 0 ? downX < edgeSize && dx > 0 : dx < 0)) {
            dragging = true;
            lastX = ev.getX();
        }
    }

    /**
     * 按手指的横向移动拖动菜单，松手时按菜单拉出是否过半决定打开或收起
     */
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                openOffset += event.getX() - lastX;
                lastX = event.getX();
                applyOffset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, an 800 px menu released at offset 450 opens; at 400 or less it
                // closes.
                settle(openOffset > menu.getWidth() / 2f);
                break;
        }
    }

    private void settle(final boolean open) {
        // Starts from wherever the menu is now, so a half-open menu travels only the remaining
        // part.
        settleAnimator = ValueAnimator.ofFloat(openOffset, open ? menu.getWidth() : 0);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        settleAnimator.start();
    }
}
