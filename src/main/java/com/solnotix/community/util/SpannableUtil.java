package com.solnotix.community.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one text from pieces, each in its own colour: the map goes piece -> colour, in the
 * order the pieces are joined.
 */
public class SpannableUtil {

	public static SpannableString createSpannable(LinkedHashMap<String, Integer> pieces) {
		StringBuilder text = new StringBuilder();
		for (String piece : pieces.keySet()) {
			text.append(piece);
		}
		SpannableString result = new SpannableString(text);
		int start = 0;
		for (Map.Entry<String, Integer> piece : pieces.entrySet()) {
			int end = start + piece.getKey().length();
			result.setSpan(new ForegroundColorSpan(piece.getValue()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = end;
		}
		return result;
	}

	public static SpannableString buildColoredText(LinkedHashMap<String, Integer> pieces) {
		return createSpannable(pieces);
	}
}
