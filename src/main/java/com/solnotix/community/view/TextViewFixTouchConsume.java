/*
 * Lets a TextView in a list row follow its links without swallowing taps meant for the row.
 * FixLinkMovementMethod, set as the view's movement method, runs inside the view's onTouchEvent
 * and sets linkHit when the touch lands on a ClickableSpan. onTouchEvent clears that flag first
 * and reports the event consumed only on a link hit or when the view has its own click listener.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表行里带链接的TextView：只有点中链接时才消费触摸事件，点在别处时交给列表行处理点击
 */
public class TextViewFixTouchConsume extends TextView {

    /** Set by FixLinkMovementMethod while the current touch is on a link. */
    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared for each event, so a hit from an earlier event is not reported again.
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        // setMovementMethod makes the view clickable and focusable, which would swallow every
        // touch; only a link touch is reported as consumed.
        return linkHit || (handled && hasOnClickListeners());
    }

    /**
     * Clicks the link under the finger and tells the view so; elsewhere it consumes nothing.
     */
    public static class FixLinkMovementMethod extends LinkMovementMethod {

        private static FixLinkMovementMethod instance;

        public static FixLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new FixLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns view coordinates into layout coordinates by removing padding and adding
                // the scroll position, so the line and character found match the text under the
                // finger.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        // A down only highlights the link's text; the click waits for the up.
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // A touch off every link drops any highlight an earlier down left.
                Selection.removeSelection(buffer);
            }
            // Everything else, moves included, goes to Touch for scrolling the text rather than to
            // LinkMovementMethod's own handling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
