/*
 * Keeps an EditText at maxLength characters once it is registered as its TextWatcher. Each change
 * past the limit is trimmed away, and the label shows length over limit, e.g. 3/140.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入字数限制：在计数TextView里显示“已输入/上限”，超出上限时删掉多出的字并提示
 */
public class TextLengthWatcher implements TextWatcher {

    private Context context;
    private EditText editText;
    private int maxLength;
    private TextView countText;

    public TextLengthWatcher(Context context, EditText editText, int maxLength, TextView countText) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        this.countText = countText;
        // Shows the count for text already present before the first change.
        countText.setText(editText.length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int over = s.length() - maxLength;
        if (over > 0) {
            Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
            // The extra characters are the ones just typed, before the cursor. The delete calls
            // this method again with the text at the limit.
            int end = editText.getSelectionEnd();
            // getSelectionEnd gives -1 without a cursor, and a cursor nearer the start than the
            // excess cannot mark it, so the last characters go instead.
            if (end < over) {
                end = s.length();
            }
            // For example, with a limit of 10, typing 2 characters at the end gives over 2 and
            // deletes indexes 10 to 12.
            s.delete(end - over, end);
            return;
        }
        countText.setText(s.length() + "/" + maxLength);
    }
}
