package com.solnotix.community.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling class
 */
public class WheelScroller {
    /**
     * Turns drags, flings and timed scrolls into onScroll2 deltas. Animated motion is stepped by
     * repeatedly posting handler messages.
     */
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private float lastTouchY;
    private Context context;

    /**
     * Scrolling listener
     */
    private ScrollListener listener;

    /**
     * Construct a {@code WheelScroller} with the specified context and listener.
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void setInterpolator(Interpolator interpolator) {
        // Stops the running animation before the Scroller is replaced, so it does not keep going
        // unseen.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Interface for listening wheel scrolling events.
     */
    public interface ScrollListener {
        /**
         * Called when scrolling starts
         */
        void onStart();

        void onScroll2(int distance);

        void onEnd();

        /**
         * Called before the wheel is justified after scrolling or touch up
         */
        void onJustify();
    }

    /**
     * Scroll the wheel
     *
     * @param distance the scrolling distance
     * @param time     the scrolling duration
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 falls back to 400 ms. lastScrollY is reset because the handler measures each
        // delta from the previous currY, which starts at 0.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        sendMessage(MSG_SCROLL);
        notifyScrollStart();
    }

    /**
     * Stops scrolling
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * some id for message
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_JUSTIFY = 1;
    /**
     * animation handler
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The sign is inverted. A fling passes -velocityY, so a downward fling drives currY
            // negative (e.g. 0 to -20) and yields +20, the same sign as a downward drag.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll2(delta);
            }
            // scrolling is not finished when it comes to final Y
            // so, finish it manually
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // The same message is reposted until the animation ends. A finished MSG_SCROLL leads
            // to justify, which runs under MSG_JUSTIFY; a finished MSG_JUSTIFY ends the scroll. If
            // onJustify starts a scroll, sendMessage drops its pending MSG_SCROLL, so that scroll
            // is driven as MSG_JUSTIFY.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                finishTouch();
            } else {
                notifyScrollEnd();
            }
        }
    };

    /**
     * gesture motion
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Drags are applied in onTouchEvent on ACTION_MOVE. Returning true here only marks the
        // gesture as handled.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // x stays fixed and y is effectively unbounded in both directions.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(MSG_SCROLL);
            return true;
        }

    };

    /**
     * Sends a message after removing the pending ones
     *
     * @param msg the message id
     */

    private void sendMessage(int msg) {
        // Clearing both ids first keeps only one message chain running.
        removeMessages();
        handler.sendEmptyMessage(msg);
    }

    /**
     * remove old messages
     */
    private void removeMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);

    }

    /**
     * when touch up,notify things to do
     */
    private void finishTouch() {
        listener.onJustify();
        sendMessage(MSG_JUSTIFY);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any animation and pending messages, so the finger takes over.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    notifyScrollStart();
                    listener.onScroll2(distance);
                    lastTouchY = event.getY();
                }
                break;
        }
        // A release that is not a fling justifies at once. A fling justifies when its animation
        // ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishTouch();
        }
        return true;
    }

    /**
     * if scroll has started or not
     */
    private boolean isScrolling;

    /**
     * note about start scroll
     */
    private void notifyScrollStart() {
        // isScrolling makes onStart and onEnd fire once per scroll sequence.
        if (!isScrolling) {
            isScrolling = true;
            listener.onStart();
        }
    }

    /**
     * note about scroll finish
     */
    void notifyScrollEnd() {
        if (isScrolling) {
            listener.onEnd();
            isScrolling = false;
        }
    }

}
