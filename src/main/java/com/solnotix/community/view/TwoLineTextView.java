/*
 * Shows a selectable cell with the layout's text on the first line and a caller's value on the
 * second. A click flips the selected state, and the setSelected override keeps background and text
 * colour in step with it.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 两行文字的选项格：上行是布局里的文字（如“胜”），下行是setBelowText设的值（如赔率）。
 * 点击自己切换选中状态，选中时红底白字
 */
public class TwoLineTextView extends TextView implements View.OnClickListener {

    private static final int COLOR_SELECTED = Color.parseColor("#E94444");
    private static final int COLOR_TEXT = Color.parseColor("#333333");

    /** The layout's text, kept as the first line. */
    private CharSequence topText;

    public TwoLineTextView(Context context) {
        this(context, null);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topText = getText();
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        // Applies the unselected colours at start; outside calls to setSelected go through the
        // same override.
        setSelected(false);
    }

    public void setBelowText(String belowText) {
        // topText is read once at construction, so 胜 and 2.10 always give those two lines,
        // whatever setText set later.
        setText(topText + "\n" + belowText);
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
        setTextColor(selected ? Color.WHITE : COLOR_TEXT);
    }
}
