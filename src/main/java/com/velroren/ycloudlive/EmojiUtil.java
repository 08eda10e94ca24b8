/*
 * Sets chat text on a TextView with every bracketed face name replaced on screen by that face's
 * image span, while the text itself stays unchanged.
 */
package com.velroren.ycloudlive;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.solnotix.community.util.face.FaceManager;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows chat text with each face name such as "[微笑]" drawn as its image (the app's faces,
 * FaceManager).
 */
public class EmojiUtil {

	/**
	 * Matches "[", then one or more characters that are not brackets, then "]". So "[[a]" matches
	 * only "[a]", and "[]" matches nothing.
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	/**
	 * Callers fall back to plain text on IOException.
	 */
	public static void handlerEmojiText(TextView tv, String text, Context context) throws IOException {
		SpannableString ss = new SpannableString(text);
		Matcher matcher = FACE.matcher(text);
		while (matcher.find()) {
			// A name that has no picture gives null and stays as plain text.
			ImageSpan span = FaceManager.getInstance(context).createImageSpan(context, matcher.group());
			if (span != null) {
				// EXCLUSIVE_EXCLUSIVE keeps the span from growing over text typed at either edge.
				ss.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(ss);
	}
}
