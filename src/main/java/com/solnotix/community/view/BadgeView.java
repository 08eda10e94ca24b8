/*
 * Draws a small rounded text badge over one corner or the centre of a target view, without adding
 * it to any layout. The badge sits in the overlay of the target, if the target is a ViewGroup, or
 * else in the overlay of the target's parent. place() measures the badge and lays it out again
 * whenever the target's layout, the badge text or the chosen position changes.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 角标：贴在目标View的一个角上的红底小文字。画在目标（或其父View）的覆盖层里，
 * 不改变目标所在的布局
 */
public class BadgeView extends TextView implements View.OnLayoutChangeListener {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * The target keeps this badge as a layout-change listener for as long as the target lives.
     */
    private View target;
    /** The view whose overlay holds the badge: the target itself, or its parent. */
    private ViewGroup host;
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * This is 4dp. It is used both as the gap from the target's edges and as the horizontal text
     * padding.
     */
    private final int margin;

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (4 * density);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding(margin, 0, margin, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E94444"));
        bg.setCornerRadius(8 * density);
        setBackgroundDrawable(bg);

        this.target = target;
        // A view that is not a ViewGroup cannot have children in its overlay, so its parent holds
        // the badge instead. This needs the target to be attached to a parent already.
        host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        // Placement follows the target when it moves or resizes, because the overlay does not lay
        // the badge out on its own.
        target.addOnLayoutChangeListener(this);
        // This call places the badge at once, in case the target has already been laid out.
        place();
    }

    /**
     * @param badgePosition POSITION_TOP_LEFT到POSITION_CENTER
     */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        place();
    }

    public void setBadgeShown(boolean shown) {
        // Hiding only changes visibility; the badge stays in the overlay and keeps its place.
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView sets its text while constructing, before the target is known.
        if (target != null) {
            place();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // The new bounds are read from the target inside place(), so the parameters here are not
        // needed.
        place();
    }

    /**
     * The overlay does no layout of its own, so the badge is measured and placed here against the
     * target's bounds in host coordinates.
     */
    private void place() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // When the target is the host, overlay coordinates start at the target's own origin.
        // Otherwise the target's position inside its parent is used.
        int left = target == host ? 0 : target.getLeft();
        int top = target == host ? 0 : target.getTop();
        int right = left + target.getWidth();
        int bottom = top + target.getHeight();
        int x;
        int y;
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                x = left + margin;
                y = top + margin;
                break;
            case POSITION_BOTTOM_LEFT:
                x = left + margin;
                y = bottom - h - margin;
                break;
            case POSITION_BOTTOM_RIGHT:
                x = right - w - margin;
                y = bottom - h - margin;
                break;
            case POSITION_CENTER:
                x = (left + right - w) / 2;
                y = (top + bottom - h) / 2;
                break;
            // Any value outside 1 to 4, including 2 and unknown numbers, places the badge
            // top-right. For example, with a target at (20,10) that is 100px wide, a 32px badge
            // and an 8px margin: x = 20+100-32-8 = 80 and y = 10+8 = 18.
            default:
                x = right - w - margin;
                y = top + margin;
                break;
        }
        // The badge keeps the size it measured for itself, however large or small the target is.
        layout(x, y, x + w, y + h);
        invalidate();
    }
}
