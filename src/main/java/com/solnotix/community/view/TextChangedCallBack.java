package com.solnotix.community.view;

import android.text.Editable;
import android.widget.EditText;

/**
 * ClearEditText内容变化回调
 */
public interface TextChangedCallBack {

    /**
     * @param s        变化后的内容
     * @param editText 内容变化的输入框
     */
    void onTextChanged(Editable s, EditText editText);
}
