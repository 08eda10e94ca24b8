/*
 * Hides the face panel and the soft keyboard when the user touches the comment list while a reply
 * or report is being typed or the face panel is open, then lets ListView handle the touch as
 * usual.
 */
package com.solnotix.community.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.view.FaceRelativeLayout;

/**
 * The comment list inside a PullToRefreshLayout. Once given the screen's input parts, touching
 * the list while a reply or report is being typed (or while the face panel is open) closes the
 * face panel and the soft keyboard.
 */
public class PullableListView extends ListView {

    private InputMethodManager inputMethod;
    /**
     * Shared with the screen: A = replying, B = reporting.
     */
    private FlagHolder flags;
    private FaceRelativeLayout facePanel;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called inputMethod stays null and touches close nothing. Once inputMethod is
     * set, onTouchEvent also reads flags and facePanel, so all three are given together.
     */
    public void setInputPanel(InputMethodManager inputMethod, FlagHolder flags, FaceRelativeLayout facePanel) {
        this.inputMethod = inputMethod;
        this.flags = flags;
        this.facePanel = facePanel;
    }

    /**
     * Same as setInputPanel.
     */
    public void setInputViews(InputMethodManager inputMethod, FlagHolder flags, FaceRelativeLayout facePanel) {
        setInputPanel(inputMethod, flags, facePanel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a gesture closes the input once at its start. The event
        // still goes to ListView, so scrolling and clicks work.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && inputMethod != null
                && (flags.isFlagA || flags.isFlagB || facePanel.isPanelShowing())) {
            facePanel.hidePanel();
            inputMethod.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return super.onTouchEvent(ev);
    }
}
