/*
 * Builds small HTML fragments by string concatenation and turns HTML into a Spanned with
 * Html.fromHtml. The source text is inserted as is, so any markup inside it stays markup.
 */
package com.solnotix.community.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source);
    }

    public static String colorText(String source, String color) {

        String modifiedString = "<font color='" + color + "'>" + source + "</font>";

        return modifiedString;
    }

    public static String boldText(String source) {
        String modifiedString = "<b>" + source + "</b>";

        return modifiedString;
    }

    /**
     * The text is wrapped once per count. For example, times 2 gives <big><big>text</big></big>,
     * and a count of 0 or less returns the text unchanged.
     */
    public static String bigText(String source, int times) {
        String modifiedString = source;

        for (int i = 0; i < times; i++) {
            modifiedString = "<big>" + modifiedString + "</big>";
        }

        return modifiedString;
    }

    public static String smallText(String source) {
        String modifiedString = "<small>" + source + "</small>";

        return modifiedString;
    }
}
