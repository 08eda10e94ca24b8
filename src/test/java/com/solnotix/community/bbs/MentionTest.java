/*
 * Adds one follow from the new user to user 1 and types "一起看球@" in the editor. It then runs the @
 * picker twice by building BBSFunsActivity from the editor's started intent and handing its result
 * back. It checks the text after each pick, then publishes and checks the stored letter and the
 * first jump. The follow is removed at the end because the store is shared.
 */
package com.solnotix.community.bbs;

import static com.solnotix.community.bbs.Forum.STORE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.BBSFunsActivity;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * An @ pick in the editor: the picked user goes into the text and the post links to them. The
 * editor draws each @ name into a bitmap from the text's measured bounds: real graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MentionTest extends AppTest {

	@Test
	public void pickedUserIsMentionedAndLinked() throws Exception {
		JsonObject me = Forum.login("点名人");
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", me.get("userID").getAsString());
		follow.addProperty("targetUserID", "1");
		STORE.list("userFollows").add(follow);
		BBSEditingActivity2 editor = Robolectric.buildActivity(BBSEditingActivity2.class).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.et_content);
		text.setText("一起看球@");
		// The cursor sits right after the typed '@', which the first pick replaces.
		text.setSelection(text.length());

		pick(editor);
		// The typed '@' gives way to the name; a second pick keeps the text before it.
		assertEquals("一起看球@张三 ", text.getText().toString());
		pick(editor);
		assertEquals("一起看球@张三 @张三 ", text.getText().toString());

		int posts = STORE.list("bbsPosts").size();
		editor.findViewById(R.id.ll_bar_other_btn).performClick();
		idleUntil(() -> STORE.list("bbsPosts").size() > posts && editor.isFinishing());
		JsonObject post = STORE.list("bbsPosts").get(posts).getAsJsonObject();
		// The stored letter drops the final space the editor's text had. Of the jumps only the
		// first is checked, and it points at user 1.
		assertEquals("一起看球@张三 @张三", post.get("letter").getAsString());
		JsonObject jump = post.getAsJsonArray("jumps").get(0).getAsJsonObject();
		assertEquals("@张三", jump.get("letter").getAsString());
		assertEquals("1", jump.get("jumpID").getAsString());
		STORE.list("userFollows").remove(follow);
	}

	/** The @ icon's list of follows: the one follow ticked and confirmed. */
	private void pick(BBSEditingActivity2 editor) throws Exception {
		// Each pick starts a new follows list from the editor's intent. Its only row is the single
		// follow added above, so the wait is for exactly one row.
		editor.findViewById(R.id.iv_at).performClick();
		Intent at = nextStarted(editor);
		final BBSFunsActivity funs = Robolectric.buildActivity(BBSFunsActivity.class, at).setup().get();
		final YPanListView list = (YPanListView) funs.findViewById(R.id.funs_listview);
		idleUntil(() -> Forum.rows(list) == 1);
		Forum.row(list, 0).findViewById(R.id.ll_iv_funs_checked_status).performClick();
		funs.findViewById(R.id.tv_confirm).performClick();
		// Robolectric does not connect the two built activities, so the picker's result is handed
		// to the editor by hand.
		shadowOf(editor).receiveResult(at, Activity.RESULT_OK, shadowOf(funs).getResultIntent());
	}
}
