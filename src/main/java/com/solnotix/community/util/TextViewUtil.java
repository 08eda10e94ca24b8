/*
 * Helpers for TextView content: show a default when the text is empty, apply an absolute size span
 * to a range, and format a numeric string with thousands separators.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TextViewUtil {

    public static void setTextOrDefault(TextView tv, CharSequence newText) {
        // Null or empty text is shown as "——".
        setText(tv, newText, "——");
    }

    public static void setText(TextView tv, CharSequence newText, CharSequence deftText) {
        tv.setText(TextUtils.isEmpty(newText) ? deftText : newText);
    }

    public static SpannableString setSizeSpan(Context context, String str, int start, int end, int sizeResId) {
        //设置[start, end)范围内文字的字体大小，单位为dip
        SpannableString span = new SpannableString(str);
        // The int is used directly as a size in dip because the dip flag is true; it is not
        // resolved as a resource.
        AbsoluteSizeSpan ab = new AbsoluteSizeSpan(sizeResId, true);
        span.setSpan(ab, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public static String formatThousands(String s) {
        // The pattern groups digits by three and shows no fraction. With the default HALF_EVEN
        // rounding, "1234567.6" becomes "1,234,568" in an English locale. Non-numeric input throws
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("###,###");
        double d = Double.parseDouble(s);
        return df.format(d);
    }
}
