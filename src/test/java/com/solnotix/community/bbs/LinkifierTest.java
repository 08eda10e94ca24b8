/*
 * Renders one text through TextLinkifier.linkifyWithTags twice into the same view. With a null
 * jump list there must be no clickable spans, yet still one image span for the face tag. With a
 * user jump and a topic jump there must be two clickable spans, and the first covers only the
 * mention.
 */
package com.solnotix.community.bbs;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.solnotix.community.AppTest;
import com.solnotix.community.network.bean.BBSSpecialJump;
import com.solnotix.community.util.TextLinkifier;
import com.solnotix.community.view.TextViewFixTouchConsume;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A post's text: @user and #topic# links from its jump list, [face] images; no list, no links. */
public class LinkifierTest extends AppTest {

	@Test
	public void mentionsTopicsAndFaces() {
		TextViewFixTouchConsume view = new TextViewFixTouchConsume(RuntimeEnvironment.getApplication());
		String text = "@张三。看 #主场# [微笑]";
		TextLinkifier.linkifyWithTags(RuntimeEnvironment.getApplication(), text, null, view, null);
		Spanned plain = (Spanned) view.getText();
		assertEquals(0, plain.getSpans(0, plain.length(), ClickableSpan.class).length);
		assertEquals(1, plain.getSpans(0, plain.length(), ImageSpan.class).length);

		// The jumps' letters match the text exactly: type 1 with jumpID 1 for the mention, and
		// type 2 with jumpID 9001 for the topic.
		BBSSpecialJump user = new Gson().fromJson("{\"letter\":\"@张三\",\"type\":\"1\",\"jumpID\":\"1\"}", BBSSpecialJump.class);
		BBSSpecialJump topic = new Gson().fromJson("{\"letter\":\"#主场#\",\"type\":\"2\",\"jumpID\":\"9001\"}", BBSSpecialJump.class);
		TextLinkifier.linkifyWithTags(RuntimeEnvironment.getApplication(), text, Arrays.asList(user, topic), view, null);
		Spanned linked = (Spanned) view.getText();
		ClickableSpan[] links = linked.getSpans(0, linked.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		// The mention ends before the punctuation.
		assertEquals("@张三", linked.subSequence(linked.getSpanStart(links[0]), linked.getSpanEnd(links[0])).toString());
	}
}
