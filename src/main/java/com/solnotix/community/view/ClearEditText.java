/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text. A release over that icon empties the field. A text watcher and the focus handler both
 * recompute the icon's visibility. Any other compound drawables are kept as they are.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    /**
     * When set, this is told about every text change, with the new text and this field.
     */
    private TextChangedCallBack textChangedCallBack;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // drawableRight from the layout is the clear icon; without one the framework's icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // The fallback icon is a square of 1.2 times the text size, for example 48px for 40px
            // text. Setting bounds is needed because setCompoundDrawables does not size the icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        // The field starts without the icon, even if one was set in the layout.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when the text is set from code. Clearing the text therefore hides
                // the icon, because the length becomes 0.
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (textChangedCallBack != null) {
                    textChangedCallBack.onTextChanged(s, ClearEditText.this);
                }
            }
        });
    }

    public void setTextChangedCallBack(TextChangedCallBack textChangedCallBack) {
        this.textChangedCallBack = textChangedCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release over the icon (between its left edge and the right padding) clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's area runs from the start of the right padding plus the drawable to the
            // inner edge of the plain right padding.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() > iconLeft && event.getX() < getWidth() - getPaddingRight()) {
                // Because this sets an empty string, the watcher fires too: it hides the icon and
                // tells the callback. The event still goes on to the EditText afterwards.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus with existing text shows the icon, and losing focus always hides it.
        setClearIconVisible(focused && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
